/*
 * Extends the kit effect view with one request to show the multi-face button.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview;

public interface MykitMakeUpEffectView extends MyKitEffectView {
    void onShowMultiFaceBtn ();
}
