/*
 * Supplies the fragment_new_user_pay layout to the container type that NewUserPayActivity is
 * parameterised with, and wires that layout's dismiss button. It holds no state.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.android.component.mvp.fragment.container.AbstractComponentContainer
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.container.SubscribeContainerConfig

class NewUserPayContainer : AbstractComponentContainer<SubscribeContainerConfig>(){

    override fun ofLayoutId(): Int {
        return R.layout.fragment_new_user_pay
    }

    override fun initView(rootView: View?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // payDismiss is looked up in onViewCreated because the inflated layout exists by then.
        // Tapping it closes the host through finishActivity, which leads to the host's own finish
        // handling.
        view.findViewById<ImageView>(R.id.payDismiss).setOnClickListener {
            finishActivity()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
