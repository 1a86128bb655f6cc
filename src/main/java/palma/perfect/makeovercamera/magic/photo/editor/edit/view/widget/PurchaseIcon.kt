/*
 * Shows a purchase badge on an image view based on a function model's free, unlocked and usage
 * state. setUsageIcon gives MagicFunctionModel a numbered uses badge and treats other models by
 * the free and unlocked rules. setNormalIcon applies the same rules and also shows the plain
 * purchase badge for locked functions.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.BaseFunctionModel
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.model.retouch.MagicFunctionModel

class PurchaseIcon @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * 更新图标
     *
     * @param freeUseTime 免费使用次数
     */
    fun setUsageIcon(mFunction: BaseFunctionModel, freeUseTime: Int) {
        // Magic functions ignore the free and unlocked state. A freeUseTime of 1 to 7 picks a
        // numbered badge, so 3 shows the three-uses image. A value of 0, a negative value or one
        // above 7 hides the icon but keeps its layout space.
        if (mFunction is MagicFunctionModel) {
            visibility = View.VISIBLE
            when (freeUseTime) {
                1 -> setImageResource(R.drawable.badge_iap_1_x_use_large)
                2 -> setImageResource(R.drawable.badge_iap_2_x_uses_large)
                3 -> setImageResource(R.drawable.badge_iap_3_x_uses_large)
                4 -> setImageResource(R.drawable.badge_iap_4_x_uses_large)
                5 -> setImageResource(R.drawable.badge_iap_5_x_uses_large)
                6 -> setImageResource(R.drawable.badge_iap_6_x_uses_large)
                7 -> setImageResource(R.drawable.badge_iap_7_x_uses_large)
                else -> visibility = View.INVISIBLE
            }
        } else {
            // A paid non-magic function that is still locked matches neither branch, so the
            // visibility and image stay as they were before this call.
            if (mFunction.isFreeFunction()) {
                visibility = View.INVISIBLE
            } else if (mFunction.isUnlock()) {
                visibility = View.VISIBLE
                setImageResource(R.drawable.badge_iap_unlocked_large)
            }
        }
    }

    /**
     * Free is checked before unlocked, so a free function stays hidden even if it is also
     * unlocked. Only locked paid functions get the plain purchase badge.
     */
    fun setNormalIcon(mFunction: BaseFunctionModel) {
        if (mFunction.isFreeFunction()) {
            visibility = View.INVISIBLE
        } else if (mFunction.isUnlock()) {
            visibility = View.VISIBLE
            setImageResource(R.drawable.badge_iap_unlocked_large)
        } else {
            visibility = View.VISIBLE
            setImageResource(R.drawable.badge_iap_large)
        }
    }
}
