/*
 * Runs the photo-album screen, which swaps three fragments in one container: the album buckets,
 * the images of one album, and the model photos. currentPage records which one is in front. It
 * drives navigateBack, is saved in onSaveInstanceState, and is read back in initData so
 * initFragments can reattach the callback to the restored fragment. Fragments are created only
 * once storage permission is held, or at once below M. Choosing an image or model photo opens the
 * edit screen with extras, and a SpacerState event on the EventBus closes this screen.
 */
package palma.perfect.makeovercamera.magic.photo.editor.album;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.makeup.library.common.ui.BaseFragmentActivity;
import com.makeup.library.common.util.ClickGuard;
import com.makeup.library.common.util.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.advert.RemoveAdDialog;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.events.SpacerState;
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.MakeupCameraActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.MakeupHomeActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.MakeupEditActivity;
import palma.perfect.makeovercamera.magic.photo.editor.other.MainClass;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.EffectMapStore;

import analytics.event.track.core.EventTracker;

/**
 * Implements the three fragment callback interfaces; each fragment needs setCallback(this) after
 * it is created or restored before it can report a selection here.
 */
public class MakeupAlbumActivity extends BaseFragmentActivity implements View.OnClickListener, ImageFragment.ImageCallback, BucketFragment.BucketCallback, ModelFragment.ModelCallback {
    private static final String TAG = "AlbumActivity";

    private static final String EXTRA_SAVED_STATE_KEY = "EXTRA_SAVED_STATE";
    public static final String EXTRA_ALBUM_FROM_CAMERA = "ALBUM_FROM_CAMERA";
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 2;

    /**
     * With these tags, findFragmentByTag can recover fragments the manager recreated after a
     * restore, when the fields below start out null again.
     */
    private static final String BUCKET_FRAGMENT_TAG = "BucketFragment";
    private static final String IMAGE_FRAGMENT_TAG = "ImageFragment";
    private static final String MODEL_FRAGMENT_TAG = "ModelFragment";

    /**
     * Possible values of currentPage, which is saved under EXTRA_SAVED_STATE_KEY.
     */
    private static final int PAGE_BUCKET = 0;
    private static final int PAGE_IMAGE = 1;
    private static final int PAGE_MODEL = 2;
    @BindView(R.id.iv_btn_back)
    ImageView mBack;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.btn_camera)
    RelativeLayout btnCamera;
    @BindView(R.id.fl_ad_container)
    FrameLayout flAdContainer;
    @BindView(R.id.btn_remove_ad)
    Button mBtnRemoveAd;

    /**
     * Null until a fragment is created or found by tag; they start out null again whenever the
     * activity is recreated.
     */
    private BucketFragment bucketFragment = null;
    private ImageFragment imageFragment = null;
    private ModelFragment modelFragment = null;

    /**
     * Reassigned for every page switch and committed within the same method.
     */
    private FragmentTransaction fragmentTransaction;
    private int currentPage = 0;

    private boolean fromGuide = false;
    private boolean fromCamera = false;
    private boolean isRestored;
    /**
     * Set on the first camera tap so that later taps do not start a second camera screen while
     * this one is finishing.
     */
    private boolean cameraOpened = false;


    /**
     * On the bucket page, back leaves the screen, going to home first when entered from the guide
     * or camera. On the image or model page, it returns to the bucket page, reusing the bucket
     * fragment held or restored, and creates one if none exists.
     */
    private void navigateBack() {
        if (currentPage == PAGE_BUCKET) {
            // From the guide or camera, home is started before finishing; otherwise finish alone
            // returns to whatever opened this screen.
            if (fromGuide || fromCamera) {
                Intent intent = new Intent(this, MakeupHomeActivity.class);
                startActivity(intent);
            }
            finish();
        } else if (currentPage == PAGE_IMAGE) {
            currentPage = PAGE_BUCKET;
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // After a restore this field can be null while the fragment still lives in the
            // manager, so it is looked up by tag first, which keeps a second tagged bucket
            // fragment from being added.
            if (bucketFragment == null) {
                bucketFragment = (BucketFragment) getSupportFragmentManager().findFragmentByTag(
                        BUCKET_FRAGMENT_TAG);
                if (bucketFragment != null)
                    bucketFragment.setCallback(this);
            }
            if (bucketFragment == null) {
                bucketFragment = new BucketFragment();
                bucketFragment.setCallback(this);
                fragmentTransaction.add(R.id.album_content, bucketFragment,
                        BUCKET_FRAGMENT_TAG);
            } else {
                // The image fragment is hidden rather than removed, so a later onImageSelected
                // reuses it through updateAlbum.
                fragmentTransaction.show(bucketFragment);
                if (imageFragment != null)
                    fragmentTransaction.hide(imageFragment);
            }
            fragmentTransaction.commit();
            mBack.setImageResource(R.drawable.ic_go_home);
        } else if (currentPage == PAGE_MODEL) {
            // Same steps as the image branch, but hides the model fragment.
            currentPage = PAGE_BUCKET;
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (bucketFragment == null) {
                bucketFragment = (BucketFragment) getSupportFragmentManager().findFragmentByTag(
                        BUCKET_FRAGMENT_TAG);
                if (bucketFragment != null)
                    bucketFragment.setCallback(this);
            }
            if (bucketFragment == null) {
                bucketFragment = new BucketFragment();
                bucketFragment.setCallback(this);
                fragmentTransaction.add(R.id.album_content, bucketFragment,
                        BUCKET_FRAGMENT_TAG);
            } else {
                fragmentTransaction.show(bucketFragment);
                if (modelFragment != null)
                    fragmentTransaction.hide(modelFragment);
            }
            fragmentTransaction.commit();
            mBack.setImageResource(R.drawable.ic_go_home);
        }
    }

    private void openCamera() {
        Intent intent = new Intent(this, MakeupCameraActivity.class);
        startActivity(intent);
        finish();
    }

    private void initFragments() {
        // A bucket fragment found by tag means the manager already restored it, so a new one is
        // added only on a fresh start.
        if (getSupportFragmentManager().findFragmentByTag(BUCKET_FRAGMENT_TAG) == null) {
            bucketFragment = new BucketFragment();
            bucketFragment.setCallback(this);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.album_bucket, bucketFragment,
                    BUCKET_FRAGMENT_TAG);
            fragmentTransaction.commit();
            mBack.setImageResource(R.drawable.ic_go_home);
        } else if (isRestored) {
            if (currentPage == PAGE_BUCKET) {
                bucketFragment = (BucketFragment) getSupportFragmentManager().findFragmentByTag(
                        BUCKET_FRAGMENT_TAG);
                if (bucketFragment != null) {
                    bucketFragment.setCallback(this);
                    mBack.setImageResource(R.drawable.ic_go_home);
                }

            } else if (currentPage == PAGE_IMAGE) {
                imageFragment = (ImageFragment) getSupportFragmentManager().findFragmentByTag(
                        IMAGE_FRAGMENT_TAG);
                if (imageFragment != null) {
                    imageFragment.setCallback(this);
                    mBack.setImageResource(R.drawable.ic_go_back);
                }
            } else if (currentPage == PAGE_MODEL) {
                modelFragment = (ModelFragment) getSupportFragmentManager().findFragmentByTag(
                        MODEL_FRAGMENT_TAG);
                if (modelFragment != null) {
                    modelFragment.setCallback(this);
                    mBack.setImageResource(R.drawable.ic_go_back);
                }
            }
        }
        // Runs on every call, whether it comes from initData or from a permission grant.
        EventTracker.logEvent("library_enter");
        EffectMapStore.preload();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Both flags default to false when the extra is absent.
        fromGuide = intent.getBooleanExtra("EXTRA_FROM_GUIDE", false);
        fromCamera = intent.getBooleanExtra(EXTRA_ALBUM_FROM_CAMERA, false);
    }

    private void showRemoveAdDialog() {
        // Uses the base class's mActivity as context. The positive button logs an event and starts
        // the purchase flow for album ad removal, and the dialog then dismisses itself.
        new RemoveAdDialog.Builder(mActivity)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(R.string.dialog_unlock_to_remove_ads_btn_yes, (dialog, which) -> {
                    EventTracker.logEvent("remove_ads_album_unlock");
                    PurchaseNavigator.startPurchase(mActivity, PurchaseInfo.PurchaseType.ALBUM_REMOVE_AD);
                })
                .create().show();
    }

    @Override
    protected void initWidgets() {

    }

    @Override
    protected void initData(Bundle savedState) {
        // Registered here and unregistered in onDestroy, so the subscribers below get events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        initDataSources();
        readIntentExtras();
        // A non-null bundle means the system recreated the activity, so currentPage is taken from
        // what onSaveInstanceState stored.
        isRestored = savedState != null;
        if (isRestored) {
            currentPage = savedState.getInt(EXTRA_SAVED_STATE_KEY);
        }

        btnBack.setOnClickListener(this);
        btnCamera.setOnClickListener(this);

        // From M on, the permission is checked at runtime. When it is missing, the fragments are
        // built in onRequestPermissionsResult once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { // 无读写SD卡权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            } else {
                initFragments();
            }
        } else {
            initFragments();
        }
        // Asks MainClass to load a banner into the view named fl_ad_container; this runs whether
        // or not the permission is held.
        MainClass.showBannerWithNameView("banner_demo", this, "fl_ad_container");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_alnum;
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same page rules as the on-screen back button.
        navigateBack();
    }

    @Override
    @OnClick(R.id.btn_remove_ad)
    public void onClick(View v) {
        // Handles the back and camera buttons, registered in initData, and the remove-ad button,
        // wired through @OnClick.
        switch (v.getId()) {
            case R.id.btn_back:
                navigateBack();
                break;
            case R.id.btn_camera:
                if (!cameraOpened) {
                    openCamera();
                }
                cameraOpened = true;
                break;
            case R.id.btn_remove_ad:
                EventTracker.logEvent("remove_ads_album_click");
                showRemoveAdDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpacerState event) {
        // Any SpacerState posted on the bus closes this screen; its contents are not read.
        if (event != null) {
            finish();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                // An empty result array is treated the same as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {   // Permission Granted
                    initFragments();
                } else {
                    // On denial only a tip dialog appears; no fragment is created.
                    AppUtils.showAlertDialog(this, null,
                            getString(R.string.storage_permission_tip), null,
                            null, getString(R.string.dialog_i_konw), null, null, false);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the page index is saved; the fragments themselves are restored by the manager under
        // their tags.
        outState.putInt(EXTRA_SAVED_STATE_KEY, currentPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onImageSelected(String albumName, String path,
                                String relativePath) {
        // Rapid repeat taps return here, so two selections cannot stack transactions.
        if (ClickGuard.isFastClick()) {
            return;
        }
        currentPage = PAGE_IMAGE;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Created on first use and reused after that: later selections pass the new album to
        // updateAlbum and show the fragment again.
        if (imageFragment == null) {
            imageFragment = ImageFragment.newInstance(albumName, relativePath);
            imageFragment.setCallback(this);
            fragmentTransaction.add(R.id.album_content, imageFragment,
                    IMAGE_FRAGMENT_TAG);
        } else {
            imageFragment.updateAlbum(albumName, relativePath);
            imageFragment.setCallback(this);
            fragmentTransaction.show(imageFragment);
        }
        // The bucket is hidden rather than removed, so navigateBack can show it again with its
        // state intact.
        if (bucketFragment != null)
            fragmentTransaction.hide(bucketFragment);

        fragmentTransaction.commit();
        mBack.setImageResource(R.drawable.ic_go_back);
    }

    @Override
    public void onModelSelected() {
        currentPage = PAGE_MODEL;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Created once with no arguments and reused on later selections.
        if (modelFragment == null) {
            modelFragment = ModelFragment.newInstance();
            modelFragment.setCallback(this);
            fragmentTransaction.add(R.id.album_content, modelFragment,
                    MODEL_FRAGMENT_TAG);
        } else {
            modelFragment.setCallback(this);
            fragmentTransaction.show(modelFragment);
        }
        if (bucketFragment != null)
            fragmentTransaction.hide(bucketFragment);

        fragmentTransaction.commit();
        mBack.setImageResource(R.drawable.ic_go_back);
    }

    @Override
    public void onImageEdit(ImageItem imageItem, int currentItem) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        Intent intent = new Intent(this, MakeupEditActivity.class);
        // The edit screen receives the chosen image's path under EXTRA_PATH.
        intent.putExtra("EXTRA_PATH", imageItem.getPath());
        startActivity(intent);
        EventTracker.logEvent("edit_enter_from_library");
    }

    @Override
    public void onModelPhotoEdit(int clickPosition) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        Intent intent = new Intent(this, MakeupEditActivity.class);
        // Instead of a path, the edit screen gets a model-photo flag and the clicked index.
        intent.putExtra("EXTRA_FROM_MODEL_PHOTO", true);
        intent.putExtra("EXTRA_MODEL_SELECT", clickPosition);
        startActivity(intent);
        EventTracker.logEvent("edit_enter_model");
    }


    void showAdContainer(boolean show) {
    }

    private void initDataSources() {
    }

}
