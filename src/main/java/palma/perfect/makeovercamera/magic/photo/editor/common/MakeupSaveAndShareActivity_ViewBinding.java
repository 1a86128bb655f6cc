/*
 * Binds the views of a MakeupSaveAndShareActivity layout to the activity's fields and routes their
 * clicks to the activity's single onClick(View). The constructor looks up each id in a source
 * view, casts the view to its field's type and stores it on the target. For clickable views it
 * also installs a DebouncingOnClickListener and keeps the view here. unbind reverses all of this:
 * it nulls the activity fields, removes each listener and drops the kept views, and it may run
 * only once.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * Implements ButterKnife's Unbinder: the caller keeps this object after binding and calls unbind
 * when the views are no longer used.
 */
public class MakeupSaveAndShareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect a second call.
   */
  private MakeupSaveAndShareActivity target;

  /**
   * Each View field below holds a view that received a click listener, kept only so unbind can
   * remove it. Views bound only to a field have no entry here.
   */
  private View sandsContentView;

  private View sandsButtonView;

  private View removeAdView;

  private View instagramShareView;

  private View facebookShareView;

  private View twitterShareView;

  private View lineShareView;

  private View notNowView;

  private View labGuideView;

  private View labView;

  private View testLabView;

  private View pyqShareView;

  private View wechatShareView;

  private View weiboShareView;

  private View moreShareView;

  private View cancelView;

  private View albumView;

  private View cameraView;

  private View makeupView;

  private View homeView;

  @UiThread
  public MakeupSaveAndShareActivity_ViewBinding(MakeupSaveAndShareActivity target) {
    // Binds against the window's decor view, so every id must be in the activity's current
    // content; call this after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakeupSaveAndShareActivity_ViewBinding(final MakeupSaveAndShareActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description if the id is absent.
    // A layout without iv_sands_content therefore fails here instead of later.
    view = Utils.findRequiredView(source, R.id.iv_sands_content, "field 'mIvSandsContent' and method 'onClick'");
    // castView checks that the found view is an ImageView and throws, naming the field, if it is
    // not.
    target.mIvSandsContent = Utils.castView(view, R.id.iv_sands_content, "field 'mIvSandsContent'", ImageView.class);
    sandsContentView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it. doClick
    // then forwards the click to target.onClick, which must tell the twenty clickable views apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // For views without a click handler, lookup and cast happen in one call and no View field is
    // kept.
    target.mTvSandsTitle = Utils.findRequiredViewAsType(source, R.id.tv_sands_title, "field 'mTvSandsTitle'", TextView.class);
    target.mTvSandsContent = Utils.findRequiredViewAsType(source, R.id.tv_sands_content, "field 'mTvSandsContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sands_button, "field 'mTvSandsButton' and method 'onClick'");
    target.mTvSandsButton = Utils.castView(view, R.id.tv_sands_button, "field 'mTvSandsButton'", TextView.class);
    sandsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvSandsPromoted = Utils.findRequiredViewAsType(source, R.id.tv_sands_promoted, "field 'mTvSandsPromoted'", TextView.class);
    target.mRlSandsContainer = Utils.findRequiredViewAsType(source, R.id.rl_sands_container, "field 'mRlSandsContainer'", ConstraintLayout.class);
    // vBottomDivider is stored as a plain View, so no type check is made.
    target.vBottomDivider = Utils.findRequiredView(source, R.id.v_bottom_divider, "field 'vBottomDivider'");
    target.rlAdContainer = Utils.findRequiredViewAsType(source, R.id.rl_ad_container, "field 'rlAdContainer'", RelativeLayout.class);
    target.mLlNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.ll_ad_container, "field 'mLlNativeAdContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_remove_ad, "field 'mBtnRemoveAd' and method 'onClick'");
    target.mBtnRemoveAd = Utils.castView(view, R.id.btn_remove_ad, "field 'mBtnRemoveAd'", Button.class);
    removeAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each share button follows the same steps: lookup with a combined field-and-method
    // description, cast to ImageView, store on the activity, keep the view for listener removal,
    // then attach the listener.
    view = Utils.findRequiredView(source, R.id.btn_share_to_instagram, "field 'mShareInstagram' and method 'onClick'");
    target.mShareInstagram = Utils.castView(view, R.id.btn_share_to_instagram, "field 'mShareInstagram'", ImageView.class);
    instagramShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_to_facebook, "field 'mShareFacebook' and method 'onClick'");
    target.mShareFacebook = Utils.castView(view, R.id.btn_share_to_facebook, "field 'mShareFacebook'", ImageView.class);
    facebookShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_to_twitter, "field 'mShareTwiter' and method 'onClick'");
    target.mShareTwiter = Utils.castView(view, R.id.btn_share_to_twitter, "field 'mShareTwiter'", ImageView.class);
    twitterShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_to_line, "field 'mShareLine' and method 'onClick'");
    target.mShareLine = Utils.castView(view, R.id.btn_share_to_line, "field 'mShareLine'", ImageView.class);
    lineShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_now, "field 'tvNotNOW' and method 'onClick'");
    target.tvNotNOW = Utils.castView(view, R.id.tv_not_now, "field 'tvNotNOW'", TextView.class);
    notNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCoachmarkDes = Utils.findRequiredViewAsType(source, R.id.tv_coachmark_des, "field 'tvCoachmarkDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_lab_guild, "field 'ivLabGuild' and method 'onClick'");
    target.ivLabGuild = Utils.castView(view, R.id.iv_lab_guild, "field 'ivLabGuild'", ImageView.class);
    labGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLab, "field 'ivLab' and method 'onClick'");
    target.ivLab = Utils.castView(view, R.id.ivLab, "field 'ivLab'", ImageView.class);
    labView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // test_ivLab is bound exactly like ivLab, so both ids must exist in the layout or binding
    // throws.
    view = Utils.findRequiredView(source, R.id.test_ivLab, "field 'mTestIvLab' and method 'onClick'");
    target.mTestIvLab = Utils.castView(view, R.id.test_ivLab, "field 'mTestIvLab'", ImageView.class);
    testLabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlFeatureLabGuide = Utils.findRequiredViewAsType(source, R.id.rl_feature_lab_guide, "field 'rlFeatureLabGuide'", RelativeLayout.class);
    target.flLine = Utils.findRequiredViewAsType(source, R.id.fl_line, "field 'flLine'", FrameLayout.class);
    target.mPhotoLayout = Utils.findRequiredViewAsType(source, R.id.photo_card_view, "field 'mPhotoLayout'", FrameLayout.class);
    target.mSaveImage = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'mSaveImage'", ImageView.class);
    target.mOriginalImage = Utils.findRequiredViewAsType(source, R.id.iv_original, "field 'mOriginalImage'", ImageView.class);
    target.mOriginalTv = Utils.findRequiredViewAsType(source, R.id.original_text, "field 'mOriginalTv'", TextView.class);
    target.mPathLayout = Utils.findRequiredViewAsType(source, R.id.path_card_view, "field 'mPathLayout'", CardView.class);
    target.mOriLayout = Utils.findRequiredViewAsType(source, R.id.card_ori, "field 'mOriLayout'", FrameLayout.class);
    target.mSaveLayout = Utils.findRequiredViewAsType(source, R.id.card_save, "field 'mSaveLayout'", FrameLayout.class);
    target.mSaveStroke = Utils.findRequiredViewAsType(source, R.id.save_stroke, "field 'mSaveStroke'", ImageView.class);
    target.mOriStroke = Utils.findRequiredViewAsType(source, R.id.ori_stroke, "field 'mOriStroke'", ImageView.class);
    target.mOriGuideline = Utils.findRequiredViewAsType(source, R.id.ori_guideline, "field 'mOriGuideline'", Guideline.class);
    // From here on the views have only a click handler and no activity field, so they are found
    // but never cast.
    view = Utils.findRequiredView(source, R.id.btn_share_to_pyq, "method 'onClick'");
    pyqShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_to_wechat, "method 'onClick'");
    wechatShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_to_weibo, "method 'onClick'");
    weiboShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_more, "method 'onClick'");
    moreShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_album, "method 'onClick'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_camera, "method 'onClick'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_makeup, "method 'onClick'");
    makeupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last listener installed. Every view kept in this constructor is released in unbind, so a new
    // binding added here needs a matching release there.
    view = Utils.findRequiredView(source, R.id.rl_home, "method 'onClick'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeupSaveAndShareActivity target = this.target;
    // A second call finds target already null and throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means the check above fails on any later call, even one made after an
    // exception further down.
    this.target = null;

    // After this, code in the activity that reads these fields sees null, so it must not touch
    // them once unbound.
    target.mIvSandsContent = null;
    target.mTvSandsTitle = null;
    target.mTvSandsContent = null;
    target.mTvSandsButton = null;
    target.mTvSandsPromoted = null;
    target.mRlSandsContainer = null;
    target.vBottomDivider = null;
    target.rlAdContainer = null;
    target.mLlNativeAdContainer = null;
    target.mBtnRemoveAd = null;
    target.mShareInstagram = null;
    target.mShareFacebook = null;
    target.mShareTwiter = null;
    target.mShareLine = null;
    target.tvNotNOW = null;
    target.tvCoachmarkDes = null;
    target.ivLabGuild = null;
    target.ivLab = null;
    target.mTestIvLab = null;
    target.rlFeatureLabGuide = null;
    target.flLine = null;
    target.mPhotoLayout = null;
    target.mSaveImage = null;
    target.mOriginalImage = null;
    target.mOriginalTv = null;
    target.mPathLayout = null;
    target.mOriLayout = null;
    target.mSaveLayout = null;
    target.mSaveStroke = null;
    target.mOriStroke = null;
    target.mOriGuideline = null;

    // Removing the listener drops the anonymous listener's reference to target from the view; then
    // this object's own reference is dropped.
    sandsContentView.setOnClickListener(null);
    sandsContentView = null;
    sandsButtonView.setOnClickListener(null);
    sandsButtonView = null;
    removeAdView.setOnClickListener(null);
    removeAdView = null;
    instagramShareView.setOnClickListener(null);
    instagramShareView = null;
    facebookShareView.setOnClickListener(null);
    facebookShareView = null;
    twitterShareView.setOnClickListener(null);
    twitterShareView = null;
    lineShareView.setOnClickListener(null);
    lineShareView = null;
    notNowView.setOnClickListener(null);
    notNowView = null;
    labGuideView.setOnClickListener(null);
    labGuideView = null;
    labView.setOnClickListener(null);
    labView = null;
    testLabView.setOnClickListener(null);
    testLabView = null;
    // Views bound only for clicks are released the same way as the ones with activity fields.
    pyqShareView.setOnClickListener(null);
    pyqShareView = null;
    wechatShareView.setOnClickListener(null);
    wechatShareView = null;
    weiboShareView.setOnClickListener(null);
    weiboShareView = null;
    moreShareView.setOnClickListener(null);
    moreShareView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    makeupView.setOnClickListener(null);
    makeupView = null;
    // homeView is the twentieth and last kept view, matching the twenty listeners installed in the
    // constructor.
    homeView.setOnClickListener(null);
    homeView = null;
  }
}
