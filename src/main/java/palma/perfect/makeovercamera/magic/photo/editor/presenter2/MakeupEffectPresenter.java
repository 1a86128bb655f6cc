/*
 * Keeps per-face makeup choices for a multi-face makeup preview and serves them to a camera
 * controller as its data source. initialize must run first; it stores the context and surface view
 * and creates a controller holding a copy of the bitmap. setFaceData then builds the preview
 * renderer and calls initFaces, which gives each detected face its own copies of the kit's makeup
 * beans. makeupsByFace holds every face's copies, beanCache holds the bean currently chosen for
 * each face, and alpha and selection calls act on currentBean. Face rectangles are mapped from
 * image to view coordinates for face picking.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter2;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.android.component.mvp.framework.presenter.BasePresenter;
import com.makeup.library.common.util.DebugLog;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.bean.MTFaceFeature;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.opengl.MTGLSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import palma.perfect.makeovercamera.magic.photo.editor.common.FaceDataConverter;
import palma.perfect.makeovercamera.magic.photo.editor.gesture.CameraController;
import palma.perfect.makeovercamera.magic.photo.editor.data.repository.MakeupRepository;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.data.MakeupDataSource;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupFaceData;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupParam;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MyKitManager;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.MakeupFunctionModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.preview.MultiEffectPreviewView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview.MykitMakeUpEffectView;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.FaceEffectRenderer;

public class MakeupEffectPresenter extends BasePresenter<MykitMakeUpEffectView>
        implements FaceEffectRenderer<MakeupBean>, MakeupDataSource
{
    private static final String TAG = "MyKitMakeupPresenter";
    /**
     * Value of selectedFace meaning no face has been chosen yet; used when several faces are
     * found.
     */
    private static int NO_FACE_INDEX = -1;
    private static int DEFAULT_FACE_INDEX = 0;
    /**
     * Maps face index to a map from makeup id to that face's own bean copy; rebuilt by
     * buildMakeupCache.
     */
    private Map<Integer, Map<Integer, MakeupBean>> makeupsByFace = new HashMap<>(6);
    /**
     * Maps face index to the bean currently applied to that face; getMakeupParams and switchFace
     * read from it.
     */
    private Map<Integer, MakeupBean> beanCache = new ConcurrentHashMap<>(6);
    private MultiEffectPreviewView renderer;
    private MTFaceData mtFaceData;
    private FaceData faceData;
    /**
     * Used as a makeup id key into each face's map, not as a list position.
     */
    private int makeupIndex;
    private int imageWidth;
    private int imageHeight;
    private int selectedFace;
    private MakeupBean currentBean;
    public SparseArray<Rect> faceRects;
    private int faceCount;
    private SparseArray<MakeupFaceData> makeupFaces;
    private Context context;
    private MTGLSurfaceView surfaceView;
    private CameraController cameraController;

    /**
     * Reads the kit's makeup functions and keeps those whose id parses as an int and exists in the
     * repository, setting each to alpha 70. Every face then gets a separate copy, so an alpha
     * change on one face does not leak to another. With faceCount 0 the map stays empty.
     */
    private void buildMakeupCache(int faceCount)
    {
        makeupsByFace.clear();
        ArrayList<BaseFunctionModel> modelList = MyKitManager.getInstance()
                .getFunctions();
        Map<Integer, MakeupBean> map = new HashMap<>(8);
        for (BaseFunctionModel model : modelList)
        {
            if (model instanceof MakeupFunctionModel)
            {
                String idString = ((MakeupFunctionModel) model).id;
                try
                {
                    int id = Integer.parseInt(idString);
                    MakeupBean bean = MakeupRepository.getInstance().getMakeupById(id);
                    if (bean != null)
                    {
                        // Work on a copy so setAlpha does not change the repository's bean. 70
                        // matches the fallback in getProgress.
                        MakeupBean copy = bean.copy();
                        copy.setAlpha(70);
                        map.put(copy.getMakeupId(), copy);
                    }
                } catch (NumberFormatException e)
                {
                    DebugLog.logException(TAG, e);
                }
            }
        }
        // 对每张脸做处理
        for (int i = 0; i < faceCount; i++)
        {
            Map<Integer, MakeupBean> beans = new HashMap<>(8);
            for (Integer makeupId : map.keySet())
            {
                beans.put(makeupId, map.get(makeupId).copy());
            }
            makeupsByFace.put(i, beans);
        }
    }

    /**
     * Reuses the face's cached bean if one exists. Otherwise it takes that face's bean for
     * makeupIndex and carries over the previous currentBean's alpha, so switching faces keeps the
     * slider value.
     */
    private void selectFace(int index)
    {
        if (beanCache.containsKey(index))
        {
            currentBean = beanCache.get(index);
        } else
        {
            MakeupBean bean = makeupsByFace.get(index)
                    .get(makeupIndex);
            if (currentBean != null)
            {
                bean.setAlpha(currentBean.getAlpha());
            }
            currentBean = bean;
            beanCache.put(index, currentBean);
        }
        selectedFace = index;
    }

    // 按 fit-center 计算图片坐标到视图坐标的缩放与偏移
    private Matrix createFaceMatrix()
    {
        // Starts from the surface view's matrix values, so entries other than scale and
        // translation come from that matrix.
        Matrix matrix = new Matrix();
        float[] values = new float[9];
        surfaceView.getMatrix()
                .getValues(values);
        int imageWidth = this.imageWidth;
        int imageHeight = this.imageHeight;
        int displayWidth = surfaceView.getWidth();
        int displayHeight = surfaceView.getHeight();
        float scaleX = displayWidth / (float) imageWidth;
        float scaleY = displayHeight / (float) imageHeight;
        float offsetX = 0.0F;
        float offsetY = 0.0F;

        // The smaller ratio wins so the whole image fits. A 1000×500 image in a 1080×1920 view
        // gives scaleX 1.08 and scaleY 3.84, so the scale is 1.08 and offsetY is (1920 − 540) / 2
        // = 690.
        if (scaleX < scaleY)
        {
            offsetY = (displayHeight - imageHeight * scaleX) / 2.0F;
            scaleY = scaleX;
        } else
        {
            offsetX = (displayWidth - imageWidth * scaleY) / 2.0F;
            scaleX = scaleY;
        }

        values[0] = scaleX;
        values[4] = scaleX;
        values[2] = offsetX;
        values[5] = offsetY;
        matrix.setValues(values);

        return matrix;
    }

    /**
     * If conversion yields null, faceCount keeps its earlier value. With several faces none is
     * selected, so setMakeupIndex only stores the index until switchFace picks a face. A single
     * face is selected at index 0 straight away.
     */
    private void initFaces()
    {
        faceData = FaceDataConverter.convert(mtFaceData);
        if (faceData != null)
        {
            faceCount = faceData.getFaceCount();
        }
        buildMakeupCache(faceCount);
        if (faceCount > 1)
        {
            selectedFace = NO_FACE_INDEX;
        } else
        {
            selectedFace = DEFAULT_FACE_INDEX;
        }
        setMakeupIndex(makeupIndex);
        initFaceRects();
        if (faceCount > 1)
        {
            getMvpView().onShowMultiFaceBtn();
        }

    }

    /**
     * A face with no cached bean gets a fresh empty map, for example after setMakeupIndex has
     * removed its entry.
     */
    @Override
    public HashMap<Integer, MakeupParam> getMakeupParams(int selectedFaceIndex)
    {
        if (!beanCache.containsKey(selectedFaceIndex))
        {
            return new HashMap<>(8);
        }
        MakeupBean bean = beanCache.get(selectedFaceIndex);
        if (bean != null)
        {
            return bean.getMakeupParams();
        }
        return new HashMap<>(8);
    }

    /**
     * Returns the makeup id now on the face, or -1 when no bean is cached for it.
     */
    public int switchFace(int index)
    {
        selectFace(index);
        if (renderer != null)
        {
            renderer.w();
        }
        if (beanCache.containsKey(index))
        {
            MakeupBean bean = beanCache.get(index);
            return bean.getMakeupId();
        } else
        {
            return -1;
        }
    }

    /**
     * If a face is selected, its bean is replaced by the one keyed by index. When that face has no
     * such bean, the cache entry is removed, so the face reports no makeup params.
     */
    public void setMakeupIndex(int index)
    {
        makeupIndex = index;
        if (selectedFace != NO_FACE_INDEX)
        {
            Map<Integer, MakeupBean> beans = makeupsByFace.get(selectedFace);
            currentBean = beans != null ? beans.get(makeupIndex) : null;
            if (currentBean != null)
            {
                beanCache.put(selectedFace, currentBean);
            } else
            {
                beanCache.remove(selectedFace);
            }
        }
        if (renderer != null)
        {
            renderer.w();
        }
    }

    @Override
    public void refresh()
    {
        if (renderer != null)
        {
            renderer.w();
        }
    }

    @Override
    public void release()
    {
        cameraController.release();
    }

    @Override
    public NativeBitmap getResultBitmap()
    {
        return renderer.z();
    }

    /**
     * Returns the detector's ID for the face at that position, or -1 when there is no face data or
     * the position is out of range.
     */
    @Override
    public int getFaceId(int selectedIndex)
    {
        if (mtFaceData != null)
        {
            for (int i = 0; i < mtFaceData.getFaceCounts(); i++)
            {
                MTFaceFeature feature = mtFaceData.getFaceFeautures()
                        .get(i);
                if (selectedIndex == i)
                {
                    return feature.ID;
                }
            }
        }
        return -1;
    }

    @Override
    public MTFaceData getFaceData()
    {
        return mtFaceData;
    }

    public void undo()
    {
        if (renderer != null)
        {
            renderer.f();
            renderer.d();
            renderer.w();
        }
    }

    public void redo()
    {
        if (renderer != null)
        {
            renderer.i();
            renderer.d();
            renderer.w();
        }
    }

    /**
     * Maps each face rectangle from image pixels into view coordinates through createFaceMatrix.
     * Existing entries keep their index and selection, and only their rectangle is replaced.
     * faceRects is filled only by initFaceRects when there is more than one face.
     */
    public SparseArray<MakeupFaceData> getMakeupFaces()
    {
        if (makeupFaces == null)
        {
            makeupFaces = new SparseArray<>();
        }
        for (int i = 0; i < faceRects.size(); i++)
        {
            Rect rect = faceRects.get(i);
            RectF rectF = new RectF(rect);

            Matrix matrix = createFaceMatrix();
            if (matrix != null)
            {
                matrix.mapRect(rectF);
            }
            MakeupFaceData faceData = makeupFaces.get(i);
            if (faceData == null)
            {
                faceData = new MakeupFaceData(rectF);
                faceData.mIndex = i;
                faceData.mIsSelected = false;
            } else
            {
                faceData.mFaceRect = rectF;
            }
            makeupFaces.put(i, faceData);
        }
        return makeupFaces;
    }

    /**
     * Built once. With several faces it stores each face's rectangle in image pixels plus a
     * placeholder entry without a rectangle, which getMakeupFaces fills later. With one face or
     * none it stores a single entry at index 0.
     */
    public void initFaceRects()
    {
        if (faceCount > 1)
        {
            if (faceRects == null)
            {
                faceRects = new SparseArray<>();
                makeupFaces = new SparseArray<>();
                for (int i = 0; i < faceCount; i++)
                {
                    Rect rect = faceData.getFaceRect(i, imageWidth, imageHeight);
                    faceRects.put(i, rect);
                    MakeupFaceData faceData = new MakeupFaceData();
                    faceData.mIndex = i;
                    faceData.mIsSelected = false;
                    makeupFaces.put(i, faceData);
                }
            }
        } else
        {
            if (makeupFaces == null)
            {
                makeupFaces = new SparseArray<>();
                MakeupFaceData faceData = new MakeupFaceData();
                makeupFaces.put(DEFAULT_FACE_INDEX, faceData);
            }
        }
    }

    @Override
    public void onCreate(Bundle mKEffectConfiguration)
    {
        // Forwards creation to the camera controller; onSaveInstanceState forwards in the same
        // way.
        this.cameraController.onCreate(new com.meitu.library.camera.a_2(context), mKEffectConfiguration);
    }

    /**
     * Changes only the current face's bean; other faces keep their own alpha because each face
     * holds separate copies.
     */
    @Override
    public void setAlpha(int alpha)
    {
        if (renderer != null)
        {
            if (currentBean != null)
            {
                currentBean.setAlpha(alpha);
                renderer.w();
            }
        }
    }

    public void disableRender()
    {
        if (renderer != null)
        {
            renderer.B();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle)
    {
        this.cameraController.onSaveInstanceState(new com.meitu.library.camera.a_2(context), bundle);
    }

    /**
     * Must run before setFaceData, which needs the context, surface view and controller stored
     * here. The controller receives a copy of the bitmap, while the size is read from the
     * original.
     */
    @Override
    public void initialize(Context context, MTGLSurfaceView surfaceView, NativeBitmap bitmap, MakeupBean initBean, int makeupIndex, int faceCount)
    {
        this.context = context;
        this.makeupIndex = makeupIndex;
        this.surfaceView = surfaceView;
        this.cameraController = new CameraController(context);
        this.cameraController.setDataSource(this);
        NativeBitmap capturedPic = bitmap.copy();
        this.cameraController.setBitmap(capturedPic);
        this.imageWidth = bitmap.getWidth();
        this.imageHeight = bitmap.getHeight();
    }

    public int getEffectType()
    {
        return 0;
    }

    @Override
    public int getProgress()
    {
        if (currentBean != null)
        {
            return currentBean.getAlpha();
        }
        // Matches the alpha that buildMakeupCache gives every bean.
        return 70;
    }

    public void enableRender()
    {
        if (renderer != null)
        {
            renderer.A();
        }
    }

    /**
     * Creates the renderer sized to the detected face count, then builds the per-face state.
     */
    @Override
    public void setFaceData(final MTFaceData mtFaceData)
    {
        this.mtFaceData = mtFaceData;
        renderer = new MultiEffectPreviewView(context, surfaceView, mtFaceData.getFaceCounts(), cameraController);
        initFaces();
    }
}
