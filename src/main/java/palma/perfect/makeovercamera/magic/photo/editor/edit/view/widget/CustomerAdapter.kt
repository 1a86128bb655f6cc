package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.makeup.library.imageloader.ImageLoader
import com.meitu.library.util.device.DimenUtils
import org.greenrobot.eventbus.EventBus
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.MyKitManager
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.FilterFunctionModel
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.MakeupFunctionModel
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.event.FunctionEvent
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.RetouchFunctionModel
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools.ToolsFunctionModel

/**
 * Adapter over a mutable list passed in by the caller. Adding, removing, moving and replacing all
 * change that same list in place and then send the matching RecyclerView notification, so the list
 * and the shown rows stay in step.
 */
class CustomerAdapter(
    private val context: Context,
    private val dataList: ArrayList<BaseFunctionModel>,
) :
    RecyclerView.Adapter<CustomerAdapter.CustomerHolder>() {
    /**
     * Elevation given to both the card and the delete button while a row is dragged; the two
     * defaults below restore them afterward.
     */
    private val dragElevation: Int
    private val defaultCardViewElevation: Int
    private val defaultDelElevation: Int
    /**
     * Width and height in pixels passed to the resource loader in setImage(Context, Int).
     */
    private val defaultWidth: Int
    /**
     * Called when a removal or a replacement leaves the list empty; setEmptyListener replaces any
     * earlier listener.
     */
    private var emptyListener: (() -> Unit)? = null

    /**
     * Converts dp to pixels once, using the context given at construction.
     */
    init {
        dragElevation = DimenUtils.dp2px(context, 10f)
        defaultCardViewElevation = DimenUtils.dp2px(context, 3f)
        defaultDelElevation = DimenUtils.dp2px(context, 4f)
        defaultWidth = DimenUtils.dp2px(context, 30f)
    }

    // Toggles the item: removes it if already present, otherwise appends it.
    fun onItemAdd(data: BaseFunctionModel): Boolean {
        // Membership uses the models' equals, so an equal but distinct instance also counts as
        // present and gets removed.
        val contains = dataList.contains(data)
        if (contains) {
            // Removal goes through onItemRemove, so the snapshot, the event and the empty check
            // all run too; returning false means the item is no longer in the list.
            onItemRemove(dataList.indexOf(data))
            return false
        } else {
            // The snapshot is updated before the list. The new row is always appended, so its
            // index is the last one: a list of size 3 after adding gives position 2.
            MyKitManager.getInstance().addToSnapshot(data)
            dataList.add(data)
            notifyItemInserted(dataList.size - 1)
            return true
        }
    }

    fun onItemRemove(position: Int) {
        // An out-of-range position makes this a no-op, including the -1 a holder reports when it
        // is not bound to a position.
        if (position < 0 || position >= dataList.size) {
            return
        }
        // The snapshot and the event both read dataList[position], so they must run before
        // removeAt.
        MyKitManager.getInstance().removeFromSnapshot(dataList[position])
        EventBus.getDefault().post(FunctionEvent(dataList[position], 1))
        dataList.removeAt(position)
        notifyItemRemoved(position)

        // The empty listener fires after the removal notification.
        if (dataList.isEmpty()) {
            emptyListener?.invoke()
        }
    }

    /**
     * There are no bounds checks, so both positions must be valid. toPosition is an index into the
     * list after the item has been taken out. Moving from 0 to 2 in [A, B, C] gives [B, C, A].
     */
    fun onItemMove(fromPosition: Int, toPosition: Int) {
        val data = dataList[fromPosition]
        dataList.removeAt(fromPosition)
        dataList.add(toPosition, data)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomerHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_mykit_customer, parent, false)
        val holder = CustomerHolder(itemView)
        return holder
    }

    override fun onBindViewHolder(holder: CustomerHolder, position: Int) {
        // Reads by adapterPosition rather than by the position parameter.
        val data = dataList[holder.adapterPosition]
        val text = data.getFunctionName(context)
        holder.setText(text)
        // A model of any other subtype gets only the label, the purchase icon and the delete
        // callback, with no image.
        when(data) {
            is FilterFunctionModel -> {
                initFilter(holder, data)
            }
            is MakeupFunctionModel -> {
                initMakeup(holder, data)
            }
            is RetouchFunctionModel -> {
                initRetouch(holder, data)
            }
            is ToolsFunctionModel -> {
                initTools(holder, data)
            }
        }
        holder.updatePurchaseStatusUi(data)
        // Reads adapterPosition at click time, not at bind time, so it removes the row at its
        // current place even after moves have shifted it.
        holder.setOnDeleteCallback {
            onItemRemove(holder.adapterPosition)
        }
    }

    private fun initFilter(holder: CustomerHolder, item: FilterFunctionModel) {
        if (!item.image.isNullOrEmpty()) {
            if (item.image.startsWith("file:///android_asset/")) {
                val uri = Uri.parse(item.image)
                holder.setImage(context, uri)
            } else {
                holder.setImage(context, item.image)
            }
        }
    }

    private fun initMakeup(holder: CustomerHolder, item: MakeupFunctionModel) {
        // The item with id -100 shows a bundled resource instead of its image address
        if (item.id == (-100).toString()
        ) {
            holder.setImage(context, item.myLookImageRes)
        } else {
            // Without an image address, nothing is loaded for this row.
            if (item.image.isNullOrEmpty()) {
                return
            }
            holder.setMakeUpImage(context, item.image)
        }
    }

    private fun initRetouch(holder: CustomerHolder, item: RetouchFunctionModel) {
        holder.setImage(context, item.imageRes)
    }

    private fun initTools(holder: CustomerHolder, item: ToolsFunctionModel) {
        holder.setImage(context, item.imageRes)
    }


    /**
     * An inner class, so it can read the adapter's pixel sizes for loading and elevation.
     */
    inner class CustomerHolder( itemView: View) : RecyclerView.ViewHolder(itemView){

        private val itemLabel: TextView = itemView.findViewById(R.id.label_txt)
        private val delBtn: android.widget.FrameLayout = itemView.findViewById(R.id.del_btn)
        private val itemBg: ImageView = itemView.findViewById(R.id.label_image)
        private val purchaseStatus: PurchaseIcon = itemView.findViewById(R.id.iv_purchase_identify)
        private val cardView: androidx.cardview.widget.CardView = itemView.findViewById(R.id.cardView)

        fun setText(text: String) {
            itemLabel.text = text
        }

        /**
         * Loads a drawable resource at defaultWidth by defaultWidth pixels. The "retouch" string
         * is passed to the loader as it is.
         */
        fun setImage(context: Context, resId: Int) {
            ImageLoader.getInstance().loadResource(context, itemBg, resId, defaultWidth,
                defaultWidth, "retouch")
        }

        /**
         * Makes the same URL-or-Uri choice as setImage(Context, String), but passes the same
         * drawable for both placeholder arguments.
         */
        fun setMakeUpImage(context: Context, url: String?) {
            val placeHolder = R.drawable.ic_effect_selfiecity
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                ImageLoader.getInstance().loadUrlWithPlaceholder(context, itemBg, url, placeHolder, placeHolder)
            } else {
                val uri = Uri.parse(url)
                ImageLoader.getInstance().loadUriWithPlaceholder(context, itemBg, uri, placeHolder, placeHolder)
            }
        }

        fun setImage(context: Context, url: Uri?) {
            ImageLoader.getInstance().loadUri(context, itemBg, url)
        }

        fun setImage(context: Context, url: String?) {
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                ImageLoader.getInstance().loadUrl(context, itemBg, url)
            } else {
                val uri = Uri.parse(url)
                ImageLoader.getInstance().loadUri(context, itemBg, uri)
            }
        }

        /**
         * Each bind sets a new click listener, replacing the one from the holder's previous item.
         */
        fun setOnDeleteCallback(callback:()->Unit) {
            delBtn.setOnClickListener {
                callback()
            }
        }

        fun updatePurchaseStatusUi(model: BaseFunctionModel) {
            purchaseStatus.setNormalIcon(model)
        }

        /**
         * Raises the card and the delete button to the same elevation. Setting elevation on a
         * plain View needs API 21, hence the version check; CardView sets its own elevation on
         * every version.
         */
        fun startDrag() {
            cardView.cardElevation = dragElevation.toFloat()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                delBtn.elevation = dragElevation.toFloat()
            }
        }

        /**
         * Restores the button slightly above the card: 4 dp against 3 dp.
         */
        fun endDrag() {
            cardView.cardElevation = defaultCardViewElevation.toFloat()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                delBtn.elevation = defaultDelElevation.toFloat()
            }
        }
    }

    /**
     * Copies the new items into the existing list instead of swapping references, so the list held
     * by callers of getCustomerData sees the change.
     */
    fun updateModels(newList: ArrayList<BaseFunctionModel>) {
        dataList.clear()
        dataList.addAll(newList)
        // Here the empty listener fires before notifyDataSetChanged, unlike onItemRemove, where it
        // follows the removal notice.
        if (dataList.isEmpty()) {
            emptyListener?.invoke()
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, not a copy; changing it directly skips the adapter's
     * notifications.
     */
    fun getCustomerData(): ArrayList<BaseFunctionModel> {
        return dataList
    }

    fun setEmptyListener(listener: () -> Unit) {
        this.emptyListener = listener
    }
}
