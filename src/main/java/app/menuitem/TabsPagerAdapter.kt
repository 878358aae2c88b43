/*
 * Backs the sheet's pager with two pages, reviews at position 0 and map at position 1; both
 * fragments are created once with the adapter and returned as they are by createFragment.
 */
package app.menuitem

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import reviews.RestaurantReviewsFragment
import ui.restaurantmap.RestaurantMapFragment

class TabsPagerAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    private val fragments = listOf<Fragment>(
        RestaurantReviewsFragment(),
        RestaurantMapFragment()
    )

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
