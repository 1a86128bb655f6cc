package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;

/**
 * The My Look editor bar. It stands in for the makeup bottom bar while a look is put together part by
 * part (brows 100, eyes 200, blush 300, lips 400): the makeup chosen in the list is set on the part
 * being edited, and the slider sets that part's strength. Cancel drops the edit, save hands the look back.
 */
public class MyLookEditLayout extends LinearLayout implements View.OnClickListener {

    public interface OnMyLookEditListener {
        void onEditPartChange(MakeupBean partMakeup, int progress);

        void onMyLookEditShowCallback(MakeupBean oldMakeup);

        void onMyLookEditHideCallback(MakeupBean myLookMakeup);
    }

    private static final int[] PART_VIEWS = {R.id.my_look_brows, R.id.my_look_eyes, R.id.my_look_blush, R.id.my_look_lips};
    private static final int[] PARTS = {100, 200, 300, 400};

    private final SparseArray<MakeupBean> partMakeups = new SparseArray<>();
    private OnMyLookEditListener listener;
    private View bottomBar;
    private MakeupBean myLook;
    private int currentEditPart = PARTS[0];

    public MyLookEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_my_look_edit, this);
        findViewById(R.id.my_look_cancel).setOnClickListener(this);
        findViewById(R.id.my_look_save).setOnClickListener(this);
        for (int id : PART_VIEWS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnMyLookEditListener(OnMyLookEditListener listener) {
        this.listener = listener;
    }

    /**
     * Starts editing myLook in place of bottomBar; oldMakeup is what was applied before.
     */
    public void show(View bottomBar, MakeupBean myLook, MakeupBean oldMakeup) {
        this.bottomBar = bottomBar;
        this.myLook = myLook;
        partMakeups.clear();
        if (bottomBar != null) {
            bottomBar.setVisibility(View.INVISIBLE);
        }
        setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onMyLookEditShowCallback(oldMakeup);
        }
        selectPart(PARTS[0]);
    }

    public int getCurrentEditPart() {
        return currentEditPart;
    }

    public void setMakeup(MakeupBean makeup) {
        if (makeup == null) {
            return;
        }
        partMakeups.put(currentEditPart, makeup);
        myLook = makeup;
    }

    public void setMyLookAlpha(int alpha) {
        MakeupBean partMakeup = partMakeups.get(currentEditPart);
        if (partMakeup != null) {
            partMakeup.setAlpha(alpha);
        }
    }

    public boolean hasParams() {
        return partMakeups.size() > 0;
    }

    public MakeupBean getMyMakeupBean() {
        return myLook;
    }

    public void saveMyLook() {
        hide(myLook);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_look_cancel) {
            hide(null);
        } else if (id == R.id.my_look_save) {
            saveMyLook();
        } else {
            for (int i = 0; i < PART_VIEWS.length; i++) {
                if (PART_VIEWS[i] == id) {
                    selectPart(PARTS[i]);
                }
            }
        }
    }

    private void selectPart(int part) {
        currentEditPart = part;
        for (int i = 0; i < PART_VIEWS.length; i++) {
            findViewById(PART_VIEWS[i]).setSelected(PARTS[i] == part);
        }
        MakeupBean partMakeup = partMakeups.get(part);
        if (listener != null) {
            listener.onEditPartChange(partMakeup, partMakeup == null ? -1 : partMakeup.getAlpha());
        }
    }

    private void hide(MakeupBean result) {
        setVisibility(View.GONE);
        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
        }
        partMakeups.clear();
        if (listener != null) {
            listener.onMyLookEditHideCallback(result);
        }
    }
}
