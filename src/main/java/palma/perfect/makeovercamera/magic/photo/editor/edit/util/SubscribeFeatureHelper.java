/*
 * Shows the subscription prompt for a paid feature. A static table built once at class load maps
 * each of eleven PurchaseType values to a SubscribeFeatureModel of four strings.
 * showSubscribePopup looks up the type, stamps the requested SubscribeType onto the model and
 * shows a SubscribeFeaturePopupWindow that carries it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.util;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import palma.perfect.makeovercamera.magic.photo.editor.common.entity.SubscribeFeatureModel;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.SubscribeFeaturePopupWindow;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo.PurchaseType;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.SubscribeGroupComponent.SubscribeType;

public class SubscribeFeatureHelper {

  /**
   * Filled only by the static block. Each model in it is a single shared instance that
   * showSubscribePopup mutates.
   */
  private static Map<PurchaseType, SubscribeFeatureModel> MODELS = new HashMap<>(16);

  static {
    MODELS.put(PurchaseType.SCULPT, new SubscribeFeatureModel(
        "ic_help_sculpt", "edit_main_sculpt", "beauty_help_sculpt", "help_description_sculpt"
    ));
    MODELS.put(PurchaseType.FIRM, new SubscribeFeatureModel(
        "ic_help_remove_wrinkle", "edit_main_wrinkle", "beauty_help_wrinkle", "help_description_wrinkle"
    ));
    MODELS.put(PurchaseType.FILTER_STORE, new SubscribeFeatureModel(
        "ic_help_filter", "title_new_feature_prompt", "beauty_help_filter", "text_body_new_feature_prompt"
    ));
    MODELS.put(PurchaseType.BOKEH, new SubscribeFeatureModel("ic_help_bokeh", "edit_bokeh", "beauty_help_bokeh", "help_description_bokeh"));
    MODELS.put(PurchaseType.RELIGHT, new SubscribeFeatureModel("ic_help_relight", "edit_relight", "beauty_help_relight", "help_move_light"));
    MODELS.put(PurchaseType.COLORS,
        new SubscribeFeatureModel("ic_help_color", "edit_main_color", "beauty_help_color", "help_description_color"));
    MODELS.put(PurchaseType.GLITTER, new SubscribeFeatureModel(
        "badge_features_glitter", "edit_main_glitter", "beauty_help_glitter", "iap_prompt_des_glitter"
    ));
    MODELS.put(PurchaseType.MAKEUP, new SubscribeFeatureModel(
        "badge_premium_makeup_s", "makeup_premium_makeup", "help_makeup_premium", "makeup_premium_makeup_iap_des"
    ));
    MODELS.put(PurchaseType.MATTER, new SubscribeFeatureModel(
        "ic_matte_badge_tutorial", "edit_beauty_matte", "beauty_help_matte", "help_description_matte"
    ));
    MODELS.put(PurchaseType.HIGHLIGHT, new SubscribeFeatureModel(
        "ic_help_highlighter", "beauty_main_highlights", "beauty_help_highlighter", "help_description_glow"
    ));
    MODELS.put(PurchaseType.HAIR_DYE, new SubscribeFeatureModel(
        "badge_tutorial_hair_dye", "edit_main_hair_dye", "tutorial_hair_dye_1", "hair_dye_tutorial"
    ));
  }

  public static SubscribeFeaturePopupWindow showSubscribePopup(PurchaseType purchaseType, SubscribeType subscribeType,
      Context context, FragmentManager fragmentManager) {
    // A type without an entry returns null and shows nothing, so callers must handle a null
    // window.
    SubscribeFeatureModel model = MODELS.get(purchaseType);
    if (model == null) {
      return null;
    }
    // Writes onto the shared model, so this type stays set on it for later lookups until the next
    // call overwrites it.
    model.subscribeType = subscribeType;

    SubscribeFeaturePopupWindow popupWindow = new SubscribeFeaturePopupWindow();
    Bundle bundle = new Bundle();
    // The model is passed to the popup as a Serializable in its fragment arguments, under this
    // key.
    bundle.putSerializable("subscribe_feature_model_tag", model);
    popupWindow.setArguments(bundle);
    // Shown through the given FragmentManager under a fixed tag; the window is then returned to
    // the caller.
    popupWindow.show(fragmentManager, "SubscribeFeaturePopupWindow");
    return popupWindow;
  }
}
