/*
 * Subscription picker variant that shows extra details only for the selected plan: a total-price
 * line, a highlight view and, for the 3- and 12-month plans, a save label. Prices arrive through
 * onSetSubscribeExternalText, which caches the savings amount per plan, and through
 * setSubscribeTextTotalPrice, which styles the total text. onSwitchCheckedView hides the previous
 * plan's extras and shows the new plan's, placing the save label relative to that plan's view
 * after layout.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.PurchaseView;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.subscribe.SubscribeTypeProvider;

import com.meitu.library.util.device.DimenUtils;

/**
 * totalPrice情况下，总价及节省文案的ui渲染.
 */

public class TotalSubscribeGroupComponent extends SubscribeGroupComponent implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        SubscribeTypeProvider, PurchaseView, PayButtonView {
    private static final String TAG = "TotalSubscribeGroupComponent";
    private TextView mSubscribe_1_total_tv;
    private TextView mSubscribe_3_total_tv;
    private TextView mSubscribe_12_total_tv;
    private TextView mSubscribe_3_save_tv;
    private TextView mSubscribe_12_save_tv;
    private View mSubscribe_1_view;
    private View mSubscribe_3_view;
    private View mSubscribe_12_view;
    /**
     * Savings amount for each plan, filled by onSetSubscribeExternalText and read when a plan
     * becomes selected.
     */
    private Map<SubscribeType, String> saveMaps = new HashMap<>(8);

    /**
     * Formats the save text and then shows the label. If the label has no right margin, its left
     * margin comes from the anchor's position, which is only known after layout, so the work is
     * posted. Example: anchor left at 120px and 23dp converting to 69px gives leftMargin 189px.
     */
    private void showSaveTextView(TextView saveTextView, View anchorView, String price) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) saveTextView.getLayoutParams();
        saveTextView.setText(String.format(getResources().getString(R.string.subscription_save), price));
        if (layoutParams.rightMargin == 0) {
            anchorView.post(() -> {
                // The posted task may run after the fragment has been detached, and in that case
                // nothing is changed.
                if (!isAdded()) {
                    return;
                }
                // anchor左边位置+23dp
                layoutParams.leftMargin = anchorView.getLeft() + DimenUtils.dpToPx(23.0F);
                saveTextView.setLayoutParams(layoutParams);
                saveTextView.setVisibility(View.VISIBLE);
            });
        } else {
            // A label with a right margin keeps its layout position and is only made visible.
            saveTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {

        mSubscribe_1_total_tv = (TextView) findViewById(R.id.subscribe_1_month_total_tv);
        mSubscribe_3_total_tv = (TextView) findViewById(R.id.subscribe_3_month_total_tv);
        mSubscribe_12_total_tv = (TextView) findViewById(R.id.subscribe_12_month_total_tv);
        mSubscribe_3_save_tv = (TextView) findViewById(R.id.subscribe_month_save_03_tv);
        mSubscribe_12_save_tv = (TextView) findViewById(R.id.subscribe_month_save_12_tv);


        //用于切换船新方式 TotalPrice .
        mSubscribe_1_view = findViewById(R.id.subscribe_1_month_view);
        mSubscribe_3_view = findViewById(R.id.subscribe_3_month_view);
        mSubscribe_12_view = findViewById(R.id.subscribe_12_month_view);
        super.initViews();
    }

    @Override
    public void onSetSubscribeExternalText(@NotNull SubscribeType subscribeType, @NotNull String priceAmount, @NotNull String priceCurrencyCode, @NotNull String subscriptionPeriod) {
        // Every plan's amount is cached, although only the 3- and 12-month plans have a save label
        // to fill right away.
        saveMaps.put(subscribeType, priceAmount);
        if (subscribeType == SubscribeType.Subscribe_3) {
            mSubscribe_3_save_tv.setText(String.format(getResources().getString(R.string.subscription_save), priceAmount));

        } else if (subscribeType == SubscribeType.Subscribe_12) {
            mSubscribe_12_save_tv.setText(String.format(getResources().getString(R.string.subscription_save), priceAmount));

        }
    }

    @Override
    protected void onSwitchCheckedView(SubscribeType previousSubscribeType, SubscribeType currentSubscribeType) {
        super.onSwitchCheckedView(previousSubscribeType, currentSubscribeType);
        // The previous plan's save label becomes INVISIBLE, which keeps its layout space, while
        // its total and highlight views become GONE.
        if (previousSubscribeType == SubscribeType.Subscribe_1) {
            //隐藏1月订阅状态的ui .
            mSubscribe_1_total_tv.setVisibility(View.GONE);
            mSubscribe_1_view.setVisibility(View.GONE);

        } else if (previousSubscribeType == SubscribeType.Subscribe_3) {
            //隐藏3月订阅状态的ui .
            mSubscribe_3_total_tv.setVisibility(View.GONE);
            mSubscribe_3_view.setVisibility(View.GONE);
            mSubscribe_3_save_tv.setVisibility(View.INVISIBLE);
        } else if (previousSubscribeType == SubscribeType.Subscribe_12) {
            //隐藏年订阅状态的ui .
            mSubscribe_12_total_tv.setVisibility(View.GONE);
            mSubscribe_12_view.setVisibility(View.GONE);
            mSubscribe_12_save_tv.setVisibility(View.INVISIBLE);
        }
        // Showing the 3- or 12-month plan re-formats its save label from saveMaps through
        // showSaveTextView; the 1-month plan has no save label.
        if (currentSubscribeType == SubscribeType.Subscribe_1) {
            //显示1月订阅状态的ui .
            mSubscribe_1_total_tv.setVisibility(View.VISIBLE);
            mSubscribe_1_view.setVisibility(View.VISIBLE);

        } else if (currentSubscribeType == SubscribeType.Subscribe_3) {
            //显示3月订阅状态的ui .
            mSubscribe_3_total_tv.setVisibility(View.VISIBLE);
            mSubscribe_3_view.setVisibility(View.VISIBLE);
            showSaveTextView(mSubscribe_3_save_tv, mSubscribe_3_view, saveMaps.get(SubscribeType.Subscribe_3));
        } else if (currentSubscribeType == SubscribeType.Subscribe_12) {
            //显示年订阅状态的ui .
            mSubscribe_12_total_tv.setVisibility(View.VISIBLE);
            mSubscribe_12_view.setVisibility(View.VISIBLE);
            showSaveTextView(mSubscribe_12_save_tv, mSubscribe_12_view, saveMaps.get(SubscribeType.Subscribe_12));
        }
    }

    @Override
    public void setSubscribeTextTotalPrice(@NotNull SubscribeType subscribeType, @NotNull String totalMonthPrice) {
        // The price inside the formatted text is enlarged and made bold from its first occurrence
        // to the end of the string. Example: a template that formats to "Total: $29.99" puts the
        // price at index 7, so the spans cover 7 to 13. If the price is not found, the text stays
        // plain.
        String placeHolder = getResources().getString(R.string.subscription_total);
        String total = String.format(placeHolder, totalMonthPrice);
        SpannableString spannableString = new SpannableString(total);
        if (!TextUtils.isEmpty(totalMonthPrice) && !TextUtils.isEmpty(total)) {
            int start = total.indexOf(totalMonthPrice);
            if (start != -1) {
                spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.subscribe_prompt_total_price_text_size), false)
                        , start, total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // A plan other than the three known ones leaves every total view unchanged.
        if (SubscribeType.Subscribe_1 == subscribeType) {
            mSubscribe_1_total_tv.setText(spannableString);
        } else if (SubscribeType.Subscribe_3 == subscribeType) {
            mSubscribe_3_total_tv.setText(spannableString);
        } else if (SubscribeType.Subscribe_12 == subscribeType) {
            mSubscribe_12_total_tv.setText(spannableString);
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.total_subscribe_items_layout;
    }
}
