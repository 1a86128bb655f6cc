package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.d.a_2;
import com.meitu.library.opengl.tune.AbsBaseScrawlGroup;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.gl.HairDyeFineTuneView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.view.HairDyeResultView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

/**
 * Hair dye fine tune: opened under the hair dye tool, whose hair mask the brush adds to and the
 * eraser takes from. OK hands the mask back to the hair dye tool (applied with its OK, as one
 * step); cancel leaves the tool's mask as it was.
 */
public class HairDyeFineTuneFragment extends BaseEditFragment {

    private HairDyeResultView resultView;
    private HairDyeFineTuneView tuneView;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_hair_dye_fine_tune;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        resultView = findBehavior(HairDyeResultView.class);
        if (resultView.getResultBitmap() == null) {
            // Nothing to tune (an editor restored with fine tune open): back to the hair dye tool.
            cancel();
            return;
        }
        tuneView = new HairDyeFineTuneView(mActivity, mGLSurfaceView, null, new a_2());
        resultView.initHairDyeFineTuneGLTools(tuneView);
        tuneView.enterScrawlMode();
        findViewById(R.id.btn_brush).setOnClickListener(v -> tuneView.setScrawlMode(AbsBaseScrawlGroup.ScrawlMode.SCRAWL));
        findViewById(R.id.btn_eraser).setOnClickListener(v -> tuneView.setScrawlMode(AbsBaseScrawlGroup.ScrawlMode.ERASER));
    }

    @Override
    protected void ok() {
        statisticsOk();
        NativeBitmap tuned = NativeBitmap.createBitmap(resultView.getResultBitmap());
        tuneView.readScrawlResult(tuned);
        resultView.updateResultBitmap(tuned.getImage());
        tuned.recycle();
        leave();
    }

    @Override
    protected void cancel() {
        statisticsCancel();
        leave();
    }

    private void leave() {
        resultView.resetOpenGLStatus();
        fragmentDismissAnim();
    }
}
