package app.ui2

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import app.model2.TaskRunner

/**
 * Whether a graph has been set on this NavController.
 * Runs [hasGraph] through [TaskRunner.runOrDefault] with `false` as the fallback.
 */
val NavController.isGraphAvailable: Boolean
    get() = TaskRunner.runOrDefault(false) {
        hasGraph()
    }

/**
 * Checks if the NavController's graph has been set.
 * Prefer using [isGraphAvailable] instead.
 */
private fun NavController.hasGraph(): Boolean {
    // The graph getter throws IllegalStateException when no graph is set, so this comparison may
    // never return false itself; isGraphAvailable supplies that answer.
    return graph != null
}

/**
 * Navigates to a destination through [TaskRunner.runAndCatchOnMainThread].
 *
 * @param resId The Navigation destination ID.
 * @param args Optional arguments to pass to the destination.
 * @param navOptions Optional options to configure navigation.
 * @param navigatorExtras Optional extras to customize navigation.
 */
fun NavController.navigateToDestinationSafely(
    @IdRes resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    TaskRunner.runAndCatchOnMainThread {
        // navigate() throws IllegalArgumentException when resId is unknown from the current
        // destination, for example when a repeated tap runs after the first navigation.
        navigate(resId, args, navOptions, navigatorExtras)
    }
}

/**
 * Navigates using a [NavDirections] object through [TaskRunner.runAndCatchOnMainThread].
 *
 * @param directions A type-safe direction object.
 * @param navOptions Optional [NavOptions] to configure how the destination is added to the back stack.
 */
fun NavController.navigateSafely(
    directions: NavDirections,
    navOptions: NavOptions? = null
) {
    TaskRunner.runAndCatchOnMainThread {
        // Directions are resolved against the current destination, so a stale action id throws
        // here instead of navigating.
        navigate(directions, navOptions)
    }
}

/**
 * Navigates using a [NavDirections] object and additional [Navigator.Extras]
 * through [TaskRunner.runAndCatchOnMainThread].
 *
 * @param directions A type-safe direction object.
 * @param navigatorExtras Extras passed to the navigator.
 */
fun NavController.navigateSafelyWithExtras(
    directions: NavDirections,
    navigatorExtras: Navigator.Extras
) {
    TaskRunner.runAndCatchOnMainThread {
        navigate(directions, navigatorExtras)
    }
}

/**
 * Pops the current destination off the back stack, with `false` as the fallback.
 *
 * @return `true` if the back stack was popped, `false` if it wasn't.
 */
fun NavController.popBackStackSafely(): Boolean {
    // popBackStack() also returns false when there is nothing to pop, so false does not separate a
    // failure from an empty back stack.
    return TaskRunner.runOrPermanentlyCrash(false) {
        popBackStack()
    }
}

/**
 * Pops destinations up to a specific destination in the back stack, with `false` as the fallback.
 *
 * @param destinationId The target destination ID to pop up to.
 * @param inclusive Whether to also pop the target itself.
 * @return `true` if the back stack was popped.
 */
fun NavController.popBackStackToSafely(@IdRes destinationId: Int, inclusive: Boolean): Boolean {
    return TaskRunner.runOrPermanentlyCrash(false) {
        // Returns false when destinationId is not on the back stack; with inclusive set, the
        // target itself is popped too.
        popBackStack(destinationId, inclusive)
    }
}
