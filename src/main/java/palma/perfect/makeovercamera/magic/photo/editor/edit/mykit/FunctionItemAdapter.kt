/*
 * Binds each BaseFunctionModel to a function_list_item row through BaseQuickAdapter's convert
 * callback. convert picks one of four init helpers by the model's runtime subclass, and each
 * helper sets the name view and image for that kind of item. convert then updates the badges every
 * model has: purchase icon, red dot and selection tag. Retouch and tools items show a centred name
 * with a drawable icon, while makeup and filter items show a background image loaded through
 * ImageLoader from an asset URI or a URL. Rows are recycled, so each helper sets the visibility of
 * the views it relies on.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit

import android.net.Uri
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeup.library.common.util.DebugLog
import com.makeup.library.imageloader.ImageLoader

import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.FilterFunctionModel
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.MakeupFunctionModel
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.RetouchFunctionModel
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.tools.ToolsFunctionModel

class FunctionItemAdapter(data: List<BaseFunctionModel>) :
    BaseQuickAdapter<BaseFunctionModel, BaseViewHolder>(R.layout.function_list_item, data) {
    companion object {
        private const val TAG = "FunctionItemAdapter"
    }

    /**
     * Checks the subclass in a fixed order. A model that matches none of the four types gets only
     * the badge updates below.
     */
    override fun convert(helper: BaseViewHolder, item: BaseFunctionModel) {
        if (item is FilterFunctionModel) {
            initFilter(helper, item)
        } else if (item is MakeupFunctionModel) {
            initMakeup(helper, item)
        } else if (item is RetouchFunctionModel) {
            initRetouch(helper, item)
        } else if (item is ToolsFunctionModel) {
            initTools(helper, item)
        }
        // The purchase badge is shown only for paid functions. The image below is still set when
        // the badge is hidden.
        helper.setVisible(R.id.ivPurchaseIcon, !item.isFreeFunction())
        // An unlocked paid function gets the unlocked badge, and a locked one gets the plain
        // purchase badge.
        helper.setImageResource(
            R.id.ivPurchaseIcon,
            if (item.isUnlock()) R.drawable.badge_iap_unlocked_large else R.drawable.badge_iap_large
        )
        // The red dot follows isNew() and the select tag follows isInMykit(). Both are set on
        // every bind, so recycled rows do not keep stale flags.
        helper.setVisible(R.id.ivRedDot, item.isNew())
        helper.setVisible(R.id.selectTag, item.isInMykit())
    }

    /**
     * Shows the retouch/tools container and hides the background image. The name comes from
     * getFunctionName(mContext) rather than a plain field.
     */
    private fun initRetouch(holder: BaseViewHolder, model: RetouchFunctionModel) {
        holder.setVisible(R.id.llRetouchOrTools, true)
        holder.setVisible(R.id.ivBg, false)
        holder.setText(R.id.centerName, model.getFunctionName(mContext))
        holder.setImageResource(R.id.ivIcon, model.imageRes)
    }

    /**
     * Sets the same views in the same way as initRetouch, for a ToolsFunctionModel.
     */
    private fun initTools(holder: BaseViewHolder, model: ToolsFunctionModel) {
        holder.setVisible(R.id.llRetouchOrTools, true)
        holder.setVisible(R.id.ivBg, false)
        holder.setText(R.id.centerName, model.getFunctionName(mContext))
        holder.setImageResource(R.id.ivIcon, model.imageRes)
    }

    /**
     * Hides the retouch/tools container and shows the background image. The name goes in
     * bottomNameMakeUp, and filter's bottomName is hidden.
     */
    private fun initMakeup(holder: BaseViewHolder, model: MakeupFunctionModel) {
        holder.setVisible(R.id.llRetouchOrTools, false)
        holder.setVisible(R.id.ivBg, true)
        holder.setText(R.id.bottomNameMakeUp, model.name)
        holder.setVisible(R.id.bottomNameMakeUp, true)
        holder.setVisible(R.id.bottomName, false)
        // If the id is the string "-100", or the name equals the localized
        // makeup_customization_my_look text, the item uses the local myLookImageRes drawable. No
        // load goes through ImageLoader in that case.
        if (model.id == (-100).toString()
            || model.name == mContext.getString(R.string.makeup_customization_my_look)
        ) {
            holder.setImageResource(R.id.ivBg, model.myLookImageRes)
            DebugLog.e(TAG, "1 make up id =" + model.id)
            DebugLog.e(TAG, "1 make up name =" + model.name)
            DebugLog.e(TAG, "1 make up image =" + model.myLookImageRes)
        } else {
            // If image is null or empty, nothing is loaded and ivBg keeps whatever it showed
            // before.
            if (model.image != null && model.image.isNotEmpty()){


                if (model.image.startsWith("file:///android_asset/")) {
                    val uri = Uri.parse(model.image)
                    ImageLoader.getInstance().loadUri(mContext, holder.getView<ImageView>(R.id.ivBg), uri)
                } else {
                    DebugLog.e(TAG, "2 make up id =" + model.id)
                    DebugLog.e(TAG, "2 make up name =" + model.name)
                    DebugLog.e(TAG, "2 make up image =" + model.image)
                    // Remote makeup images pass ic_effect_selfiecity twice to
                    // loadUrlWithPlaceholder as the placeholder arguments. Filter URLs, by
                    // contrast, use plain loadUrl.
                    ImageLoader.getInstance().loadUrlWithPlaceholder(
                        mContext,
                        holder.getView<ImageView>(R.id.ivBg),
                        model.image,
                        R.drawable.ic_effect_selfiecity,
                        R.drawable.ic_effect_selfiecity
                    )
                }
            }

        }
    }

    /**
     * Uses the same background-image layout as makeup, but shows the name in bottomName and hides
     * bottomNameMakeUp.
     */
    private fun initFilter(holder: BaseViewHolder, model: FilterFunctionModel) {
        holder.setVisible(R.id.llRetouchOrTools, false)
        holder.setVisible(R.id.ivBg, true)
        holder.setVisible(R.id.bottomName, true)
        holder.setVisible(R.id.bottomNameMakeUp, false)
        holder.setText(R.id.bottomName, model.name)

        // A null or empty image loads nothing. Asset paths go through loadUri, and all other
        // strings go through loadUrl with no placeholder.
        if (model.image != null && model.image.isNotEmpty()) {
            if (model.image.startsWith("file:///android_asset/")) {
                val uri = Uri.parse(model.image)
                ImageLoader.getInstance().loadUri(mContext, holder.getView<ImageView>(R.id.ivBg), uri)
            } else {
                ImageLoader.getInstance().loadUrl(mContext, holder.getView<ImageView>(R.id.ivBg), model.image)
            }
        }


    }
}
