/*
 * Navigates with the given NavDirections through LandingNavigator, wrapped as a suspend call that
 * callers can launch in a coroutine.
 */
package com.galvevo.food.ui.order_review.fragment

import androidx.navigation.NavDirections
import kotlinx.coroutines.CoroutineScope
import app.navigation.LandingNavigator

internal class NavigateAction(private val directions: NavDirections) {
    suspend operator fun invoke(scope: CoroutineScope) {
        LandingNavigator.navigateWithAction(directions)
    }
}
