/*
 * Bean marked with @BeanMarker that has package-private code, data and message fields and no
 * accessors.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity;

import common.entity.annotation.core.api.BeanMarker;

@BeanMarker
public class PushTokenInfos {
    int code;
    String data;
    String message;
}
