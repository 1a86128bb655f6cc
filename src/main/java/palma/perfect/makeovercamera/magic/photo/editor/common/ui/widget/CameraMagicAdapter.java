/*
 * Draws the camera's beauty buttons in a strip. Each item's visibility code picks the button's
 * icons and title: 1, 11, 10, 13 and 7. For codes 1 and 13 the button is on while the item's value
 * is above 0; for the other three it is on while the animated flag is set. One helper applies the
 * icon, text colour and title, so every button switches between the same two colours.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.CameraBeautyPresenter;

/**
 * The camera's five beauty buttons. A button shows its "open" icon and highlight colour while on:
 * smoothing (1) and skin tone (13) while their level is above 0, the switches while set.
 */
public class CameraMagicAdapter extends MagicAdapter<CameraBeautyPresenter.BeautyItem> {

    public CameraMagicAdapter(int layoutResId, @Nullable List<CameraBeautyPresenter.BeautyItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CameraBeautyPresenter.BeautyItem item) {
        // The base convert draws nothing; it runs first so the code below sets every visible part.
        super.convert(helper, item);
        // Any code other than these five sets nothing here, so that button keeps whatever the
        // recycled view last showed.
        switch (item.visibility) {
            case 1:
                // Smoothing is a level, not a switch: a value of 0 shows it off, and any value
                // above 0 shows it on.
                bind(helper, item.value > 0, R.drawable.ic_smooth_close, R.drawable.ic_smooth_open, R.string.beauty_magic_smooth);
                break;
            case 11:
                // Codes 11, 10 and 7 use the animated flag as their on switch.
                bind(helper, item.animated, R.drawable.ic_main_brighten_normal, R.drawable.ic_brighten_open, R.string.beauty_magic_brighten);
                break;
            case 10:
                bind(helper, item.animated, R.drawable.ic_whiten, R.drawable.ic_whiten_open, R.string.edit_main_whiten);
                break;
            case 13:
                bind(helper, item.value > 0, R.drawable.ic_skintone, R.drawable.ic_skintone_open, R.string.bm_2_optioin_skin_tone);
                break;
            case 7:
                bind(helper, item.animated, R.drawable.ic_darkcircle, R.drawable.ic_darkcircle_open, R.string.bm_2_option_dark_circles);
                break;
            default:
                break;
        }
    }

    /**
     * Sets all three parts on every bind, since holders are reused between items.
     */
    private void bind(BaseViewHolder helper, boolean on, int normalIcon, int onIcon, int title) {
        helper.setImageResource(R.id.beauty_magic_iv, on ? onIcon : normalIcon);
        // When on, the text takes color_ff813c; otherwise it takes the common text colour.
        helper.setTextColor(R.id.beauty_magic_des_tv, mContext.getResources().getColor(on ? R.color.color_ff813c : R.color.color_common_text));
        helper.setText(R.id.beauty_magic_des_tv, mContext.getString(title));
    }
}
