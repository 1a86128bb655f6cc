/*
 * Drives a horizontal strip of effect buttons. setupRecyclerView builds the adapter from the items
 * list and registers this presenter as its click listener. Each click looks up the item at that
 * position, hands it to the subclass's onItemSelected, and then redraws only that row. Subclasses
 * fill items and supply the adapter type. setupRecyclerView must run after the presenter has its
 * activity, because the layout manager is built from it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.capture.presenter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.component.mvp.framework.presenter.BasePresenter;
import com.android.component.mvp.mvp.view.MvpView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.MagicFragment;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.MagicAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.filter.widget.SmoothLayoutManager;

public abstract class BaseMagicPresenter<T extends MvpView, D extends MagicFragment.ButtonState, A extends MagicAdapter>
        extends BasePresenter<T> implements BaseQuickAdapter.OnItemClickListener {

    protected SmoothLayoutManager layoutManager;

    protected RecyclerView recyclerView;

    protected A adapter;

    /**
     * Created once in the constructor and passed to createAdapter. onItemClick indexes into it by
     * adapter position, so its order must match the rows shown.
     */
    protected ArrayList<D> items;

    public BaseMagicPresenter() {
        items = new ArrayList<>();
    }

    public void setupRecyclerView(RecyclerView recyclerView) {
        layoutManager = new SmoothLayoutManager(activity, 100);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        adapter = createAdapter(items);
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    public void refreshAdapter() {
        // Does nothing until setupRecyclerView has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract A createAdapter(@Nullable List<D> items);

    @Override
    public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        D item = items.get(position);
        onItemSelected(item, position);
        // Runs after the subclass has changed the item, so the redrawn row shows the new state.
        adapter.notifyItemChanged(position);
    }

    protected abstract void onItemSelected(D item, int post);
}
