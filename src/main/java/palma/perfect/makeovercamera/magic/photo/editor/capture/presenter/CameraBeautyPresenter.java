/*
 * Presents the camera's five beauty buttons and turns each tap into a stored setting and a live
 * effect. initItems fills the list with one item per effect code and passes each item to
 * BeautyMagicTools. A tap either cycles a numeric level or flips the item's animated flag, writes
 * the result to BeautyConfig and reports the stored value back to the view. The tap then
 * re-applies that effect through BeautyMagicTools.
 */
package palma.perfect.makeovercamera.magic.photo.editor.capture.presenter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.meitu.library.application.BaseApplication;

import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.beautymagic.BeautyMagicTools;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.MagicFragment;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview.CameraBeautyView;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.CameraMagicAdapter;

public class CameraBeautyPresenter extends BaseMagicPresenter<CameraBeautyView, CameraBeautyPresenter.BeautyItem, CameraMagicAdapter> {

    public void initItems(Context context) {
        items.clear();
        // The loop order sets the button order: codes 1, 11, 10, 13 and 7, in that sequence.
        for (int i = 0; i < 5; i++) {
            BeautyItem beautyItem = new BeautyItem();
            switch (i) {
                case 0: {
                    beautyItem.visibility = 1;
                    break;
                }
                case 1: {
                    beautyItem.visibility = 11;
                    break;
                }
                case 2: {
                    beautyItem.visibility = 10;
                    break;
                }
                case 3: {
                    beautyItem.visibility = 13;
                    break;
                }
                case 4: {
                    beautyItem.visibility = 7;
                    break;
                }
            }
            // Called on each item only after its visibility code is set, so the helper sees which
            // effect the item stands for.
            BeautyMagicTools.refreshItemState(context, beautyItem);
            items.add(beautyItem);
        }
    }

    @Override
    protected void onItemSelected(BeautyItem item, int post) {

        int visibility = item.visibility;
        // For the on/off codes, the new state is the opposite of the current animated flag.
        boolean selected = !item.animated;

        switch (visibility) {
            case 1:
                // Cycles from 0 to 5 and wraps, so a value of 5 becomes 0 on the next tap.
                item.value = (item.value + 1) % 6;
                BeautyConfig.setSmoothLevel(activity, item.value);
                // The view gets the value read back from BeautyConfig, not the local field.
                getMvpView().onSmoothChange(BeautyConfig.getSmoothLevel(activity));
                break;
            case 10:
                item.animated = selected;
                BeautyConfig.setWhiteTeethEnabled(activity, item.animated);
                getMvpView().onWhitenChange(BeautyConfig.isWhiteTeethEnabled(activity));
                break;
            case 11:
                // 亮眼
                item.animated = selected;
                BeautyConfig.setEnlightEyesEnabled(activity, item.animated);
                getMvpView().onBrightenChange(BeautyConfig.isEnlightEyesEnabled(activity));
                break;
            case 7:
                // 去黑眼圈
                item.animated = selected;
                BeautyConfig.setRemoveDarkCircleEnabled(activity, item.animated);
                getMvpView().onDarkCircleChange(BeautyConfig.isRemoveDarkCircleEnabled(activity));
                break;
            case 13:
                // 同一肤色
                item.value = (item.value + 1) % 3;
                BeautyConfig.setAdjustSkinMode(activity, item.value);
                getMvpView().onSkinToneChange(BeautyConfig.getAdjustSkinMode(activity));
                break;

        }
        // Runs after every tap, including for a code that matched no case above.
        BeautyMagicTools.applyEffect(BaseApplication.getApplication(), visibility, true);
    }

    public static class BeautyItem extends MagicFragment.ButtonState {

        /**
         * Only onItemSelected changes this, and only for codes 1 and 13; the other codes use
         * animated instead.
         */
        public int value = 0;
    }

    @Override
    protected CameraMagicAdapter createAdapter(@Nullable List<BeautyItem> items) {
        return new CameraMagicAdapter(R.layout.magic_item, items);
    }
}
