/*
 * Holds three shared integer constants for the dialogs package.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs;

public interface DialogConstants {
    int VALUE_TEN = 10;

    int VALUE_FIVE = 5;

    int VALUE_TWO = 2;
}
