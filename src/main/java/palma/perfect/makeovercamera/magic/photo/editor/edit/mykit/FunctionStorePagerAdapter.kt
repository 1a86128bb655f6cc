/*
 * Hands a fixed, caller-supplied list of fragments to a FragmentPagerAdapter, so the page count
 * and each position map directly onto that list's size and indices.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FunctionStorePagerAdapter(fragmentManager : FragmentManager,val pagerFragments :  List<FunctionStorePagerFragment> ) : FragmentPagerAdapter(fragmentManager){
    override fun getCount(): Int {
        return pagerFragments.size
    }

    override fun getItem(position: Int): Fragment {
        return pagerFragments[position]
    }
}
