/*
 * Fragment that shows a holiday discount banner whose text HolidayBannerPresenter fills through
 * the HolidayBannerView and OffTextView methods. Its views are injected into fields. initWidgets
 * sizes the image and container, makes the title scrollable and wires the close area. The
 * presenter is set up from the arguments in initData, asked to fill the view in onViewCreated, and
 * also receives resume and destroy. Closing goes to a CloseListener if one is set; otherwise the
 * activity finishes.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.makeup.library.common.ui.BaseFragment;
import com.meitu.library.util.device.DimenUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.HolidayBannerPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.subscribe.OffTextView;

public class HolidayBannerComponent extends BaseFragment implements View.OnClickListener, HolidayBannerView, OffTextView{

  private static final String TAG  = HolidayBannerComponent.class.getSimpleName();

  /**
   * Assigned by HolidayBannerComponent$$PresenterBinder. updateOffText checks it for null; the
   * lifecycle methods assume it is set.
   */
  HolidayBannerPresenter mPresenter;

  @BindView(R.id.holiday_banner_container)
  RelativeLayout mHolidayContainer;
  @BindView(R.id.holiday_banner_img)
  ImageView mHolidayImg;
  @BindView(R.id.holiday_banner_cancel_rl)
  RelativeLayout mHolidayCancelRl;
  @BindView(R.id.holiday_banner_cancel_iv)
  ImageView mHolidayCancelIv;
  @BindView(R.id.holiday_banner_off_tv)
  TextView mHolidayOffTv;
  @BindView(R.id.holiday_banner_title_tv)
  TextView mHolidayTitleTv;
  @BindView(R.id.holiday_banner_end_times_tv)
  TextView mHolidayEndTimesTv;

  private CloseListener onClosedListener;

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_holiday_banner_layout;
  }

  @Override
  public void bindOffText(SpannableString offText) {
    // The bind methods skip a null view because unbind clears these fields.
    if (mHolidayOffTv != null) {
      mHolidayOffTv.setText(offText);
    }
  }

  @Override
  public void bindEndTimesText(SpannableString endTimesText) {
    if (mHolidayEndTimesTv != null) {
      // A null text hides the end-time line with GONE, which also removes its space; non-null text
      // makes it visible again.
      if (endTimesText == null) {
        mHolidayEndTimesTv.setVisibility(View.GONE);
      } else {
        mHolidayEndTimesTv.setVisibility(View.VISIBLE);
        mHolidayEndTimesTv.setText(endTimesText);
      }
    }
  }

  @Override
  public void bindTitleRes(CharSequence title) {
    if (mHolidayTitleTv != null) {
      mHolidayTitleTv.setText(title);
    }
  }

  // Banner is 91% of the screen width with a 2.208 width/height ratio
  private void fixHolidayImg(View...views) {
    // Only the height uses this width, since each view's width becomes MATCH_PARENT. On a 1080 px
    // wide screen, 1080*0.91 truncates to 982, and 982/2.208 truncates to a height of 444 px.
    int containerWidth = (int)(DimenUtils.getScreenWidth() * 0.91);
    int containerHeight = (int)(containerWidth / 2.208f);
    for (View view : views) {
      // The cast requires each view's layout params to be FrameLayout.LayoutParams; otherwise a
      // ClassCastException is thrown.
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
      layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
      layoutParams.height = containerHeight;
      view.setLayoutParams(layoutParams);
    }
  }


  @Override
  protected void initData(Bundle args, Bundle savedInstanceState) {
    mPresenter.initFromArgs(args, savedInstanceState);
  }

  @Override
  protected void initWidgets() {
    fixHolidayImg(mHolidayImg, mHolidayContainer);
    // Lets a long title scroll inside its text view.
    mHolidayTitleTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    mHolidayCancelRl.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.holiday_banner_cancel_rl:
        // A host listener handles closing when one is set; otherwise the whole activity finishes.
        if (onClosedListener != null) {
          onClosedListener.onClose();
        } else {
          finishActivity();
        }
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mPresenter.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    mPresenter.onResume();
  }


  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs once the view exists, so the presenter's bind calls find the injected views.
    mPresenter.updateView();
  }

  public void setOnClosedListener(CloseListener onClosedListener) {
    this.onClosedListener = onClosedListener;
  }

  @Override
  public void setTitleTextSize(float textSize) {
    if (mHolidayTitleTv != null) {
      mHolidayTitleTv.setTextSize(textSize);
    }
  }

  @Override
  public void updateOffText() {
    // Asks the presenter to recompute the discount text, and does nothing while no presenter is
    // bound.
    if (mPresenter != null) {
      mPresenter.refreshDiscount();
    }
  }

  public interface CloseListener {

    void onClose();
  }

}
