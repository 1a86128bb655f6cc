/*
 * Hosts a MykitManageContainer on the activity_pay layout and keeps a lazily built map from view
 * id to its findViewById result.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit

import android.os.Bundle
import android.view.View
import com.makeup.library.common.ui.BaseFragmentActivity
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view.MykitManageContainer

class MakeupMykitManageActivity : BaseFragmentActivity<MykitManageContainer>() {


    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The first call for an id does the lookup and stores the result. A null result is stored too,
     * but it reads as a miss, so that id is looked up again next time.
     */
    fun getCachedView(viewId: Int): View? {
        if(viewCache == null)
            viewCache = HashMap()

        var cacheView = viewCache!!.get(viewId)

        if(cacheView == null){
            cacheView = findViewById(viewId)
            viewCache!!.put(viewId, cacheView)
        }

        return cacheView
    }

    /**
     * Cached views keep being returned until this runs, even if the content view has been
     * replaced.
     */
    fun clearCache(){
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_pay
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initWidgets() {
    }

}
