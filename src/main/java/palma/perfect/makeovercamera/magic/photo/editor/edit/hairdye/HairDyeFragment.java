/*
 * Builds the hair dye panel in code, finds face data and a hair mask for the photo on a worker
 * thread, and sends the chosen colour and slider strength to HairDyeView. Picking a colour creates
 * param and updates the slider and fine tune entry. Fine tune reaches this fragment through the
 * HairDyeResultView methods: it reads the mask, hides this panel, writes back the brushed mask and
 * restores the renderer and panel. Between onCreate and onDestroy, EventBus delivers
 * HairRenderEvent, which re-checks the slider. OK applies the rendered photo only when the chosen
 * colour is not id 0.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.StreamUtils;
import com.meitu.face.ext.MTFaceData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.InputStream;
import java.util.ArrayList;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.gl.HairDyeFineTuneView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.gl.HairDyeView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.manager.HairDyeManager;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.model.HairDyeBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.model.HairDyeParam;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.model.HairRenderEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.view.HairDyeResultView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.ImageSegmentExecutor;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.face.FaceDetectHelper;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.route.path.FragmentTags;

/**
 * Hair dye: the hair mask is found on the photo, a colour from the list dyes it and the slider
 * sets the strength; OK applies the dyed photo as one step. HairDyeGLTune tells it of each render.
 * Fine tune (HairDyeFineTuneFragment) brushes the hair mask and hands it back here.
 */
public class HairDyeFragment extends BaseEditFragment implements HairDyeResultView {
    private static final String TAG = "HairDyeFragment";
    /**
     * Asset read again each time colourRow builds the swatches.
     */
    private static final String LIST_PATH = "hairdye/hairdye_list.json";

    private HairDyeView hairDyeView;
    private SeekBar intensityBar;
    private TextView fineTuneButton;
    /**
     * Null until a colour is tapped, and may stay null if the manager returns none.
     * getResultBitmap and the fine tune setup depend on it.
     */
    private HairDyeParam param;
    /**
     * True while the chosen colour's id is not 0; it decides whether the slider is enabled and
     * whether ok writes the result.
     */
    private boolean dyed;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_hair_dye;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life so onMessageEvent can re-check the slider after
        // each render.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null when the widgets were never built, so there is no mask to free.
        if (hairDyeView != null) {
            hairDyeView.recycleMaskBitmap();
        }
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.edit_main_hair_dye);
        hairDyeView = new HairDyeView(mActivity, mGLSurfaceView);
        hairDyeView.initGestureView();
        LinearLayout panel = findViewById(R.id.edit_panel);
        intensityBar = new SeekBar(mActivity);
        // Starts at 50, the middle of the default 0..100 range, and stays disabled until a colour
        // other than id 0 is picked.
        intensityBar.setProgress(50);
        intensityBar.setEnabled(false);
        intensityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user change the renderer; changes made in code do not echo
                // back.
                if (fromUser) {
                    hairDyeView.setIntensity(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The slider, colour row and fine tune button are inserted at indexes 0, 1 and 2, ahead of
        // any children the layout already holds.
        panel.addView(intensityBar, 0);
        panel.addView(colourRow(), 1);
        fineTuneButton = new TextView(mActivity);
        fineTuneButton.setText(R.string.make_up_fine_tune_title);
        fineTuneButton.setGravity(Gravity.CENTER);
        fineTuneButton.setEnabled(false);
        fineTuneButton.setOnClickListener(v -> {
            // The mask is null until the background segmentation has posted its result, so taps
            // before that do nothing.
            if (hairDyeView.getMaskBitmap() != null) {
                EditARouter.getInstance().buildRouter(FragmentTags.HAIR_DYE_FINE_TUNE_FRAGMENT).navigate();
            }
        });
        // 40 dp in pixels, for example 120 px at density 3.
        panel.addView(fineTuneButton, 2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (40 * getResources().getDisplayMetrics().density)));
        // Face detection and segmentation run off the main thread; their results are handed back
        // through mHandler, and the isDestroyView check keeps a late result from reaching a view
        // that is gone.
        AppExecutors.getExecutor().execute(() -> {
            MTFaceData faceData = FaceDetectHelper.getInstance().detectMTFaces(mEditController.getBitmap());
            Bitmap mask = ImageSegmentExecutor.segment(mEditController.getBitmap());
            mHandler.post(() -> {
                if (!isDestroyView) {
                    hairDyeView.setMaskData(faceData, mask);
                }
            });
        });
    }

    private LinearLayout colourRow() {
        LinearLayout row = new LinearLayout(mActivity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp squares; the left margin below is a quarter of that, 12 dp.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (HairDyeBean bean : loadColours()) {
            TextView item = new TextView(mActivity);
            // The colour string must be in a form Color.parseColor accepts, such as #RRGGBB.
            item.setBackground(swatch(Color.parseColor(bean.getColor())));
            // Id 0 is the no-dye item, so it gets a text label over its swatch.
            if (bean.getId() == 0) {
                item.setText(R.string.makeup_none);
                item.setTextColor(Color.DKGRAY);
                item.setGravity(Gravity.CENTER);
            }
            item.setOnClickListener(v -> {
                for (int i = 0; i < row.getChildCount(); i++) {
                    // Only the tapped child is marked selected, which switches its swatch to the
                    // thick frame.
                    row.getChildAt(i).setSelected(row.getChildAt(i) == v);
                }
                dyed = bean.getId() != 0;
                intensityBar.setEnabled(dyed);
                // A null param disables fine tune but is still passed to the renderer.
                param = HairDyeManager.getInstance().toHairDyeParam(mActivity, bean);
                fineTuneButton.setEnabled(param != null);
                hairDyeView.applyHairDyeParam(param);
                // Reapplies the slider's current strength so a new colour does not start at
                // another level.
                hairDyeView.setIntensity(intensityBar.getProgress());
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 4;
            row.addView(item, params);
        }
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        return row;
    }

    /** The colour in a thin grey frame, a thick orange one when selected. */
    private Drawable swatch(int colour) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(colour);
        // Never thinner than 1 px: at density 0.75 the cast gives 0, which becomes 1.
        normal.setStroke(Math.max(1, (int) density), Color.GRAY);
        GradientDrawable selected = new GradientDrawable();
        selected.setColor(colour);
        // 4 dp frame, for example 12 px at density 3.
        selected.setStroke((int) (4 * density), getResources().getColor(R.color.color_ff813c));
        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, and the empty set matches
        // everything, so the selected state must be added first.
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        states.addState(new int[0], normal);
        return states;
    }

    private ArrayList<HairDyeBean> loadColours() {
        try (InputStream is = mActivity.getAssets().open(LIST_PATH)) {
            return new Gson().fromJson(StreamUtils.readString(is), new TypeToken<ArrayList<HairDyeBean>>() {
            }.getType());
        } catch (Exception e) {
            DebugLog.error(TAG, e);
            // Any failure yields an empty list, so the colour row then shows no swatches.
            return new ArrayList<>();
        }
    }

    @Override
    protected void ok() {
        // With no dye chosen the photo is left unchanged and the base ok still runs.
        if (dyed) {
            mEditController.applyBitmap(hairDyeView.z());
        }
        super.ok();
    }

    /** The hair mask to fine tune; none until a colour is picked, as the fine tune entry asks. */
    @Override
    public Bitmap getResultBitmap() {
        // Null while param is null, so fine tune reports nothing to tune and closes.
        return param == null ? null : hairDyeView.getMaskBitmap();
    }

    @Override
    public void initHairDyeFineTuneGLTools(HairDyeFineTuneView tuneView) {
        // Hides this panel's controls so the fine tune panel shows in front.
        showPanel(false);
        tuneView.setMaskEnabled(hairDyeView.getMaskBitmap() != null);
        // param is non-null here, because fine tune only gets this far after getResultBitmap
        // returned a mask. The strength is scaled to 0..1, for example 50 becomes 0.5.
        tuneView.updateHairMask(hairDyeView.getFaceData(), hairDyeView.getMaskBitmap(),
                param.getFirstColor(), param.getSecondColor(), intensityBar.getProgress() / 100F);
    }

    @Override
    public void updateResultBitmap(Bitmap bitmap) {
        // The brushed mask replaces the current one; the next render after resetOpenGLStatus uses
        // it.
        hairDyeView.setMaskBitmap(bitmap);
    }

    @Override
    public void resetOpenGLStatus() {
        // Called when fine tune closes on both OK and cancel: restores gestures, colour and
        // strength on this renderer, then shows the panel again.
        hairDyeView.initGestureView();
        hairDyeView.applyHairDyeParam(param);
        hairDyeView.setIntensity(intensityBar.getProgress());
        showPanel(true);
    }

    /**
     * While fine tune is open its panel is in front: this one is emptied, but still covers the
     * editor's menu and takes the touches there.
     */
    private void showPanel(boolean shown) {
        ViewGroup panel = findViewById(R.id.edit_panel);
        // Clickable while hidden, so touches on the empty panel are taken here and do not reach
        // the menu behind it.
        panel.setClickable(!shown);
        for (int i = 0; i < panel.getChildCount(); i++) {
            // INVISIBLE keeps each child's space, so the panel keeps its size while hidden.
            panel.getChildAt(i).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HairRenderEvent event) {
        // Re-checks the slider after each render, using the current value of dyed.
        intensityBar.setEnabled(dyed);
    }
}
