/*
 * Builds a drop-down list of picture-quality grades as plain text rows inside a focusable
 * PopupWindow and writes the chosen grade to ImageConfig. Each showAt rebuilds the grade list,
 * rereads the stored grade and recreates the rows, in that order, so the highlight and the pro row
 * match the current settings. A tap closes the popup. The top grade is stored only when
 * PurchaseFreeUtilsKt.isFreeEnabled() is true; otherwise the listener is asked to offer
 * membership.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

/**
 * Drop-down of the picture quality grades (lower, normal, higher, and pro where the device has it). Picking
 * pro without membership asks for it instead of switching.
 */
public class QualityPicker {

    public interface QualityPickerListener {
        void onQualityChanged(String quality);

        void onProRequired();
    }

    /**
     * LABELS is indexed directly by grade, so the ImageConfig grade constants must be 0 to 3 in
     * this order; a grade outside that range throws.
     */
    private static final int[] LABELS = {R.string.setting_image_quality_lower, R.string.setting_image_quality_normal,
            R.string.setting_image_quality_higher, R.string.photo_settings_pro_quality};

    private final Activity activity;
    private final QualityPickerListener listener;
    private final LinearLayout list;
    private final PopupWindow popup;
    private final List<Integer> grades = new ArrayList<>();
    /**
     * This is the grade drawn in the accent colour; refreshSelection sets it from preferences, and
     * a successful pick updates it.
     */
    private int selected;

    public QualityPicker(Activity activity, QualityPickerListener listener) {
        this.activity = activity;
        this.listener = listener;
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAt(View anchor) {
        loadQualities();
        refreshSelection();
        refreshItems();
        popup.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void loadQualities() {
        grades.clear();
        grades.add(ImageConfig.QUALITY_LEVEL_0);
        grades.add(ImageConfig.QUALITY_LEVEL_1);
        grades.add(ImageConfig.QUALITY_LEVEL_2);
        if (ImageConfig.hasSuperHigherQuality(activity)) {
            grades.add(ImageConfig.QUALITY_LEVEL_3);
        }
    }

    public void refreshSelection() {
        selected = ImageConfig.getPictureQualityGrade(activity);
    }

    public void refreshItems() {
        list.removeAllViews();
        // 12dp converted to pixels: at density 2.0 this is 24, giving each row 24px of padding top
        // and bottom and 48px left and right.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (int grade : grades) {
            TextView item = new TextView(activity);
            item.setText(LABELS[grade]);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setTextColor(grade == selected ? activity.getResources().getColor(R.color.color_ff813c) : Color.DKGRAY);
            item.setOnClickListener(v -> pick(grade));
            list.addView(item);
        }
    }

    private void pick(int grade) {
        popup.dismiss();
        // The popup is already closed here. A refused pro pick leaves both the stored grade and
        // selected untouched and only calls onProRequired.
        if (grade == ImageConfig.QUALITY_LEVEL_3 && !PurchaseFreeUtilsKt.isFreeEnabled()) {
            listener.onProRequired();
            return;
        }
        ImageConfig.setPictureQualityGrade(activity, grade);
        selected = grade;
        // The listener receives the localised label text, not the grade number.
        listener.onQualityChanged(activity.getString(LABELS[grade]));
    }
}
