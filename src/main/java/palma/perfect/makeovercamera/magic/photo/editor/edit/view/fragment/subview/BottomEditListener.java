/*
 * Function host contract for the bottom edit panel. Callers reset it, open a magic edit by view
 * id, drive the text seek bar, tip popup, compare bar and original button, and play the panel's in
 * and out animations.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.subview;

import android.view.View;

import palma.perfect.makeovercamera.magic.photo.editor.listener.AnimationEndListener;

public interface BottomEditListener extends FunctionFragmentHost {

    void resetBottomView();

    void showMagicEdit(int viewId);

    void setTextSeekBar(String text);

    void dismissTipPopupWindow();

    void disMissTextSeekBar();

    void dismissCompareBar();

    void showOriButton (boolean isShow);

    View getRootView();

    void updateFuncStatus ();

    void updateSeekBarVis(boolean vis);

    void playFragmentOutAnim(int duration);

    /**
     * The end listener lets the caller act once the in animation has finished.
     */
    void playFragmentInAnim(int duration, AnimationEndListener endListener);

    void updateButtonStatus ();

    void showMyKit ();
}
