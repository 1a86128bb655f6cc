/*
 * Static pipelines that apply the user's saved BeautyConfig settings to a NativeBitmap in place.
 * Face data and InterPoint landmarks are detected once per call, only when an enabled step may
 * need them, and then handed to each processor. applyBeauty runs only the beauty steps.
 * applyFilter chains beauty, then film focus blur, then the filter, with the dark corner placed
 * before or after the filter. applyFilterWithFace skips detection and uses face data the caller
 * already has.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter.processor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meitu.core.face.InterPoint;
import com.meitu.core.processor.AdjustSkinProcessor;
import com.meitu.core.processor.BeautyProcessor;
import com.meitu.core.processor.BlurProcessor;
import com.meitu.core.processor.ClarityProcessor;
import com.meitu.core.processor.DarkCornerProcessor;
import com.meitu.core.processor.EyeBrightProcessor;
import com.meitu.core.processor.EyeZoomProcessor;
import com.meitu.core.processor.FaceSlimProcessor;
import com.meitu.core.processor.FilterProcessor;
import com.meitu.core.processor.LipSmoothProcessor;
import com.meitu.core.processor.RemoveBlackEyeProcessor;
import com.meitu.core.processor.RemoveSpotsProcessor;
import com.meitu.core.processor.TeethBeautyProcessor;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.parse.FilterData;
import com.meitu.parse.FilterDataHelper;

import palma.perfect.makeovercamera.magic.photo.editor.common.filter.BeautyConstants;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.face.FaceDetectHelper;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filtering.processor.FilterEffectProcessor;

public class BeautyEffects {

  /**
   * Callback that delivers detected face data together with its bitmap.
   */
  public interface FaceResultCallback {
    void onFaceResult(FaceData faceData, NativeBitmap faceBitmap);
  }

  /**
   * This is true only when the context is non-null and every beauty option is at its off value. A
   * null context gives false, so beauty counts as on.
   */
  public static boolean isBeautyOff(Context context) {
    return context != null
        && BeautyConfig.getSmoothLevel(context) == 0
        && BeautyConfig.getAdjustSkinMode(context) == 0
        && !BeautyConfig.isAcneEnabled(context)
        && !BeautyConfig.isEnlargeEyesEnabled(context)
        && !BeautyConfig.isEnlightEyesEnabled(context)
        && !BeautyConfig.isRemoveDarkCircleEnabled(context)
        && !BeautyConfig.isSlimFaceEnabled(context)
        && !BeautyConfig.isMoistLipEnabled(context)
        && !BeautyConfig.isWhiteTeethEnabled(context);
  }

  /**
   * Adds three conditions to isBeautyOff: filter position 0, no dark corner, and no default blur.
   */
  public static boolean isSkinOff(Context context) {
    return isBeautyOff(context)
        && BeautyConfig.getFilterPosition(context) == 0
        && !BeautyConfig.isDarkCornerEnabled(context)
        && !BeautyConfig.isBlurEnabledByDefault(context);
  }

  public static void applyBeauty(@NonNull Context context, @NonNull NativeBitmap bitmap) {
    boolean beautyOn = !isBeautyOff(context);
    FaceData faceData = null;
    InterPoint interPoint = null;

    if (beautyOn) {
      faceData = FaceDetectHelper.getInstance().detectFacesData(bitmap);
      // An InterPoint is built only when at least one face is found; otherwise the processors
      // receive null landmarks.
      if (faceData != null && faceData.getFaceCount() > 0) {
        interPoint = new InterPoint();
        interPoint.run(bitmap, faceData);
      }
    }

    if (beautyOn) {
      applyBeautyEffects(context, bitmap, faceData, interPoint, false);
    }
  }

  public static void applyFilter(@NonNull Context context, @NonNull NativeBitmap baseBitmap, FilterBean filterBean) {
    boolean beautyOn = !isBeautyOff(context);
    // A filter counts only when both its id and its alpha are positive.
    boolean hasFilter = filterBean != null && filterBean.getFilterId() > 0 && filterBean.getAlpha() > 0;
    boolean filmFocusOn = BeautyConfig.isBlurEnabledByDefault(context);

    FaceData faceData = null;
    InterPoint interPoint = null;

    // Detection is skipped when none of the three steps below will run.
    if (beautyOn || hasFilter || filmFocusOn) {
      faceData = FaceDetectHelper.getInstance().detectFacesData(baseBitmap);
      if (faceData != null && faceData.getFaceCount() > 0) {
        interPoint = new InterPoint();
        interPoint.run(baseBitmap, faceData);
      }
    }

    // Step 1: Beauty effects (only when beauty is on)
    if (beautyOn) {
      // Passing hasFilter makes the skin tone step use strength 0.4 instead of 0.8.
      applyBeautyEffects(context, baseBitmap, faceData, interPoint, hasFilter);
    }

    // Step 2: Film focus blur
    if (filmFocusOn) {
      BlurProcessor.filmFocus(baseBitmap, faceData, 0);
    }

    // Step 3: Apply filter and dark corner
    boolean darkCorner = BeautyConfig.isDarkCornerEnabled(context);
    // A filter that does not support dark corners turns them off, even if the user enabled them.
    if (filterBean != null && !filterBean.isDarkCornerSupported()) darkCorner = false;

    boolean darkCornerBefore = true;
    // The dark corner goes before the filter by default, including when there is no filterBean,
    // and goes after it only when the filter asks for that.
    if (filterBean != null && !filterBean.isDarkCornerFirst()) darkCornerBefore = false;

    if (darkCornerBefore) {
      applyDarkCorner(baseBitmap, filterBean, darkCorner);
    }

    if (hasFilter) {
      FilterEffectProcessor.applyFilter(baseBitmap, faceData, filterBean);
    }

    if (!darkCornerBefore) {
      applyDarkCorner(baseBitmap, filterBean, darkCorner);
    }
  }

  private static void applyDarkCorner(@NonNull NativeBitmap bitmap, FilterBean filterBean, boolean darkCorner) {
    // With no filterBean nothing is drawn, even when the user setting is on.
    if (filterBean == null || !darkCorner) return;

    // Filter id 0 uses a fixed vignette at 0.8. Any other id reads its style file name and
    // strength from the filter's parsed config, and the style is loaded under assets/style/.
    if (filterBean.getFilterId() == 0) {
      DarkCornerProcessor.darkCorner(bitmap, 1, 0.8f);
    } else {
      FilterData filterData = FilterDataHelper.parserFilterData(filterBean.getConfigPath(), filterBean.getFilterPath());
      String darkStyle = filterData.getDarkStyle();
      float darkAlpha = filterData.getDarkAlpha();
      DarkCornerProcessor.darkCorner(bitmap, "assets/style/" + darkStyle, darkAlpha);
    }
  }

  public static void applyFilterWithFace(@NonNull Context context, @NonNull NativeBitmap baseBitmap, @NonNull FilterBean filterBean, FaceData faceData) {
    boolean darkCorner = BeautyConfig.isDarkCornerEnabled(context);
    if (filterBean != null && !filterBean.isDarkCornerSupported()) darkCorner = false;

    // The ordering rule is the same as in applyFilter, but here the filter always runs, with no
    // check on its id or alpha.
    boolean darkCornerBefore = filterBean == null || filterBean.isDarkCornerFirst();
    if (darkCornerBefore) {
      applyDarkCorner(baseBitmap, filterBean, darkCorner);
    }

    FilterEffectProcessor.applyFilter(baseBitmap, faceData, filterBean);

    if (!darkCornerBefore) {
      applyDarkCorner(baseBitmap, filterBean, darkCorner);
    }
  }

  private static void applyBeautyEffects(@NonNull Context context, @NonNull NativeBitmap bitmap,
      FaceData faceData, InterPoint interPoint, boolean hasFilter) {
    int beautyLevel;
    int adjustSkinLevel;

    // Whenever smoothing is on at any level, an auto-contrast LUT runs first at full strength.
    if (BeautyConfig.getSmoothLevel(context) != 0) {
      String styleLut = "assets/style/ABBeautyToolAutoContrast.png";
      FilterProcessor.renderLutProc(bitmap, styleLut, 1.0f);
    }

    // Spot removal needs both face data and landmarks, so it is skipped when no face was found.
    if (faceData != null && faceData.getFaceCount() > 0 && interPoint != null && BeautyConfig.isAcneEnabled(context)) {
      RemoveSpotsProcessor.autoRemoveSpots2(bitmap, faceData, interPoint);
    }

    if (BeautyConfig.isRemoveDarkCircleEnabled(context)) {
      RemoveBlackEyeProcessor.autoRemoveBlackEye(bitmap, faceData, interPoint, 0.6f);
    }

    beautyLevel = BeautyConfig.getSmoothLevel(context);
    // Level 0, and any level past the end of SOFT_INTENSITIES, applies no smoothing; for example,
    // level 2 uses SOFT_INTENSITIES[2].
    if (beautyLevel > 0 && beautyLevel < BeautyConstants.SOFT_INTENSITIES.length) {
      float softIntensity = BeautyConstants.SOFT_INTENSITIES[beautyLevel];
      BeautyProcessor.skinBeautySameToiOS(bitmap, faceData, interPoint, 1, false, false, softIntensity);
    }

    // Weaker skin tone adjustment when a filter is applied afterwards
    adjustSkinLevel = BeautyConfig.getAdjustSkinMode(context);
    if (hasFilter) {
      // Mode 1 uses the white LUT and mode 2 the black one; any other mode leaves the skin tone
      // unchanged.
      if (adjustSkinLevel == 1) {
        AdjustSkinProcessor.adjustSkinByLutBitmapAndMixFace(bitmap, faceData, interPoint,
            "assets/style/ABBeautyToolWhite.png", 0.4f, false);
      } else if (adjustSkinLevel == 2) {
        AdjustSkinProcessor.adjustSkinByLutBitmapAndMixFace(bitmap, faceData, interPoint,
            "assets/style/ABBeautyToolBlack.png", 0.4f, false);
      }
    } else {
      if (adjustSkinLevel == 1) {
        AdjustSkinProcessor.adjustSkinByLutBitmapAndMixFace(bitmap, faceData, interPoint,
            "assets/style/ABBeautyToolWhite.png", 0.8f, false);
      } else if (adjustSkinLevel == 2) {
        AdjustSkinProcessor.adjustSkinByLutBitmapAndMixFace(bitmap, faceData, interPoint,
            "assets/style/ABBeautyToolBlack.png", 0.8f, false);
      }
    }

    if (BeautyConfig.isEnlargeEyesEnabled(context)) {
      EyeZoomProcessor.autoZoomEye(bitmap, interPoint, 0.4f);
    }
    if (BeautyConfig.isEnlightEyesEnabled(context)) {
      EyeBrightProcessor.autoBrightEyeOstu(bitmap, faceData, interPoint, 0.7f);
    }
    if (BeautyConfig.isSlimFaceEnabled(context)) {
      FaceSlimProcessor.autoSlimFace(bitmap, interPoint, 0.5f);
    }

    // Clarity runs after the shaping steps and uses the smoothing level as its index into
    // CLARITY_LEVELS.
    if (BeautyConfig.getSmoothLevel(context) != 0) {
      int idx = BeautyConfig.getSmoothLevel(context);
      new ClarityProcessor().clarityProc(bitmap, 1, BeautyConstants.CLARITY_LEVELS[idx], 0.0f, 25);
    }

    // The lip and teeth steps run last, each at strength 0.8.
    if (BeautyConfig.isMoistLipEnabled(context)) {
      LipSmoothProcessor.lipSmooth(bitmap, faceData, interPoint, 0.8f, 0.8f);
    }
    if (BeautyConfig.isWhiteTeethEnabled(context)) {
      TeethBeautyProcessor.autoTeethBeautyOptim(bitmap, faceData, interPoint, 0.8f);
    }
  }
}
