package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.meitu.core.types.NativeBitmap;
import com.meitu.face.bean.MTFaceFeature;
import com.meitu.face.ext.MTFaceData;

import java.util.HashMap;

import palma.perfect.makeovercamera.magic.photo.editor.data.repository.MakeupRepository;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.contract.MakeUpView;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.data.MakeupDataSource;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupFaceData;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupParam;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.face.FaceDetectHelper;
import palma.perfect.makeovercamera.magic.photo.editor.gesture.CameraController;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

/**
 * The makeup screen's model: the faces found on the photo, the look (and its strength) on each
 * face, the face chosen for edits and each face's fine-tuned points. It answers the kernel as its
 * data source (the chosen face shows the My Look being edited) and tells the screen what to show.
 */
public class MakeUpProcessTools implements MakeupDataSource {

    private static final int NO_FACE = -1;

    private MakeUpShowTools showTools;
    private MakeUpView view;
    private CameraController controller;
    private MTFaceData faceData;
    private int imageWidth;
    private final SparseArray<MakeupBean> faceMakeups = new SparseArray<>();
    private final SparseArray<HashMap<String, PointF>> facePoints = new SparseArray<>();
    private final SparseArray<MakeupFaceData> makeupFaceDatas = new SparseArray<>();
    private int selectedFace = NO_FACE;
    private int editMode;
    private volatile boolean busy;

    /**
     * Finds the faces and starts the screen: no face asks the user to leave, several faces open
     * the face choice; the default look is then applied.
     */
    public void init(CameraController controller, MakeUpShowTools showTools, NativeBitmap bitmap, MakeUpView view) {
        this.controller = controller;
        this.showTools = showTools;
        this.view = view;
        imageWidth = bitmap.getWidth();
        faceData = FaceDetectHelper.getInstance().detectMTFaces(bitmap);
        for (int i = 0; i < getFaceCount(); i++) {
            MakeupFaceData face = new MakeupFaceData();
            face.mIndex = i;
            makeupFaceDatas.put(i, face);
        }
        controller.setDataSource(this);
        controller.setBitmap(bitmap.copy());
        showTools.setDataSource(this);
        if (getFaceCount() == 0) {
            view.hideWaitDialog();
            view.showDealFaceDialog();
            return;
        }
        if (getFaceCount() == 1) {
            selectFace(0);
        }
        view.setInitMakeupFinish();
        if (getFaceCount() > 1) {
            view.showMultiFaceBtn();
        }
        view.showNormalFace();
    }

    @Override
    public MTFaceData getFaceData() {
        return faceData;
    }

    @Override
    public int getFaceId(int index) {
        return index >= 0 && index < getFaceCount() ? faceData.getFaceFeautures().get(index).ID : -1;
    }

    @Override
    public HashMap<Integer, MakeupParam> getMakeupParams(int faceId) {
        if (view.hasMyLookParams() && (selectedFace == NO_FACE || getFaceId(selectedFace) == faceId)) {
            return view.getMyMakeupBean().getMakeupParams();
        }
        for (int i = 0; i < getFaceCount(); i++) {
            if (getFaceId(i) == faceId && faceMakeups.get(i) != null) {
                return faceMakeups.get(i).getMakeupParams();
            }
        }
        return null;
    }

    /**
     * A rendered frame (from the kernel's thread): it becomes the preview and goes to the screen.
     */
    @Override
    public void onResultBitmap(Bitmap bitmap) {
        ThreadHelper.runOnMainThread(() -> {
            showTools.setBitmap(bitmap);
            view.onRefreshUI(bitmap);
        });
    }

    public boolean hasFaceData() {
        return getFaceCount() > 0;
    }

    public boolean hasMultipleFaces() {
        return getFaceCount() > 1;
    }

    public boolean isFineTuneHidden() {
        return !hasFaceData();
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public void selectFace(int index) {
        selectedFace = index;
        for (int i = 0; i < makeupFaceDatas.size(); i++) {
            makeupFaceDatas.valueAt(i).mIsSelected = makeupFaceDatas.keyAt(i) == index;
        }
    }

    /**
     * The chosen face, or null while several faces wait for a choice.
     */
    public MakeupFaceData getSelectedFace() {
        return selectedFace == NO_FACE ? null : makeupFaceDatas.get(selectedFace);
    }

    public MakeupBean getFaceMakeup(int index) {
        return faceMakeups.get(index);
    }

    public int getFaceMakeupId(int index) {
        MakeupBean bean = faceMakeups.get(index);
        return bean == null ? -1 : bean.getMakeupId();
    }

    public MakeupBean getCurrentMakeup() {
        return faceMakeups.get(selectedFace == NO_FACE ? 0 : selectedFace);
    }

    /**
     * Puts a copy of the look on the chosen face, or on every face while none is chosen.
     */
    public void applyMakeup(MakeupBean bean) {
        if (selectedFace == NO_FACE) {
            for (int i = 0; i < getFaceCount(); i++) {
                faceMakeups.put(i, bean.copy());
            }
        } else {
            faceMakeups.put(selectedFace, bean.copy());
        }
        showTools.refresh();
    }

    public int getMakeupAlpha() {
        MakeupBean bean = getCurrentMakeup();
        return bean == null ? 0 : bean.getAlpha();
    }

    public void setMakeupAlpha(int alpha) {
        MakeupBean bean = getCurrentMakeup();
        if (bean != null) {
            bean.setAlpha(alpha);
            if (selectedFace == NO_FACE) {
                for (int i = 1; i < getFaceCount(); i++) {
                    MakeupBean other = faceMakeups.get(i);
                    if (other != null) {
                        other.setAlpha(alpha);
                    }
                }
            }
            showTools.refresh();
        }
    }

    /**
     * True while no face wears a look with an effect.
     */
    public boolean isNoEdit() {
        for (int i = 0; i < faceMakeups.size(); i++) {
            if (faceMakeups.valueAt(i).hasMakeupEffect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A subscription look that is not unlocked: on any face (allFaces) or on the current one.
     */
    public MakeupBean getLockedMakeup(boolean allFaces) {
        if (PurchaseFreeUtilsKt.isTypeUnlocked(PurchaseInfo.PurchaseType.MAKEUP)) {
            return null;
        }
        if (!allFaces) {
            MakeupBean bean = getCurrentMakeup();
            return bean != null && bean.isSubStatus() ? bean : null;
        }
        for (int i = 0; i < faceMakeups.size(); i++) {
            if (faceMakeups.valueAt(i).isSubStatus()) {
                return faceMakeups.valueAt(i);
            }
        }
        return null;
    }

    /**
     * The look as a My Look: its parts, under the My Look id.
     */
    public MakeupBean createMyLookMakeup(MakeupBean bean) {
        MakeupBean myLook = bean.copy();
        myLook.setMakeupId(MakeupRepository.getInstance().getMyLookTemplate().getMakeupId());
        return myLook;
    }

    /**
     * The look's material is unpacked from the app's assets; it is then listed and applied.
     */
    public void downloadMakeup(Activity activity, MakeupBean bean) {
        String dir = "makeup/" + bean.getMakeupId();
        MakeupRepository.getInstance().load(bean, dir, dir + "/makeup.plist");
        view.refershListView();
        view.onChangeEffect(bean);
    }

    /**
     * 1 lets the fine tune switch the look's parts on and off (the look has parts), 0 not.
     */
    public int getFineTuneParams() {
        MakeupBean bean = getCurrentMakeup();
        return bean != null && bean.hasMakeupEffect() ? 1 : 0;
    }

    /**
     * The chosen face's points in photo pixels: moved ones as the user left them.
     */
    public HashMap<String, PointF> getFacePoints() {
        int face = selectedFace == NO_FACE ? 0 : selectedFace;
        HashMap<String, PointF> points = facePoints.get(face);
        if (points == null && face < getFaceCount()) {
            points = new HashMap<>();
            PointF[] landmarks = faceData.getFaceFeautures().get(face).facePoints;
            for (int i = 0; i < MakeupPointKeys.KEYS.length && landmarks != null && i < landmarks.length; i++) {
                points.put(MakeupPointKeys.KEYS[i], new PointF(landmarks[i].x, landmarks[i].y));
            }
        }
        return points;
    }

    public void setFacePoints(HashMap<String, PointF> points) {
        facePoints.put(selectedFace == NO_FACE ? 0 : selectedFace, new HashMap<>(points));
        showTools.refresh();
    }

    public SparseArray<Rect> getFaceRects() {
        SparseArray<Rect> rects = new SparseArray<>();
        for (int i = 0; i < getFaceCount(); i++) {
            MTFaceFeature feature = faceData.getFaceFeautures().get(i);
            Rect rect = new Rect();
            feature.faceBounds.round(rect);
            rects.put(i, rect);
        }
        return rects;
    }

    /**
     * The faces with their rects mapped into the view, given where the photo sits there.
     */
    public SparseArray<MakeupFaceData> getMakeupFaceDatas(RectF imageRect) {
        float scale = imageWidth == 0 ? 0 : imageRect.width() / imageWidth;
        for (int i = 0; i < getFaceCount(); i++) {
            RectF bounds = faceData.getFaceFeautures().get(i).faceBounds;
            makeupFaceDatas.get(i).mFaceRect = new RectF(imageRect.left + bounds.left * scale, imageRect.top + bounds.top * scale,
                    imageRect.left + bounds.right * scale, imageRect.top + bounds.bottom * scale);
        }
        return makeupFaceDatas;
    }

    public void release() {
        faceMakeups.clear();
        facePoints.clear();
        if (controller != null) {
            controller.release();
        }
    }
}
