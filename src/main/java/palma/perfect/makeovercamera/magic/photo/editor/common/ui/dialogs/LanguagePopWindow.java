/*
 * Shows a popup list of six app languages, marks the current one with a check view, and asks for
 * confirmation before switching when a row is tapped. The constructor inflates the layout and sets
 * up the window, then setupViews sends each row's clicks to this class and its touches to a shared
 * listener that tints the row while it is pressed. showAt places the popup beside an anchor and
 * keeps it above the screen bottom. A confirmed choice stores the new index, applies it, resets
 * HttpManager, dismisses the popup, opens the purchase screen and clears cached adverts. The
 * context must be a FragmentActivity for the confirmation dialog to show.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.makeup.library.common.util.LanguageUtil.AirBrushLanguage;
import com.makeup.library.common.util.LanguageUtil;
import com.meitu.library.util.device.DimenUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.AdvertManager;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.ConfirmDialog;
import palma.perfect.makeovercamera.magic.photo.editor.http.HttpManager;

public class LanguagePopWindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "LanguagesPopWindow";
    private View contentView;
    private Context context;
    /**
     * Index of the language active when the popup was built. Only setupViews reads it, to choose
     * which check view to show; onClick uses its own local of the same name.
     */
    private int languageIndex;
    /**
     * One listener instance serves all six rows and recolors whichever view the event targets.
     */
    private TouchHighlightListener touchListener = new TouchHighlightListener();


    /**
     * Marks the language that LanguageUtil reports for this context.
     */
    public LanguagePopWindow(Context context) {
        this(context, LanguageUtil.getLanguage(context).languageIndex());
    }

    public LanguagePopWindow(Context context, int index) {
        super(context);
        this.context = context;
        this.languageIndex = index;
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_language_settings, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.main_tips_pop_anim);
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setFocusable(true);
        // With both focusable and outside-touchable on, a tap outside the popup or the back key
        // dismisses it.
        this.setOutsideTouchable(true);

        setupViews();
    }

    private void setupViews() {
        contentView.findViewById(R.id.language_en).setOnClickListener(this);
        contentView.findViewById(R.id.language_en).setOnTouchListener(touchListener);
        contentView.findViewById(R.id.language_pt).setOnClickListener(this);
        contentView.findViewById(R.id.language_pt).setOnTouchListener(touchListener);
        contentView.findViewById(R.id.language_es).setOnClickListener(this);
        contentView.findViewById(R.id.language_es).setOnTouchListener(touchListener);
        contentView.findViewById(R.id.language_ru).setOnClickListener(this);
        contentView.findViewById(R.id.language_ru).setOnTouchListener(touchListener);
        contentView.findViewById(R.id.language_zh_hans).setOnClickListener(this);
        contentView.findViewById(R.id.language_zh_hans).setOnTouchListener(touchListener);
        contentView.findViewById(R.id.language_de).setOnClickListener(this);
        contentView.findViewById(R.id.language_de).setOnTouchListener(touchListener);


        // Only the matching row's check view is made visible; if the index matches none of the six
        // languages, no check is shown.
        if (languageIndex == AirBrushLanguage.ENGLISH.languageIndex()) {
            contentView.findViewById(R.id.en_language_iv).setVisibility(View.VISIBLE);
        } else if (languageIndex == AirBrushLanguage.PT.languageIndex()) {
            contentView.findViewById(R.id.pt_language_iv).setVisibility(View.VISIBLE);
        } else if (languageIndex == AirBrushLanguage.ES.languageIndex()) {
            contentView.findViewById(R.id.es_language_iv).setVisibility(View.VISIBLE);
        } else if (languageIndex == AirBrushLanguage.RU.languageIndex()) {
            contentView.findViewById(R.id.ru_language_iv).setVisibility(View.VISIBLE);
        } else if (languageIndex == AirBrushLanguage.ZH_HANS.languageIndex()) {
            contentView.findViewById(R.id.zh_language_iv).setVisibility(View.VISIBLE);
        } else if (languageIndex == AirBrushLanguage.DE.languageIndex()) {
            contentView.findViewById(R.id.de_language_iv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the popup 16 dp from the left edge at the anchor's screen Y, and moves it up when it
     * would run past the bottom.
     */
    public void showAt(View anchor) {
        int windowPos[] = new int[2];
        anchor.getLocationOnScreen(windowPos);

        int atY = windowPos[1];
        int screenHegith = DimenUtils.getScreenHeight(context);
        // The popup's height is taken as a fixed 288 dp, not measured.
        int popupHeight = DimenUtils.dpToPx(288.0F);
        // keep the popup inside the screen when the anchor is too close to the bottom
        if (screenHegith - windowPos[1] < popupHeight) {
            // Example: screen 1920 px, popupHeight 864 px (288 dp at density 3), anchor at y 1500.
            // Since 1920 - 1500 = 420 < 864, atY becomes 1920 - 864 = 1056, so the popup's bottom
            // meets the screen bottom.
            atY = screenHegith - popupHeight;
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, DimenUtils.dpToPx(context, 16.0F), atY);
    }

    @Override
    public void onClick(final View v) {
        // Each row id maps to a fixed index from 1 to 6 and its localized name; the name fills the
        // placeholders of the confirmation strings.
        int languageIndex = 0;
        String languageName = "";
        Resources resources = context.getResources();
        switch (v.getId()) {
            case R.id.language_en:
                languageIndex = 1;
                languageName = resources.getString(R.string.language_en);
                break;
            case R.id.language_pt:
                languageIndex = 2;
                languageName = resources.getString(R.string.language_pt);
                break;
            case R.id.language_es:
                languageIndex = 3;
                languageName = resources.getString(R.string.language_es);
                break;
            case R.id.language_ru:
                languageIndex = 4;
                languageName = resources.getString(R.string.language_ru);
                break;
            case R.id.language_zh_hans:
                languageIndex = 5;
                languageName = resources.getString(R.string.language_zh_hans);
                break;
            case R.id.language_de:
                languageIndex = 6;
                languageName = resources.getString(R.string.language_de);
                break;
            default:
                break;
        }

        // Copied into a final local so the anonymous listener below can capture it.
        final int select = languageIndex;
        String alert_title_confirm_change_language = resources.getString(R.string.alert_title_confirm_change_language, languageName);
        String alert_body_confirm_change_language = resources.getString(R.string.alert_body_confirm_change_language, languageName);
        String alert_y_btn_confirm_change_language = resources.getString(R.string.alert_y_btn_confirm_change_language, languageName);
        String alert_cancel_btn_confirm_change_language = resources.getString(R.string.alert_cancel_btn_confirm_change_language);
        // Nothing is stored until the positive button is pressed. Showing the dialog casts the
        // context to FragmentActivity, so any other context throws ClassCastException here.
        ConfirmDialog.with(context)
                .setTitle(alert_title_confirm_change_language)
                .setMessage(alert_body_confirm_change_language)
                .setPositiveText(alert_y_btn_confirm_change_language)
                .setNegativeText(alert_cancel_btn_confirm_change_language)
                .setPositiveListener(new ConfirmDialog.PopupClickListener() {
                    @Override
                    public void onPositiveClicked(View actionView) {
                        // The chosen index is persisted before LanguageUtil applies the language.
                        // After that come the HttpManager reset and the popup dismissal, and only
                        // then the purchase flow opens and cached adverts are cleared.
                        PreferenceHelper.setLanguageIndex(context, select);
                        LanguageUtil.updateLanguage(context, true);
                        HttpManager.reset();
                        dismiss();
                        PurchaseNavigator.navigate(context);
                        AdvertManager.getInstance().clearValidAdverts();
                    }
                })
                .show(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * Gives press feedback: the pressed color on down, and the normal background again on up or
     * cancel.
     */
    private class TouchHighlightListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundColor(context.getResources().getColor(R.color.color_language_popup_pressed));
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(context.getResources().getColor(R.color.color_language_popup_bg));
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the row's normal click handling
            // still runs and onClick fires.
            return false;
        }
    }
}
