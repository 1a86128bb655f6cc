/*
 * Holiday-themed subscription picker with rows for the 1, 3 and 12 month plans, each showing a
 * description with a price, a struck-through original price and an off label. setSubscribeText
 * writes each row's description and records its price in priceTexts, and
 * onSetSubscribeExternalText fills in the original price and off text. onSwitchCheckedView then
 * shows those extras only for the checked row. Styling is rebuilt from plain text each time:
 * setTextStyle gives the selected look and resetTextStyle the unselected one, both finding the
 * recorded price inside the description to size it apart from the text around it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.ViewAnimUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.PurchaseView;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.SubscribeGroupComponent.SubscribeType;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.subscribe.OffTextView;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.subscribe.SubscribeTypeProvider;

public class HolidaySubscribeGroupComponent extends BaseSubscribeGroupComponent
    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    SubscribeTypeProvider, PurchaseView, PayButtonView {

  private static final String TAG = "HolidaySubscribeGroupComponent";
  /**
   * Per-plan original-price labels and off labels; onSwitchCheckedView hides every pair except the
   * checked plan's.
   */
  private TextView mSubscribe_1_origin_tv, mSubscribe_3_origin_tv, mSubscribe_12_origin_tv;
  private TextView mSubscribe_1_off_tv, mSubscribe_3_off_tv, mSubscribe_12_off_tv;
  /**
   * Index 0, 1 and 2 hold the prices for Subscribe_1, Subscribe_3 and Subscribe_12; rows whose
   * entry is still empty are left unstyled.
   */
  protected String[] priceTexts = new String[]{"","",""};

  /**
   * Gives each row its unselected sizing, matching the row by identity to its stored price; rows
   * that are not one of the three, or that lack a price or a description containing it, are
   * skipped and keep their current text.
   */
  private void resetTextStyle(TextView... tvs) {
    for (TextView tv : tvs) {
      String priceText;
      if (tv == mSubscribe_1_tv) {
        priceText = priceTexts[0];
      } else if (tv == mSubscribe_3_tv) {
        priceText = priceTexts[1];
      } else if (tv == mSubscribe_12_tv) {
        priceText = priceTexts[2];
      } else {
        priceText = "";
      }
      // toString drops any earlier spans, so styles never pile up across calls.
      String newDes = tv.getText().toString();
      if (TextUtils.isEmpty(priceText) || TextUtils.isEmpty(newDes)) {
        continue;
      }
      // With a description such as "1 Month $4.99/month" and price "$4.99", start is 8, the price
      // spans 8 to 13 and the suffix spans 13 to 19.
      int start = newDes.indexOf(priceText);
      if (start == -1) {
        continue;
      }
      SpannableString ss = new SpannableString(newDes);
      // The first span sizes the whole string; the next two give the price and the text after it
      // their own sizes.
      ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
          R.dimen.subscribe_more_prompt_unselect_month_text_size), false),
          0, newDes.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
          R.dimen.subscribe_more_prompt_unselect_price_text_size), false),
          start, start + priceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
          R.dimen.subscribe_more_prompt_unselect_price_month_text_size), false),
          start + priceText.length(), newDes.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      tv.setText(ss);
    }
  }

  /**
   * Gives a row the selected look: text before the price in the normal holiday color, the price
   * and everything after it in a fixed highlight color, all bold, and the three parts sized
   * separately.
   */
  private void setTextStyle(TextView tv, String priceText) {
    String des = tv.getText().toString();
    SpannableString ss = new SpannableString(des);
    // Without a price or description, the plain text is still set, clearing any earlier styling.
    if (TextUtils.isEmpty(priceText) || TextUtils.isEmpty(des)) {
      tv.setText(ss);
      return;
    }
    // If the price is not in the description, the text is likewise reset to plain.
    int start = des.indexOf(priceText);
    if (start == -1) {
      tv.setText(ss);
      return;
    }
    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.holiday_text_normal)),
        0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5f5f")),
        start, des.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    ss.setSpan(new StyleSpan(Typeface.BOLD), 0, des.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
        R.dimen.subscribe_more_prompt_selected_month_text_size), false), 0, start,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
        R.dimen.subscribe_more_prompt_selected_price_text_size), false),
        start, start + priceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
        R.dimen.subscribe_more_prompt_selected_price_month_text_size), false),
        start + priceText.length(), des.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    tv.setText(ss);
  }

  @Override
  protected void initViews() {
    mSubscribe_1_origin_tv = (TextView) findViewById(R.id.subscribe_1_month_origin_tv);
    mSubscribe_3_origin_tv = (TextView) findViewById(R.id.subscribe_3_month_origin_tv);
    mSubscribe_12_origin_tv = (TextView) findViewById(R.id.subscribe_12_month_origin_tv);
    mSubscribe_12_off_tv = (TextView) findViewById(R.id.subscribe_12_month_off_tv);
    mSubscribe_3_off_tv = (TextView) findViewById(R.id.subscribe_3_month_off_tv);
    mSubscribe_1_off_tv = (TextView) findViewById(R.id.subscribe_1_month_off_tv);
    super.initViews();
  }

  @Override
  public void setSubscribeTextTotalPrice(@androidx.annotation.NonNull SubscribeType subscribeType, @androidx.annotation.NonNull String priceText) {

  }

  /**
   * After the base handling, the off text is refreshed only when other payment options are shown
   * and an OffTextView behavior is present.
   */
  @Override
  public void onLoadSubscribeSuccess(boolean isShowOtherPays) {
    super.onLoadSubscribeSuccess(isShowOtherPays);
    if (isShowOtherPays) {
      OffTextView views = findBehavior(OffTextView.class);
      if (views != null) {
        views.updateOffText();
      }
    }
  }

  /**
   * Fills one plan's original-price and off labels but does not change their visibility;
   * onSwitchCheckedView decides that from whether each label has text.
   */
  @Override
  public void onSetSubscribeExternalText(@androidx.annotation.NonNull SubscribeType subscribeType, @androidx.annotation.NonNull String priceText, @androidx.annotation.NonNull String originPrice, @androidx.annotation.NonNull String offPercent) {
    String originTextFormat = getResources().getString(R.string.holiday_subscription_origin_month);
    // The resource string is a format pattern with the original price as its argument.
    String originText = String.format(originTextFormat, originPrice);
    SpannableString ssb = new SpannableString(originText);
    ssb.setSpan(new StrikethroughSpan(), 0, originText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    // The original-price size applies only to the first originPrice.length() characters of the
    // formatted text.
    ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.subscribe_holiday_prompt_original_price_text_size),
        false), 0, originPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    if (subscribeType == SubscribeType.Subscribe_1) {
      // An empty original price hides that plan's label instead of setting empty struck text.
      if (TextUtils.isEmpty(originPrice)) {
        ViewAnimUtils.setVisible(false, mSubscribe_1_origin_tv);
      } else {
        mSubscribe_1_origin_tv.setText(ssb);
      }
      // An empty off percent leaves the off label's previous text unchanged.
      if (!TextUtils.isEmpty(offPercent)) {
        mSubscribe_1_off_tv.setText(mActivity.getString(R.string.subscription_off, offPercent));
      }
    } else if (subscribeType == SubscribeType.Subscribe_3) {
      if (TextUtils.isEmpty(originPrice)) {
        ViewAnimUtils.setVisible(false, mSubscribe_3_origin_tv);
      } else {
        mSubscribe_3_origin_tv.setText(ssb);
      }
      if (!TextUtils.isEmpty(offPercent)) {
        mSubscribe_3_off_tv.setText(mActivity.getString(R.string.subscription_off, offPercent));
      }
    } else if (subscribeType == SubscribeType.Subscribe_12) {
      if (TextUtils.isEmpty(originPrice)) {
        ViewAnimUtils.setVisible(false, mSubscribe_12_origin_tv);
      } else {
        mSubscribe_12_origin_tv.setText(ssb);
      }
      if (!TextUtils.isEmpty(offPercent)) {
        mSubscribe_12_off_tv.setText(mActivity.getString(R.string.subscription_off, offPercent));
      }
    }
  }

  /**
   * Called when the checked plan changes; if old or newType is not one of the three plans, the
   * matching step does nothing.
   */
  @Override
  protected void onSwitchCheckedView(SubscribeType old, SubscribeType newType) {
    // The previously checked row loses its original price and goes back to unselected sizing.
    if (old == SubscribeType.Subscribe_1) {
      mSubscribe_1_origin_tv.setVisibility(View.GONE);
      resetTextStyle(mSubscribe_1_tv);
    } else if (old == SubscribeType.Subscribe_3) {
      mSubscribe_3_origin_tv.setVisibility(View.GONE);
      resetTextStyle(mSubscribe_3_tv);
    } else if (old == SubscribeType.Subscribe_12) {
      mSubscribe_12_origin_tv.setVisibility(View.GONE);
      resetTextStyle(mSubscribe_12_tv);
    }
    // All three off labels are hidden first, so at most the new row's label is shown again below.
    ViewAnimUtils.setVisible(false, mSubscribe_1_off_tv, mSubscribe_3_off_tv, mSubscribe_12_off_tv);

    if (newType == SubscribeType.Subscribe_1) {
      CharSequence originPriceText = mSubscribe_1_origin_tv.getText();
      // The original price is shown only if onSetSubscribeExternalText gave it text.
      mSubscribe_1_origin_tv.setVisibility(TextUtils.isEmpty(originPriceText) ? View.GONE : View.VISIBLE);
      setTextStyle(mSubscribe_1_tv,priceTexts[0]);
      ViewAnimUtils.setVisible(!TextUtils.isEmpty(mSubscribe_1_off_tv.getText()), mSubscribe_1_off_tv);
    } else if (newType == SubscribeType.Subscribe_3) {
      CharSequence originPriceText = mSubscribe_3_origin_tv.getText();
      mSubscribe_3_origin_tv.setVisibility(TextUtils.isEmpty(originPriceText) ? View.GONE : View.VISIBLE);
      setTextStyle(mSubscribe_3_tv,priceTexts[1]);
      ViewAnimUtils.setVisible(!TextUtils.isEmpty(mSubscribe_3_off_tv.getText()), mSubscribe_3_off_tv);
    } else if (newType == SubscribeType.Subscribe_12) {
      CharSequence originPriceText = mSubscribe_12_origin_tv.getText();
      mSubscribe_12_origin_tv.setVisibility(TextUtils.isEmpty(originPriceText) ? View.GONE : View.VISIBLE);
      setTextStyle(mSubscribe_12_tv,priceTexts[2]);
      ViewAnimUtils.setVisible(!TextUtils.isEmpty(mSubscribe_12_off_tv.getText()), mSubscribe_12_off_tv);
    }
  }

  /**
   * Writes the plan's description from its format resource, stores the price, then styles that row
   * as selected and the other two as unselected.
   */
  @Override
  public void setSubscribeText(SubscribeType subscribeType, String priceText) {
    DebugLog.d(TAG, "setSubscribeText subscribeType :" + subscribeType + ", priceText :" +
        priceText + " ...");
    if (subscribeType == SubscribeType.Subscribe_1) {
      String newDes = String.format(getResources().getString(R.string.subscription_1month_option_part2), priceText);
      mSubscribe_1_tv.setText(newDes);
    } else if (subscribeType == SubscribeType.Subscribe_3) {
      String newDes = String.format(getResources().getString(R.string.subscription_3months_option_part2), priceText);
      mSubscribe_3_tv.setText(newDes);
    } else if (subscribeType == SubscribeType.Subscribe_12) {
      String newDes = String.format(getResources().getString(R.string.subscription_12months_option_part2), priceText);
      mSubscribe_12_tv.setText(newDes);
    }

    // The price must be stored in priceTexts before styling, since both style methods look it up
    // to find the price within the description.
    if (subscribeType == SubscribeType.Subscribe_1) {
      priceTexts[0] = priceText;
      resetTextStyle(mSubscribe_3_tv, mSubscribe_12_tv);
      setTextStyle(mSubscribe_1_tv, priceTexts[0]);
    } else if (subscribeType == SubscribeType.Subscribe_3) {
      priceTexts[1] = priceText;
      resetTextStyle(mSubscribe_1_tv, mSubscribe_12_tv);
      setTextStyle(mSubscribe_3_tv, priceTexts[1]);
    } else if (subscribeType == SubscribeType.Subscribe_12) {
      priceTexts[2] = priceText;
      resetTextStyle(mSubscribe_1_tv, mSubscribe_3_tv);
      setTextStyle(mSubscribe_12_tv, priceTexts[2]);
    }
  }

  /**
   * Layout that supplies the view ids looked up in initViews.
   */
  @Override
  protected int getLayoutRes() {
    return R.layout.holiday_subscribe_items_layout;
  }
}
