/*
 * Popup panel of camera settings that reads stored values on creation and writes each change
 * straight back to ImageConfig or BeautyConfig. Three switches (auto save, shutter sound, save
 * original) persist on change; the blur, vignette and grid buttons invert the stored flag, swap
 * their icon and report the new state with a toast string to EffectChangeListener. An image
 * quality row expands into a list of three grades; picking one stores it, refreshes the selected
 * label and re-clicks the expand icon to run the toggle again. The constructor must run initViews
 * before setupWindow, since the window takes the inflated content view and measures text to size
 * itself.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.makeup.library.common.util.ViewAnimUtils;
import com.meitu.library.util.device.DimenUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.size.BooleanCycle;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.RegionUtils;

public class CameraSettingsPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Receives the result of each toggle; it is called on every press, so it must not be null.
     */
    private EffectChangeListener listener;
    private LinearLayout qualityContainer;
    private RelativeLayout shutterSoundLayout;
    private ImageView shutterSoundIcon;
    private SwitchCompat autoSaveSwitch;
    private SwitchCompat shutterSoundSwitch;
    private SwitchCompat saveOriginalSwitch;
    private ImageView imageQualityIcon;

    private TextView normalQualityText;
    private TextView middleQualityText;
    private TextView highQualityText;
    private TextView imageQualityText;
    private TextView selectedQualityText;
    private ImageView blurIcon;
    private ImageView vignetteIcon;
    private ImageView gridLineIcon;
    private View contentView;
    private Resources resources;
    private Activity activity;
    /**
     * Set in setupWindow, already capped to the screen width.
     */
    private int popupWidth;

    /**
     * Order matters: setupWindow needs contentView from initViews, and updateQualityText then sets
     * the selected label again from the stored grade.
     */
    public CameraSettingsPopup(Activity activity,
            EffectChangeListener listener) {
        super(activity);
        this.listener = listener;
        this.activity = activity;
        resources = activity.getResources();
        initViews(activity);
        setupWindow(activity);
        updateQualityText();
    }

    private void initViews(final Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; sizing comes from the popup settings in setupWindow.
        contentView = inflater.inflate(R.layout.camera_popup_window, null, false);
        qualityContainer = (LinearLayout) contentView.findViewById(R.id.image_qua_container);
        shutterSoundLayout = (RelativeLayout) contentView.findViewById(R.id.rl_shutter_sound);
        autoSaveSwitch = (SwitchCompat) contentView.findViewById(R.id.sw_auto_save);
        // The listener is attached before setChecked, so restoring the stored state may call it
        // once, writing back the value just read.
        autoSaveSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> ImageConfig
                .setAutoSavePhoto(activity, isChecked));
        autoSaveSwitch.setChecked(ImageConfig.isAutoSavePhoto(activity));
        shutterSoundSwitch = (SwitchCompat) contentView.findViewById(R.id.sw_shutter_sound);
        shutterSoundIcon = (ImageView) contentView.findViewById(R.id.shutter_sound_iv);
        // Here setChecked runs before the listener is attached, so restoring the stored value does
        // not clear the red dot.
        shutterSoundSwitch.setChecked(ImageConfig.isTakeSoundEnabled(activity));
        // Any change of this switch hides the red-dot marker and removes the VipIcon dot for good,
        // then stores the new setting.
        shutterSoundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ViewAnimUtils.setVisibility(false, new View[]{shutterSoundIcon});
            RedDotManager.INSTANCE.removeDot(RedDot.VipIcon.class.getName());
            ImageConfig.setTakeSound(activity, isChecked);
        });
        saveOriginalSwitch = (SwitchCompat) contentView.findViewById(R.id.sw_save_original);
        saveOriginalSwitch.setChecked(ImageConfig.isSaveOriPhoto(activity));
        saveOriginalSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> ImageConfig
                .setSaveOriPhoto(activity, isChecked));
        imageQualityIcon = (ImageView) contentView.findViewById(R.id.iv_image_quality);
        highQualityText = (TextView) contentView.findViewById(R.id.tv_high);
        normalQualityText = (TextView) contentView.findViewById(R.id.tv_normal);
        middleQualityText = (TextView) contentView.findViewById(R.id.tv_middle);
        imageQualityText = (TextView) contentView.findViewById(R.id.tv_image_qua);
        selectedQualityText = (TextView) contentView.findViewById(R.id.tv_img_qua_selected);
        int pictureQualityGrade = ImageConfig.getPictureQualityGrade(activity);
        // Sets the label text and a minimum width so the row does not change size between grades.
        updateQualityLabel(pictureQualityGrade, selectedQualityText);

        blurIcon = (ImageView) contentView.findViewById(R.id.b_blur);
        ((FrameLayout) contentView.findViewById(R.id.b_blur_layout)).setOnClickListener(this);
        gridLineIcon = (ImageView) contentView.findViewById(R.id.b_grid_line);
        ((FrameLayout) contentView.findViewById(R.id.b_grid_line_layouy)).setOnClickListener(this);
        // Each effect icon starts from the stored flag, so the icon state and the config agree
        // when the popup opens.
        if (BeautyConfig.isBlurEnabledByDefault(activity)) {
            blurIcon.setImageResource(R.drawable.ic_blur_selected);
        } else {
            blurIcon.setImageResource(R.drawable.ic_blur);
        }
        if (BeautyConfig.isGridLineEnabled(activity)) {
            gridLineIcon.setImageResource(R.drawable.ic_gridlines_selected);
        } else {
            gridLineIcon.setImageResource(R.drawable.ic_gridlines);
        }
        vignetteIcon = (ImageView) contentView.findViewById(R.id.b_dark_corner);
        ((FrameLayout) contentView.findViewById(R.id.b_dark_corner_layout)).setOnClickListener(this);
        if (BeautyConfig.isDarkCornerEnabled(activity)) {
            vignetteIcon.setImageResource(R.drawable.ic_vignette_selected);
        } else {
            vignetteIcon.setImageResource(R.drawable.ic_vignette);
        }
        imageQualityIcon.setOnClickListener(this);
        imageQualityText.setOnClickListener(this);
        selectedQualityText.setOnClickListener(this);
        highQualityText.setOnClickListener(this);
        normalQualityText.setOnClickListener(this);
        middleQualityText.setOnClickListener(this);
        // The shutter sound row is made visible only when RegionUtils.isJapan is false; otherwise
        // it keeps the visibility from the layout. Its marker shows only while a VipIcon red dot
        // exists.
        if (!RegionUtils.isJapan(activity)) {
            ViewAnimUtils.setVisibility(RedDotManager.INSTANCE.hasRedDot(RedDot.VipIcon.class),
                    new View[]{shutterSoundIcon});
            shutterSoundLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The stored flag is the source of truth: it is read, inverted, saved, and only then is the
     * icon and toast text picked from the new value.
     */
    private void toggleBlur() {
        boolean bBlur = !BeautyConfig.isBlurEnabledByDefault(activity);
        BeautyConfig.setBlurEnabled(activity, bBlur);
        String toastText;
        if (bBlur) {
            blurIcon.setImageResource(R.drawable.ic_blur_selected);
            toastText = resources.getString(R.string.open_blur);
        } else {
            blurIcon.setImageResource(R.drawable.ic_blur);
            toastText = resources.getString(R.string.close_blur);
        }

        listener.onBlurChanged(bBlur, toastText);
    }

    /**
     * Same sequence as toggleBlur, for the dark-corner flag and vignette icon.
     */
    private void toggleVignette() {
        boolean bDarkCorner = !BeautyConfig.isDarkCornerEnabled(activity);
        BeautyConfig.setDarkCornerEnabled(activity, bDarkCorner);
        String toastText;
        if (bDarkCorner) {
            vignetteIcon.setImageResource(R.drawable.ic_vignette_selected);
            toastText = resources.getString(R.string.open_vignette);
        } else {
            vignetteIcon.setImageResource(R.drawable.ic_vignette);
            toastText = resources.getString(R.string.close_vignette);
        }

        listener.onDarckCornerChanged(bDarkCorner, toastText);
    }

    /**
     * Same sequence as toggleBlur, for the grid line flag.
     */
    private void toggleGridLines() {
        boolean bGridLine = !BeautyConfig.isGridLineEnabled(activity);
        BeautyConfig.setGridLineEnabled(activity, bGridLine);
        String toastText;
        if (bGridLine) {
            gridLineIcon.setImageResource(R.drawable.ic_gridlines_selected);
            toastText = resources.getString(R.string.gridlines_on);
        } else {
            gridLineIcon.setImageResource(R.drawable.ic_gridlines);
            toastText = resources.getString(R.string.gridlines_off);
        }

        listener.onGlidLineChanged(bGridLine, toastText);
    }

    /**
     * Grades 0, 1 and 2 map to lower, normal and higher; any other stored value leaves the current
     * text unchanged.
     */
    private void updateQualityText() {
        int pictureQualityGrade = ImageConfig.getPictureQualityGrade(activity);
        if (pictureQualityGrade == 0) {
            selectedQualityText.setText(resources.getString(R.string.setting_image_quality_lower));
        }
        if (pictureQualityGrade == 1) {
            selectedQualityText.setText(resources.getString(R.string.setting_image_quality_normal));
        }
        if (pictureQualityGrade == 2) {
            selectedQualityText.setText(resources.getString(R.string.setting_image_quality_higher));
        }
    }

    @Override
    public void onClick(View v) {
        // Effect buttons are matched by their wrapping layout ids, which are the views given this
        // listener in initViews.
        switch (v.getId()) {
            case R.id.b_dark_corner_layout:
                toggleVignette();
                break;
            case R.id.b_blur_layout:
                toggleBlur();
                break;
            case R.id.b_grid_line_layouy:
                toggleGridLines();
                break;
            case R.id.iv_image_quality:
                // BooleanCycle.next() decides the direction: false expands the grade list and
                // highlights the label, true collapses it and shows the selected grade again.
                if (!BooleanCycle.next()) {
                    imageQualityIcon.setImageResource(R.drawable.ic_collapse);
                    qualityContainer.setVisibility(View.VISIBLE);
                    imageQualityText.setTextColor(resources.getColor(R.color.color_fd8146));
                    int pictureQualityGrade = ImageConfig.getPictureQualityGrade(activity);
                    updateQualityLabel(pictureQualityGrade, selectedQualityText);
                } else {
                    imageQualityIcon.setImageResource(R.drawable.ic_expand);
                    qualityContainer.setVisibility(View.GONE);
                    imageQualityText.setTextColor(resources.getColor(R.color.guide_normal_text));
                    selectedQualityText.setVisibility(View.VISIBLE);
                    int pictureQualityGrade = ImageConfig.getPictureQualityGrade(activity);
                    updateQualityLabel(pictureQualityGrade, selectedQualityText);
                }
                break;
            case R.id.tv_normal:
                // Selecting a grade stores it, reads it back to refresh the label, then
                // performClick runs the iv_image_quality case so BooleanCycle toggles the list
                // again.
                ImageConfig.setPictureQualityGrade(activity, 0);
                selectedQualityText.setVisibility(View.VISIBLE);
                // Declared in this case but in scope for the whole switch, so the two cases below
                // only assign it.
                int pictureQualityGrade = ImageConfig.getPictureQualityGrade(activity);
                updateQualityLabel(pictureQualityGrade, selectedQualityText);
                imageQualityIcon.performClick();
                break;
            case R.id.tv_middle:
                ImageConfig.setPictureQualityGrade(activity, 1);
                selectedQualityText.setVisibility(View.VISIBLE);
                pictureQualityGrade = ImageConfig.getPictureQualityGrade(activity);
                updateQualityLabel(pictureQualityGrade, selectedQualityText);
                imageQualityIcon.performClick();
                break;
            case R.id.tv_high:
                ImageConfig.setPictureQualityGrade(activity, 2);
                selectedQualityText.setVisibility(View.VISIBLE);
                pictureQualityGrade = ImageConfig.getPictureQualityGrade(activity);
                updateQualityLabel(pictureQualityGrade, selectedQualityText);
                imageQualityIcon.performClick();
                break;
            default:
                break;
        }
    }

    public boolean isSaveOriginalChecked() {
        return saveOriginalSwitch.isChecked();
    }

    /**
     * Sizes the popup from its longest text: the wider of the two save labels, or the quality
     * prefix plus the widest grade name.
     */
    private void setupWindow(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        TextPaint textPaint = new TextPaint();
        // Size 14 is in raw pixels on this paint, so the widths are pixel counts, later passed to
        // dpToPx as if they were dp.
        textPaint.setTextSize(14);
        float autoBackupWidth = textPaint.measureText(resources.getString(R.string.auto_save_ori_photo));
        float autoSaveWidth = textPaint.measureText(resources.getString(R.string.autosave));
        float longestTextWidth = Math.max(autoBackupWidth, autoSaveWidth);
        float higherWidth = textPaint.measureText(resources.getString(R.string.setting_image_quality_higher));
        float normalWidth = textPaint.measureText(resources.getString(R.string.setting_image_quality_normal));
        float lowerWidth = textPaint.measureText(resources.getString(R.string.setting_image_quality_lower));
        float preWidth = textPaint.measureText(resources.getString(R.string.picture_quality_setting));
        float imageQualityWidth = preWidth + Math.max(Math.max(lowerWidth, normalWidth), higherWidth);
        longestTextWidth = Math.max(longestTextWidth, imageQualityWidth);
        // widest label plus fixed room for the switches and paddings, capped to the screen width
        popupWidth = DimenUtils.dpToPx(163 - 25 + longestTextWidth);
        popupWidth = popupWidth >= DimenUtils.getScreenWidth() ? DimenUtils.getScreenWidth() : popupWidth;
        setContentView(contentView);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the content while the
        // width is fixed.
        setWindowLayoutMode(popupWidth, -2);
        setHeight(1);
        setWidth(popupWidth);
        // Together with the background drawable below, these let a tap outside the popup dismiss
        // it and give it key focus.
        setOutsideTouchable(true);
        setFocusable(true);


        // Elevation exists only from API 21; older devices get the same background without a
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundDrawable(resources.getDrawable(R.drawable.round_corner_bg));
            setElevation(10);
        } else {
            setBackgroundDrawable(resources.getDrawable(R.drawable.round_corner_bg));
        }
    }

    /**
     * Minimum width is the widest grade name (via dpToPx) plus the view's padding and margins, so
     * switching grades never resizes the row; grade 3 also shows the higher label, and other
     * values keep the old text.
     */
    private void updateQualityLabel(int pictureQualityGrade, TextView textView) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(14);
        float higherWidth = textPaint.measureText(resources.getString(R.string.setting_image_quality_higher));
        float normalWidth = textPaint.measureText(resources.getString(R.string.setting_image_quality_normal));
        float lowerWidth = textPaint.measureText(resources.getString(R.string.setting_image_quality_lower));
        float longestTextWidth = Math.max(Math.max(lowerWidth, normalWidth), higherWidth);
        longestTextWidth = DimenUtils.dpToPx(longestTextWidth);
        switch (pictureQualityGrade) {
            case 0:
                textView.setText(resources.getString(R.string.setting_image_quality_lower));
                break;
            case 1:
                textView.setText(resources.getString(R.string.setting_image_quality_normal));
                break;
            case 2:
            case 3:
                textView.setText(resources.getString(R.string.setting_image_quality_higher));
                break;
            default:
                break;
        }
        // The cast requires the label's parent to give it margin-capable layout params, otherwise
        // it throws ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        textView.setMinWidth((int) longestTextWidth + textView.getPaddingLeft() + textView.getPaddingRight() +
                marginLayoutParams.leftMargin + marginLayoutParams.rightMargin);
        // Asks for a new layout so the new minimum width takes effect.
        textView.invalidate();
        textView.requestLayout();
    }

    public int getPopupWidth() {
        return popupWidth;
    }

    public boolean isAutoSaveChecked() {
        return autoSaveSwitch.isChecked();
    }

    /**
     * Called after the new value is stored, with that value and a localized message for a toast.
     */
    public interface EffectChangeListener {

        void onBlurChanged(boolean blur, String toastText);

        void onDarckCornerChanged(boolean blur, String toastText);

        void onGlidLineChanged(boolean blur, String toastText);
    }
}
