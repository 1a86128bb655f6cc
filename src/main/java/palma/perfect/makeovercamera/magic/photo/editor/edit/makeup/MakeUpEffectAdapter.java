/*
 * Shows the makeup list as fixed-size text tiles: the My Look template at position 0, the
 * adapter's own "no makeup" bean at 1, then the given looks. Selection is a single position and is
 * redrawn through notifyDataSetChanged. Clicks go to the EffectChangeListener. A tap on My Look
 * while it is already selected, outside edit mode, asks to edit it; other My Look taps send a
 * fresh template from the repository. While edit mode is on, the My Look tile shows the icon the
 * listener supplies.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.data.repository.MakeupRepository;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;

/**
 * The makeup list: My Look first, then "no makeup", then the looks. Tapping an item reports its
 * look; tapping My Look while it is already chosen opens its editor. During a My Look edit the
 * My Look item shows the part being edited.
 */
public class MakeUpEffectAdapter extends RecyclerView.Adapter<MakeUpEffectAdapter.EffectHolder> {

    /**
     * Must equal the id that MakeupRepository gives My Look; onBindViewHolder and the click branch
     * recognise My Look by it.
     */
    private static final int MY_LOOK_ID = -100;
    /**
     * Given looks with this id are skipped, so the adapter's own bean is the only "no makeup"
     * item.
     */
    private static final int NONE_ID = -1;

    public interface EffectChangeListener {
        void onEffectChange(MakeupBean makeupBean);

        void onEditMyLook();

        /**
         * Drawable resource drawn above the My Look label while in edit mode; 0 draws nothing.
         */
        int getEditPartIcon();
    }

    private final Context context;
    private final List<MakeupBean> items = new ArrayList<>();
    private final MakeupBean noneMakeup = new MakeupBean();
    private EffectChangeListener listener;
    /**
     * -1 means no tile is selected.
     */
    private int selectedPosition = -1;
    private boolean myLookEditMode;

    public MakeUpEffectAdapter(Context context) {
        this.context = context;
        noneMakeup.setMakeupId(NONE_ID);
        noneMakeup.setMakeupName(context.getString(R.string.makeup_none));
        // An empty parameter map, so "no makeup" carries no parts.
        noneMakeup.setMakeupParams(new HashMap<>());
    }

    public void setOnEffectChangeListener(EffectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The list is rebuilt here but nothing is notified; a later setSelectedPosition or notify call
     * redraws it.
     */
    public void setData(ArrayList<MakeupBean> list) {
        items.clear();
        // Saved My Look, or an empty template under the My Look id, always at position 0.
        items.add(MakeupRepository.getInstance().getMyLookTemplate());
        items.add(noneMakeup);
        for (MakeupBean bean : list) {
            if (bean.getMakeupId() != NONE_ID) {
                items.add(bean);
            }
        }
    }

    /**
     * "No makeup".
     */
    public MakeupBean getDefaultMakeup() {
        return noneMakeup;
    }

    /**
     * Linear search returning the first match or -1; for example -100 gives 0 and -1 gives 1.
     */
    public int getPositionById(int makeupId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMakeupId() == makeupId) {
                return i;
            }
        }
        return -1;
    }

    public int getPositionOf(MakeupBean bean) {
        return getPositionById(bean.getMakeupId());
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full rebind, so both the old and the new selected tiles redraw.
        notifyDataSetChanged();
    }

    public void setMyLookEditMode(boolean myLookEditMode) {
        // Takes effect at the next bind; no redraw is requested here.
        this.myLookEditMode = myLookEditMode;
    }

    public void release() {
        items.clear();
        // Clicks after release do nothing, because the click handler checks for a null listener.
        listener = null;
    }

    @NonNull
    @Override
    public EffectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 64 dp square tiles, for example 192 px at density 3.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(11);
        return new EffectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EffectHolder holder, int position) {
        MakeupBean bean = items.get(position);
        TextView view = (TextView) holder.itemView;
        boolean isMyLook = bean.getMakeupId() == MY_LOOK_ID;
        view.setText(isMyLook ? context.getString(R.string.makeup_customization_my_look) : bean.getMakeupName());
        // Only the My Look tile in edit mode asks the listener for an icon; every other tile
        // clears its drawable with 0.
        int icon = isMyLook && myLookEditMode && listener != null ? listener.getEditPartIcon() : 0;
        view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        view.setSelected(position == selectedPosition);
        view.setBackgroundColor(position == selectedPosition ? Color.rgb(255, 98, 134) : Color.DKGRAY);
        view.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            // Read when the tap happens, since the holder may have been rebound since this bind;
            // NO_POSITION means it is being removed.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            MakeupBean clicked = items.get(adapterPosition);
            // Example: with My Look selected at 0 and edit mode off, tapping it opens the editor;
            // tapping it when it is not selected sends the saved look.
            if (clicked.getMakeupId() != MY_LOOK_ID) {
                listener.onEffectChange(clicked);
            } else if (adapterPosition == selectedPosition && !myLookEditMode) {
                listener.onEditMyLook();
            } else {
                // My Look as last saved, which may be newer than the list.
                listener.onEffectChange(MakeupRepository.getInstance().getMyLookTemplate());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class EffectHolder extends RecyclerView.ViewHolder {
        EffectHolder(TextView itemView) {
            super(itemView);
        }
    }
}
