/*
 * Sets up the dark-circle removal screen. It builds the scrawl tool, prepares a fully processed
 * copy of the editor's bitmap and hands that copy to the tool. One menu button switches into
 * scrawl mode when touched. The processing runs in a Runnable passed to AppExecutors.execute: when
 * faces are found it takes the automatic path with face data and interpolated points, and
 * otherwise it applies a solid mask. The icon state follows mCurrentMode, and clearIconStatus
 * reads that field before scrawlSevereBtnSelected changes it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.AppExecutors;
import com.meitu.core.face.InterPoint;
import com.meitu.core.processor.RemoveBlackEyeProcessor;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.h.p;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseScrawlFragment;
import palma.perfect.makeovercamera.magic.photo.editor.face.FaceDetectHelper;

public class BlackEyeFragment extends BaseScrawlFragment<p> {

    /**
     * Icon and label of the single menu button; they are set to the pressed look on entry and
     * swapped by clearIconStatus and scrawlSevereBtnSelected.
     */
    private ImageView mIvBlackEye;
    private TextView mTvBlackEye;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_black_eye;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // initViews runs before initData, so the button and pen-size controls exist before
        // background processing starts.
        initViews(mRootView);
        initData();
    }

    private void initData() {
        // The scrawl tool must exist before initGLTool and before the Runnable below casts it back
        // to p.
        mScrawlGLTool = new p(mActivity, mGLSurfaceView, mUpShowView, mGLConfig);

        initGLTool();

        AppExecutors.execute(new Runnable() {
            @Override
            public void run() {
                NativeBitmap bmpIn = mEditController.getBitmap();
                // Processing is skipped when the editor has no usable bitmap, so the tool gets no
                // processed image.
                if (bmpIn != null && !bmpIn.isRecycled() && bmpIn.getWidth() > 0 && bmpIn.getHeight() > 0) {
                    // All processing writes into this copy, and bmpIn is only read.
                    NativeBitmap bmpOut = bmpIn.copy();

                    // Faces are detected on the copy before it is altered.
                    FaceData faceData = FaceDetectHelper.getInstance().detectFacesData(bmpOut);
                    if (faceData != null && faceData.getFaceCount() > 0) {
                        InterPoint interPoint = new InterPoint();
                        // Point interpolation uses the untouched bmpIn together with the detected
                        // face data.
                        interPoint.run(bmpIn, faceData);

                        // The automatic path is taken only when at least one face was found; 0.6f
                        // is passed as given.
                        RemoveBlackEyeProcessor.autoRemoveBlackEye(bmpOut, faceData, interPoint, 0.6f);
                    }
                    else {
                        // The fallback mask is one-eighth the size in each dimension, so a
                        // 1600x1200 photo gives a 200x150 mask.
                        Bitmap bmpCircle = Bitmap.createBitmap(bmpOut.getWidth() / 8, bmpOut.getHeight() / 8, Bitmap.Config.RGB_565);
                        Canvas drawCircle = new Canvas(bmpCircle);
                        // Fills every mask pixel with opaque red before the mask is passed to
                        // removeBlackEye.
                        drawCircle.drawARGB(255, 255, 0, 0);

                        RemoveBlackEyeProcessor.removeBlackEye(bmpOut, bmpCircle);
                        // The mask is needed only for the call above and is released right after
                        // it.
                        bmpCircle.recycle();
                    }

                    ((p) mScrawlGLTool).setProcessedBitmap(bmpOut, true);
                    ((p) mScrawlGLTool).requestRender();
                }
            }
        });
    }

    private void initViews(View rootView) {
        ((TextView) rootView.findViewById(R.id.tv_sub_edit_title)).setText(R.string.edit_main_black_eye);

        // Touches rather than clicks are listened for, so ACTION_DOWN can select the mode and
        // later events can drive the scrawl-area animation.
        View ivBlackEye = rootView.findViewById(R.id.rl_btn_black_eye);
        ivBlackEye.setOnTouchListener(this);
        mIvBlackEye = rootView.findViewById(R.id.ic_black_eye);
        mTvBlackEye = rootView.findViewById(R.id.tv_black_eye);

        mTvBlackEye = rootView.findViewById(R.id.tv_black_eye);
        mIvBlackEye.setImageResource(R.drawable.ic_main_black_eye_pressed);
        mTvBlackEye.setTextColor(getResources().getColor(R.color.color_ff813c));

        // 第一次进入消除黑眼圈，给出提示
        if (PreferenceHelper.getBoolean(mActivity, "IS_FIRST_BLACK_EYE")) {
            // The guide is shown while the preference flag reads true, and the flag is cleared
            // right after, so later entries skip it.
            showNewGuide(rootView, R.string.edit_main_black_eye, R.string.help_description_black_eye, R.drawable.ic_help_black_eye, R.drawable.beauty_help_eyebag, Uri.parse(BaseEditFragment.HEAD_STR + R.raw.beauty_help_eyebag));
            PreferenceHelper.putBoolean(mActivity, "IS_FIRST_BLACK_EYE", false);
        }

        addPenSizeAdjustFunction(rootView, (TextView) rootView.findViewById(R.id.sb_text_view));
    }

    /**
     * On ACTION_DOWN this selects scrawl mode only if it is not already active; every event,
     * including moves and ups, is then passed to the base animation handler, whose result is
     * returned.
     */
    private boolean onTouchBlackEye(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mCurrentMode != Mode.SCRAWL_SEVERE) {
                scrawlSevereBtnSelected();
            }
        }
        return super.onTouchShowScrawlAreaAnim(event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the black-eye button is handled here; all other views go to the base class.
        switch (view.getId()) {
            case R.id.rl_btn_black_eye:
                return onTouchBlackEye(event);
        }
        return super.onTouch(view, event);
    }

    /**
     * 选中消除黑眼圈涂抹模式
     */
    private void scrawlSevereBtnSelected() {
        // Runs while mCurrentMode still holds the previous mode, so the previously selected button
        // is reset before this one is marked pressed.
        clearIconStatus();

        mCurrentMode = Mode.SCRAWL_SEVERE;
        mScrawlGLTool.enterScrawlMode();
        mIvBlackEye.setImageResource(R.drawable.ic_main_black_eye_pressed);
        mTvBlackEye.setTextColor(getResources().getColor(R.color.color_ff813c));
    }

    @Override
    protected void clearIconStatus() {
        super.clearIconStatus();
        ColorStateList colorStateList = this.getResources().getColorStateList(R.color.color_sub_edit_bottom_menu_text);
        // The selector drawable and colour list are restored only when this button's mode is
        // current; otherwise the icon is left as is.
        if (mCurrentMode == Mode.SCRAWL_SEVERE) {
            mIvBlackEye.setImageResource(R.drawable.selector_ic_sub_black_eye);
            mTvBlackEye.setTextColor(colorStateList);
        }
    }

    /**
     * 恢复上次选中的模式
     */
    @Override
    protected void selectLastMode() {
        super.selectLastMode();
        // Only SCRAWL_SEVERE is restored here, and other modes are left to the base
        // implementation.
        switch (mLastMode) {
            case SCRAWL_SEVERE:
                scrawlSevereBtnSelected();
                break;
        }
    }

    /**
     * 数据统计：放弃编辑
     */
    @Override
    protected void statisticsCancel() {
        // The discard event is always logged; the use event is added when the effect changed or
        // the user drew strokes, so an edit counts as used whether it is kept or discarded.
        EventTracker.logEvent("retouch_dark_circles_discard");
        if (mScrawlGLTool.isEffectChanged() || mScrawlGLTool.isScrawled()) {
            EventTracker.logEvent("retouch_dark_circles_use");
        }
    }

    /**
     * 数据统计：保存编辑
     */
    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventTracker.logEvent("retouch_dark_circles_save");
        // Same use condition as in statisticsCancel, logged after the save event.
        if (mScrawlGLTool.isEffectChanged() || mScrawlGLTool.isScrawled()) {
            EventTracker.logEvent("retouch_dark_circles_use");
        }
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        // Extra 6 is passed as given to the help activity.
        intent.putExtra("EXTRA_FROM", 6);
        startActivity(intent);
        EventTracker.logEvent("retouch_dark_circles_tutorial");
    }
}
