/*
 * Lists filter packs in the store, showing each pack's preview, name, download state, purchase
 * badge and hot/new tag. bind wires a tap on the preview to the listener. It wires a tap on the
 * state icon either to a download or to the listener's more action, depending on
 * FilterPackManager.needDownload. Starting a download marks the bean as downloading and redraws
 * its row. The FilterPackManager callbacks and updateDownloadProgress later update the bean's flag
 * and progress and redraw the row again, and bind reads those fields back. Each download is also
 * logged as free, locked or unlocked.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import analytics.event.track.core.EventTracker;

import com.makeup.library.common.util.ColorUtil;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.ToastUtils;
import com.makeup.library.imageloader.ImageLoadListener;
import com.makeup.library.imageloader.ImageLoader;

import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterGroupListener;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroup;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterStoreBean;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

public class FilterStoreAdapter extends RecyclerView.Adapter<FilterStoreAdapter.FilterStoreViewHolder> {
    private static final String TAG = "FilterStoreItemAdapter";
    /**
     * The list passed to the constructor is used directly; setData clears and refills this same
     * list.
     */
    private List<FilterStoreBean> filterStoreBeans;
    private Context context;
    private boolean showPurchaseBadge;
    /**
     * Static, so it is shared by every instance and the tip appears only once until the process
     * restarts.
     */
    private static boolean hasShownNetworkTip = false;


    public void setOnFilterItemListener(FilterStoreItemListener listener) {
        this.listener = listener;
    }

    /**
     * May stay null; both click paths check it before calling.
     */
    private FilterStoreItemListener listener;
    /**
     * Used only in bind, where a value of 4 hides the hot/new tag.
     */
    private int style;

    public FilterStoreAdapter(Context context, List<FilterStoreBean> filterStoreBean, int style, boolean showPurchaseBadge) {
        this.context = context;
        this.filterStoreBeans = filterStoreBean;
        this.style = style;
        this.showPurchaseBadge = showPurchaseBadge;
    }

    @Override
    public int getItemCount() {
        return filterStoreBeans.size();
    }

    @NonNull
    @Override
    public FilterStoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_store_item_layout, null);
        return new FilterStoreViewHolder(rootView);
    }

    public void setData(List<FilterStoreBean> beans) {
        // A null argument leaves the list unchanged. No change notification is sent from here.
        if (beans != null) {
            this.filterStoreBeans.clear();
            this.filterStoreBeans.addAll(beans);
        }
    }

    public void updateDownloadProgress(FilterGroup group) {
        // Returns quietly for a null group, or for an empty or null list.
        if (group == null || filterStoreBeans == null || filterStoreBeans.size() <= 0) {
            return;
        }
        // Stops at the first bean whose packId matches and redraws only that row. Any later bean
        // with the same pack is left unchanged.
        for (int i = 0; i < filterStoreBeans.size(); i++) {
            FilterStoreBean filterStoreBean = filterStoreBeans.get(i);
            if (group.getPackId() == filterStoreBean.packId) {
                filterStoreBean.downloading = group.isShowLoading();
                filterStoreBean.downloadProgress = group.getLoadingProgress();
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FilterStoreViewHolder fsvh, int position) {
        fsvh.bind(this.filterStoreBeans.get(position), position);
    }

    private void downloadFilterPackage(FilterStoreBean filterStoreBean, int position) {

        // Without a network connection, the bean is reset to not downloading and its row is
        // redrawn so the loading view goes away. A short toast is also shown.
        if (!com.makeup.library.common.net.NetworkUtils.canNetworking(com.meitu.library.application.BaseApplication.a())) {
            DebugLog.log(TAG, "downloadFilterPackage fail, canNetworking is false");
            filterStoreBean.downloading = false;
            notifyItemChanged(position);
            ToastUtils.showShort(com.meitu.library.application.BaseApplication.a(), R.string.unable_network);
            return;
        }

        // Shown only on the first download attempt that gets past the network check while purchase
        // badges are on.
        if (!hasShownNetworkTip && showPurchaseBadge) {
            ToastUtils.showTip(context);
            hasShownNetworkTip = true;
        }

        // Set and redrawn before the download starts, so bind shows the loading view at once.
        filterStoreBean.downloading = true;
        notifyItemChanged(position);
        // Both callbacks clear the flag and redraw the row at the position captured when the
        // download began.
        FilterPackManager.INSTANCE.download(filterStoreBean.packId, new FilterGroupListener() {

            @Override
            public void onFailed(@androidx.annotation.Nullable FilterGroup group) {
                filterStoreBean.downloading = false;
                notifyItemChanged(position);
            }

            @Override
            public void onCompleted(@androidx.annotation.Nullable FilterGroup g1) {
                DebugLog.log(TAG, "downloadFilterPackage onCompleted...");
                filterStoreBean.downloading = false;
                notifyItemChanged(position);
            }
        });

        // For payType 1, the event depends on whether the product is unlocked. Any other payType
        // is logged as free.
        if (filterStoreBean.payType == 1) {
            boolean isUnlocked = PurchaseFreeUtilsKt.isUnlocked(filterStoreBean.productId);
            if (isUnlocked) {
                EventTracker.logEvent("filterlist_download_unlock","filter_pack_id", filterStoreBean.packId + "");
            } else {
                EventTracker.logEvent("filterlist_download_lock","filter_pack_id", filterStoreBean.packId + "");
            }
        } else {
            EventTracker.logEvent("filterlist_download_free","filter_pack_id", filterStoreBean.packId + "");
        }
    }


    /**
     * Caches the row's views once. bind sets every one of them on each use, because rows are
     * recycled.
     */
    class FilterStoreViewHolder extends RecyclerView.ViewHolder {
        private ImageView previewImage;
        private TextView nameText;
        private TextView downloadText;
        private ImageView purchaseImage;
        private TextView typeText;
        private ImageView downloadStateImage;
        private FilterLoadingView downloadingView;

        FilterStoreViewHolder(View itemView) {
            super(itemView);
            previewImage = (ImageView) itemView.findViewById(R.id.filter_store_preview_iv);
            nameText = (TextView) itemView.findViewById(R.id.filter_store_name_tv);
            downloadText = (TextView) itemView.findViewById(R.id.filter_store_download_tv);
            downloadStateImage = (ImageView) itemView.findViewById(R.id.filter_store_download_state_iv);
            purchaseImage = (ImageView) itemView.findViewById(R.id.filter_purchase_iv);
            typeText = (TextView) itemView.findViewById(R.id.filter_store_type_tv);
            downloadingView = (FilterLoadingView) itemView.findViewById(R.id.filter_store_downloading_view);
        }

        void bind(final FilterStoreBean bean, final int position) {

            final String imgUrl = bean.previewUrl;
            // The URL is stored as a tag so each load callback can check that the view still shows
            // this bean. A recycled view that was bound to another URL keeps its own background.
            previewImage.setTag(imgUrl);
            ImageLoader.getInstance().load(context, previewImage, imgUrl, R.drawable.filter_store_preview_loading_icon, R.drawable.filter_store_preview_loading_icon,
                    new ImageLoadListener() {
                        @Override
                        public void onLoadSuccess(Drawable resource, ImageView imageView) {
                            // The scale type is set on every callback; only the background change
                            // is guarded by the tag check.
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            if ( imageView.getTag() != null && imageView.getTag().equals(imgUrl))
                                imageView.setBackground(null);
                        }

                        @Override
                        public void onResourceReady(Drawable resource, ImageView imageView) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            if ( imageView.getTag() != null && imageView.getTag().equals(imgUrl))
                                imageView.setBackground(null);
                        }

                        @Override
                        public void onLoadFailed(Drawable resource, ImageView imageView) {
                            // Failure and load start show the pack's bgColor at 70% opacity behind
                            // a centered placeholder; success and ready clear that background.
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            if ( imageView.getTag() != null && imageView.getTag().equals(imgUrl))
                                imageView.setBackgroundColor(ColorUtil.withAlpha(bean.bgColor, 0.7F));
                        }

                        @Override
                        public void onLoadStarted(Drawable resource, ImageView imageView) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            if ( imageView.getTag() != null && imageView.getTag().equals(imgUrl))
                                imageView.setBackgroundColor(ColorUtil.withAlpha(bean.bgColor, 0.7F));
                        }
                    }
            );

            nameText.setText(bean.name);
            // Each bind replaces the listeners, so taps on a recycled row act on the bean bound
            // most recently.
            previewImage.setOnClickListener((v) -> {
                if (listener != null) {
                    listener.onFilterItemClick(bean);
                }
            });
            downloadStateImage.setOnClickListener((v) -> {
                // needDownload is checked again when the icon is tapped, so a pack that finished
                // downloading after binding opens the more action instead.
                if (FilterPackManager.INSTANCE.needDownload(bean.packId)) {
                    downloadFilterPackage(bean, position);
                } else {
                    if (listener != null) {
                        listener.onFilterItemMoreClick(bean);
                    }
                }
            });
            // Three states are possible. A pack that needs downloading and is in progress shows
            // the progress view. A pack that needs downloading and is idle shows the download
            // icon. A downloaded pack shows the more icon along with the download text.
            if (FilterPackManager.INSTANCE.needDownload(bean.packId)) {
                if (bean.downloading) {
                    downloadingView.setProgress(bean.downloadProgress);
                    downloadingView.setVisibility(View.VISIBLE);
                    downloadStateImage.setVisibility(View.GONE);
                } else {
                    downloadStateImage.setImageResource(R.drawable.selector_ic_filter_store_download);
                    downloadStateImage.setVisibility(View.VISIBLE);
                    downloadingView.setVisibility(View.GONE);
                }

                downloadText.setVisibility(View.GONE);
            } else {
                downloadStateImage.setImageResource(R.drawable.selector_ic_filter_store_more);
                downloadStateImage.setVisibility(View.VISIBLE);
                downloadingView.setVisibility(View.GONE);
                downloadText.setVisibility(View.VISIBLE);
            }

            // The badge appears only when badges are on and payType is 1; the product id decides
            // between the unlocked and locked art.
            if (showPurchaseBadge) {
                if (bean.payType == 1) {
                    boolean isUnlocked = PurchaseFreeUtilsKt.isUnlocked(bean.productId);
                    if (isUnlocked) {
                        purchaseImage.setImageResource(R.drawable.badge_iap_unlocked_large);
                    } else {
                        purchaseImage.setImageResource(R.drawable.badge_iap_large);
                    }
                    purchaseImage.setVisibility(View.VISIBLE);
                } else {
                    purchaseImage.setVisibility(View.GONE);
                }
            } else {
                purchaseImage.setVisibility(View.GONE);
            }


            // Hidden first so a recycled row does not keep an old tag; only the exact values hot
            // and new show it again.
            typeText.setVisibility(View.GONE);
            if (style != 4
                    && !TextUtils.isEmpty(bean.storeTag)) {
                String storeTag = bean.storeTag;
                if ("hot".equals(storeTag)) {
                    typeText.setVisibility(View.VISIBLE);
                    typeText.setText(R.string.string_filter_hot_tag);
                } else if ("new".equals(storeTag)) {
                    typeText.setVisibility(View.VISIBLE);
                    typeText.setText(R.string.string_filter_new_tag);
                }
            }
        }
    }

    /**
     * Receives taps from a row: the preview, and the state icon once the pack is downloaded.
     */
    public interface FilterStoreItemListener {

        void onFilterItemClick(FilterStoreBean bean);

        void onFilterItemMoreClick(FilterStoreBean bean);
    }

}
