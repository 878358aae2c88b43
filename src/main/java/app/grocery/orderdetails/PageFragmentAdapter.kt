/*
 * Feeds a fixed list of already built fragments to ViewPager2, one page per entry in list order.
 */
package app.grocery.orderdetails

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class PageFragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle,
    private val pageFragments : List<Fragment>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return pageFragments.size
    }

    override fun createFragment(position: Int): Fragment {

        // Returns the stored instance rather than creating a new one.
        return pageFragments[position];
    }

}
