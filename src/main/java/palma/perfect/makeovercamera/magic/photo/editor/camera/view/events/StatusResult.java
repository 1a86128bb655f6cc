/*
 * Event holding an int code, with KIND_NONE, KIND_FIRST and KIND_SECOND defined, and an optional
 * message. The one-argument constructor leaves the message null.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.events;

public class StatusResult {
    public static final int KIND_NONE = 0;
    public static final int KIND_FIRST = 1;
    public static final int KIND_SECOND = 2;
    private int code;
    private String message;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public StatusResult(int code) {
        this.code = code;
    }

    public StatusResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
