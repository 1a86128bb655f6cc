/*
 * Gives EventBus a prebuilt table of subscriber classes and their handler methods, so registration
 * can read handlers from it instead of scanning each class by reflection. The static block fills
 * one map keyed by subscriber class through putIndex, and getSubscriberInfo answers EventBus's
 * lookups from that map. Each entry names a method by string together with its single event
 * parameter type, and all 34 entries deliver on the main thread. Many event types are listed for
 * several classes, so a single post reaches every registered listener of that type.
 */
package palma.perfect.makeovercamera.magic.photo.editor;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import palma.perfect.makeovercamera.magic.photo.editor.album.MakeupAlbumActivity;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.EmptyMarker;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.FlagState;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.PictureResult;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.SpacerState;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.StatusResult;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.ToggleState;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraBottomComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraTitleComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CheckPhotoComponent;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.MagicFragment;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.PVCameraComponent;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.MainCameraPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.TakePhotoPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.common.MakeupHomeActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.AboutFragment;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.event.AdvertChangedEvent;
import palma.perfect.makeovercamera.magic.photo.editor.data.repository.MakeupRepository;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.HairDyeFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.model.HairRenderEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.MakeUpFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupReloadEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.FunctionStorePagerFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MyKitBottomComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.event.FunctionEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.event.FunctionEventUtils;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.BitmapEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.BottomMarginEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.EmptyEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.FilterEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.MakeupEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.MakeupPositionEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.event.StateEvent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.BaseMenuComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditBottomComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditContainer;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditFilterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MyKitFilterComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MyKitMakeupComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MyKitMenuFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.ToolsFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.PurchaseBaseEditFragment;
import palma.perfect.makeovercamera.magic.photo.editor.filter.fragment.FilterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.filter.fragment.FilterStorePagerFragment;
import palma.perfect.makeovercamera.magic.photo.editor.filter.fragment.FilterStoreCardFragment;
import palma.perfect.makeovercamera.magic.photo.editor.filter.fragment.FilterStoreDialog;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterConfigErrorEvent;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterConfigRefreshEvent;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterCount;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupHolder;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.ConfirmEvent;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterLevel;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterListUpdatedEvent;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterRange;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterToggle;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterEmpty;
import palma.perfect.makeovercamera.magic.photo.editor.magic.presenter.FaceDetectPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.presenter.MagicBeautyPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.magic.presenter.processor.FaceDetectProcessor;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.MembershipEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseDataMarker;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.SubscribeStateChangeEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.LoadState;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.BaseSubscribeGroupComponent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.NewUserPayContentComponent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PurchaseDialogFragment;

/**
 * Maps each subscriber class to the event handler methods it declares.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber Class, so a lookup matches only that class and not its
     * subclasses. It is filled once during class initialization and only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each SubscriberMethodInfo is resolved by method name plus parameter type. Renaming a
        // handler or changing its event class without editing this table makes the lookup fail
        // when the subscriber registers. The true argument is the library's check-superclass flag.
        // This presenter takes both face detection results and light model download notices.
        putIndex(new SimpleSubscriberInfo(FaceDetectPresenter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFaceDetectorEvent", FaceDetectProcessor.FaceDetectorEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLightModelDownloadEvent", FaceDetectProcessor.LightModelDownloadEvent.class, ThreadMode.MAIN),
        }));

        // If a registering class extends BaseMenuComponent, EventBus reaches this entry while
        // walking up the superclasses and picks up the RedDot handler. RedDot is indexed for five
        // classes: this one, ToolsFragment, AboutFragment, CameraTitleComponent and
        // EditBottomComponent.
        putIndex(new SimpleSubscriberInfo(BaseMenuComponent.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", RedDot.class, ThreadMode.MAIN),
        }));

        // PurchaseEvent is indexed for ten classes, the widest fan-out in this table. One post
        // reaches every one of them registered at that moment, each on the main thread.
        putIndex(new SimpleSubscriberInfo(PurchaseBaseEditFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
        }));

        // Every entry uses the three-argument SubscriberMethodInfo, which leaves priority at its
        // default and sticky off. Subscribers of one event are therefore called in the order they
        // registered, and none receives an event posted before it registered. ConfirmEvent also
        // goes to FilterFragment, EditFilterFragment and CheckPhotoComponent.
        putIndex(new SimpleSubscriberInfo(TakePhotoPresenter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", ConfirmEvent.class, ThreadMode.MAIN),
        }));

        // A repository subscribes here alongside the views. It receives StateEvent through
        // onMakeupParseMessage, a non-default name that must match the method declared in
        // MakeupRepository exactly.
        putIndex(new SimpleSubscriberInfo(MakeupRepository.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMakeupParseMessage", StateEvent.class, ThreadMode.MAIN),
        }));

        // Three overloads share the name onMessageEvent, and the lookup tells them apart by
        // parameter type. Once a class has an index entry, EventBus does not scan it by
        // reflection, so a fourth overload without a matching line here would never be subscribed.
        putIndex(new SimpleSubscriberInfo(FilterStoreCardFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FilterGroupHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FilterToggle.class, ThreadMode.MAIN),
        }));

        // One overload handles a failed filter configuration load and the other a refresh, each
        // chosen by its event class.
        putIndex(new SimpleSubscriberInfo(FilterStoreDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", FilterConfigErrorEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FilterConfigRefreshEvent.class, ThreadMode.MAIN),
        }));

        // Two differently named handlers sit on one class; onGLSurfaceLayoutEvent takes
        // BottomMarginEvent. SpacerState is also indexed for MakeupAlbumActivity.
        putIndex(new SimpleSubscriberInfo(MakeupEditActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", SpacerState.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onGLSurfaceLayoutEvent", BottomMarginEvent.class, ThreadMode.MAIN),
        }));

        // With ThreadMode.MAIN, a post made on the main thread calls the handler right away inside
        // post. A post from another thread is queued to the main looper and runs later.
        putIndex(new SimpleSubscriberInfo(PVCameraComponent.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", EmptyMarker.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FlagState.class, ThreadMode.MAIN),
        }));

        // This class takes both PurchaseEvent and RedDot, the two events shared by the most
        // classes in this table.
        putIndex(new SimpleSubscriberInfo(ToolsFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", RedDot.class, ThreadMode.MAIN),
        }));

        // The largest entry holds seven overloads for seven event classes. Every handler the
        // fragment relies on must appear here, since a handler left out is not found for this
        // class.
        putIndex(new SimpleSubscriberInfo(FilterFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", FilterListUpdatedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", ConfirmEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FilterRange.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FilterToggle.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", ToggleState.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FilterLevel.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FilterCount.class, ThreadMode.MAIN),
        }));

        // SubscribeStateChangeEvent is indexed for three classes: this dialog,
        // BaseSubscribeGroupComponent and NewUserPayContentComponent.
        putIndex(new SimpleSubscriberInfo(PurchaseDialogFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", SubscribeStateChangeEvent.class, ThreadMode.MAIN),
        }));

        // FilterToggle is indexed for seven classes, the second widest fan-out after
        // PurchaseEvent, so one toggle post reaches all of them that are registered.
        putIndex(new SimpleSubscriberInfo(MainCameraPresenter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", FilterToggle.class, ThreadMode.MAIN),
        }));

        // onRefreshGLMessage takes BitmapEvent and onBindEditARouter takes EmptyEvent. Both names
        // must match the methods declared in EditContainer exactly.
        putIndex(new SimpleSubscriberInfo(EditContainer.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRefreshGLMessage", BitmapEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBindEditARouter", EmptyEvent.class, ThreadMode.MAIN),
        }));

        // FunctionEvent is shared with FunctionStorePagerFragment, and PurchaseEvent with nine
        // other classes.
        putIndex(new SimpleSubscriberInfo(MyKitBottomComponent.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", FunctionEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
        }));

        // NewUserPayContentComponent lists the same two events, so both classes receive each
        // LoadState and SubscribeStateChangeEvent post. A registering subclass picks these
        // handlers up through the superclass walk.
        putIndex(new SimpleSubscriberInfo(BaseSubscribeGroupComponent.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", LoadState.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", SubscribeStateChangeEvent.class, ThreadMode.MAIN),
        }));

        // FilterEmpty is indexed for three classes: this one, FunctionStorePagerFragment and
        // MakeUpFragment.
        putIndex(new SimpleSubscriberInfo(MyKitMenuFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", FilterEmpty.class, ThreadMode.MAIN),
        }));

        // The index only describes handlers and subscribes nothing by itself. This entry takes
        // effect once the presenter registers with the bus.
        putIndex(new SimpleSubscriberInfo(MagicBeautyPresenter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
        }));

        // This entry combines three shared events: ConfirmEvent, FilterToggle and PurchaseEvent.
        putIndex(new SimpleSubscriberInfo(EditFilterFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", ConfirmEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FilterToggle.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
        }));

        // It uses the same ConfirmEvent and FilterToggle pair as EditFilterFragment, without
        // PurchaseEvent.
        putIndex(new SimpleSubscriberInfo(CheckPhotoComponent.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", ConfirmEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FilterToggle.class, ThreadMode.MAIN),
        }));

        // Five overloads are listed here. FunctionEventUtils is listed as an event type, so
        // posting an instance of that class reaches the matching overload.
        putIndex(new SimpleSubscriberInfo(FunctionStorePagerFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", MakeupReloadEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FilterEmpty.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FunctionEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FilterToggle.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FunctionEventUtils.class, ThreadMode.MAIN),
        }));

        // MakeupEvent is indexed only for this class. MakeupReloadEvent is shared with
        // FunctionStorePagerFragment, and FilterEmpty with two other classes.
        putIndex(new SimpleSubscriberInfo(MakeUpFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", MakeupEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FilterEmpty.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", MakeupReloadEvent.class, ThreadMode.MAIN),
        }));

        // This entry mirrors BaseSubscribeGroupComponent's pair of events and handler names.
        putIndex(new SimpleSubscriberInfo(NewUserPayContentComponent.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", LoadState.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", SubscribeStateChangeEvent.class, ThreadMode.MAIN),
        }));

        // onBannerDataRefreshEvent takes AdvertChangedEvent. MembershipEvent is indexed only for
        // this activity.
        putIndex(new SimpleSubscriberInfo(MakeupHomeActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", MembershipEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBannerDataRefreshEvent", AdvertChangedEvent.class, ThreadMode.MAIN),
        }));

        // PurchaseDataMarker is indexed only here. This class also joins the PurchaseEvent and
        // RedDot fan-outs.
        putIndex(new SimpleSubscriberInfo(AboutFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", PurchaseDataMarker.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", RedDot.class, ThreadMode.MAIN),
        }));

        // MakeupPositionEvent has this class as its only indexed subscriber.
        putIndex(new SimpleSubscriberInfo(MyKitMakeupComponent.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", MakeupPositionEvent.class, ThreadMode.MAIN),
        }));

        // HairRenderEvent has this fragment as its only indexed subscriber.
        putIndex(new SimpleSubscriberInfo(HairDyeFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", HairRenderEvent.class, ThreadMode.MAIN),
        }));

        // FilterEvent is a separate type from FilterToggle and FilterLevel and is indexed only for
        // this component.
        putIndex(new SimpleSubscriberInfo(MyKitFilterComponent.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", FilterEvent.class, ThreadMode.MAIN),
        }));

        // The camera title takes part in the five-way RedDot fan-out.
        putIndex(new SimpleSubscriberInfo(CameraTitleComponent.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", RedDot.class, ThreadMode.MAIN),
        }));

        // This is the same FilterToggle and FilterGroupHolder pair that FilterStoreCardFragment
        // holds among its three events.
        putIndex(new SimpleSubscriberInfo(FilterStorePagerFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", FilterToggle.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", FilterGroupHolder.class, ThreadMode.MAIN),
        }));

        // This component joins both the RedDot and the PurchaseEvent fan-outs.
        putIndex(new SimpleSubscriberInfo(EditBottomComponent.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", RedDot.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
        }));

        // StatusResult and PictureResult are indexed only for this component.
        putIndex(new SimpleSubscriberInfo(CameraBottomComponent.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", StatusResult.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", PictureResult.class, ThreadMode.MAIN),
        }));

        // SpacerState is shared with MakeupEditActivity, and PurchaseEvent with nine other
        // classes.
        putIndex(new SimpleSubscriberInfo(MakeupAlbumActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", SpacerState.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
        }));

        // ToggleState is shared with FilterFragment.
        putIndex(new SimpleSubscriberInfo(MagicFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", ToggleState.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A second putIndex for the same class replaces the earlier entry's handlers without error, so
     * each class needs one combined entry.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The lookup uses the exact class. A miss returns null, and EventBus then falls back to
        // scanning that class by reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
