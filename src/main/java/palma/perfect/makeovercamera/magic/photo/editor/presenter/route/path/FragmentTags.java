/*
 * Holds the string route paths for editor screens, one constant per screen. Sub-pages of the tools
 * screen share the "/ToolsFragment/" prefix, and the hair dye fine-tune page nests under
 * "/HairDyeFragment/", so paths read as parent/child. Two constants break the slash-prefixed
 * pattern: a scheme prefix ending in "://" and an activity name with no leading slash.
 */
package palma.perfect.makeovercamera.magic.photo.editor.presenter.route.path;

public class FragmentTags
{
    public static final String HAIR_DYE_FRAGMENT = "/HairDyeFragment";
    /**
     * Concatenates to "/HairDyeFragment/HairDyeFineTuneFragment", a child path of
     * HAIR_DYE_FRAGMENT.
     */
    public static final String HAIR_DYE_FINE_TUNE_FRAGMENT = "/HairDyeFragment/" + "HairDyeFineTuneFragment";
    public static final String SCALE_FRAGMENT = "/ScaleFragment";
    public static final String SCULPT_FRAGMENT = "/SculptFragment";
    public static final String EDIT_FILTER_FRAGMENT = "/EditFilterFragment";
    public static final String MYKIT_FILTER_COMPONENT = "/MyKitFilterComponent";
    public static final String MYKIT_MAKEUP_COMPONENT = "/MyKitMakeupComponent";
    public static final String AIRBRUSH_URI = "Airbrush://";
    public static final String EDIT_ACTIVITY = "EditActivity";
    /**
     * Parent path of the rotation through eraser entries below, each of which starts with this
     * value followed by a slash.
     */
    public static final String TOOLS_FRAGMENT = "/ToolsFragment";
    public static final String ROTATION_FRAGMENT = "/ToolsFragment/RotationFragment";
    public static final String CUT_FRAGMENT = "/ToolsFragment/CutFragment";
    public static final String ENHANCE_FRAGMENT = "/ToolsFragment/EnhanceFragment";
    public static final String BLUR_FRAGMENT = "/ToolsFragment/BlurFragment";
    public static final String VIGNETTE_FRAGMENT = "/ToolsFragment/VignetteFragment";
    public static final String BOKEH_FRAGMENT = "/ToolsFragment/BokehFragment";
    public static final String EDIT_RELIGHT_FRAGMENT = "/ToolsFragment/EditRelightFragment";
    public static final String COLORS_FRAGMENT = "/ToolsFragment/ColorsFragment";
    public static final String PRISM_FRAGMENT = "/ToolsFragment/PrismFragment";
    public static final String ERASER_FRAGMENT = "/ToolsFragment/EraserFragment";
    public static final String MAKEUP_FRAGMENT = "/MakeUpFragment";
    public static final String BEAUTY_MAGIC_FRAGMENT = "/BeautyMagicFragment";
    public static final String SMOOTH_FRAGMENT = "/SmoothFragment";
    public static final String ACNE_FRAGMENT = "/AcneFragment";
    public static final String REMOVE_WRINKLE_FRAGMENT = "/RemoveWrinkleFragment";
    public static final String WHITEN_FRAGMENT = "/WhitenFragment";
    public static final String BRIGHTEN_FRAGMENT = "/BrightenFragment";
    public static final String BLACK_EYE_FRAGMENT = "/BlackEyeFragment";
    public static final String SKIN_FRAGMENT = "/SkinFragment";
    public static final String MATTE_FRAGMENT = "/MatteFragment";
    public static final String RESHAPE_FRAGMENT = "/ReshapeFragment";
    public static final String GLITTER_FRAGMENT = "/GlitterFragment";
    public static final String HEIGHTEN_FRAGMENT = "/HeightenFragment";
}
