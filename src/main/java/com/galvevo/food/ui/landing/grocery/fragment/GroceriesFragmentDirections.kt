/*
 * Builds navigation directions from the groceries screen: one local action packs aisle arguments
 * into a bundle, while the rest delegate to NavigationActions.
 */
package com.galvevo.food.ui.landing.grocery.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galvevo.food.R
import app.di4.NavigationActions

public class GroceriesFragmentDirections private constructor() {
  /**
   * As a data class, two instances with equal aisle and toggle values compare equal.
   */
  private data class ActionToAisleFragment(
    private val aisleId: Int,
    private val canToggleAisles: Boolean,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_aisle_fragment

    /**
     * A new Bundle is built on each read, so separate reads never share one arguments object.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("aisle_id", this.aisleId)
        result.putBoolean("can_toggle_aisles", this.canToggleAisles)
        return result
      }
  }

  public companion object {
    /**
     * Aisle toggling defaults to enabled when the caller leaves it out.
     */
    public fun actionToAisleFragment(aisleId: Int, canToggleAisles: Boolean = true): NavDirections
        =
        GroceriesFragmentDirections.ActionToAisleFragment(aisleId, canToggleAisles)


    /**
     * Coordinates and store default to empty strings and the restaurant id defaults to zero, and
     * all are passed through unchanged.
     */
    public fun navigateToGrocery(lat: String? = "", long: String? = "", store: String? = "",
        restaurantid: Int = 0): NavDirections =
        NavigationActions.bannerDetail(lat, long, store, restaurantid)


    public fun actionWithFlag(supports: Boolean): NavDirections =
        NavigationActions.buyAgain(supports)


    public fun actionWithText(text: String? = ""): NavDirections =
        NavigationActions.productsGrid(text)


    public fun actionToOrderVertical(orderVertical: String, customerId: Int): NavDirections =
        NavigationActions.trackingTab(orderVertical, customerId)


    public fun actionToWebView(url: String, key: String?): NavDirections =
        NavigationActions.webview(url, key)
  }
}
