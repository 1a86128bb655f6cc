/*
 * Adapts the fine-tune panel's callback to the makeup screen. Reads of points, the current look
 * and the selected face go straight to MakeUpProcessTools, and so do writes of points, part flags
 * and busy state. Back and confirm go to MakeUpView as cancel and ok. It keeps no state beyond
 * those two references.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.contract;

import android.graphics.PointF;

import java.util.HashMap;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.MakeUpFineTuneLayout;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.MakeUpProcessTools;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupFaceData;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;

/**
 * Joins the fine-tune panel to the makeup model: points and parts go to the chosen face, back and
 * confirm to the screen.
 */
public class MakeUpFineTuneListener implements MakeUpFineTuneLayout.FineTuneCallback {

    private final MakeUpProcessTools processTools;
    private final MakeUpView view;

    public MakeUpFineTuneListener(MakeUpProcessTools processTools, MakeUpView view) {
        this.processTools = processTools;
        this.view = view;
    }

    @Override
    public HashMap<String, PointF> getPoints() {
        return processTools.getFacePoints();
    }

    @Override
    public MakeupBean getMakeupBean() {
        return processTools.getCurrentMakeup();
    }

    @Override
    public MakeupFaceData getFaceData() {
        return processTools.getSelectedFace();
    }

    @Override
    public void commitPoints(HashMap<String, PointF> points, Runnable completion) {
        // Points are stored before the completion is scheduled, so the completion, handed to
        // ThreadHelper.runOnMainThread, sees them. A null completion just stores.
        processTools.setFacePoints(points);
        if (completion != null) {
            ThreadHelper.runOnMainThread(completion);
        }
    }

    @Override
    public void onFeatureToggled(int part, boolean on) {
        MakeupFaceData face = processTools.getSelectedFace();
        // With no selected face the flag is dropped, but the points below are still re-submitted.
        if (face != null) {
            face.setPartFeatureOnOff(part, on);
        }
        // Re-submits the current points unchanged through the same setFacePoints call that
        // commitPoints uses; the flag is set first so that call sees it.
        processTools.setFacePoints(processTools.getFacePoints());
    }

    @Override
    public void onBack() {
        view.cancel();
    }

    @Override
    public void onConfirm() {
        view.ok();
    }

    @Override
    public void setBusy(boolean busy) {
        processTools.setBusy(busy);
    }
}
