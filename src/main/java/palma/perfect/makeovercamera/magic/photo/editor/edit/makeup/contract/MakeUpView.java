/*
 * Callbacks from the makeup tools to the screen: redraw with a new bitmap, face prompts, dialogs
 * and the wait indicator, list refresh, My Look queries, and leaving through ok, cancel or finish.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.contract;

import android.graphics.Bitmap;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;

/**
 * What the makeup tools ask of the makeup screen.
 */
public interface MakeUpView {

    void onRefreshUI(Bitmap bitmap);

    void showNormalFace();

    void showMultiFaceBtn();

    void showDealFaceDialog();

    void showWaitDialog();

    void hideWaitDialog();

    void setInitMakeupFinish();

    void refershListView();

    boolean hasMyLookParams();

    MakeupBean getMyMakeupBean();

    void onChangeEffect(MakeupBean makeupBean);

    void ok();

    void cancel();

    void finish();
}
