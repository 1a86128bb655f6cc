/*
 * Fragment that shows the function store: an RVPIndicator tab strip above a ViewPager holding four
 * FunctionStorePagerFragment pages. All setup runs in onViewCreated, which reads mPresenter. The
 * presenter must therefore be assigned before the view is created, as the presenter binder does.
 * The presenter supplies the tab titles, scales the tab text size for the language, refreshes the
 * kit and shows a tip when a page is selected. onDestroy passes teardown on to the presenter.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit

import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.makeup.library.common.ui.BaseFragment
import com.makeup.library.common.ui.RVPIndicator

import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.presenter.FunctionStorePresenter

class FunctionStoreComponent : BaseFragment() {
    /**
     * Declared lateinit, so any use before assignment throws UninitializedPropertyAccessException.
     * That includes onViewCreated and onDestroy.
     */
    lateinit var mPresenter: FunctionStorePresenter
    private lateinit var mFunctionStorePagerAdapter: FunctionStorePagerAdapter

    override fun getLayoutRes() = R.layout.mykit_function_store

    override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) = Unit

    override fun initWidgets() = Unit

    /**
     * Builds four pages with indexes 0 to 3. The indicator titles come separately from
     * mPresenter.getTitles().
     */
    private fun createFunctionPagerFragments(): List<FunctionStorePagerFragment> {
        val fragments = mutableListOf<FunctionStorePagerFragment>()
        fragments.add(FunctionStorePagerFragment.create(0))
        fragments.add(FunctionStorePagerFragment.create(1))
        fragments.add(FunctionStorePagerFragment.create(2))
        fragments.add(FunctionStorePagerFragment.create(3))
        return fragments
    }

    /**
     * Forwards destruction to the presenter after the fragment's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RVPIndicator>(R.id.function_store_indicator)
            .setTypeface(Typeface.BOLD)
        // Reads the indicator's current text size, passes it through scaleForLanguage and writes
        // the result back.
        requireView().findViewById<RVPIndicator>(R.id.function_store_indicator).setTextSize(
            mPresenter.scaleForLanguage(
                requireView().findViewById<RVPIndicator>(R.id.function_store_indicator).getTextSize()
            )
        )
        requireView().findViewById<RVPIndicator>(R.id.function_store_indicator)
            .setTitleList(mPresenter.getTitles())
        // Runs after the titles are set and before the ViewPager and its adapter are connected.
        mPresenter.refreshKit()

        requireView().findViewById<RVPIndicator>(R.id.function_store_indicator)
            .setViewPager(requireView().findViewById<ViewPager>(R.id.viewpager), 0)
        // The pages come from createFunctionPagerFragments, and childFragmentManager ties their
        // lifecycle to this fragment.
        val functionFragmentList = createFunctionPagerFragments()
        mFunctionStorePagerAdapter = FunctionStorePagerAdapter(childFragmentManager, functionFragmentList)
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = mFunctionStorePagerAdapter
        requireView().findViewById<ViewPager>(R.id.viewpager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Passes the selected page index, from 0 to 3, to showTip. The scroll callbacks do
                // nothing.
                override fun onPageSelected(position: Int) {
                    mPresenter.showTip(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
    }
}
