/*
 * Runs the photo edit screen: an OpenGL surface plus an EditContainer of edit fragments, driven by
 * an EditPresenter that MakeupEditActivity$$PresenterBinder injects. On setup it either loads a
 * fresh image or restores a saved image stack. A fresh load waits for storage permission on API 23
 * and up. Saved state holds that image stack and the container's component state, which
 * onRestoreFinish turns back into UI. The default EventBus delivers surface bottom-margin changes
 * and a SpacerState event that closes the screen. Activity results, back presses and teardown are
 * passed on to the container, the controller and ShareAction.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makeup.library.common.ui.BaseFragmentActivity;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.PermissionUtils;
import com.meitu.library.opengl.MTGLSurfaceView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.SpacerState;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget.CommonProgressDialog;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.CommonDialogUtils;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.ShareAction;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.EditPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController;
import palma.perfect.makeovercamera.magic.photo.editor.edit.presenter.stack.EditImgStack;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.BottomMarginEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditContainer;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview.EditView;
import palma.perfect.makeovercamera.magic.photo.editor.listener.ImageGestureListener;
import palma.perfect.makeovercamera.magic.photo.editor.other.MainClass;
import palma.perfect.makeovercamera.magic.photo.editor.startup3.StartInitManager;
import palma.perfect.makeovercamera.magic.photo.editor.startup2.MtSdkInitTask;

public class MakeupEditActivity extends
		BaseFragmentActivity<EditContainer> implements EditView {

	private MTGLSurfaceView mGLSurfaceView;
	/**
	 * Package-private so the binder can assign it; it must be set before initData runs, because
	 * initData calls it without a null check.
	 */
	EditPresenter mPresenter;
	/**
	 * Taken from the presenter in initData; it stays null until then, which is why finish and
	 * onDestroy check it.
	 */
	private EditController mEditController = null;
	/**
	 * Bundle key under which onSaveInstanceState stores the image stack and initData looks it up
	 * again.
	 */
	private static final String SAVED_STATE_IMG_STACK = "SAVED_STATE_IMG_STACK";
	/**
	 * Passed to requestPermissions and matched in onRequestPermissionsResult.
	 */
	public static final int REQUEST_CODE_ASK_PERMISSIONS_FOR_BEAUTY = 2;
	public static final int MODEL_IMAGE_TYPE_01 = 0x01;
	public static final String EXTRA_PATH = "EXTRA_PATH";
	public static final String EXTRA_MODEL_SELECT = "EXTRA_MODEL_SELECT";
	public static final String EXTRA_FROM_GUIDE_TO_MAKEUP = "EXTRA_FROM_GUIDE_TO_MAKEUP";
	public static final String EXTRA_FROM_CAMERA_TO_MAKEUP = "EXTRA_FROM_CAMERA_TO_MAKEUP";
	public static final String EXTRA_FROM_GUIDE = "EXTRA_FROM_GUIDE";
	public static final String EXTRA_FROM_CAMERA = "EXTRA_FROM_CAMERA";
	public static final String EXTRA_FROM_MODEL_PHOTO = "EXTRA_FROM_MODEL_PHOTO";

	public static final String EDIT_AROUTER_SAVE_INSTANCE_PATH = "EDIT_AROUTER_SAVE_INSTANCE_PATH";
	public static final String EDIT_AROUTER_SAVE_INSTANCE_ARGS = "EDIT_AROUTER_SAVE_INSTANCE_ARGS";

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_edit;
	}

	@Override
	protected void initWidgets() {

	}

	/**
	 * Loads at once when the API level is below 23 or write storage is already granted; otherwise
	 * it only asks, and loading waits for onRequestPermissionsResult.
	 */
	private void requestPermissionsIfNecessary() {
		// 如果android版本在23或以上的时候，向系统动态申请文件存储权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// 系统弹出申请权限的对话框：WRITE_EXTERNAL_STORAGE表示申请存储的权限，
			// REQUEST_CODE_ASK_PERMISSIONS_FOR_BEAUTY为申请码
			requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					REQUEST_CODE_ASK_PERMISSIONS_FOR_BEAUTY);
		} else {
			mPresenter.loadImage();
		}
	}

	private void restoreData(EditImgStack mImgStack, Bundle state) {
		mPresenter.restoreEditState(mImgStack, state);
	}

	@Override
	public void finish() {
		super.finish();
		// The controller is released right after finishing; onDestroy later destroys it and clears
		// the container a second time.
		if (mEditController != null) {
			mEditController.release();
		}
		getContainer().clear();
	}

	@Override
	protected void initData(Bundle state) {
		EventBus eventBus = EventBus.getDefault();
		// Registered first so the subscriber methods below can receive events during the rest of
		// setup; onDestroy unregisters.
		eventBus.register(this);
		mPresenter.onCreate(state);
		mEditController = mPresenter.getModel();
		mGLSurfaceView = (MTGLSurfaceView) findViewById(R.id.edit_surface_view);
		// The container gets the surface and controller before any image load or restore starts
		// below.
		getContainer().initEdit(this, mGLSurfaceView, mEditController);
		mGLSurfaceView.setGestureListener(new ImageGestureListener(mGLSurfaceView));
		PreferenceHelper.setEditEntered(this, true);
		if (state == null) {    //没有状态保存，加载新的编辑图片
			requestPermissionsIfNecessary();
		} else {
			Serializable data = state.getSerializable(SAVED_STATE_IMG_STACK);
			// A missing key or a value of another type fails instanceof, null included, so either
			// case falls back to a fresh load.
			if (data instanceof EditImgStack) {
				restoreData((EditImgStack) data, state);

			} else {
				requestPermissionsIfNecessary();
			}
		}

		MainClass.showBannerWithNameView("banner_demo",this,"banner_container_gg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 reaches the controller: result 0x10 passes false, 0x11 passes true,
		// and any other result is ignored there. Every result then also goes to the container and
		// ShareAction.
		if (requestCode == 1) {
			if (resultCode == 0x10) {
				mEditController.handleResult(false);
			} else if (resultCode == 0x11) {
				mEditController.handleResult(true);
			}
		}
		getContainer().onActivityResult(requestCode, resultCode, data);
		ShareAction.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default of finishing the activity never runs here and
		// closing is left to the container; a true return only logs.
		if (getContainer().onBackPressed()) {
			DebugLog.d(TAG, "getContainer().onBackPressed() true...");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Drops the support library's saved fragment state so fragments are not recreated from the
		// bundle; the edit UI is rebuilt from this activity's own saved keys instead.
		if (savedInstanceState != null) {
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);

		StartInitManager.getInstance(this).waitForTask(MtSdkInitTask.class);
		DebugLog.info(TAG,"waitTaskUntilFinish...");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus eventBus = EventBus.getDefault();
		// Unregistered so no further event reaches a destroyed activity; the controller is then
		// destroyed only if initData set it.
		eventBus.unregister(this);
		if (mEditController != null) {
			mEditController.destroy();
		}
		getContainer().clear();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGLSurfaceLayoutEvent(BottomMarginEvent event) {
		// The cast requires the surface's parent to be a RelativeLayout. setLayoutParams is called
		// again so the new margin takes effect on the next layout; the main thread is required
		// because this touches views.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGLSurfaceView
				.getLayoutParams();
		layoutParams.bottomMargin = event.bottomMargin;
		mGLSurfaceView.setLayoutParams(layoutParams);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(SpacerState event) {
		// Any non-null SpacerState closes the screen; its contents are never read.
		if (event != null) {
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String permissions[],
			@NonNull int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ASK_PERMISSIONS_FOR_BEAUTY:
				// An empty grantResults, as when the request is cancelled, counts as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					mPresenter.loadImage();
				} else {
					// On denial no image is loaded; a tip dialog is shown and finish runs when it
					// is dismissed.
					CommonDialogUtils.showSimpleDialog(this, null,
							getString(R.string.storage_permission_tip), null, null,
							getString(R.string.dialog_i_konw),
							null,
							new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									finish();
								}
							}, false);
				}
				break;
			default:
				// Other request codes go to the base class unchanged.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onRestoreFinish(Bundle state) {
		String path = state.getString(EDIT_AROUTER_SAVE_INSTANCE_PATH);
		Bundle args = state.getBundle(EDIT_AROUTER_SAVE_INSTANCE_ARGS);
		getContainer().restoreEdit(path, args);
		getContainer().restoreUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the container's component state first, then the serializable image stack that
		// initData reads back under SAVED_STATE_IMG_STACK.
		getContainer().onSaveEditARouterComponent(outState);
		outState.putSerializable(SAVED_STATE_IMG_STACK,
				mEditController.getImgStack());
	}

	@Override
	public Dialog showDialog() {
		CommonProgressDialog dialog = new CommonProgressDialog.ProgressDialogBuilder(this)
				.build();
		dialog.show();
		return dialog;
	}
}
