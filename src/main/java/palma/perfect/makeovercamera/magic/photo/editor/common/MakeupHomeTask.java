/*
 * Runnable that calls openAlbum on the home activity it was given each time it runs.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

class MakeupHomeTask implements Runnable {
    final MakeupHomeActivity activity;

    MakeupHomeTask(MakeupHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openAlbum();
    }
}
