/*
 * Wires the given RecyclerView to a CustomerAdapter built on the models, lays it out as one
 * horizontal row and attaches an ItemTouchHelper for dragging. The drag callback forwards each
 * move to the adapter and tells the dragged holder when the drag starts and ends. Every other
 * operation simply delegates to the adapter.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel

/**
 * The kit being edited as a horizontal list: items are reordered by long-press drag and removed
 * with their delete button.
 */
class CustomerRecyclerViewHelper(context: Context, recyclerView: RecyclerView, models: ArrayList<BaseFunctionModel>) {
    private val adapter = CustomerAdapter(context, models)

    /**
     * Read from the adapter each time it is accessed rather than kept here.
     */
    val models: ArrayList<BaseFunctionModel>
        get() = adapter.getCustomerData()

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        // Drag directions are left and right only, and the swipe directions are 0. onSwiped is
        // therefore never called, and items cannot be swiped away.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // When a drag ends, the holder passed here is null, so the safe cast skips
                // startDrag.
                super.onSelectedChanged(viewHolder, actionState)
                (viewHolder as? CustomerAdapter.CustomerHolder)?.startDrag()
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                (viewHolder as CustomerAdapter.CustomerHolder).endDrag()
            }
        }).attachToRecyclerView(recyclerView)
    }

    /**
     * Adds the model, or removes it when it is already in the kit; true when it was added.
     */
    fun updateModel(model: BaseFunctionModel): Boolean = adapter.onItemAdd(model)

    fun replaceModels(models: ArrayList<BaseFunctionModel>) {
        // The adapter gets a copy, so later changes to the caller's list do not reach it.
        adapter.updateModels(ArrayList(models))
    }

    fun setOnEmptyAction(action: () -> Unit) {
        adapter.setEmptyListener(action)
    }
}
