/*
 * Renders the chosen filter over a face preview and keeps a separate intensity, 0 to 100, for each
 * filter position, with 70 as the default. The expected call order is initialize, then
 * setFaceData; setFilter can follow at any time. initialize stores the positions and parses the
 * filter on a background thread. setFaceData builds the FilterPreviewView that later filter
 * changes and setAlpha drive. Until that view exists, filter changes only parse and store
 * FilterData.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.android.component.mvp.framework.presenter.BasePresenter;
import com.meitu.core.parse.MteDict;
import com.meitu.core.parse.MtePlistParser;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.parse.FilterData;
import com.meitu.parse.FilterDataHelper;

import palma.perfect.makeovercamera.magic.photo.editor.common.FaceDataConverter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.preview.FilterPreviewView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview.MyKitEffectView;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;

public class FilterEffectPresenter extends BasePresenter<MyKitEffectView> implements FaceEffectRenderer<FilterBean> {
    /**
     * Maps a filter position to its intensity percentage. initialize fills positions 0 to count-1
     * with 70.
     */
    private SparseIntArray alphaByPosition = new SparseIntArray();
    /**
     * Written on a background thread and read by setFaceData. If parsing has not finished,
     * setFaceData can see the previous value or null.
     */
    private FilterData filterData;
    private FilterPreviewView editor;
    private FaceData faceData;
    private Context context;
    private int filterPosition;
    private MTGLSurfaceView surfaceView;

    // Filters flagged for online loading are not parsed from local assets
    private FilterData parseFilterData(FilterBean filter) {
        // Returns null for a null filter, an empty config path or an unparsable plist.
        if (filter != null && !TextUtils.isEmpty(filter.getConfigPath())) {
            MtePlistParser parser = new MtePlistParser();
            MteDict rootDict = parser.parse(filter.getConfigPath(), BaseApplication.b().getResources().getAssets());
            if (rootDict != null) {
                // Only the first entry of the root dictionary is checked for the online flag.
                MteDict crop = (MteDict) rootDict.objectForIndex(0);
                if (!crop.booleanValueForKey("EnableFilterOnline")) {
                    return FilterDataHelper.parserFilterData(filter.getFilterId(), filter.getConfigPath(), filter.getFilterPath(), 0);
                }
            }
        }

        return null;
    }

    /**
     * A stored value of 45 for the current position gives intensity 0.45. A position with no entry
     * falls back to 0.7.
     */
    private void applyFilterAsync(final FilterBean newFilter) {
        ThreadHelper.runInBackground(() -> {
            this.filterData = this.parseFilterData(newFilter);
            if (this.editor != null) {
                this.editor.updateFilter(this.faceData, this.filterData);
                if (this.alphaByPosition.indexOfKey(this.filterPosition) != -1) {
                    this.editor.setIntensity((float) this.alphaByPosition.get(this.filterPosition) / 100.0F);
                } else {
                    this.editor.setIntensity(0.7F);
                }
            }
        });
    }

    @Override
    public void release() {
        if (this.editor != null) {
            this.editor.A();
        }
    }

    @Override
    public void refresh() {
        if (this.editor != null) {
            this.editor.B();
        }
    }

    @Override
    public int getProgress() {
        // Reports the stored percentage, or 70 for positions initialize did not cover.
        return this.alphaByPosition.indexOfKey(this.filterPosition) != -1 ? this.alphaByPosition.get(this.filterPosition) : 70;
    }

    @Override
    public NativeBitmap getResultBitmap() {
        return this.editor != null ? this.editor.z() : null;
    }

    /**
     * Only positions that already have an entry are updated, so values for other positions are
     * applied but never remembered. With no editor, nothing is stored or applied.
     */
    @Override
    public void setAlpha(int alpha) {
        if (this.editor != null) {
            if (this.alphaByPosition.indexOfKey(this.filterPosition) != -1) {
                this.alphaByPosition.put(this.filterPosition, alpha);
            }
            this.editor.setIntensity((float) alpha / 100.0F);
        }
    }

    public void setFilter(int position, FilterBean model) {
        if (model != null) {
            // A null model leaves both the position and the filter unchanged.
            this.filterPosition = position;
            this.applyFilterAsync(model);
        }
    }

    @Override
    public void initialize(Context context, MTGLSurfaceView surfaceView, NativeBitmap bitmap, FilterBean model, int position, int count) {
        // The context must be stored before setFaceData, which uses it to build the preview view.
        this.context = context;
        for (int i = 0; i < count; ++i) {
            this.alphaByPosition.put(i, 70);
        }

        this.surfaceView = surfaceView;
        this.setFilter(position, model);
    }

    @Override
    public void setFaceData(MTFaceData faceData) {
        this.faceData = FaceDataConverter.toFaceData(faceData);
        this.editor = new FilterPreviewView(this.context, this.surfaceView);
        this.editor.updateFilter(this.faceData, this.filterData);
        this.editor.setIntensity((float) this.getProgress() / 100.0F);
    }
}
