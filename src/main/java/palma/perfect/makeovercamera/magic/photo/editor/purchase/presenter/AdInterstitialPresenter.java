/*
 * Runs an ad-based unlock. startUnlock checks the network, may show a progress state, and reports
 * the end to an UnlockCallback. adState and unlockView are package-visible so that AdLoadCallback
 * can update them from ad load results. The constructor registers with the default EventBus and
 * stopUnlock unregisters, so each presenter needs a matching stopUnlock.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter;

import android.app.Activity;
import android.content.Intent;

import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.ToastUtils;
import com.meitu.library.util.net.NetUtils;

import org.greenrobot.eventbus.EventBus;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts.UnlockCallback;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts.UnlockPresenter;

public class AdInterstitialPresenter implements UnlockPresenter {

  private static final String LOG_TAG = "AdInterstitialPresentImpl";

  /**
   * adState holds one of these three values; only STATE_FAILED makes startUnlock call onFinished.
   */
  public static final int STATE_NONE = 0;
  public static final int STATE_LOADED = 1;
  public static final int STATE_FAILED = -1;
  UnlockView unlockView;
  int adState = AdInterstitialPresenter.STATE_NONE;
  private Activity activity;
  private boolean unlocked;
  private UnlockCallback unlockCallback;

  public AdInterstitialPresenter(Activity activity) {
    this.activity = activity;
    EventBus.getDefault().register(this);
  }

  @Override
  public void stopUnlock() {
    EventBus.getDefault().unregister(this);
  }

  @Override
  public boolean isReady() {
    return false;
  }

  @Override
  public void setUnlockCallback(UnlockCallback unlockCallback) {
    this.unlockCallback = unlockCallback;
  }

  @Override
  public void setUnlockView(UnlockView unlockView) {
    this.unlockView = unlockView;
  }

  @Override
  public void startUnlock() {
    DebugLog.d(LOG_TAG, "doUnlock...");

    // With no network, a toast is shown and no state changes.
    if (!NetUtils.isNetworkAvailable(activity)) {
      ToastUtils.showToast(activity, R.string.unable_network);
      return;
    }

    boolean arleayReady = adState == STATE_LOADED;
    // isReady returns false, so whether progress is shown depends only on adState not being
    // STATE_LOADED.
    if (!arleayReady && !isReady()) {
      DebugLog.d(LOG_TAG, "onShowProcessUnlock");
      unlockView.onShowProcessUnlock();
    }

    // Starting from STATE_NONE, the first call shows progress and then sets STATE_FAILED below; a
    // second call shows progress again, calls onFinished and returns.
    if (adState == STATE_FAILED && unlockCallback != null) {
      unlockCallback.onFinished();
      return;
    }

    // No ad is ever shown here, so the unlock always falls through to the failed state.
    boolean s = false;
    if (s) {
      unlocked = true;
      if (unlockView != null) {
        unlockView.onHideProcessUnlock();
      }
    } else {
      adState = STATE_FAILED;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

}
