/*
 * Registers lookup tables, from class to class, that describe how each screen is put together. The
 * tables record which provider builds the container for an activity, which config class describes
 * each container, which component classes a config holds, and which helper class goes with each
 * component. All four tables are fields inherited from ConfigClassFactory, and in this class only
 * initClzMap fills them. Read in order, they lead from an activity to its provider, from a
 * container to its config, from that config to its component list, and from each listed component
 * to its helper. Only Class literals are stored, and a Java class literal does not run a class's
 * initializer, so filling these tables creates no fragment, container or helper and runs none of
 * their static code.
 */
package com.android.component.mvp.fragment.config;

import java.util.ArrayList;

import palma.perfect.makeovercamera.magic.photo.editor.camera.view.MakeupCameraActivity;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.containers.PlainContainerConfig;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraBottomComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraCenterComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraContainer;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraTipsComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraTitleComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CheckPhotoComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.MagicFragment;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.MainCameraComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.PVCameraComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraBottomComponentFactory;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraCenterComponentFactory;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraContainerFactory;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraTipsComponentFactory;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraTitleComponentFactory;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CheckPhotoComponentFactory;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.MagicFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.MainCameraFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.PVCameraFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.HairDyeFineTuneFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.HairDyeFineTuneFragmentFactory;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.HairDyeFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.HairDyeFragmentFactory;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.MakeUpFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.MakeUpFragmentWrapper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.FunctionStoreComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MakeupMykitManageActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MyKitBottomComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.FunctionStoreComponentProvider;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MyKitBottomComponentProvider;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view.MykitManageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view.MykitManageContainer;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view.MykitManageContainerFactory;
import palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.glitter.GlitterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.glitter.GlitterFragmentWrapper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.matte.MatteFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.matte.MatteFragmentWrapper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.blur.BlurFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.blur.BlurFragmentWrapper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.BokehFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.BokehFragmentWrapper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors.ColorsFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors.ColorsFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.enhance.EnhanceFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.enhance.EnhanceFragmentComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.eraser.EraserComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.eraser.EraserFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.config.EditContainerConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.AcneFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.BeautyMagicFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.BlackEyeFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.BrightenFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.CutFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditBottomComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditContainer;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditFilterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditMenuComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditRelightFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditTitleComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.HeightenFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MyKitFilterComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MyKitMakeupComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MyKitMenuFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.PrismFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.RemoveWrinkleFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.ReshapeFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.RotationFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.ScaleFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.SculptFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.SkinFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.SmoothFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.ToolsFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.VignetteFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.WhitenFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.BeautyMagicFragmentFactory;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.BlackEyeFragmentFactory;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.BrightenFragmentFactory;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.CutFragmentFactory;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditBottomComponentFactory;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditContainerFactory;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditFilterFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditMenuFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditRelightFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditTitleFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.HeightenFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MyKitFilterFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MyKitMakeupFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MyKitMenuFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.PrismFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.RemoveWrinkleFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.ReshapeFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.RotationFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.ScaleFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.SculptFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.SkinFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.SmoothFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.ToolsFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.VignetteFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.WhitenFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.AcneFragmentConfig;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.HolidayBannerComponent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.HolidaySubscribeGroupComponent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.NewUserPayActivity;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.NewUserPayContainer;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.NewUserPayContentComponent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PayActivity;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PayBannerComponent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PayContainer;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PayScrollBannerComponent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.SubscribeGroupComponent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.TotalSubscribeGroupComponent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.HolidaySubscribeGroupComponentFactory;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.HolidayBannerComponentFactory;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.NewUserPayContainerFactory;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.NewUserPayContentProvider;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PayBannerProvider;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PayContainerProvider;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PayScrollBannerProvider;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.SubscribeGroupFragment;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.TotalSubscribeComponentProvider;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.container.SubscribeContainerConfig;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.container.PurchaseContainerConfig;

/**
 * Final subclass whose single method fills the inherited tables, so no further subclass can change
 * these registrations.
 */
public final class ConfigClassFactoryImpl extends ConfigClassFactory {

    /**
     * Fills the tables in one pass: 5 activity entries, 5 container entries, 52 component entries
     * and 5 component lists. The tables agree with each other. The five config classes stored as
     * container values are exactly the five keys given lists at the end. Every class in those
     * lists has one entry in mComponentWrappers, and every key of that table appears in at least
     * one list. Adding a screen part therefore means touching more than one of these tables.
     */
    @Override
    public final void initClzMap() {
        // key: activity, value: container provider
        mActivityConfigs.put(MakeupCameraActivity.class, CameraContainerFactory.class);
        // Values in this table are provider or factory classes, while the container table below is
        // keyed by container classes such as PayContainer. A value here is therefore not itself a
        // key there.
        mActivityConfigs.put(PayActivity.class, PayContainerProvider.class);
        // Each of the five activities and each of the five providers appears once, so no activity
        // key is registered twice in this table.
        mActivityConfigs.put(MakeupMykitManageActivity.class, MykitManageContainerFactory.class);
        // NewUserPayActivity gets its own provider, separate from PayActivity's, even though both
        // purchase lists later include PayScrollBannerComponent.
        mActivityConfigs.put(NewUserPayActivity.class, NewUserPayContainerFactory.class);
        // MakeupEditActivity is listed last here. The edit entries below make up the largest list,
        // with 35 component classes.
        mActivityConfigs.put(MakeupEditActivity.class, EditContainerFactory.class);

        // key: container class, value: container config class
        mContainerConfigs.put(PayContainer.class, PurchaseContainerConfig.class);
        // This container uses SubscribeContainerConfig, not PurchaseContainerConfig, so its config
        // leads to the two-component list at the end and not to the six-component pay list.
        mContainerConfigs.put(NewUserPayContainer.class, SubscribeContainerConfig.class);
        // EditContainerConfig is the same class literal that later keys the 35-entry edit list.
        // That shared key is the only link between this container and those components.
        mContainerConfigs.put(EditContainer.class, EditContainerConfig.class);
        // This config value has no Container suffix, but it is still the exact class used as the
        // key of the mykit list below. That is what ties this container to its two components.
        mContainerConfigs.put(MykitManageContainer.class, MykitManageConfig.class);
        // CameraContainer gets PlainContainerConfig, which keys the eight camera components listed
        // first below.
        mContainerConfigs.put(CameraContainer.class, PlainContainerConfig.class);

        // key: component class, value: component config
        mComponentWrappers.put(MatteFragment.class, MatteFragmentWrapper.class);
        // Values in this table carry different suffixes: Config, Factory, Provider, Wrapper,
        // Component and even Fragment. Each class's role as the helper for its key comes from
        // being stored in this table, not from its name.
        mComponentWrappers.put(RotationFragment.class, RotationFragmentConfig.class);
        mComponentWrappers.put(WhitenFragment.class, WhitenFragmentConfig.class);
        mComponentWrappers.put(MyKitMakeupComponent.class, MyKitMakeupFragmentConfig.class);
        mComponentWrappers.put(ScaleFragment.class, ScaleFragmentConfig.class);
        // PayScrollBannerComponent has one entry here but sits in both the pay list and the
        // new-user pay list, so both screens are given this same helper class.
        mComponentWrappers.put(PayScrollBannerComponent.class, PayScrollBannerProvider.class);
        mComponentWrappers.put(FunctionStoreComponent.class, FunctionStoreComponentProvider.class);
        mComponentWrappers.put(HolidaySubscribeGroupComponent.class, HolidaySubscribeGroupComponentFactory.class);
        // Camera, edit, kit and purchase components are interleaved in this table. The order of
        // these puts says nothing about which container a component belongs to; only the lists at
        // the end decide that.
        mComponentWrappers.put(MainCameraComponent.class, MainCameraFragmentConfig.class);
        mComponentWrappers.put(EditRelightFragment.class, EditRelightFragmentConfig.class);
        mComponentWrappers.put(CameraCenterComponent.class, CameraCenterComponentFactory.class);
        mComponentWrappers.put(PayBannerComponent.class, PayBannerProvider.class);
        mComponentWrappers.put(MagicFragment.class, MagicFragmentConfig.class);
        mComponentWrappers.put(AcneFragment.class, AcneFragmentConfig.class);
        mComponentWrappers.put(BeautyMagicFragment.class, BeautyMagicFragmentFactory.class);
        mComponentWrappers.put(MyKitBottomComponent.class, MyKitBottomComponentProvider.class);
        // CutFragment is paired with a Factory value, while the neighbouring edit fragments mostly
        // use Config values. Both kinds are stored the same way here.
        mComponentWrappers.put(CutFragment.class, CutFragmentFactory.class);
        mComponentWrappers.put(NewUserPayContentComponent.class, NewUserPayContentProvider.class);
        mComponentWrappers.put(MyKitMenuFragment.class, MyKitMenuFragmentConfig.class);
        mComponentWrappers.put(HeightenFragment.class, HeightenFragmentConfig.class);
        mComponentWrappers.put(ToolsFragment.class, ToolsFragmentConfig.class);
        // HairDyeFragment and HairDyeFineTuneFragment, registered further down, each get their own
        // factory. Both then appear in the edit list as separate entries.
        mComponentWrappers.put(HairDyeFragment.class, HairDyeFragmentFactory.class);
        mComponentWrappers.put(PrismFragment.class, PrismFragmentConfig.class);
        mComponentWrappers.put(CheckPhotoComponent.class, CheckPhotoComponentFactory.class);
        mComponentWrappers.put(CameraTipsComponent.class, CameraTipsComponentFactory.class);
        mComponentWrappers.put(ReshapeFragment.class, ReshapeFragmentConfig.class);
        mComponentWrappers.put(EditTitleComponent.class, EditTitleFragmentConfig.class);
        mComponentWrappers.put(BlackEyeFragment.class, BlackEyeFragmentFactory.class);
        mComponentWrappers.put(EditBottomComponent.class, EditBottomComponentFactory.class);
        mComponentWrappers.put(BrightenFragment.class, BrightenFragmentFactory.class);
        // The key is named as a fragment and the value as a component, the reverse of most
        // entries. It is kept as written, and the edit list adds EraserFragment, the key used
        // here.
        mComponentWrappers.put(EraserFragment.class, EraserComponent.class);
        mComponentWrappers.put(MyKitFilterComponent.class, MyKitFilterFragmentConfig.class);
        mComponentWrappers.put(RemoveWrinkleFragment.class, RemoveWrinkleFragmentConfig.class);
        mComponentWrappers.put(BokehFragment.class, BokehFragmentWrapper.class);
        mComponentWrappers.put(HolidayBannerComponent.class, HolidayBannerComponentFactory.class);
        mComponentWrappers.put(CameraTitleComponent.class, CameraTitleComponentFactory.class);
        mComponentWrappers.put(HairDyeFineTuneFragment.class, HairDyeFineTuneFragmentFactory.class);
        mComponentWrappers.put(BlurFragment.class, BlurFragmentWrapper.class);
        mComponentWrappers.put(CameraBottomComponent.class, CameraBottomComponentFactory.class);
        mComponentWrappers.put(PVCameraComponent.class, PVCameraFragmentConfig.class);
        mComponentWrappers.put(SmoothFragment.class, SmoothFragmentConfig.class);
        mComponentWrappers.put(TotalSubscribeGroupComponent.class, TotalSubscribeComponentProvider.class);
        mComponentWrappers.put(SkinFragment.class, SkinFragmentConfig.class);
        mComponentWrappers.put(EditFilterFragment.class, EditFilterFragmentConfig.class);
        // EnhanceFragment likewise maps to a class named as a component, and that class does not
        // appear in any component list below.
        mComponentWrappers.put(EnhanceFragment.class, EnhanceFragmentComponent.class);
        mComponentWrappers.put(SculptFragment.class, SculptFragmentConfig.class);
        mComponentWrappers.put(VignetteFragment.class, VignetteFragmentConfig.class);
        // The value is named as a fragment while the key is a component. To this table both are
        // plain Class entries, and only SubscribeGroupComponent appears in the pay list.
        mComponentWrappers.put(SubscribeGroupComponent.class, SubscribeGroupFragment.class);
        mComponentWrappers.put(ColorsFragment.class, ColorsFragmentConfig.class);
        mComponentWrappers.put(EditMenuComponent.class, EditMenuFragmentConfig.class);
        mComponentWrappers.put(MakeUpFragment.class, MakeUpFragmentWrapper.class);
        // The last of 52 entries, one for each distinct class in the five lists below. A class
        // added to a list without a matching put here would have no helper class in this table.
        mComponentWrappers.put(GlitterFragment.class, GlitterFragmentWrapper.class);

        // key: container config class, value: contained component classes
        ArrayList plain = new ArrayList<>();
        // ArrayList keeps insertion order, so code that walks this list sees MainCameraComponent
        // first and CameraBottomComponent last.
        plain.add(MainCameraComponent.class);
        plain.add(PVCameraComponent.class);
        plain.add(CameraTitleComponent.class);
        plain.add(CameraCenterComponent.class);
        plain.add(MagicFragment.class);
        plain.add(CheckPhotoComponent.class);
        plain.add(CameraTipsComponent.class);
        plain.add(CameraBottomComponent.class);
        // Eight classes stored under PlainContainerConfig, the config given to CameraContainer
        // above.
        mCompontents.put(PlainContainerConfig.class, plain);

        // Six purchase components. PayScrollBannerComponent is added last here and first in the
        // new-user list.
        ArrayList payGroup = new ArrayList<>();
        payGroup.add(HolidayBannerComponent.class);
        payGroup.add(PayBannerComponent.class);
        payGroup.add(SubscribeGroupComponent.class);
        payGroup.add(TotalSubscribeGroupComponent.class);
        payGroup.add(HolidaySubscribeGroupComponent.class);
        payGroup.add(PayScrollBannerComponent.class);
        // Stored under PurchaseContainerConfig, which is the config registered for PayContainer.
        mCompontents.put(PurchaseContainerConfig.class, payGroup);


        // The shortest of the single-screen lists, with two components, each paired with a
        // Provider class in the component table.
        ArrayList mykit = new ArrayList<>();
        mykit.add(FunctionStoreComponent.class);
        mykit.add(MyKitBottomComponent.class);
        // The key is MykitManageConfig, the value given to MykitManageContainer, so this list
        // belongs to that container.
        mCompontents.put(MykitManageConfig.class, mykit);

        // Edit list of 35 classes in the order added. The bottom, title and menu components come
        // first, followed by the feature fragments.
        ArrayList edit = new ArrayList<>();
        edit.add(EditBottomComponent.class);
        edit.add(EditTitleComponent.class);
        edit.add(EditMenuComponent.class);
        edit.add(MyKitMenuFragment.class);
        edit.add(BeautyMagicFragment.class);
        // From here the list holds the retouch fragments, and each has a Config, Factory, Wrapper
        // or Component value in the component table.
        edit.add(SmoothFragment.class);
        edit.add(AcneFragment.class);
        edit.add(RemoveWrinkleFragment.class);
        edit.add(WhitenFragment.class);
        edit.add(BrightenFragment.class);
        edit.add(BlackEyeFragment.class);
        edit.add(SkinFragment.class);
        edit.add(MatteFragment.class);
        edit.add(ReshapeFragment.class);
        edit.add(GlitterFragment.class);
        edit.add(HeightenFragment.class);
        edit.add(HairDyeFragment.class);
        // The fine-tune fragment directly follows HairDyeFragment in this list, so an in-order
        // walk meets them back to back.
        edit.add(HairDyeFineTuneFragment.class);
        edit.add(ScaleFragment.class);
        edit.add(SculptFragment.class);
        edit.add(ToolsFragment.class);
        edit.add(RotationFragment.class);
        edit.add(CutFragment.class);
        // EnhanceFragment is added here, and its helper in the component table is
        // EnhanceFragmentComponent.
        edit.add(EnhanceFragment.class);
        edit.add(BlurFragment.class);
        edit.add(VignetteFragment.class);
        edit.add(BokehFragment.class);
        edit.add(EditRelightFragment.class);
        edit.add(ColorsFragment.class);
        edit.add(PrismFragment.class);
        // EraserFragment is the key the component table uses for EraserComponent, and this list
        // adds that same key.
        edit.add(EraserFragment.class);
        edit.add(MakeUpFragment.class);
        // The two MyKit components added near the end are distinct from MyKitMenuFragment, added
        // fourth, and each has its own config entry.
        edit.add(MyKitFilterComponent.class);
        edit.add(MyKitMakeupComponent.class);
        edit.add(EditFilterFragment.class);
        // Stored under EditContainerConfig, the config registered for EditContainer.
        mCompontents.put(EditContainerConfig.class, edit);

        // Only two entries. The PayScrollBannerComponent added here is the same Class object as in
        // payGroup, so the class is shared while each list is a separate ArrayList.
        ArrayList newUserpayGroup = new ArrayList<>();
        newUserpayGroup.add(PayScrollBannerComponent.class);
        newUserpayGroup.add(NewUserPayContentComponent.class);
        // Worked chain: NewUserPayContainer maps to SubscribeContainerConfig, and that key gives
        // PayScrollBannerComponent and NewUserPayContentComponent. Their helpers are
        // PayScrollBannerProvider and NewUserPayContentProvider. This put is the final
        // registration.
        mCompontents.put(SubscribeContainerConfig.class, newUserpayGroup);
    }
}
