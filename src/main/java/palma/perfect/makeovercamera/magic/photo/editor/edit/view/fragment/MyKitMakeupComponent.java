/*
 * Makeup editing screen for one saved kit entry. It drives a MakeupEffectPresenter, which its
 * binder creates, over a GL surface. bind checks the arguments and hands the surface, bitmap and
 * makeup to the presenter. While the fragment lives, it is registered on EventBus, so
 * MakeupPositionEvent posts from the kit menu change the active makeup index and sync the seek
 * bar. When several faces are present, a picker lets the user switch face; the chosen face's
 * makeup id is sent back to the kit menu, which selects and scrolls to it. When no face is found,
 * a dialog lets the user leave, and both ways out report a cancel to the listener.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.DebugLog;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupFaceData;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.widget.MultipleFaceSelectLayout;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.MakeupPositionEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview.MykitMakeUpEffectView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.DealFaceDialog;
import palma.perfect.makeovercamera.magic.photo.editor.presenter2.MakeupEffectPresenter;

public class MyKitMakeupComponent extends BaseMyKitEffectComponent<MakeupEffectPresenter, MakeupBean>
        implements MykitMakeUpEffectView {

    /**
     * Argument key for the makeup id. bind cancels the screen when it is absent, and
     * MyKitMenuFragment writes it when it opens this screen.
     */
    public static final String TAG_MYKIT_MAKEUP_ID = "tag_mykit_makeup_id";

    /**
     * The face picker last placed in mDynamicLayout; each showMultipleFace call that builds a
     * picker replaces it.
     */
    private MultipleFaceSelectLayout mMultipleFaceSelectLayout;

    @Override
    protected MyKitMenuFragment.DisplayTypeEnum displayType() {
        return MyKitMenuFragment.DisplayTypeEnum.MAKEUP;
    }

    @Override
    protected void initData(Bundle bundle, Bundle savedInstanceState) {
        super.initData(bundle, savedInstanceState);
        // The presenter restores from the same saved bundle it fills in onSaveInstanceState.
        mPresenter.onCreate(savedInstanceState);
        mMultipleFaceBtn.setOnClickListener(v -> showMultipleFace());
    }

    @Override
    protected void initMembers() {
        super.initMembers();
        mRootView.findViewById(R.id.btn_compare).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so MakeupPositionEvent is delivered only
        // between these two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFaceEmptyCallback() {
        // Switches to the main thread because a dialog is shown; any exception while building or
        // showing it is printed and swallowed.
        ThreadHelper.runOnMainThread(() -> {
            try {
                DealFaceDialog dialog = new DealFaceDialog(mActivity);
                // Dismissing and confirming both report a no-face cancel, and only if a listener
                // is set.
                dialog.setOnDismissListener(dialog1 -> {
                    if (mOnSubFunctionEventListener != null) {
                        mOnSubFunctionEventListener.onMakeUpNoFaceCancel(MyKitMakeupComponent.class);
                    }
                });
                dialog.setOnConfirmClickListener(v1 -> {
                    if (mOnSubFunctionEventListener != null) {
                        mOnSubFunctionEventListener.onMakeUpNoFaceCancel(MyKitMakeupComponent.class);
                    }
                });
                // Touches outside do not close the dialog, so the user leaves through dismiss or
                // confirm.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MakeupPositionEvent makeupPositionEvent) {
        // Events without a makeup are ignored, as are events that arrive while the presenter is
        // null or the fragment is not added; otherwise the seek bar shows the stored progress for
        // the new index.
        if (makeupPositionEvent.makeup != null) {
            if (mPresenter != null && isAdded()) {
                mPresenter.setMakeupIndex(makeupPositionEvent.index);
                seekBar.setVisibility(View.VISIBLE);
                seekBar.setProgress(mPresenter.getProgress());
            }
        }
    }

    private void showMultipleFace() {
        SparseArray<Rect> faceRects = mPresenter.faceRects;
        // The picker appears only when there is more than one face rect; with one face or none,
        // nothing is added.
        if (mDynamicLayout != null && faceRects != null && faceRects.size() > 1) {
            dismissCompareTipPopupWindow();
            // Clears anything else in the shared dynamic area before adding the picker.
            mDynamicLayout.removeAllViews();
            mDynamicLayout.setVisibility(View.VISIBLE);
            mMultipleFaceSelectLayout = new MultipleFaceSelectLayout(mActivity, false, new MultipleFaceSelectLayout.MultipleFaceSelectCallback() {
                @Override
                public void onFaceSelected(int index, boolean isSelectAll) {
                    EventTracker.logEvent("makeup_select_face");
                    DebugLog.d(TAG, "onSingleFaceSelected L" + index + ", beforeAnim :" + isSelectAll);
                    // switchFace returns the makeup id of the chosen face. The menu selects that
                    // id and scrolls to it. A position of -1, or no menu at all, hides the seek
                    // bar.
                    int makeupId = mPresenter.switchFace(index);
                    mPresenter.disableRender();
                    if (myKitMenuFragment != null) {
                        int position = myKitMenuFragment.gotoMakeupFunctionPosition(makeupId);
                        if (position != -1) {
                            seekBar.setVisibility(View.VISIBLE);
                            seekBar.setProgress(mPresenter.getProgress());
                        } else {
                            seekBar.setVisibility(View.GONE);
                        }
                    } else {
                        seekBar.setVisibility(View.GONE);
                    }
                    // The picker is removed 500 ms later rather than at once.
                    disMissFaceSelectLayout();
                }

                @Override
                public void onClose() {

                }

                @Override
                public SparseArray<MakeupFaceData> getFaceData() {
                    return mPresenter.getMakeupFaces();
                }
            });
            mDynamicLayout.addView(mMultipleFaceSelectLayout);
        }
        // Rendering is turned on whether or not the picker was shown.
        mPresenter.enableRender();
    }

    private void disMissFaceSelectLayout() {
        // mMultipleFaceSelectLayout is read when the delayed task runs, not when it is posted.
        mHandler.postDelayed(() -> mDynamicLayout.removeView(mMultipleFaceSelectLayout), 500);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onShowMultiFaceBtn() {
        // Moves to the main thread before touching views, reveals the multi-face button and opens
        // the picker at once.
        ThreadHelper.runOnMainThread(() -> {
            if (mMultipleFaceBtn != null) {
                mMultipleFaceBtn.setVisibility(View.VISIBLE);
            }
            showMultipleFace();
        });
    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventTracker.logEvent("mykit_saved_with_makeup");
    }

    @Override
    protected void bind(MTGLSurfaceView surfaceView, NativeBitmap nativeBitmap, MakeupBean makeUpBean, int imageWidth, int imageHeight) {
        // Without the makeup id argument, the screen cancels and the presenter is never
        // initialized.
        if (getArguments() == null || !getArguments().containsKey(TAG_MYKIT_MAKEUP_ID)) {
            cancel();
            return;
        }
        // The presenter receives the surface, bitmap, bean, the makeup id from the arguments, and
        // the image height.
        mPresenter.initialize(getContext(), surfaceView, nativeBitmap, makeUpBean, getArguments() == null ? 0 : getArguments().getInt(TAG_MYKIT_MAKEUP_ID), imageHeight);

    }

    @Override
    protected MakeupBean initDATA(Bundle bundle) {
        // Reads the bean that MyKitMenuFragment stores under this key; a missing key gives null.
        return  (MakeupBean) bundle.getSerializable("tag_mykit_makeup_bean");
    }

    @Override
    protected int getTitle() {
        return R.string.make_up_title;
    }
}
