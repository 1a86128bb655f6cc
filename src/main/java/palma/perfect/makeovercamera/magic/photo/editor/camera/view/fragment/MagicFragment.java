/*
 * Runs the beauty-effect panel of the camera screen. CameraBeautyPresenter fills the list, and
 * slider and toggle changes come back through the CameraBeautyView callbacks, which pass them to
 * the camera component or its real-time effect renderer. After each change the fragment compares
 * the compare button's visibility with the camera's render state, and when they differ it posts a
 * ToggleState that its own subscriber uses to show or hide the button. The presenter must be
 * assigned before initView, because initView and onResume call it without a null check.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.component.mvp.fragment.MTComponent;
import com.makeup.library.common.util.ViewAnimUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.render.BeautyRendererProxy;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.FlagState;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.ToggleState;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior.CameraStateView;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.mvpview.CameraBeautyView;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.CameraBeautyPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.common.filter.BeautyConstants;

public class MagicFragment extends MTComponent implements CameraBeautyView, View.OnTouchListener {
    @BindView(R.id.magic_recycler_view)
    RecyclerView mMagicRecyclerView;
    @BindView(R.id.btn_ori)
    ImageButton btnOri;
    /**
     * Left package-visible so the presenter binder can assign it; it stays null until
     * bindPresenter runs.
     */
    CameraBeautyPresenter mCameraBeautyPresenter;
    Unbinder unbinder;
    /**
     * Cached once a camera component supplies a renderer; while none is found it stays null and is
     * requested again on the next call.
     */
    private BeautyRendererProxy mMTRTEffectRendererProxy;
    private PVCameraComponent mPVCameraComponent;

    /**
     * Looks up the camera component on every call but asks it for the renderer only while none is
     * cached. Callers null-check the result, so an effect change is dropped when there is no
     * component.
     */
    private BeautyRendererProxy getMTRtEffectRender() {
        mPVCameraComponent = getComponent(PVCameraComponent.class);
        if (mPVCameraComponent != null && mMTRTEffectRendererProxy == null) {
            mMTRTEffectRendererProxy = mPVCameraComponent.getRTEffectRender();
        }
        return mMTRTEffectRendererProxy;
    }

    /**
     * A null lookup is not cached, so it is retried on the next call.
     */
    private PVCameraComponent getPVCameraComponent() {
        if (mPVCameraComponent == null) {
            mPVCameraComponent = getComponent(PVCameraComponent.class);
        }
        return mPVCameraComponent;
    }

    /**
     * Press posts FlagState(false); release or cancel posts FlagState(true). Other actions, such
     * as MOVE, post nothing.
     */
    private void onTouchOri(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                EventBus.getDefault()
                        .post(new FlagState(false));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                EventBus.getDefault()
                        .post(new FlagState(true));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the unbinder so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int ofLayoutId() {
        return R.layout.fragment_magic;
    }

    // Post a toggle event when the button's visibility no longer matches the render state
    private void updateBtnOri() {
        // With no CameraStateView behavior the check is skipped and the button keeps its current
        // visibility.
        CameraStateView cameraStateView = findBehavior(CameraStateView.class);
        if (cameraStateView != null) {
            boolean bCurrentSkinRtRender = cameraStateView.isCameraOpenRender();
            boolean bOriButtonShow = (btnOri.getVisibility() == View.VISIBLE);
            // Example: rendering is on (true) while the button is hidden (false), so
            // ToggleState(true) is posted and onMessageEvent shows the button; when both already
            // match, nothing is posted.
            if (bOriButtonShow != bCurrentSkinRtRender) {
                EventBus.getDefault()
                        .post(new ToggleState(bCurrentSkinRtRender));
            }
        }
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // Registration comes before updateBtnOri so that any ToggleState it posts reaches this
        // fragment's own subscriber.
        EventBus.getDefault().register(this);
        mCameraBeautyPresenter.initItems(getContext());
        mCameraBeautyPresenter.setupRecyclerView(mMagicRecyclerView);
        btnOri.setOnTouchListener(this);
        updateBtnOri();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the items and refreshes the adapter on every resume, not only when the view is
        // created.
        mCameraBeautyPresenter.initItems(getContext());
        mCameraBeautyPresenter.refreshAdapter();
    }

    @Override
    public void onSmoothChange(int progress) {
        if (getPVCameraComponent() != null) {
            // progress is used directly as an index, so it must be within smoothLevels' bounds;
            // progress 2 sends smoothLevels[2], and an out-of-range value throws
            // ArrayIndexOutOfBoundsException.
            getPVCameraComponent().onBeautyLevelChanged(BeautyConstants.smoothLevels[progress]);
        }
        // Runs even when no camera component is found, so the button state is re-checked after
        // every change.
        updateBtnOri();
    }

    @Override
    public void onWhitenChange(boolean enabled) {
        // Once the first call has cached a renderer, the second call returns that same instance.
        if (getMTRtEffectRender() != null) {
            getMTRtEffectRender().setWhiteTeethEnabled(enabled);
        }
        updateBtnOri();
    }

    @Override
    public void onBrightenChange(boolean enabled) {
        if (getMTRtEffectRender() != null) {
            getMTRtEffectRender().setBrightEyeEnabled(enabled);
        }
        updateBtnOri();
    }

    @Override
    public void onSkinToneChange(int progress) {
        if (getPVCameraComponent() != null) {
            // Same index rule as onSmoothChange, applied to skinModes.
            getPVCameraComponent().onSkinModeChanged(BeautyConstants.skinModes[progress]);
        }
        updateBtnOri();
    }

    @Override
    public void onDarkCircleChange(boolean enabled) {
        if (getMTRtEffectRender() != null) {
            getMTRtEffectRender().setRemovePouchEnabled(enabled);
        }
        updateBtnOri();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregistering stops ToggleState delivery once unbind has cleared btnOri.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_ori:
                onTouchOri(event);
                break;
        }
        // Returns false so the touch is not consumed and the button's normal press handling still
        // runs.
        return false;
    }

    /**
     * Delivered on the main thread because the handler changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ToggleState to) {
        // Shows btnOri when enabled is true and hides it otherwise.
        ViewAnimUtils.setVisible(to.enabled, new View[]{btnOri});
    }

    public static class ButtonState {
        public int visibility = View.VISIBLE;
        public boolean animated = false;
    }
}
