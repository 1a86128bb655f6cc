/*
 * View contract for the holiday banner, implemented by HolidayBannerComponent, where a null
 * end-times text hides that line.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import android.text.SpannableString;

import com.android.component.mvp.mvp.view.MvpView;

public interface HolidayBannerView extends MvpView {

  void bindOffText(SpannableString offText);

  void bindEndTimesText(SpannableString endTimesText);

  void bindTitleRes(CharSequence title);

  void setTitleTextSize(float size);
}
