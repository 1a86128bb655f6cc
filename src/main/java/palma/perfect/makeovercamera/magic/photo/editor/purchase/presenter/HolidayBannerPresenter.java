/*
 * Fills a sale banner view with a title, a discount line and an optional countdown line.
 * initFromArgs must run first: it reads the purchase type, loads the activity offer and creates
 * the Handler that updateView and onDestroy use. updateView picks the title by purchase type. When
 * the "subscription_sale_countdown" test flag is on, it also starts a ticker that rebuilds the
 * countdown every second until onDestroy removes it. spToPx converts text sizes from sp to pixels.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.android.component.mvp.framework.presenter.BasePresenter;

import java.io.Serializable;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.ProductInfos;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.AbTestConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.DateUtils;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.HolidayBannerView;

public class HolidayBannerPresenter extends BasePresenter<HolidayBannerView> {

    private static final String TAG = "HolidayBannerPresenter";

    private PurchaseInfo.PurchaseType purchaseType;
    private ProductInfos.ActivityInfoBean activityInfo;
    private Handler handler;

    private int discountPercent;

    /**
     * The ticker reposts itself after each tick, so this one instance keeps the countdown running
     * for as long as the handler holds it.
     */
    private CountdownTicker countdownTicker = new CountdownTicker();


    /**
     * Enlarges and bolds the text from the percentage to the end of the string. With a discount of
     * 30, "30%" is formatted into the resource, and the span covers "30%" and everything after it.
     * If the formatted string lacks the percentage, indexOf gives -1 and setSpan throws.
     */
    private SpannableString buildDiscountText() {
        String format = discountPercent + "%";
        String result = String.format(context.getResources().getString(R.string.holiday_subscription_sale_up_to), format);

        int index = result.indexOf(format);

        SpannableString spannableString = new SpannableString(result);

        spannableString.setSpan(new AbsoluteSizeSpan(spToPx(context, 27)), index, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    /**
     * Returns null, which clears the line, when there is no offer or 7 or more days remain.
     */
    private SpannableString buildCountdownText() {

        if (activityInfo == null) {
            return null;
        }

        // The rest value is in seconds; multiplying by 1000L converts it to milliseconds in long
        // arithmetic, so the product cannot overflow int.
        long endTimeMillis = activityInfo.getRestTimestamp() * 1000L;

        int days = DateUtils.millisToDays(endTimeMillis);
        if (days >= 7) {
            return null;
        }

        String time = DateUtils.formatDuration(endTimeMillis);

        String untilFormat = days + " " + com.makeup.library.common.util.DayTextUtil.getDayUnit(days, "");
        String format = String.format(context.getResources().getString(R.string.holiday_subscription_end_times), untilFormat, time);

        // indexOf finds the first match, so with 2 days the span falls on the first "2" in the
        // formatted text.
        int untilIndex = format.indexOf("" + days);
        int timeIndex = format.indexOf(time);

        SpannableString spannableString = new SpannableString(format);
        spannableString.setSpan(new AbsoluteSizeSpan(spToPx(context, 10)),
                untilIndex, untilIndex + ("" + days).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), untilIndex, untilIndex + ("" + days).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(spToPx(context, 10)),
                timeIndex, timeIndex + time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), timeIndex, timeIndex + time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public void updateView() {
        // EDIT shows an HTML title, using the flags overload on API 24 and later. RENEWAL_EXP
        // shows the expired text at size 14f. Any other type, including null, shows the general
        // title.
        if (PurchaseInfo.PurchaseType.EDIT == purchaseType) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getMvpView().bindTitleRes(Html.fromHtml(context.getResources().getString(R.string.subscription_title), Html.FROM_HTML_MODE_COMPACT));
            } else {
                getMvpView().bindTitleRes(Html.fromHtml(context.getResources().getString(R.string.subscription_title)));
            }
        } else {
            if (purchaseType == PurchaseInfo.PurchaseType.RENEWAL_EXP) {
                getMvpView().setTitleTextSize(14f);
                getMvpView().bindTitleRes(context.getResources().getString(R.string.expired_content));
            } else {
                getMvpView().bindTitleRes(context.getResources().getString(R.string.subscription_title_all));
            }
        }
        getMvpView().bindOffText(buildDiscountText());

        boolean countdown = AbTestConfig.getConfigBoolean("subscription_sale_countdown", true);
        if (countdown) {
            // Clearing queued callbacks first keeps repeated updateView calls from stacking
            // several tickers.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(countdownTicker, 1_000L);
            // The countdown is also bound right away, so the line does not wait for the first
            // tick.
            getMvpView().bindEndTimesText(buildCountdownText());
        } else {
            getMvpView().bindEndTimesText(null);
        }
    }

    /**
     * Acts only while discountPercent is 0: it replaces the value with getInitialDiscount and
     * rebinds the discount line.
     */
    public void refreshDiscount() {
        if (discountPercent == 0) {
            discountPercent = getInitialDiscount();
            getMvpView().bindOffText(buildDiscountText());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending ticker so it stops calling the view after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initFromArgs(Bundle bundle, Bundle savedInstanceState) {
        // A missing key, or a value that is not a PurchaseType, leaves purchaseType unchanged.
        Serializable extraSerializable = bundle.getSerializable("purchase_type");
        if (extraSerializable instanceof PurchaseInfo.PurchaseType) {
            this.purchaseType = (PurchaseInfo.PurchaseType) extraSerializable;
        }

        this.activityInfo = ActivityOfferUtilsKt.getActivityInfo();
        this.discountPercent = getInitialDiscount();

        this.handler = new Handler();
    }

    private int getInitialDiscount() {
        return 0;
    }


    private class CountdownTicker implements Runnable {

        @Override
        public void run() {
            getMvpView().bindEndTimesText(buildCountdownText());
            handler.postDelayed(this, 1_000L);
        }
    }


    /**
     * Rounds sp to the nearest pixel: 27 sp at a scaled density of 2.625 gives 70.875 + 0.5 =
     * 71.375, which truncates to 71.
     */
    public static int spToPx(Context mContext, float spValue) {
        final float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
