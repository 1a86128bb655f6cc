/*
 * Reports the lab open only when its nullable demo list has an entry named exactly MuscleSticker;
 * status and length are never checked.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity

class FeatureLab(
        val length: Int,
        val featureDemoInfos: ArrayList<FeatureDemoInfo>?
){
    fun isFeatureLabOpen(): Boolean{
        // A null or empty list yields false.
        if(featureDemoInfos != null && featureDemoInfos.isNotEmpty()){
            featureDemoInfos.forEach {
                if("MuscleSticker" == it.featureDemoName){
                    return true
                }
            }
        }
        return false
    }
}
