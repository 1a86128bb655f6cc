/*
 * Adapter for a row of feature cards that can be scrolled on and on. With at least one card it
 * reports Int.MAX_VALUE items and binds each position to the card at that position modulo the list
 * size. A click on a card passes that card's info to the listener, if one is set.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.FeatureCardInfo

/**
 * The feature cards of the subscription page, repeated without end so the row can scroll on; a
 * position shows the card at position modulo the card count.
 */
class FeatureCardsAdapter(private val infos: ArrayList<FeatureCardInfo>) :
    RecyclerView.Adapter<FeatureCardsAdapter.CardHolder>() {

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * An empty list reports 0 items, so onBindViewHolder never computes position % 0.
     */
    override fun getItemCount(): Int = if (infos.isEmpty()) 0 else Int.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feature_card, parent, false)
        // Square cards as high as the row.
        view.layoutParams.width = parent.layoutParams.height
        return CardHolder(view)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        // For example, with 3 cards, position 7 shows card 1.
        val info = infos[position % infos.size]
        holder.image.setImageResource(info.image)
        holder.icon.setImageResource(info.icon)
        holder.group.text = info.groupName
        holder.name.text = info.cardName
        // The listener is read at click time, so one set after binding still receives clicks; with
        // no listener, a click does nothing.
        holder.itemView.setOnClickListener { listener?.onItemClick(info) }
    }

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.feature_card_image)
        val icon: ImageView = view.findViewById(R.id.feature_card_icon)
        val group: TextView = view.findViewById(R.id.feature_card_group)
        val name: TextView = view.findViewById(R.id.feature_card_name)
    }

    interface OnItemClickListener {
        fun onItemClick(item: FeatureCardInfo)
    }
}
