/*
 * Base screen that applies a kit effect through a FaceEffectRenderer presenter. onCreate takes the
 * bitmap from the edit controller, reads the kit id, data, position and count from the arguments,
 * and passes them to the subclass's bind. mPresenter, which the other methods use, is not assigned
 * in this class. initMembers wires the opacity seek bar, the compare button and the child menu
 * fragment. initData runs face detection on a worker thread and, when it finds a face, hands the
 * face data to the presenter and shows the controls on the main thread. ok fetches the presenter's
 * result off the main thread, then either applies it and finishes or cancels.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.DebugLog;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.util.device.DimenUtils;
import com.meitu.library.opengl.MTGLSurfaceView;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.FaceEffectRenderer;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview.MyKitEffectView;
import palma.perfect.makeovercamera.magic.photo.editor.face.FaceDetectHelper;

/**
 * mykit效果基础类
 */
public abstract class BaseMyKitEffectComponent<Presenter extends FaceEffectRenderer<DATA>, DATA>
        extends BaseEditFragment implements MyKitEffectView, View.OnTouchListener {

  //ibutton
  @BindView(R.id.ibtn_selfie_select_face) ImageButton mMultipleFaceBtn;
  //帧布局
  @BindView(R.id.dynamic_layout) FrameLayout mDynamicLayout;
  //butterknife的解绑
  Unbinder unbinder;
  //dataCount
  protected int dataCount;
  //对比原图的按钮
  protected ImageButton btnOri;
  //数据
  protected DATA data;
  //dataPosition
  protected int dataPosition;
  //正在保存的状态
  protected boolean isSaveing;
  //kitid
  protected int kitId;
  //数据类型标识
  public static final String TAG_MYKIT_DATA_POSITION = "tag_mykit_data_position";
  /**
   * Keys into the arguments bundle. onCreate reads the position, count and id keys, and
   * initMyKitMenuFragment passes the id on to the menu; the two bean keys are not read in this
   * class.
   */
  public static final String TAG_MYKIT_DATA_COUNT = "tag_mykit_data_count";
  public static final String TAG_MYKIT_ID = "tag_mykit_id";
  public static final String TAG_MYKIT_FILTER_BEAN = "tag_mykit_filter_bean";
  public static final String TAG_MYKIT_MAKEUP_BEAN = "tag_mykit_makeup_bean";

  //mykit的菜单部分加载
  protected MyKitMenuFragment myKitMenuFragment;
  //本地数据
  protected NativeBitmap mNativeBitmap;
  //rl
  protected RelativeLayout sbRl;
  //seekbar
  protected SeekBar seekBar;
  //处理效果的Presenter
  protected Presenter mPresenter;

  /**
   * Called at the end of onCreate with the values read there. When the fragment has no arguments,
   * data is null and both the position and the count are 0.
   */
  protected abstract void bind(MTGLSurfaceView mtglSurfaceView, NativeBitmap bitmap,
      DATA data, int currentId, int dataCount);//绑定

  protected abstract int getTitle();//标题

  /**
   * Receives the full arguments bundle, and is called only when that bundle is non-null.
   */
  protected abstract DATA initDATA(Bundle bundle);//获取输入数据

  protected abstract MyKitMenuFragment.DisplayTypeEnum displayType();//category类型

  /**
   * Invoked from the detection task on the worker thread, not on the main thread, when no face is
   * found.
   */
  protected abstract void onFaceEmptyCallback();//没有检测到人脸时回调

  private void initMyKitMenuFragment() {
    // The menu receives the kit id and the display type, and replaces whatever fragment is in the
    // mykit_menu_layout container.
    Bundle bundle = new Bundle();
    bundle.putInt(TAG_MYKIT_ID, kitId);
    bundle.putSerializable("display_type", displayType());
    myKitMenuFragment = new MyKitMenuFragment();
    myKitMenuFragment.setArguments(bundle);
    getChildFragmentManager().beginTransaction().replace(R.id.mykit_menu_layout,
        myKitMenuFragment)
        .commit();
  }

  //初始化成功，显示透明度的seekBar
  protected void initSuccess() {
    //seekBar所在的布局
    sbRl.setVisibility(View.VISIBLE);
    //对比按钮
    btnOri.setVisibility(View.VISIBLE);
    //设置seekBar的初始进度
    seekBar.setProgress(mPresenter.getProgress());
  }

  //初始化失败
  protected void initFail() {
    // onCreate calls this when the edit controller has no bitmap; bind is then skipped.
    DebugLog.debug(TAG, "initFail...");
    cancel();
  }

  //初始化数据，检测人脸耗时，因此开启子线程
  @Override protected void initData(Bundle savedInstanceState, Bundle outState) {
    super.initData(savedInstanceState, outState);
    // Detection runs on the task executor, and the presenter is touched only after switching to
    // the main thread.
    AppExecutors.getTaskExecutor().execute(() -> {
      MTFaceData mtFaceData =  FaceDetectHelper.getInstance().detectMTFaces(mNativeBitmap);
      //测出没有人
      if (mtFaceData.getFaceCounts() < 1) {
        // Example: a bitmap with no faces gives a count of 0, so the subclass callback runs and
        // initSuccess never does, leaving the seek bar and compare button hidden.
        onFaceEmptyCallback();
        return;
      }
      //回到主线程
      ThreadHelper.runOnMainThread(() -> {
        // Uses the presenter set up through bind; the seek bar and compare button appear only from
        // here.
        mPresenter.setFaceData(mtFaceData);
        //成功
        initSuccess();
      });
    });
  }

  //初始化成员
  @Override protected void initMembers() {
    super.initMembers();
    // The seek bar may be absent from the layout, so its listener is attached only when it is
    // found.
    sbRl = (RelativeLayout) findViewById(R.id.rl_sb);
    seekBar = (SeekBar) findViewById(R.id.effect_sb);
    if (seekBar != null) {
      //监听seekBar
      seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
          //拖动调整透明度
          if (mPresenter != null) {
            // Progress is passed straight to setAlpha. initSuccess later moves the bar to the
            // presenter's getProgress value, which also reaches this listener whenever it changes
            // the value.
            mPresenter.setAlpha(progress);
          }
        }

        @Override public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override public void onStopTrackingTouch(SeekBar seekBar) {

        }
      });
    }
    //加载底部菜单
    initMyKitMenuFragment();

    //对比原图的按钮
    btnOri = (ImageButton) mRootView.findViewById(R.id.btn_ori);
    //按钮的padding
    int padding = DimenUtils.dp2px(mActivity, 10);
    // The compare button stays hidden until face detection succeeds.
    AppUtils.expandTouchArea(btnOri, padding);
    btnOri.setVisibility(View.GONE);
    btnOri.setOnTouchListener(this);
    //隐藏不需要的按钮
    mRootView.findViewById(R.id.btn_reset).setVisibility(View.GONE);
    // This screen shows no reset, undo or redo buttons.
    mRootView.findViewById(R.id.btn_undo).setVisibility(View.GONE);
    mRootView.findViewById(R.id.btn_redo).setVisibility(View.GONE);
  }

  //初始化小控件
  @Override protected void initWidgets() {
    super.initWidgets();
    //设置title
    TextView titleTv = (TextView) findViewById(R.id.tv_title);
    // The title comes from the subclass as a string resource.
    titleTv.setText(getTitle());
  }

  @Override protected int getLayoutRes() {
    return R.layout.fragment_edit_mykit_filter;
  }

  //bind
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Binds mMultipleFaceBtn and mDynamicLayout to the root view; onDestroyView releases them
    // through the stored Unbinder.
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  //解绑
  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  //处理传入的参数
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //传递的img数据
    mNativeBitmap = mEditController.getBitmap();
    // Without a bitmap, setup stops before bind, so mPresenter stays unset and initFail cancels
    // the screen.
    if (mNativeBitmap == null) {
      //初始化失败
      initFail();
      return;
    }
    if (getArguments() != null) {
      //获取kitid
      kitId = getArguments().getInt(TAG_MYKIT_ID);
      //抽象方法获取data
      data = initDATA(getArguments());
      //dataposition
      dataPosition = getArguments().getInt(TAG_MYKIT_DATA_POSITION);
      //dataCount
      dataCount = getArguments().getInt(TAG_MYKIT_DATA_COUNT);
    }
    bind(mGLSurfaceView, mNativeBitmap, data, dataPosition, dataCount);
  }
  //完成，返回按钮
@Override protected void ok() {
    //在保存了，return
    if (isSaveing) {
      // A second ok while a save is running is ignored.
      DebugLog.e(TAG, "isAsyDrawIng...");
      return;
    }
    //保存开始
    isSaveing = true;
    //在子线程中获取结果
    AppExecutors.getTaskExecutor().execute(() -> {
      // Without a presenter, only the flag is reset, so the screen stays open and ok can be tried
      // again.
      if (mPresenter == null) {
        isSaveing = false;
      }else {
        //获取结果
        NativeBitmap nativeBitmap = mPresenter.getResultBitmap();
        // A non-null result is applied to the edit controller on the worker thread, and then the
        // base ok is posted; a null result posts cancel instead.
        if (nativeBitmap != null) {
          //保存图片
          mEditController.applyBitmap(nativeBitmap);
          mHandler.post(() -> {
            super.ok();
          });
        } else {
          mHandler.post(this::cancel);
        }
      }

    });
  }

  //对比按钮的触摸
  @Override public boolean onTouch(View view, MotionEvent event) {
    switch (view.getId()) {
      case R.id.btn_ori:
        onTouchOri(event);
        break;
      default:
        break;
    }
    // Returning false leaves the touch event unconsumed.
    return false;
  }

  //按下显示原图，抬起显示效果
  protected void onTouchOri(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Pressing releases the presenter's effect so the picture shows without it; releasing or
        // cancelling calls refresh to draw the effect again.
        if (mPresenter != null) {
          mPresenter.release();
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (mPresenter != null) {
          mPresenter.refresh();
        }
        break;
      default:
        break;
    }
  }
}
