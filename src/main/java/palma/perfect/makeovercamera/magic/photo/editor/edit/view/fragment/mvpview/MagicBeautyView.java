/*
 * MVP view contract for a beauty-adjustment screen. Its presenter reports an empty face detection,
 * init failure or success, and per-item value changes, and asks for reset-button and button-state
 * refreshes.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.BeautyMagicAdapter;

public interface MagicBeautyView extends MvpView {

    void showFaceDetectEmptyView();

    void onInitFailed();

    void onInitFinish();

    void onBeautyChange(BeautyMagicAdapter.BeautyMagicItem item, int progress, boolean fromInit);

    void updateResetButton();

    void updateButtonStatus();
}
