/*
 * Builds the horizontal menu of retouch tools and turns a tapped entry into a route for
 * EditARouter. initView fills the adapter and can scroll to the entry given by the "index"
 * argument. updateFuncStatus asks the adapter to refresh its entries. onItemClick maps the tapped
 * EditFunc to a fragment path and a Bundle, then navigates.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.EditARouter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.EditMenuAdapter;

/**
 * The MagicEdit menu of the bottom bar: one entry per retouch tool; an entry opens its tool. The
 * "index" argument scrolls the menu to that entry.
 */
public class EditMenuComponent extends BaseMenuComponent implements EditMenuAdapter.OnItemClickListener {

    /**
     * Null until initView runs, which is why updateFuncStatus checks it first.
     */
    private EditMenuAdapter mAdapter;

    @Override
    protected int ofLayoutId() {
        return R.layout.fragment_edit_menu;
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_edit_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mAdapter = new EditMenuAdapter(mActivity);
        mAdapter.addData(EditMenuAdapter.createMenuItems());
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        // A missing Bundle or key gives -1, so no scroll happens; an index of 3, for example,
        // scrolls entry 3 into view.
        int index = getArguments() != null ? getArguments().getInt("index", -1) : -1;
        if (index >= 0) {
            recyclerView.scrollToPosition(index);
        }
    }

    @Override
    void updateFuncStatus() {
        if (mAdapter != null) {
            mAdapter.refreshMenuItems();
        }
    }

    @Override
    public void onItemClick(EditMenuAdapter.EditFunc func) {
        // Filled only for the two entries that share one screen; every other path gets an empty
        // Bundle.
        Bundle bundle = new Bundle();
        String path;
        switch (func) {
            case BEAUTY_MAGIC:
                path = "/BeautyMagicFragment";
                break;
            case SMOOTH:
                path = "/SmoothFragment";
                break;
            case SCULPT:
                path = "/SculptFragment";
                break;
            case BLACK_EYE:
                path = "/BlackEyeFragment";
                break;
            case SCALE:
                path = "/ScaleFragment";
                break;
            // Highlighter and matte open the same "/MatteFragment" path; the "args_high_light_key"
            // flag, true here and false for MATTE, tells them apart.
            case HIGHLIGHTER:
                path = "/MatteFragment";
                bundle.putBoolean("args_high_light_key", true);
                break;
            case HAIR_DYE:
                path = "/HairDyeFragment";
                break;
            case RESHAPE:
                path = "/ReshapeFragment";
                break;
            case MATTE:
                path = "/MatteFragment";
                bundle.putBoolean("args_high_light_key", false);
                break;
            case GLITTER:
                path = "/GlitterFragment";
                break;
            case HEIGHTEN:
                path = "/HeightenFragment";
                break;
            // Any EditFunc value not matched above opens the skin screen.
            default:
                path = "/SkinFragment";
                break;
        }
        // Every entry navigates the same way, with the Bundle built above and
        // setNeedImg2OriAnim(true).
        EditARouter.getInstance().buildRouter(path).setBundle(bundle).setNeedImg2OriAnim(true).navigate();
    }
}
