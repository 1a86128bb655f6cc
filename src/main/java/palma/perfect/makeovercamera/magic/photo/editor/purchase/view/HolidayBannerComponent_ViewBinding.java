/*
 * Injects views into HolidayBannerComponent. The constructor finds each of its seven views by id
 * under the given root and assigns them to the component's fields, and it fails if a view is
 * missing or has the wrong type. unbind reverses this by setting every field to null, which is why
 * the component's bind methods check for null views. A binding can be cleared only once, and a
 * second unbind throws.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class HolidayBannerComponent_ViewBinding implements Unbinder {

  private HolidayBannerComponent target;

  @UiThread
  public HolidayBannerComponent_ViewBinding(HolidayBannerComponent target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the given class, and the quoted field name appears in that message.
    target.mHolidayImg = Utils.findRequiredViewAsType(source, R.id.holiday_banner_img, "field 'mHolidayImg'", ImageView.class);
    target.mHolidayContainer = Utils.findRequiredViewAsType(source, R.id.holiday_banner_container, "field 'mHolidayContainer'", RelativeLayout.class);
    target.mHolidayCancelRl = Utils.findRequiredViewAsType(source, R.id.holiday_banner_cancel_rl, "field 'mHolidayCancelRl'", RelativeLayout.class);
    target.mHolidayCancelIv = Utils.findRequiredViewAsType(source, R.id.holiday_banner_cancel_iv, "field 'mHolidayCancelIv'", ImageView.class);
    target.mHolidayOffTv = Utils.findRequiredViewAsType(source, R.id.holiday_banner_off_tv, "field 'mHolidayOffTv'", TextView.class);
    target.mHolidayTitleTv = Utils.findRequiredViewAsType(source, R.id.holiday_banner_title_tv, "field 'mHolidayTitleTv'", TextView.class);
    target.mHolidayEndTimesTv = Utils.findRequiredViewAsType(source, R.id.holiday_banner_end_times_tv, "field 'mHolidayEndTimesTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HolidayBannerComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call reaches the guard above.
    this.target = null;

    target.mHolidayImg = null;
    target.mHolidayContainer = null;
    target.mHolidayCancelRl = null;
    target.mHolidayCancelIv = null;
    target.mHolidayOffTv = null;
    target.mHolidayTitleTv = null;
    target.mHolidayEndTimesTv = null;
  }
}
