/*
 * Contract for the photo capture component: taking a picture, exposing the result NativeBitmap,
 * reporting whether capture is running, and a finish hook. It also holds the current MTCamera.c_2
 * ratio with its UI, plus dark and light styling.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior;

import com.android.component.mvp.fragment.ComponentBehavior;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.camera.MTCamera;

public interface PhotoCaptureView extends ComponentBehavior {


    void takePicture();

    NativeBitmap getResultBitmap();

    boolean isTakingPicture();

    void onTakePictureFinish();

    void changePhotoRatioUI();

    MTCamera.c_2 getCurrentPhotoRatio();

    void setCurrentPhotoRatio(MTCamera.c_2 ratio);

    void changeToDark();

    void changeToLight();
}
