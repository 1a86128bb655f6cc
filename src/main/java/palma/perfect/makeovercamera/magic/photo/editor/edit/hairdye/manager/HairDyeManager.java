/*
 * Turns a HairDyeBean into a HairDyeParam that holds the bean's material folder and the path of
 * its hair plist file. The first request for an id unpacks the bean's bundled zip into a folder
 * for that id under the ".hair" directory. One lazily created instance is shared through
 * getInstance. Every failure path logs and returns null, so callers must read null as "no dye
 * available".
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.manager;

import android.content.Context;

import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.FileUtils;
import com.makeup.library.common.util.PathUtils;
import com.meitu.library.d.h.b_2;

import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.model.HairDyeBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.model.HairDyeParam;
import palma.perfect.makeovercamera.magic.photo.editor.core.utils.MakeupZipExtractor;

public class HairDyeManager {
    private static final String TAG = "HairDyeManager";
    /**
     * The id is appended directly to this path, so id 12 gives the folder BASE_DIR + "12" and the
     * archive BASE_DIR + "12.zip".
     */
    private static final String BASE_DIR = PathUtils.getDirPath(".hair");
    private static final String PLIST_DIR ="hairdye/plist/";
    private static HairDyeManager instance;

    public static HairDyeManager getInstance(){
        if(instance == null){
            synchronized (HairDyeManager.class){
                if(instance == null){
                    instance = new HairDyeManager();
                }
            }
        }
        return instance;
    }

    private HairDyeManager(){
    }

    public HairDyeParam toHairDyeParam(Context context,HairDyeBean hairDyeBean){

        // An id of 0 is handled the same way as a missing bean.
        if(hairDyeBean == null || hairDyeBean.getId() == 0){
            return null;
        }

        String baseHairDyePath = BASE_DIR + hairDyeBean.getId();
        // A folder that already exists is reused as it is, so the copy and unzip run only on the
        // first request for each id.
        if(!FileUtils.exists(baseHairDyePath)){
            String outPutPath = baseHairDyePath + ".zip";
            // copy the bundled zip out of the assets, then unpack it
            if(!b_2.a(context, PLIST_DIR + hairDyeBean.getZipName() + ".zip", outPutPath)){
                DebugLog.error(TAG,"parserHairDyeBeanToHairDyeParam error...-> baseHairDyePath :" + baseHairDyePath);
                return null;
            }else{
                if(!MakeupZipExtractor.unzip(outPutPath, baseHairDyePath)){
                    DebugLog.error(TAG,"parserHairDyeBeanToHairDyeParam error...-> baseHairDyePath :" + baseHairDyePath);
                    return null;
                }
            }
        }

        String hairDyeMtdataPath = baseHairDyePath + "/MakeUpMaterial/SmallPartPlist/MakeUpPart/HairPlist/" + hairDyeBean.getMtdataName();
        // Deleting the whole folder when the plist is absent makes the next call for this id copy
        // and unzip again instead of reusing an incomplete folder.
        if(!FileUtils.exists(hairDyeMtdataPath)){
            FileUtils.delete(baseHairDyePath);
            DebugLog.error(TAG,"hairDyeMtdataPath is :" + ", don't isExist...");
            return null;
        }

        // The third argument is 50 for every bean.
        return new HairDyeParam(baseHairDyePath,hairDyeMtdataPath,50);
    }
}
