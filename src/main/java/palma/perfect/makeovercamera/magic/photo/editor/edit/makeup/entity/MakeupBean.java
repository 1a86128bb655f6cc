/*
 * Holds one look's identity, default strength, subscription flag, preview and material location,
 * plus a map from part code to MakeupParam that decides which parts are drawn. Parts are switched
 * on and off through addMakeupByType and removeMakeupByType. copy gives an independent look whose
 * part strengths can change without touching this one.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One makeup look: id -100 is the user's "My Look".
 */
public class MakeupBean implements Serializable {
    private int makeupId;
    private String makeupName;
    /**
     * Default strength given to each part switched on by addMakeupByType; changing it later does
     * not alter parts already in the map.
     */
    private int alpha;
    private int subStatus;
    private String previewPhoto;
    private String makeupDir;
    private String plistPath;
    private HashMap<Integer, MakeupParam> makeupParams;

    public int getMakeupId() {
        return makeupId;
    }

    public void setMakeupId(int makeupId) {
        this.makeupId = makeupId;
    }

    public String getMakeupName() {
        return makeupName;
    }

    public void setMakeupName(String makeupName) {
        this.makeupName = makeupName;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public String getPreviewPhoto() {
        return previewPhoto;
    }

    public String getMakeupDir() {
        return makeupDir;
    }

    public String getPlistPath() {
        return plistPath;
    }

    public void setMakeupPath(String makeupDir, String plistPath) {
        this.makeupDir = makeupDir;
        this.plistPath = plistPath;
    }

    /**
     * A subscription look, shown with the premium hint.
     */
    public boolean isSubStatus() {
        return subStatus != 0;
    }

    /**
     * Part code to its material; null until the look's material is at hand.
     */
    public HashMap<Integer, MakeupParam> getMakeupParams() {
        return makeupParams;
    }

    public void setMakeupParams(HashMap<Integer, MakeupParam> makeupParams) {
        this.makeupParams = makeupParams;
    }

    /**
     * Switches a part on, drawn from the part's folder of the look's material.
     */
    public void addMakeupByType(int type) {
        if (makeupParams == null) {
            makeupParams = new HashMap<>();
        }
        // Replaces any entry already there for the part. Example: makeupDir "/looks/12", type 200
        // and alpha 70 give a MakeupParam for "/looks/12/200" at 70.
        makeupParams.put(type, new MakeupParam(makeupDir + File.separator + type, alpha));
    }

    public void removeMakeupByType(int type) {
        if (makeupParams != null) {
            makeupParams.remove(type);
        }
    }

    public boolean isDownloaded() {
        // True once either a material folder or a part map is set, so a look assembled only from
        // parts, with no folder, also counts.
        return makeupDir != null || makeupParams != null;
    }

    public boolean hasMakeupEffect() {
        return makeupParams != null && !makeupParams.isEmpty();
    }

    public MakeupBean copy() {
        MakeupBean bean = new MakeupBean();
        bean.makeupId = makeupId;
        bean.makeupName = makeupName;
        bean.alpha = alpha;
        bean.subStatus = subStatus;
        bean.previewPhoto = previewPhoto;
        bean.makeupDir = makeupDir;
        bean.plistPath = plistPath;
        // Each MakeupParam is copied, so setAlpha on the copy's parts leaves this look alone; a
        // null map stays null in the copy.
        if (makeupParams != null) {
            bean.makeupParams = new HashMap<>();
            for (Map.Entry<Integer, MakeupParam> entry : makeupParams.entrySet()) {
                bean.makeupParams.put(entry.getKey(), entry.getValue().copy());
            }
        }
        return bean;
    }
}
