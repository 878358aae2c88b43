/*
 * Serves a fixed list of already-built fragments to ViewPager2 by position, with the page count
 * equal to the list size.
 */
package grocery.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentPageAdapter(fm: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(fm) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
