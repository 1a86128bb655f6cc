/*
 * Shows filter packs as an expandable list: each group item is a pack tile with its name, a
 * purchase or download badge and a selection mark, and expanding a group reveals its filters as
 * child items. buildGroups turns FilterGroupBean data into the FilterExpandableGroup objects that
 * the constructor hands to the base adapter. Group and child holders then read the shared
 * selectedFilter, hasLocalPath and path fields while binding. Clicks go out through
 * FilterActionListener, so setListener must be called before the user can tap. setSelectedFilter
 * only stores the choice, so a refresh is needed before the marks change.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.makeup.library.common.util.ColorUtil;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.ViewAnimUtils;
import com.makeup.library.imageloader.ImageLoader;
import com.makeup.library.imageloader.glide.GlideApp;
import com.meitu.library.util.device.DimenUtils;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDot;
import palma.perfect.makeovercamera.magic.photo.editor.common.reddot.RedDotManager;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.ConfirmEvent;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterExpandableGroup;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterGroupBean;
import palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity.FilterImageRequest;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import palma.perfect.makeovercamera.magic.photo.editor.random.FilterGroupCache;
import palma.perfect.makeovercamera.magic.photo.editor.filter.config.FilterPackManager;

public class FilterListAdapter extends BaseExpandableAdapter<FilterListAdapter.FilterGroupViewHolder, FilterListAdapter.FilterViewHolder> {

    private String TAG = FilterListAdapter.class.getSimpleName();
    private Context context;
    private FilterActionListener listener;
    /**
     * The filter currently chosen, or null when nothing is chosen yet. Group tiles compare it by
     * group id and child tiles by filter id to decide where the selection mark goes.
     */
    private FilterBean selectedFilter;
    /**
     * True when a non-empty photo path was given. It switches the none group to show that photo
     * and switches child tiles to render each filter applied to the photo, instead of plain icons.
     */
    private boolean hasLocalPath;
    private String path;

    public FilterListAdapter(Context context, List<FilterExpandableGroup> groups, String path) {
        super(groups);
        this.hasLocalPath = !TextUtils.isEmpty(path);
        this.context = context;
        this.path = path;
    }

    // An expanded group counts its filters plus the group item itself
    public int getChildCount(int groupPosition) {
        ExpandableList expandableList = this.expandableList;
        // Example: an expanded group holding 5 filters yields 6 and a collapsed one yields 1.
        // expandedGroupIndexes must line up index for index with groups, which setGroupExpanded
        // keeps true.
        if (expandableList.expandedGroupIndexes[groupPosition]) {
            return expandableList.groups.get(groupPosition).getItemCount() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public FilterListAdapter.FilterGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_group_layout, parent, false);
        return new FilterListAdapter.FilterGroupViewHolder(view);
    }

    /**
     * Maps each bean to a group in input order and stamps a running position from 0, so the third
     * pack gets position 2. Null or empty input returns a new empty list rather than null.
     * FilterGroupCache.bindGroupData receives both objects only after every field is set.
     */
    public static List<FilterExpandableGroup> buildGroups(ArrayList<FilterGroupBean> filterGroups) {
        if (filterGroups == null || filterGroups.size() == 0) {
            return new ArrayList<>();
        }

        List<FilterExpandableGroup> groupList = new ArrayList<>(filterGroups.size());
        int index = 0;
        for (FilterGroupBean filterGroup : filterGroups) {
            FilterExpandableGroup group = new FilterExpandableGroup(filterGroup.name, filterGroup.filters);
            group.setGroupId(filterGroup.packId);
            group.setPosition(index++);
            group.setColor(filterGroup.color);
            group.setIcon(filterGroup.previewPhoto);
            group.setProductId(filterGroup.productId);
            group.setPurchased(filterGroup.isPurchased());
            // fromAssets later decides whether the icon path becomes an android_asset URI or is
            // passed to the loader as it is.
            group.fromAssets = filterGroup.local;
            group.downloading = filterGroup.showLoading;
            FilterGroupCache.bindGroupData(group, filterGroup);
            groupList.add(group);
        }
        return groupList;
    }

    @Override
    public void onGroupRangeChanged(int positionStart, int itemCount) {
        super.onGroupRangeChanged(positionStart, itemCount);
    }

    /**
     * Rebinds every visible item, which is how a new selectedFilter or badge state reaches the
     * screen.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public FilterListAdapter.FilterViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_layout, parent, false);
        return new FilterListAdapter.FilterViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(FilterListAdapter.FilterViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        DebugLog.debug(TAG, ".....onBindChildViewHolder" + childIndex);
        // childIndex indexes the group's item list directly; the cast relies on buildGroups having
        // filled each group with FilterBean items.
        holder.bind((FilterBean) ((FilterExpandableGroup) group).getItems().get(childIndex));
    }

    @Override
    public void onBindGroupViewHolder(FilterListAdapter.FilterGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        DebugLog.debug(TAG, ".....onBindGroupViewHolder" + flatPosition);
        holder.bind((FilterExpandableGroup) group);
    }

    @Override
    public boolean onGroupClick(int flatPos) {

        ExpandableList expandableList = this.expandableList;
        // Flat positions count group rows and child rows together, so the position is unflattened
        // first to find which group was tapped.
        FilterExpandableGroup group = (FilterExpandableGroup) expandableList.getExpandableGroup(expandableList.getUnflattenedPosition(flatPos));
        // The new flag is cleared and the search key recorded before any branch, so the special
        // groups update both as well.
        group.setNew(false);

        FilterGroupCache.setSearchKey(group.getName());

        // The none group reports a new FilterBean built from 0 and the group name, and returns
        // true so the base adapter never expands it.
        if (group.groupId == FilterGroupBean.ID_NONE) {//Filter none
            listener.onFilterSelected(new FilterBean(0, group.getName()));
            return true;
        } else if (group.groupId == FilterGroupBean.ID_GET_MORE) {
            // The new-pack dot is cleared only when some filter dot exists; the get-more tile
            // reads the same check at its next bind to hide its own dot.
            if (RedDotManager.INSTANCE.hasRedDot(RedDot.Filter.class)) {
                RedDotManager.INSTANCE.removeDot(RedDot.Filter.NewFilterPackage.class.getName());
            }
            listener.onGetMore();
            return true;
        } else if (FilterPackManager.INSTANCE.needDownload(group.groupId)) {
            return true;
        }

        listener.onGroupSelected(group);

        // Only ordinary, downloaded packs reach this point; the base adapter's handling of the
        // click decides the return value.
        return super.onGroupClick(flatPos);
    }

    /**
     * Binds one pack tile in one of two looks: expanded (narrow card, collapse icon, no name, no
     * selection mark) or collapsed (wider card, name, optional selection mark).
     */
    class FilterGroupViewHolder extends GroupViewHolder {

        ImageView groupIcon;
        ImageView selectIcon;
        ImageView collapseIcon;
        TextView nameText;
        ImageView purchaseBadge;
        ImageView redDot;
        RelativeLayout layout;
        CardView card;
        View shadow;
        ImageView noneMask;
        RelativeLayout progressLayout;

        public FilterGroupViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_filter_group_layout);
            card = (CardView) itemView.findViewById(R.id.rrl_filter_group);
            shadow = itemView.findViewById(R.id.iv_filter_group_select_shadow);
            collapseIcon = (ImageView) itemView.findViewById(R.id.iv_filter_group_collapse);
            noneMask = (ImageView) itemView.findViewById(R.id.iv_filter_none_mask);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_filter_group_select);
            groupIcon = (ImageView) itemView.findViewById(R.id.iv_filter_group);
            nameText = (TextView) itemView.findViewById(R.id.tv_filter_group_name);
            purchaseBadge = (ImageView) itemView.findViewById(R.id.iv_filter_group_purchase);
            redDot = (ImageView) itemView.findViewById(R.id.iv_red_dot);
            progressLayout = (RelativeLayout) itemView.findViewById(R.id.rlProgressBar);
        }

        private void loadImage(boolean localPath, ImageView imageView, String path) {
            if (localPath) {
                Uri uri = Uri.parse("file:///android_asset/" + path);
                ImageLoader.getInstance().display(context, imageView, uri);
            } else {
                ImageLoader.getInstance().display(context, imageView, path);
            }
        }

        /**
         * Name, tint, badge, none mask and red dot are reset first because holders are reused
         * across groups, and a stale mask or dot would otherwise carry over. The rest then depends
         * on whether the group is expanded.
         */
        public void bind(FilterExpandableGroup group) {
            int groupType = group.groupId;
            if (groupType == FilterGroupBean.ID_NONE) {
                nameText.setText(context.getResources().getString(R.string.filter_none));
            } else if (groupType == FilterGroupBean.ID_GET_MORE) {
                nameText.setText(context.getResources().getString(R.string.filter_get_more));
            } else {
                nameText.setText(group.getName());
            }

            // The pack colour is drawn at 60% alpha behind the icon.
            groupIcon.setBackgroundColor(ColorUtil.withAlpha(group.getColor(), 0.6f));
            updateBadge(group);
            noneMask.setVisibility(View.GONE);
            ViewAnimUtils.setVisible(false, new View[]{redDot});
            // An expanded group's tile is kept out of the recycler pool for as long as it stays
            // expanded.
            setIsRecyclable(!group.isExpanded());

            if (group.isExpanded()) {
                ViewAnimUtils.setVisible(group.downloading, new View[]{progressLayout});

                collapseIcon.setVisibility(View.VISIBLE);
                collapseIcon.setBackgroundColor(ColorUtil.withAlpha(group.getColor(), 0.6f));

                selectIcon.setVisibility(View.GONE);

                RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) card.getLayoutParams();
                // The card shrinks to 60dp inside a 72dp layout only when it is wider than 60dp. A
                // tile already at that size keeps its params and causes no extra layout pass.
                if (cardParams.width > DimenUtils.dp2px(60.0f)) {
                    ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                    layoutParams.width = DimenUtils.dp2px(72.0f);
                    layout.setLayoutParams(layoutParams);
                    cardParams.width = DimenUtils.dp2px(60.0f);
                    card.setLayoutParams(cardParams);
                }
                nameText.setVisibility(View.GONE);
                loadImageWithSize(group.fromAssets, groupIcon, group.getIcon());

            } else {

                // The progress backdrop takes the pack colour at 70% alpha, and only while a
                // download runs.
                if (group.downloading) {
                    progressLayout.setBackgroundColor(ColorUtil.withAlpha(group.getColor(), 0.7f));
                }

                ViewAnimUtils.setVisible(group.downloading, new View[]{progressLayout});

                collapseIcon.setVisibility(View.GONE);
                // The mark shows only when the selected filter belongs to this pack. The none and
                // get-more groups never get it, even if their ids match.
                if (selectedFilter != null
                        && group.getGroupId() == selectedFilter.getGroupId()
                        && group.getGroupId() != FilterGroupBean.ID_NONE
                        && group.getGroupId() != FilterGroupBean.ID_GET_MORE) {
                    selectIcon.setVisibility(View.VISIBLE);
                    selectIcon.setBackgroundColor(ColorUtil.withAlpha(group.getColor(), 0.7f));
                } else {
                    selectIcon.setVisibility(View.GONE);
                }

                RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) card.getLayoutParams();

                // Widening back to 82dp layout and 72dp card happens only below 72dp, so together
                // with the shrink above each tile switches between exactly two sizes.
                if (cardParams.width < DimenUtils.dp2px(72.0f)) {
                    setCardWidths(82, 72);
                }

                nameText.setVisibility(View.VISIBLE);

                // With a photo path, the none tile shows the user's photo itself through a file
                // URI instead of a drawable.
                if (hasLocalPath) {
                    if (group.groupId == FilterGroupBean.ID_NONE) {
                        Uri uri = Uri.parse("file:///" + path);
                        ImageLoader.getInstance().display(context, groupIcon, uri);
                        // The mask marks none as chosen when the selected filter's group id is 0.
                        if (selectedFilter != null && selectedFilter.getGroupId() == 0) {
                            noneMask.setVisibility(View.VISIBLE);
                        }
                    } else if (group.groupId == FilterGroupBean.ID_GET_MORE) {
                        // The background is cleared so the tint set above doesn't show behind the
                        // get-more drawable.
                        groupIcon.setImageResource(R.drawable.selector_filter_more);
                        groupIcon.setBackground(null);
                        if (RedDotManager.INSTANCE.hasRedDot(RedDot.Filter.class)) {
                            ViewAnimUtils.setVisible(true, new View[]{redDot});
                        } else {
                            ViewAnimUtils.setVisible(false, new View[]{redDot});
                        }
                    } else {
                        loadImage(group.fromAssets, groupIcon, group.getIcon());
                    }
                } else {
                    // Without a photo, the none tile shows none_selected when nothing is selected
                    // or the selection's group id is 0; otherwise it shows the selector drawable.
                    if (groupType == FilterGroupBean.ID_NONE) {
                        if (selectedFilter == null) {
                            groupIcon.setImageResource(R.drawable.none_selected);
                        } else if (selectedFilter.getGroupId() == 0) {
                            groupIcon.setImageResource(R.drawable.none_selected);
                        } else {
                            groupIcon.setImageResource(R.drawable.selector_filter_none);
                        }
                        groupIcon.setBackground(null);
                    } else if (groupType == FilterGroupBean.ID_GET_MORE) {
                        groupIcon.setImageResource(R.drawable.selector_filter_more);
                        groupIcon.setBackground(null);
                        if (RedDotManager.INSTANCE.hasRedDot(RedDot.Filter.class)) {
                            ViewAnimUtils.setVisible(true, new View[]{redDot});
                        } else {
                            ViewAnimUtils.setVisible(false, new View[]{redDot});
                        }
                    } else {// common group
                        loadImage(group.fromAssets, groupIcon, group.getIcon());
                    }
                }
            }
        }

        /**
         * Shows at most one badge, checked in order: download needed and not downloading, then
         * purchased (no badge), then unlocked, then free uses 7 down to 1. Any other count, such
         * as 0 or 8, falls to the plain purchase badge.
         */
        private void updateBadge(FilterExpandableGroup group) {

            if (FilterPackManager.INSTANCE.needDownload(group.groupId) && !group.downloading) {
                purchaseBadge.setImageResource(R.drawable.ic_filterpack_download);
                purchaseBadge.setVisibility(View.VISIBLE);
            } else if (group.isPurchased()) {
                purchaseBadge.setVisibility(View.GONE);
            } else if (group.isUnlocked()) {
                purchaseBadge.setImageResource(R.drawable.badge_iap_unlocked_large);
                purchaseBadge.setVisibility(View.VISIBLE);
            } else if (group.getRemainingUses() == 7) {
                purchaseBadge.setVisibility(View.VISIBLE);
                purchaseBadge.setImageResource(R.drawable.badge_iap_7_x_uses_large);
            } else if (group.getRemainingUses() == 6) {
                purchaseBadge.setVisibility(View.VISIBLE);
                purchaseBadge.setImageResource(R.drawable.badge_iap_6_x_uses_large);
            } else if (group.getRemainingUses() == 5) {
                purchaseBadge.setVisibility(View.VISIBLE);
                purchaseBadge.setImageResource(R.drawable.badge_iap_5_x_uses_large);
            } else if (group.getRemainingUses() == 4) {
                purchaseBadge.setVisibility(View.VISIBLE);
                purchaseBadge.setImageResource(R.drawable.badge_iap_4_x_uses_large);
            } else if (group.getRemainingUses() == 3) {
                purchaseBadge.setVisibility(View.VISIBLE);
                purchaseBadge.setImageResource(R.drawable.badge_iap_3_x_uses_large);
            } else if (group.getRemainingUses() == 2) {
                purchaseBadge.setVisibility(View.VISIBLE);
                purchaseBadge.setImageResource(R.drawable.badge_iap_2_x_uses_large);
            } else if (group.getRemainingUses() == 1) {
                purchaseBadge.setVisibility(View.VISIBLE);
                purchaseBadge.setImageResource(R.drawable.badge_iap_1_x_use_large);
            } else {
                purchaseBadge.setVisibility(View.VISIBLE);
                purchaseBadge.setImageResource(R.drawable.badge_iap_large);
            }
        }

        /**
         * Both widths are given in dp and converted to pixels before they are applied.
         */
        private void setCardWidths(int layoutWidth, int cardWidth) {
            RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) card.getLayoutParams();

            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.width = DimenUtils.dp2px(layoutWidth);
            layout.setLayoutParams(layoutParams);
            cardParams.width = DimenUtils.dp2px(cardWidth);
            card.setLayoutParams(cardParams);
        }

        private void loadImageWithSize(boolean localPath, ImageView imageView, String path) {
            Integer size = 0;
            if (localPath) {
                Uri uri = Uri.parse("file:///android_asset/" + path);
                ImageLoader.getInstance().display(context, imageView, uri, size, size);
            } else {
                ImageLoader.getInstance().display(context, imageView, path, size, size);
            }
        }
    }

    /**
     * The click listener is attached once in the constructor and reads the filter field. It
     * therefore reports whichever filter bind stored last, which stays correct after the holder is
     * reused.
     */
    class FilterViewHolder extends ChildViewHolder {

        private ImageView icon;
        private TextView nameView;
        private ImageView selectIndicator;
        private FilterBean filter;

        public FilterViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_filter_icon);
            selectIndicator = (ImageView) itemView.findViewById(R.id.iv_filter_select);
            nameView = (TextView) itemView.findViewById(R.id.tv_filter_name);

            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFilterSelected(filter);
                }
            });
        }

        public void bind(FilterBean filter) {
            this.filter = filter;
            nameView.setText(filter.getName());

            icon.setBackgroundColor(ColorUtil.withAlpha(filter.getColor(), 0.5f));

            // Without a photo, the icon comes from assets or from the given path. With a photo,
            // Glide renders a FilterImageRequest that pairs the photo path with the filter.
            if (!hasLocalPath) {
                if (filter.isFromAssets()) {
                    Uri uri = Uri.parse("file:///android_asset/" + filter.getIcon());
                    ImageLoader.getInstance().display(context, icon, uri);
                } else {
                    ImageLoader.getInstance().display(context, icon, filter.getIcon());
                }
            } else {
                // The load is skipped when the context is not an Activity or the Activity is
                // finishing, so no request starts for a screen that is going away.
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    //no op
                } else {
                    FilterImageRequest request = new FilterImageRequest(path, filter);
                    GlideApp.with(context).asBitmap()
                            .load(request)
                            .into(icon);
                }
            }

            // Children match the selection by filter id, while group tiles match by group id.
            if (selectedFilter != null && selectedFilter.getFilterId() == filter.getFilterId()) {
                selectIndicator.setVisibility(View.VISIBLE);
                selectIndicator.setBackgroundColor(ColorUtil.withAlpha(filter.getColor(), 0.7f));
            } else {
                selectIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies a purchase or free-use result to each group whose id matches the event. A purchased
     * result marks the group purchased. Otherwise the remaining uses are reloaded from preferences
     * under the product's free key, falling back to the maximum free count when nothing is stored.
     * Then everything is rebound so the badges update.
     */
    public void onConfirmEvent(ConfirmEvent event) {
        // groups is typed with the base ExpandableGroup, so the raw double cast reinterprets it as
        // the FilterExpandableGroup list that buildGroups produced.
        for (FilterExpandableGroup group : (List<FilterExpandableGroup>) (List) expandableList.groups) {
            if (group.groupId == event.getGroupId()) {
                if (!event.isPurchased()) {
                    group.setRemainingUses(PreferenceHelper.getInstance()
                            .getInt(PurchaseFreeUtilsKt.getFreeKey(group.getProductId()), PurchaseFreeUtilsKt.getMaxFreeTimes()));
                } else {
                    group.setPurchased(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedFilter(FilterBean filterBean) {
        selectedFilter = filterBean;
    }

    /**
     * Keeps the group's own flag, which bind reads, and the index array, which getChildCount
     * reads, in agreement. It sends no notification, so the caller must refresh afterwards.
     */
    public void setGroupExpanded(int position, boolean expanded) {
        ((FilterExpandableGroup) expandableList.groups.get(position)).setExpanded(expanded);
        expandableList.expandedGroupIndexes[position] = expanded;
    }

    public void setListener(FilterActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the three outcomes of a tap: opening the store, choosing a filter (including
     * none), and choosing an ordinary pack.
     */
    public interface FilterActionListener {

        void onGetMore();

        void onFilterSelected(FilterBean bean);

        void onGroupSelected(FilterExpandableGroup group);

    }
}
