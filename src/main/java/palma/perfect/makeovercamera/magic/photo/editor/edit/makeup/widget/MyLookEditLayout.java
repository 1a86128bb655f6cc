/*
 * Edits the user's My Look one part at a time. show hides the given bottom bar, reports the look
 * worn before and opens on part 100. Each part button reports the look that part came from and its
 * strength. setMakeup copies the current part from a chosen look, and setMyLookAlpha changes that
 * copy's strength. Save passes the purchase check and the first-update dialog before storing
 * through MakeupRepository; save and close both restore the bottom bar and report the outcome.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.data.repository.MakeupRepository;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupParam;

/**
 * The My Look editor bar: pick a part (100 brows, 200 eyes, 300 blush, 400 lips), then a look
 * from the list to take that part from, and its strength from the slider. Save keeps the look
 * (after the purchase check), cancel drops the edit.
 */
public class MyLookEditLayout extends LinearLayout {

    public interface OnMyLookEditListener {
        /**
         * A part was chosen: the look it was taken from and its strength, or -1 while it is empty.
         */
        void onEditPartChange(MakeupBean oldEditMyMakeup, int progress);

        void onMyLookEditShowCallback(MakeupBean oldEditMyMakeup);

        /**
         * The saved look, or null when the edit was dropped.
         */
        void onMyLookEditHideCallback(MakeupBean newMyLookMakeupBean);

        /**
         * True when saving is held back for the purchase.
         */
        boolean onUnlockIntercepted();

        void showUpdateMyLookDialog();

        void onGo2Helper();
    }

    /**
     * Part codes and PART_ICONS line up by index; the button for PARTS[i] shows PART_ICONS[i].
     */
    private static final int[] PARTS = {100, 200, 300, 400};
    private static final int[] PART_ICONS = {R.drawable.selector_brows, R.drawable.selector_eyes,
            R.drawable.selector_blush, R.drawable.selector_lips};

    private final SparseArray<TextView> partButtons = new SparseArray<>();
    /**
     * Part code to the look it was copied from in this session. show clears it, so parts My Look
     * already had report no source.
     */
    private final SparseArray<MakeupBean> partSources = new SparseArray<>();
    private OnMyLookEditListener listener;
    private View bottomBar;
    private MakeupBean myLook;
    private int currentEditPart = PARTS[0];

    public MyLookEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.BLACK);
        // Buttons are added left to right as close, the four parts, help and save, each with
        // weight 1 so they share the width equally.
        addButton("\u2715", v -> hide(null));
        for (int i = 0; i < PARTS.length; i++) {
            int part = PARTS[i];
            TextView button = addButton(null, v -> selectPart(part));
            button.setCompoundDrawablesWithIntrinsicBounds(0, PART_ICONS[i], 0, 0);
            partButtons.put(part, button);
        }
        addButton("?", v -> listener.onGo2Helper());
        addButton("\u2713", v -> save());
    }

    private TextView addButton(String text, OnClickListener onClick) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(onClick);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setOnMyLookEditListener(OnMyLookEditListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the editor over the bottom bar on myLook; current is the look worn before.
     */
    public void show(View bottomBar, MakeupBean myLook, MakeupBean current) {
        this.bottomBar = bottomBar;
        this.myLook = myLook;
        // Gives My Look an empty part map when it has none, so selectPart, setMakeup and
        // setMyLookAlpha can read and write it without a null check.
        if (myLook.getMakeupParams() == null) {
            myLook.setMakeupParams(new HashMap<>());
        }
        partSources.clear();
        bottomBar.setVisibility(GONE);
        setVisibility(VISIBLE);
        // The show callback runs before the first part is selected, so the owner gets the previous
        // look before the first onEditPartChange.
        listener.onMyLookEditShowCallback(current);
        selectPart(PARTS[0]);
    }

    private void selectPart(int part) {
        currentEditPart = part;
        for (int i = 0; i < partButtons.size(); i++) {
            partButtons.valueAt(i).setSelected(partButtons.keyAt(i) == part);
        }
        MakeupParam param = myLook.getMakeupParams().get(part);
        // The strength is -1 when My Look has no param for the part, e.g. a fresh look opened on
        // part 100.
        listener.onEditPartChange(partSources.get(part), param == null ? -1 : param.getAlpha());
    }

    public int getCurrentEditPart() {
        return currentEditPart;
    }

    /**
     * Takes the current part from the look (or clears it when the look has none).
     */
    public void setMakeup(MakeupBean makeupBean) {
        HashMap<Integer, MakeupParam> params = makeupBean.getMakeupParams();
        MakeupParam param = params == null ? null : params.get(currentEditPart);
        if (param == null) {
            myLook.getMakeupParams().remove(currentEditPart);
            partSources.remove(currentEditPart);
        } else {
            // Stores a copy so later strength changes through setMyLookAlpha do not reach the
            // chosen look's own param. Example: on part 200, a look with a 200 param at 70 puts a
            // copy at 70 into My Look and is recorded as the part's source; a look without 200
            // clears the part.
            myLook.getMakeupParams().put(currentEditPart, param.copy());
            partSources.put(currentEditPart, makeupBean);
        }
    }

    public void setMyLookAlpha(int alpha) {
        MakeupParam param = myLook.getMakeupParams().get(currentEditPart);
        if (param != null) {
            param.setAlpha(alpha);
        }
    }

    public boolean hasParams() {
        return myLook != null && myLook.getMakeupParams() != null && !myLook.getMakeupParams().isEmpty();
    }

    public MakeupBean getMyMakeupBean() {
        return myLook;
    }

    private void save() {
        if (listener.onUnlockIntercepted()) {
            return;
        }
        // When some My Looks are already stored and the preference flag is set, the dialog is
        // shown and saving stops here. saveMyLook is public so the save can be completed outside
        // this method.
        if (MakeupRepository.getInstance().getMyLooks() != null
                && PreferenceHelper.getBoolean(getContext(), "IS_FIRST_UPDATE_MY_LOOK")) {
            listener.showUpdateMyLookDialog();
            return;
        }
        saveMyLook();
    }

    public void saveMyLook() {
        MakeupRepository.getInstance().saveMyLook(myLook);
        hide(myLook);
    }

    /**
     * Close passes null and saveMyLook passes myLook; either way the bottom bar comes back first.
     * Part changes were made on myLook in place and are not undone on null.
     */
    private void hide(MakeupBean result) {
        setVisibility(GONE);
        if (bottomBar != null) {
            bottomBar.setVisibility(VISIBLE);
        }
        listener.onMyLookEditHideCallback(result);
    }
}
