/*
 * Feeds a RecyclerView a fixed strip of seven skin swatches, with one per TYPE_ constant, and an
 * item's adapter position is also its type. onCreateViewHolder inflates item_skin and wires up
 * touch forwarding. onBindViewHolder stores the position in the holder, picks the pressed or
 * normal stroke for the frame, and sets the swatch icon. selectedPosition is the only shared
 * state: setSelectedPosition changes it and rebinds every item, so one item shows the pressed
 * stroke, or none for NO_SELECTION. The touch listener must be set before holders are created,
 * because each holder hooks its layout only if a listener exists at that moment.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class SkinAdapter extends RecyclerView.Adapter {
    /**
     * These values double as adapter positions 0 to 6, and setSkinIcon maps each position to its
     * drawable.
     */
    public static final int TYPE_XIAOMAI = 0;
    public static final int TYPE_GUTONG = 1;
    public static final int TYPE_JIAOTANG = 2;
    public static final int TYPE_MITAO = 3;
    public static final int TYPE_FENNEN = 4;
    public static final int TYPE_QIANXING = 5;
    public static final int TYPE_QINLIANG = 6;

    /**
     * Matches no position, so passing it to setSelectedPosition clears the pressed stroke on every
     * item.
     */
    public static final int NO_SELECTION = -1;
    /**
     * Must equal the number of TYPE_ constants, because setSkinIcon has a case only for positions
     * 0 to 6.
     */
    private static final int SKIN_COUNT = 7;
    private OnSkinItemTouchListener touchListener;
    private int selectedPosition = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SkinItemHolder skinItemHolder = (SkinItemHolder) holder;
        // Kept so the holder's touch handler can report which swatch was touched; it is refreshed
        // on every bind because holders are recycled across positions.
        skinItemHolder.position = position;
        // Both branches set an image, so a recycled holder never keeps the pressed stroke from the
        // position it showed before.
        if (selectedPosition == position) {
            skinItemHolder.selectIconView.setImageResource(R.drawable.shape_skin_item_stroke_pressed);
        } else {
            skinItemHolder.selectIconView.setImageResource(R.drawable.selector_skin_item_stroke);
        }
        setSkinIcon(skinItemHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View skinItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin, null);
        SkinItemHolder skinItemHolder = new SkinItemHolder(skinItemView);
        return skinItemHolder;
    }

    private void setSkinIcon(SkinItemHolder itemHolder, int position) {
        switch (position) {
            case TYPE_XIAOMAI:
                itemHolder.iconView.setImageResource(R.drawable.shape_skin_item_xiaomai);
                break;
            case TYPE_GUTONG:
                itemHolder.iconView.setImageResource(R.drawable.shape_skin_item_gutong);
                break;
            case TYPE_JIAOTANG:
                itemHolder.iconView.setImageResource(R.drawable.shape_skin_item_jiaotang);
                break;
            case TYPE_MITAO:
                itemHolder.iconView.setImageResource(R.drawable.shape_skin_item_mitao);
               break;
            case TYPE_FENNEN:
                itemHolder.iconView.setImageResource(R.drawable.shape_skin_item_fennen);
               break;
            case TYPE_QIANXING:
                itemHolder.iconView.setImageResource(R.drawable.shape_skin_item_qianxing);
               break;
            case TYPE_QINLIANG:
                itemHolder.iconView.setImageResource(R.drawable.shape_skin_item_qinliang);
               break;
        }
    }

    public void setOnSkinItemTouchListener(OnSkinItemTouchListener l) {
        touchListener = l;
    }

    /**
     * Rebinds all seven items. For example, moving from 0 to 3 clears the pressed stroke on item 0
     * and sets it on item 3.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return SKIN_COUNT;
    }

    private class SkinItemHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        private ImageView iconView;
        private ImageView selectIconView;
        private RelativeLayout itemLayout;
        private int position;

        public SkinItemHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_skin_item);
            iconView = (ImageView) itemView.findViewById(R.id.ic_skin_item);
            selectIconView = (ImageView) itemView.findViewById(R.id.iv_skin_select_icon);
            // Checked once, at construction; holders created before setOnSkinItemTouchListener is
            // called never forward touches.
            if(touchListener != null){
                itemLayout.setOnTouchListener(this);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning the listener's result lets it consume the gesture, while false leaves the
            // event to the layout's normal handling.
            if(touchListener != null){
                return touchListener.onSkinItemTouch(position, event);
            }
            return false;
        }
    }

    /**
     * Receives the bound position (0 to 6) and the raw event for each touch on an item layout.
     */
    public interface OnSkinItemTouchListener{
        boolean onSkinItemTouch(int position, MotionEvent event);
    }

}
