/*
 * Two placement-id callbacks with empty bodies; a subclass can override either.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.unityads;

public class UnityAdsListener {

    public void onUnityAdsReady(String placementId) {

    }

    public void onUnityAdsStart(String placementId) {

    }
}
