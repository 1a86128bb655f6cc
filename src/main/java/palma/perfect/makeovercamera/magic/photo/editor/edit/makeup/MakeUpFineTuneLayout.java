/*
 * Hosts the makeup fine-tune panel, where face points are moved on a preview and four per-part
 * features are switched on or off. setCallback must come first: it loads the points from
 * FineTuneCallback, keeps copies of them and shows them in the MakeupPointImageView. Each move
 * reported by TuneListener goes through saveAndApply, which pushes the pre-move snapshot onto a
 * bounded undo stack, merges the moved points into currentPoints and commits them through the
 * callback. undo replays the newest snapshot the same way. release commits the original points if
 * the stack still holds any step, and a help dialog opens on first use.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.makeup.library.common.util.ClickGuard;
import com.meitu.library.util.device.DimenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.FacePoint;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupFaceData;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.listener.OnMovePointListener;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.widget.HelpGuideView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.widget.MakeupPointImageView;

public class MakeUpFineTuneLayout extends LinearLayout {

    private MakeupPointImageView pointImageView;
    private FineTuneCallback callback;
    private TextView eyeButton;//眼睛
    private TextView lipButton;//唇部特征
    private TextView eyebrowButton;//眉毛
    private TextView blusherButton;
    private ImageButton undoButton;
    /**
     * 0 keeps the four feature buttons disabled and dimmed in refreshButtons; any other value
     * enables them when face data is available.
     */
    private int featureMode = 0;
    /**
     * Working copy of the points; saveAndApply merges moved points into it and commits it through
     * the callback.
     */
    private HashMap<String, PointF> currentPoints = new HashMap<>();
    /**
     * Points as first loaded in refreshButtons; release commits them back when the undo stack is
     * not empty.
     */
    private HashMap<String, PointF> originPoints = new HashMap<>();
    /**
     * Positions before the next move; saveAndApply pushes a copy onto undoStack, then replaces
     * this map with the moved positions.
     */
    HashMap<String, PointF> snapshotPoints = new HashMap<>();
    /**
     * When the stack is full, the oldest entry at index 0 is dropped before the new one is added,
     * so it never holds more than 30 entries.
     */
    private int maxUndoSteps = 30;
    /**
     * The newest snapshot is the last element; release sets this to null, after which saveAndApply
     * stops recording and undo does nothing.
     */
    private ArrayList<HashMap<String, PointF>> undoStack = new ArrayList<>();

    private View tipsView;
    private Dialog helpDialog;
    private HelpGuideView helpWidget;
    private AnimatorSet helpAnimator;
    private ImageView helpImage;

    public MakeUpFineTuneLayout(Context context) {
        super(context);
        init();
    }

    public MakeUpFineTuneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MakeUpFineTuneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MakeUpFineTuneLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        initViews();
        onInitDone();
    }

    private void onInitDone() {
    }


    /**
     * Reloads the points from the callback, resets the origin and snapshot copies to them, shows
     * them in the point view and then updates the feature buttons; a null callback, an empty point
     * map or a failed conversion leaves the buttons as they were.
     */
    private void refreshButtons() {
        if (callback == null) {
            return;
        }

        currentPoints = callback.getPoints();
        if (currentPoints == null || currentPoints.isEmpty()) {
            return;
        }

        // HashMap.clone is shallow, so these maps share their PointF objects with currentPoints;
        // they stay apart only because saveAndApply replaces entries with put rather than changing
        // a PointF in place.
        originPoints = (HashMap<String, PointF>) currentPoints.clone();
        snapshotPoints = (HashMap<String, PointF>) currentPoints.clone();

        if (!applyPoints(currentPoints)) {
            return;
        }

        MakeupFaceData faceData = callback.getFaceData();

        // The part codes match toggleFeature: 200 eye, 400 lip, 100 eyebrow, 300 blusher; each
        // button is shown as selected when the face data reports that part as on.
        if (featureMode != 0 && faceData != null) {
            eyeButton.setEnabled(true);
            eyeButton.setAlpha(1);
            eyeButton.setSelected(faceData.getPartFeatureOnOff(200));

            lipButton.setEnabled(true);
            lipButton.setAlpha(1);
            lipButton.setSelected(faceData.getPartFeatureOnOff(400));

            eyebrowButton.setEnabled(true);
            eyebrowButton.setAlpha(1);
            eyebrowButton.setSelected(faceData.getPartFeatureOnOff(100));

            blusherButton.setEnabled(true);
            blusherButton.setAlpha(1);
            blusherButton.setSelected(faceData.getPartFeatureOnOff(300));
        } else {
            // Without a feature mode or face data, all four buttons are disabled and drawn at 60%
            // opacity.
            eyeButton.setEnabled(false);
            eyeButton.setAlpha(0.6f);
            lipButton.setEnabled(false);
            lipButton.setAlpha(0.6f);
            eyebrowButton.setEnabled(false);
            eyebrowButton.setAlpha(0.6f);
            blusherButton.setEnabled(false);
            blusherButton.setAlpha(0.6f);
        }
    }

    /**
     * Must be called before the panel shows any points, since refreshButtons is the only place
     * they are loaded; the other paths skip their callback calls while callback is null.
     */
    public void setCallback(@NonNull FineTuneCallback callback, int featureMode) {
        this.callback = callback;
        this.featureMode = featureMode;
        refreshButtons();
    }

    /**
     * 更新预览图
     */
    public void setPreviewBitmap(Bitmap bitmap){
        // A null or recycled bitmap is ignored; otherwise the point view is enabled again, after
        // saveAndApply disabled it while a commit ran.
        if(bitmap != null && ! bitmap.isRecycled() && pointImageView != null){//更新图片
            pointImageView.setEnabled(true);
            pointImageView.setImageBitmap(bitmap);
        }
    }

    private void initViews(){
        final Context context = getContext();
        setClickable(true);

        LinearLayout.inflate(context, R.layout.fragment_make_up_finetune, this);

        // Space left below a 3:4 preview as wide as the screen; on a 1080 x 2340 screen the
        // preview is 1440 px tall, which leaves 900 px.
        int padding = (int)(DimenUtils.getScreenHeight(context) - DimenUtils.getScreenWidth(context) * 4 / 3f);//减去预览图片的高度
        // At least 155.5 dp, about 466 px at density 3, is kept even when the preview leaves less
        // room.
        int menuHeight = padding > DimenUtils.dp2px(context,155.5f) ? padding : DimenUtils.dp2px(context,155.5f);

        // In the 900 px example this subtracts about 167 px (55.5 dp at density 3), leaving
        // roughly 733 px for the menu.
        menuHeight -= DimenUtils.dp2px(context,55.5f);//减去选择栏的高度

        ViewGroup.LayoutParams rl_item_edit_menuParams = findViewById(R.id.rl_item_edit_menu).getLayoutParams();
        rl_item_edit_menuParams.height = menuHeight;
        findViewById(R.id.rl_item_edit_menu).setLayoutParams(rl_item_edit_menuParams);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.make_up_fine_tune_title);
        findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBack();
                }
            }
        });

        findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        findViewById(R.id.btn_help).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening help also stops the pulsing help icon, so the pulse lasts only until the
                // first tap.
                showHelpDialog();
                stopHelpAnimation();
            }
        });

        helpImage = findViewById(R.id.iv_help);

        undoButton = findViewById(R.id.btn_undo);
        undoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                undo();
            }
        });
        // The button stays hidden until a commit completion in saveAndApply finds at least one
        // undo step.
        undoButton.setVisibility(GONE);
        undoButton.setEnabled(false);

        pointImageView = findViewById(R.id.makeup_point_view);
        pointImageView.setOnMovePointListener(new TuneListener());

        setupFeatureButtons(this);

        // Posting defers the call to the view's message queue, so it runs after the constructor
        // and inflation have finished rather than during them.
        pointImageView.post(new Runnable() {
            @Override
            public void run() {
                pointImageView.setFacialFeature(FacialFeatures.Face);
            }
        });

        tipsView = findViewById(R.id.rl_tips);

        // The guide flag is cleared right after this check, so the dialog opens on its own only
        // once; the pulse also needs NEED_SHOW_HELP_TIP to be true.
        if(PreferenceHelper.shouldShowGuide(context, "IS_MAKEUP_FINE_TUNE")){
            showHelpDialog();
            boolean needShowHelpTip = PreferenceHelper.getBoolean(context, "NEED_SHOW_HELP_TIP");
            if(needShowHelpTip){
                startHelpAnimation();
            }
        }

        PreferenceHelper.setShowGuide(context, "IS_MAKEUP_FINE_TUNE", false);
    }

    private void startHelpAnimation() {
        // Keyframes 0.85, 1, 1, 0.85 over 750 ms, repeated without end on both axes, make a pulse
        // that holds full size between the two middle keyframes.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(helpImage, "scaleX",  0.85F , 1, 1f, 0.85F);
        scaleX.setDuration(750);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(helpImage, "scaleY", 0.85F , 1, 1f, 0.85F);
        scaleY.setDuration(750);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        helpAnimator = new AnimatorSet();
        helpAnimator.play(scaleX).with(scaleY);
        helpAnimator.start();

        // Clearing this preference means the pulse is started at most once.
        PreferenceHelper.putBoolean(getContext(), "NEED_SHOW_HELP_TIP", false);
    }

    private void stopHelpAnimation() {
        if (helpAnimator != null) {
            helpAnimator.cancel();
        }
    }

    /**
     * Cancels the endless help animator when the panel leaves the window, because an infinite
     * repeat never stops on its own.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopHelpAnimation();
    }

    private class TuneListener implements OnMovePointListener {

        @Override
        public void onTipHidden(String tip) {
            // The tip text is ignored; any hidden tip hides the whole tips area.
            tipsView.setVisibility(GONE);
        }

        @Override
        public void onPointsChanged() {
            // Every reported move records an undo step before it is committed.
            saveAndApply(true);
        }

    }

    /**
     * Also returns false for an empty map, because toFaceData then returns null; the view is
     * updated only on success.
     */
    private boolean applyPoints(@NonNull HashMap<String, PointF> pointFHashMap) {
        if (pointFHashMap == null) {
            return false;
        }

        Map<String, FacePoint> points = toFaceData(pointFHashMap);
        if (points == null) {
            return false;
        }

        pointImageView.setPointDataSource(points);
        pointImageView.invalidate();
        return true;
    }

    /**
     * Runs in two passes. The first drops entries with an empty key or a null point and turns the
     * rest into FacePoint objects tagged with their key. The second rebuilds the map from
     * MakeupPointKeys.KEYS, so keys outside that list are dropped and listed keys without a point
     * map to null.
     */
    public Map<String, FacePoint> toFaceData(HashMap<String, PointF> pointFHashMap) {
        if (pointFHashMap == null || pointFHashMap.isEmpty()) {
            return null;
        }
        Map<String, FacePoint> pointMap = new HashMap<>();
        for (Map.Entry<String, PointF> entry : pointFHashMap.entrySet()) {
            String key = entry.getKey();
            PointF value = entry.getValue();
            if (!TextUtils.isEmpty(key) && value != null) {
                FacePoint point = new FacePoint(value.x, value.y);
                point.setKey(key);
                pointMap.put(key, point);
            }
        }

        Map<String,FacePoint> faceData = new HashMap<>();
        for(int i = 0;i < MakeupPointKeys.KEYS.length;i ++){
            faceData.put(MakeupPointKeys.KEYS[i],pointMap.get(MakeupPointKeys.KEYS[i]));
        }

        return faceData;
    }

    public void dismissHelp(){
        if(helpWidget != null && helpDialog != null && helpDialog.isShowing()){
            helpWidget.dismiss();
        }
    }

    /**
     * Ignores rapid repeated taps through ClickGuard, and does nothing when the stack is empty or
     * has been released.
     */
    public void undo() {
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (undoStack == null || undoStack.size() <= 0) {
            return;
        }

        // The newest snapshot is shown first so that saveAndApply below reads those positions back
        // from the view; if showing fails, the entry stays on the stack.
        if(!applyPoints(undoStack.get(undoStack.size()-1))){
            return;
        }
        // Passing false commits the restored points without pushing a new snapshot, so an undo
        // does not add a step; the snapshot is removed only after this.
        saveAndApply(false);
        undoStack.remove(undoStack.size() - 1);
        if(undoStack.size() <=0){
            // The button stays visible but disabled once the last step is used.
            undoButton.setEnabled(false);
        }
    }

    /**
     * Commits originPoints with no completion only when undoStack is not empty. The stack is then
     * cleared and set to null, so later moves are still committed but no longer recorded.
     */
    public void release() {
        if(callback == null){
            return;
        }

        if(originPoints != null && !originPoints.isEmpty() && undoStack !=null && !undoStack.isEmpty()){
            callback.commitPoints(originPoints,null);
        }

        callback.setBusy(false);
        if (undoStack != null) {
            undoStack.clear();
            undoStack = null;
        }
    }

    /**
     * The dialog and its guide view are built once and reused; the guide view's close action and a
     * tap outside both dismiss that same dialog.
     */
    public void showHelpDialog(){
        if (helpDialog == null) {
            helpDialog = new Dialog(getContext(), R.style.updateDialog);
            helpWidget = new HelpGuideView.Builder(getContext())
                    .setImage(R.drawable.beauty_help_makeup_fintune)
                    .setTip(R.string.makeup_finetune_help_tip)
                    .setVideo(R.raw.makeup_help_finetune)
                    .setOnCloseListener(() -> {
                        if(helpDialog != null){
                            helpDialog.dismiss();
                        }
                    })
                    .build();
            helpDialog.setContentView(helpWidget);
            helpDialog.setCancelable(true);
            helpDialog.setCanceledOnTouchOutside(true);
        }
        helpDialog.show();
    }

    private void setupFeatureButtons(View rootView) {
        eyeButton = rootView.findViewById(R.id.tv_selfie_part_feature_eye);
        eyeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                toggleFeature(v, 200);
            }
        });

        lipButton = rootView.findViewById(R.id.tv_selfie_part_feature_lip);
        lipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                toggleFeature(v, 400);
            }
        });

        eyebrowButton = rootView.findViewById(R.id.tv_selfie_part_feature_eye_brow);
        eyebrowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                toggleFeature(v, 100);
            }
        });

        blusherButton = rootView.findViewById(R.id.tv_selfie_part_feature_blusher);
        blusherButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                toggleFeature(v, 300);
            }
        });
    }

    /**
     * Flips the button's selected state and reports the part code with the new state; the
     * selection changes even when no callback is set.
     */
    private void toggleFeature(View button, int part) {
        if (button != null) {
            boolean selected = !button.isSelected();
            button.setSelected(selected);
            if (callback != null) {
                callback.onFeatureToggled(part, selected);
            }
        }
    }

    public void resetHelp(){
        if(helpWidget != null){
            helpWidget.reset();
        }
    }

    /**
     * needSave is true for reported moves and false for undo. With 30 entries stored, a move
     * removes index 0 and appends the snapshot, leaving 30; with 5 stored it just appends, giving
     * 6.
     */
    private void saveAndApply(boolean needSave) {

        if(needSave && undoStack != null) {
            if (undoStack.size() < maxUndoSteps) {
                undoStack.add((HashMap<String, PointF>) snapshotPoints.clone());
            } else if (undoStack.size() >= maxUndoSteps) {
                undoStack.remove(0);
                undoStack.add((HashMap<String, PointF>) snapshotPoints.clone());
            }
        }

        if(pointImageView == null){
            return;
        }
        // Only non-null positions are merged; keys missing from currentPoints are added, and
        // points the view did not report keep their old values.
        HashMap<String, PointF> points = pointImageView.getWeitiaoPosition();
        if (currentPoints == null || points == null || points.isEmpty()) {
            return;
        }
        for (Map.Entry<String, PointF> entry : points.entrySet()) {
            String key = entry.getKey();
            PointF value = entry.getValue();
            if (value != null) {
                currentPoints.put(key, value);
            }
        }

        if (callback != null) {
            // The point view stays disabled until setPreviewBitmap delivers the next preview; the
            // completion shows the undo button only if a step is available.
            pointImageView.setEnabled(false);
            callback.commitPoints(currentPoints, new Runnable() {
                @Override
                public void run() {
                    if (undoStack != null && undoStack.size() > 0) {
                        undoButton.setVisibility(VISIBLE);
                        undoButton.setEnabled(true);
                    }
                }
            });
        }

        // These positions become the baseline that the next move pushes onto the stack.
        snapshotPoints = points;
    }

    /**
     * Supplies the points and face data and receives every commit; commitPoints may get a null
     * completion, as release passes.
     */
    public interface FineTuneCallback {
        HashMap<String, PointF> getPoints();

        MakeupBean getMakeupBean();

        MakeupFaceData getFaceData();

        void commitPoints(HashMap<String, PointF> points, Runnable completion);

        void onFeatureToggled(int part, boolean b);

        void onBack();

        void onConfirm();

        void setBusy(boolean busy);
    }
}
