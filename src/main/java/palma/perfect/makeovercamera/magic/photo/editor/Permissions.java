package palma.perfect.makeovercamera.magic.photo.editor;

/**
 * Permission name strings declared by the application.
 */
public final class Permissions {

    public static final class MessagingPermission {
        /**
         * This is the application id followed by .permission.C2D_MESSAGE.
         */
        public static final String MESSAGING_PERMISSION = "palma.perfect.makeovercamera.magic.photo.editor.permission.C2D_MESSAGE";
    }

}
