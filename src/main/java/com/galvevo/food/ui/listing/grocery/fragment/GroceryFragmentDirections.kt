package com.galvevo.food.ui.listing.grocery.fragment

import androidx.navigation.NavDirections
import app.di4.NavigationActions

public class GroceryFragmentDirections private constructor() {
  public companion object {
    /**
     * Opens the products grid. Without a banner uuid the grid shows the layout already set on the
     * shared products view model.
     */
    public fun toDirections(bannerUuid: String? = null): NavDirections =
        NavigationActions.productsGrid(bannerUuid)
  }
}
