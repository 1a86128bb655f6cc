/*
 * Registers thirty-one route paths in the routes field inherited from FragmentRouteMap, and binds
 * each path to the class of one factory from app.editor.fragments. Every imported factory appears
 * exactly once, and every path is distinct. A path is either a single segment such as
 * /SkinFragment or two segments whose first is itself a registered path. Ten paths sit under
 * /ToolsFragment and one sits under /HairDyeFragment.
 */
package app.editor.routes;

import app.editor.fragments.AcneFragmentFactory;
import app.editor.fragments.SculptFragmentFactory;
import app.editor.fragments.SkinFragmentFactory;
import app.editor.fragments.SmoothFragmentFactory;
import app.editor.fragments.BeautyMagicFragmentFactory;
import app.editor.fragments.ToolsFragmentFactory;
import app.editor.fragments.BlackEyeFragmentFactory;
import app.editor.fragments.VignetteFragmentFactory;
import app.editor.fragments.BlurFragmentFactory;
import app.editor.fragments.BokehFragmentFactory;
import app.editor.fragments.WhitenFragmentFactory;
import app.editor.fragments.BrightenFragmentFactory;
import app.editor.fragments.ColorsFragmentFactory;
import app.editor.fragments.CutFragmentFactory;
import app.editor.fragments.EditFilterFragmentFactory;
import app.editor.fragments.EditRelightFragmentFactory;
import app.editor.fragments.EnhanceFragmentFactory;
import app.editor.fragments.EraserFragmentFactory;
import app.editor.fragments.GlitterFragmentFactory;
import app.editor.fragments.HairDyeFineTuneFragmentFactory;
import app.editor.fragments.HairDyeFragmentFactory;
import app.editor.fragments.HeightenFragmentFactory;
import app.editor.fragments.MakeUpFragmentFactory;
import app.editor.fragments.MatteFragmentFactory;
import app.editor.fragments.MyKitFilterComponentFactory;
import app.editor.fragments.MyKitMakeupComponentFactory;
import app.editor.fragments.PrismFragmentFactory;
import app.editor.fragments.RemoveWrinkleFragmentFactory;
import app.editor.fragments.ReshapeFragmentFactory;
import app.editor.fragments.RotationFragmentFactory;
import app.editor.fragments.ScaleFragmentFactory;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

/**
 * Typed on BaseEditFragment, the same type that every factory listed here returns from
 * createFragment.
 */
public final class EditFragmentRegistry extends FragmentRouteMap<BaseEditFragment> {
    // Maps each route path to the factory that builds its edit fragment.
    @Override
    protected final void registerRoutes() {
        // Class literals are stored, not instances, so registration builds no factory or fragment.
        routes.put("/ToolsFragment", ToolsFragmentFactory.class);
        routes.put("/SculptFragment", SculptFragmentFactory.class);
        routes.put("/RemoveWrinkleFragment", RemoveWrinkleFragmentFactory.class);
        routes.put("/MakeUpFragment", MakeUpFragmentFactory.class);
        routes.put("/MatteFragment", MatteFragmentFactory.class);
        // The /ToolsFragment prefix groups ten tools, and the parent path itself maps to
        // ToolsFragmentFactory above.
        routes.put("/ToolsFragment/EnhanceFragment", EnhanceFragmentFactory.class);
        // Nested under /HairDyeFragment, which is itself registered further down with
        // HairDyeFragmentFactory.
        routes.put("/HairDyeFragment/HairDyeFineTuneFragment", HairDyeFineTuneFragmentFactory.class);
        routes.put("/ScaleFragment", ScaleFragmentFactory.class);
        // The MyKit entries are named Component rather than Fragment, yet their factories build
        // and type them like every other edit fragment here.
        routes.put("/MyKitMakeupComponent", MyKitMakeupComponentFactory.class);
        routes.put("/ToolsFragment/PrismFragment", PrismFragmentFactory.class);
        routes.put("/SmoothFragment", SmoothFragmentFactory.class);
        routes.put("/ReshapeFragment", ReshapeFragmentFactory.class);
        routes.put("/GlitterFragment", GlitterFragmentFactory.class);
        routes.put("/ToolsFragment/EraserFragment", EraserFragmentFactory.class);
        routes.put("/ToolsFragment/ColorsFragment", ColorsFragmentFactory.class);
        routes.put("/BlackEyeFragment", BlackEyeFragmentFactory.class);
        routes.put("/WhitenFragment", WhitenFragmentFactory.class);
        routes.put("/BeautyMagicFragment", BeautyMagicFragmentFactory.class);
        routes.put("/ToolsFragment/EditRelightFragment", EditRelightFragmentFactory.class);
        routes.put("/ToolsFragment/VignetteFragment", VignetteFragmentFactory.class);
        routes.put("/ToolsFragment/RotationFragment", RotationFragmentFactory.class);
        routes.put("/HeightenFragment", HeightenFragmentFactory.class);
        routes.put("/ToolsFragment/CutFragment", CutFragmentFactory.class);
        routes.put("/MyKitFilterComponent", MyKitFilterComponentFactory.class);
        routes.put("/ToolsFragment/BlurFragment", BlurFragmentFactory.class);
        routes.put("/BrightenFragment", BrightenFragmentFactory.class);
        routes.put("/EditFilterFragment", EditFilterFragmentFactory.class);
        routes.put("/HairDyeFragment", HairDyeFragmentFactory.class);
        routes.put("/SkinFragment", SkinFragmentFactory.class);
        // A new edit screen needs its own factory class and a put line here; a fragment with no
        // line has no path in this registry.
        routes.put("/AcneFragment", AcneFragmentFactory.class);
        // Keys are literal strings with no shared constants, so a path here must be spelled
        // exactly as wherever it is looked up.
        routes.put("/ToolsFragment/BokehFragment", BokehFragmentFactory.class);
    }
}
