package navigation

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.galvevo.food.MrDApp

/**
 * Navigates in the current activity's navigation host. Without a host, going back finishes the
 * screen the way the back button does.
 */
object Navigator {

    private fun navController(activity: FragmentActivity?): NavController? =
        (activity?.supportFragmentManager?.primaryNavigationFragment as? NavHostFragment)?.navController

    private fun currentActivity(): FragmentActivity? =
        MrDApp.getInstance().getCurrentActivity() as? FragmentActivity

    fun navigate(destinationId: Int, args: Bundle? = null) {
        navController(currentActivity())?.navigate(destinationId, args)
    }

    fun goBack() {
        val activity = currentActivity() ?: return
        if (navController(activity)?.popBackStack() != true) {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
