package palma.perfect.makeovercamera.magic.photo.editor.common.entity;

import c.e.a.c.a.a_2;

/**
 * Fields are package-private with no accessors, so only code in this package or reflection reads
 * them.
 */
@a_2
public class PushTokenInfos {
    int code;
    String data;
    String message;
}
