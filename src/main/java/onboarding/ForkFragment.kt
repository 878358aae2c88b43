/*
 * Builds the vertical fork from a data-binding layout with a ComposeView added to its root, and
 * records the fork as viewed each time the view is created. A tap on a vertical is logged, flags
 * the activity-scoped MainViewModel, saves the matching bottom navigation tab id, and only then
 * navigates. The fork is popped from the back stack by that navigation, so back from the landing
 * does not return to it.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.preference.PreferenceManager
import app.analytics7.GroceryAnalyticsTracker
import app.category.CategoryType
import app.databinding.FragmentForkBinding
import app.navigation.LandingNavigator
import app.viewmodel.MainViewModel
import com.galvevo.food.R
import ui.prefs.GroceryForkTracker

/**
 * main_nav's forkFragment: ForkScreen asks which vertical to open. The pick becomes the landing's
 * last viewed tab (each tab is its main_nav graph), and the landing opens in the fork's place.
 */
class ForkFragment : Fragment() {

    /**
     * Scoped to the activity, so setFlagW reaches the instance the activity and its other
     * fragments hold.
     */
    private val mainViewModel: MainViewModel by activityViewModels()
    private val forkTracker: GroceryForkTracker by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout root must be a ViewGroup for the cast below to succeed.
        val binding: FragmentForkBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_fork, container, false)
        (binding.root as ViewGroup).addView(ComposeView(requireContext()).apply {
            setContent { ForkScreen(onClick = ::onVerticalPicked) }
        })
        // Runs on every onCreateView, so a recreated view counts as another viewing.
        forkTracker.recordGroceryForkViewed()
        GroceryAnalyticsTracker.instance.trackViewVerticalFork()
        return binding.root
    }

    private fun onVerticalPicked(type: CategoryType) {
        GroceryAnalyticsTracker.instance.trackTapVerticalFork(type.toString())
        mainViewModel.setFlagW()
        // Covers the three CategoryType values; a new type needs its own tab id here.
        val tab = when (type) {
            CategoryType.Restaurants -> R.id.bottom_nav_order
            CategoryType.Groceries -> R.id.bottom_nav_groceries
            CategoryType.Shops -> R.id.bottom_nav_shops
        }
        // apply writes in the background, so the landing may read the stored tab before it reaches
        // disk.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putInt("last_viewed_tab", tab).apply()
        // setPopUpTo with inclusive true removes forkFragment itself, not just what lies above it.
        LandingNavigator.navigate(R.id.landingFragment, options = NavOptions.Builder().setPopUpTo(R.id.forkFragment, true).build())
    }
}
