package navigation

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.navigation.fragment.FragmentNavigator
import app.navigation.LandingNavigator
import com.galvevo.food.MrDApp

/** Navigation of the landing host, as the screens call it. */
object Navigator {

    /** Opens [destinationId] with [bundle]; see LandingNavigator.navigate. */
    fun navigate(destinationId: Int, bundle: Bundle? = null) {
        LandingNavigator.navigate(destinationId, bundle)
    }

    /** Goes back one step, as the system back button would. */
    fun goBack() {
        (MrDApp.getInstance().getCurrentActivity() as? ComponentActivity)
            ?.onBackPressedDispatcher?.onBackPressed()
    }
}

/** Navigation helper for the listing screens: runs [actionId] with [args] and shared-element [extras]. */
object NavigationHelper {

    fun navigate(actionId: Int, args: Bundle? = null, extras: FragmentNavigator.Extras? = null) {
        LandingNavigator.navigate(actionId, args, extras)
    }
}
