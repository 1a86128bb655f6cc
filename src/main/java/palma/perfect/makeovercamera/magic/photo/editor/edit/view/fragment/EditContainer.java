/*
 * Hosts the photo editor's function panels: it takes the GL surface view and edit controller
 * through initEdit, then acts as the router's fetcher, so each route either adds a panel directly
 * or, when shown, first hides the bottom bars, runs the GL tool and posts the panel's entry
 * animation through a main-thread handler. Added panels share one event listener whose cancel,
 * apply and dismiss callbacks reset gestures, redraw the image and remove the panel. A saved route
 * is held by restoreEdit and replayed only once restoreUI and container view setup have both run,
 * and the most recently added route is written out by onSaveEditARouterComponent.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.component.mvp.fragment.ComponentBehavior;
import com.android.component.mvp.fragment.MTComponent;
import com.android.component.mvp.fragment.container.AbstractComponentContainer;
import com.makeup.library.common.util.DebugLog;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.tools.ImageGLTool;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.BitmapEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.EmptyEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.subview.BackAndSaveBar;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.subview.BottomEditListener;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.subview.FunctionFragmentHost;
import palma.perfect.makeovercamera.magic.photo.editor.listener.AnimationEndListener;
import palma.perfect.makeovercamera.magic.photo.editor.listener.ImageGestureListener;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController;

public class EditContainer  extends AbstractComponentContainer<EditContainerConfig> implements EditARouter.FragmentFetcher {

    private static final String TAG = "EditContainer";

    protected MTGLSurfaceView mGLSurfaceView;

    protected EditController mEditController;

    private ImageGLTool mImageGLTool;

    /**
     * Guards mHandler against clear(): every user checks for null, takes the lock and checks
     * again, so nothing is posted after clear() has nulled it.
     */
    private final Object lock = new Object();

    /**
     * restoreUI is set by restoreUI() and viewInitDone by onContainerViewInitSuccess;
     * replayRestore runs from whichever of the two happens last.
     */
    private boolean restoreUI;
    private boolean viewInitDone;

    private String restoreEditPath;
    private Bundle restoreEditBundle;
    private boolean requestRestoreEdit;

    /**
     * new Handler() binds to the looper of the thread that builds the container; after clear() it
     * stays null and is never recreated.
     */
    private Handler mHandler = new Handler();
    /**
     * Maps each added panel's route URL to its arguments in insertion order, so the last key is
     * the newest route still open.
     */
    private LinkedHashMap<String,Bundle> addComponentARouterUrls = new LinkedHashMap<>();
    /**
     * One instance is given to every panel added here and to every FunctionFragmentHost child, so
     * all their callbacks land in this container.
     */
    private BaseEditFragment.SubFunctionEventListener mOnSubFunctionEventListener = new BaseEditFragment.SubFunctionEventListener() {
        @Override
        public void onMakeUpNoFaceCancel(Class<? extends BaseEditFragment> tag) {
            removeFuncFragment(tag);
        }

        @Override
        public void onCancel() {
            // Cancel resets gestures like apply does, but calls w() instead of refreshUI, so the
            // controller's current bitmap is not reloaded.
            mImageGLTool.x();
            mGLSurfaceView.setGestureListener(new ImageGestureListener(mGLSurfaceView));
            mImageGLTool.t();
            mImageGLTool.w();
        }

        @Override
        public void onApply() {
            mImageGLTool.x();
            mGLSurfaceView.setGestureListener(new ImageGestureListener(mGLSurfaceView));
            mImageGLTool.t();
            // Redraws from mEditController.getBitmap(); a null bitmap draws nothing.
            refreshUI();
        }

        @Override
        public void onFragmentDismissAnimEnd(Class<? extends BaseEditFragment> tag) {
            removeFuncFragment(tag);
        }
    };

    @Override
    protected int ofLayoutId() {
        return R.layout.fragment_edit_component_layout;
    }

    @Override
    protected void initView(View rootView) {

    }

    /**
     * The passed fragment serves as a template: its class and arguments create the real component,
     * and its level and URL are copied onto it. If a component of that class is already added, the
     * call returns early, so routing twice to the same panel is ignored; if addComponent returns
     * null, nothing is recorded.
     */
    private void addEditFragment(BaseEditFragment editFragment) {
        // 是否已添加
        BaseEditFragment hideComponent = getComponent(editFragment.getClass());
        if (hideComponent != null && hideComponent.isAdded()) {
            DebugLog.d(TAG,hideComponent.toString() + " isAdded" );
            return;
        }

        BaseEditFragment subComponent = addComponent(editFragment.getClass(), editFragment.getArguments());

        if(subComponent!=null) {

            subComponent.aRouterLevel = editFragment.aRouterLevel;
            subComponent.editARouterUrl = editFragment.editARouterUrl;
            addComponentARouterUrls.put(subComponent.editARouterUrl,subComponent.getArguments());
            subComponent.init(mGLSurfaceView, mEditController);
            subComponent.setOnSubFunctionEventListener(mOnSubFunctionEventListener);
        }
    }

    /**
     * The panel is added only when the bottom bar's exit animation ends, so it never appears over
     * a bar that is still showing.
     */
    public void animToFragment(final BaseEditFragment editFragment) {
        ((BottomEditListener)findBehavior(BottomEditListener.class)).playFragmentInAnim(R.anim.edit_bottom_bar_out, new AnimationEndListener() {
            @Override
            public void onAnimEnd() {
                addEditFragment(editFragment);
            }
        });
    }

    /**
     * Whatever thread calls run, the back/save bar animation and animToFragment execute on
     * mHandler's thread; once clear() has run, the task does nothing.
     */
    private class ShowFragmentTask implements Runnable {
        private BaseEditFragment fragment;
        public ShowFragmentTask(BaseEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            if (mHandler != null) {
                synchronized (lock) {
                    if (mHandler != null) {
                        mHandler.post(() -> {
                            ((BackAndSaveBar)findBehavior(BackAndSaveBar.class)).playFragmentInAnim2BackAndSave();

                            animToFragment(fragment);
                        });
                    }
                }
            }
        }
    }

    /**
     * Always closes the compare bar and tip popup first; useAnim chooses only which of the GL
     * tool's two methods receives the task.
     */
    private void showFunctionFragment(final BaseEditFragment editFragment, boolean useAnim) {
        ((BottomEditListener)findBehavior(BottomEditListener.class)).dismissCompareBar();
        ((BottomEditListener)findBehavior(BottomEditListener.class)).dismissTipPopupWindow();
        mImageGLTool.d();

        mImageGLTool.f();
        if (useAnim) {
            mImageGLTool.a(new ShowFragmentTask(editFragment));
        } else {
            mImageGLTool.b(new ShowFragmentTask(editFragment));
        }
    }

    /**
     * Also drops a pending delayed restore route; afterwards ShowFragmentTask and replayRestore
     * can no longer post anything.
     */
    public void clear() {
        if (mHandler!=null) {
            synchronized (lock) {
                if (mHandler!=null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                }
            }
        }
    }

    /**
     * Must be called before any show or refresh, because mImageGLTool is used without null checks;
     * with a null surface view the tool stays null.
     */
    public void initEdit(Context context, MTGLSurfaceView glSurfaceView, EditController editController) {

        this.mGLSurfaceView = glSurfaceView;

        this.mEditController = editController;

        if (mGLSurfaceView != null) {
            mImageGLTool = new ImageGLTool(context, mGLSurfaceView);
        }
    }

    /**
     * Every child fragment receives the result, not only the one that started the request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<Fragment> childFragmentLst = getChildFragmentManager().getFragments();

        for (Fragment fragment : childFragmentLst) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGLMessage(BitmapEvent event) {
        refreshUI(event.bitmap);
    }

    public void refreshUI() {
        refreshUI(mEditController.getBitmap());
    }

    /**
     * Re-registers this container as the router's fetcher, so routes come back here after another
     * fetcher was set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEditARouter(EmptyEvent event){
        EditARouter.getInstance().setFetcher(EditContainer.this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregistration in onDestroy; without it, BitmapEvent and
        // EmptyEvent would not arrive.
        EventBus.getDefault().register(EditContainer.this);
        EditARouter.getInstance().setFetcher(EditContainer.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(EditContainer.this);
        EditARouter.getInstance().removeFetcher(EditContainer.this);
    }

    @Override
    protected void onContainerViewInitSuccess() {
        super.onContainerViewInitSuccess();

        // FunctionFragmentHost children get the same surface view, controller and listener as
        // routed panels, so they report through the same callbacks.
        for(Class<? extends ComponentBehavior> child : mChilds.keySet()) {
            MTComponent component = mChilds.get(child).getContent();

            if (component instanceof FunctionFragmentHost) {
                ((FunctionFragmentHost) component).init(mGLSurfaceView, mEditController);
                ((FunctionFragmentHost) component).setOnSubFunctionEventListener(mOnSubFunctionEventListener);
            }
        }

        viewInitDone = true;
        replayRestore();
    }

    /**
     * The bar status refresh runs on every call while restoreUI is set, but the route is posted
     * only once because requestRestoreEdit is cleared under the lock. If the handler is already
     * cleared, the request stays pending.
     */
    private void replayRestore() {
        if(restoreUI) {
            ((BottomEditListener)findBehavior(BottomEditListener.class)).updateButtonStatus();
        }

        // Restore last edit route
        if(requestRestoreEdit && mHandler!=null) {
            synchronized (lock) {
                if (mHandler!=null) {
                    // The route runs 100 ms later on the handler, not inside the current call.
                    mHandler.postDelayed(() -> {
                        EditARouter.getInstance().route(restoreEditPath, restoreEditBundle);
                    }, 100);
                    requestRestoreEdit = false;
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {

        List<Fragment> fragmentList = getChildFragmentManager().getFragments();

        boolean backMark = false;

        // Walks from the newest child to the oldest, so the topmost panel handles back first; the
        // first one that returns true stops the loop.
        for(int i = fragmentList.size();i-- > 0;) {
            Fragment item = fragmentList.get(i);
            if(item!=null && item instanceof MTComponent) {
                MTComponent mtComponent = ((MTComponent) item);
                if (mtComponent.isAdded() && mtComponent.onBackPressed()) {
                    backMark = true;
                    break;
                }
            }
        }

        return backMark;
    }

    /**
     * A null or empty path is ignored and leaves any earlier request in place. The route itself
     * runs later, from restoreUI or onContainerViewInitSuccess.
     */
    public void restoreEdit(String editARouterUrl,Bundle bundle) {

        if(!TextUtils.isEmpty(editARouterUrl)) {
            this.restoreEditPath = editARouterUrl;
            this.restoreEditBundle = bundle;
            requestRestoreEdit = true;
        }
    }

    /**
     * Call after restoreEdit, on the main thread: the restore runs on a worker and reports back
     * through the main handler, after the container view is up, so the bars and the saved route are
     * replayed here; before that, onContainerViewInitSuccess does it.
     */
    public void restoreUI() {
        refreshUI();
        restoreUI = true;
        if (viewInitDone) {
            replayRestore();
        }
    }

    public void refreshUI(NativeBitmap nativeBitmap) {

        if(nativeBitmap!=null) {

            // b(...) and then w() are called only for a non-null bitmap; a null bitmap leaves the
            // view unchanged.
            mImageGLTool.b(nativeBitmap);

            mImageGLTool.w();
        }
    }

    @Override
    public void onFetcherFragment(BaseEditFragment editFragment, boolean show, boolean anim) {

        // show takes the GL tool and animation path; otherwise the panel is added at once with no
        // bar changes.
        if(show) {

            showFunctionFragment(editFragment,anim);

        } else{

            addEditFragment(editFragment);
        }
    }


    private void removeFuncFragment(Class<? extends BaseEditFragment> clazz){

        BaseEditFragment editFragment = removeComponent(clazz);
        // The URL is dropped only when a component was actually removed, so the saved route never
        // points at a closed panel.
        if(editFragment!=null) {
            addComponentARouterUrls.remove(editFragment.editARouterUrl);
        }

        // Only level-1 panels restore the bottom bar and back/save bar with the reverse
        // animations; panels at other levels close without touching the bars.
        if(editFragment!=null && EditARouter.ARouterLevel.ARouter_L1 == editFragment.aRouterLevel) {
            ((BottomEditListener)findBehavior(BottomEditListener.class)).updateButtonStatus();
            ((BackAndSaveBar) findBehavior(BackAndSaveBar.class)).playFragmentOutAnim2BackAndSave();
            ((BottomEditListener)findBehavior(BottomEditListener.class)).playFragmentOutAnim(R.anim.edit_bottom_bar_in);
            dismissFragment();
        }
    }

    private void dismissFragment() {
        ((BottomEditListener)findBehavior(BottomEditListener.class)).updateFuncStatus();
        ((BottomEditListener)findBehavior(BottomEditListener.class)).resetBottomView();
    }

    /**
     * Saves only the last URL in insertion order: with routes A then B open, B's path and
     * arguments are written. If A is closed and opened again, it moves to the end and is saved
     * instead. If the map is empty or the last key is empty, outState is left unchanged.
     */
    public String onSaveEditARouterComponent(Bundle outState) {

        if(addComponentARouterUrls.size()>0) {

            Iterator<String> it = addComponentARouterUrls.keySet().iterator();

            String url = "";

            while (it.hasNext()){

                url = it.next();
            }

            if(!TextUtils.isEmpty(url)) {
                outState.putString("EDIT_AROUTER_SAVE_INSTANCE_PATH",url);
                outState.putBundle("EDIT_AROUTER_SAVE_INSTANCE_ARGS", addComponentARouterUrls.get(url));
            }
        }

        return null;
    }
}
