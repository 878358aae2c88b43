package com.galvevo.food.ui.listing.restaurant_and_shop.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import deals.DealsError
import deals.DealsUiState
import loader.BlockLoaderListLarge
import ui.error.compose.ErrorRetryScreen

/**
 * The Compose part of the deals listing, drawn over the tabs and pages: the loading shimmer
 * while the deals load with none listed yet, and the error of a failed load when nothing could
 * be listed. The empty state and the pages themselves are the view layout's.
 */
@Composable
internal fun DealsPromoContent(
    hasDeals: Boolean,
    showEmptyState: Boolean,
    dealsState: DealsUiState,
) {
    if (hasDeals || showEmptyState) return
    val error = dealsState.error
    if (dealsState.isLoading) {
        Column(
            modifier = Modifier.padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) { BlockLoaderListLarge(itemBool = true) }
    } else if (error is DealsError.RestaurantError) {
        ErrorRetryScreen(Modifier.fillMaxSize(), error.error.error.title, error.error.error.friendlyMessage)
    } else if (error is DealsError.ShopError) {
        ErrorRetryScreen(Modifier.fillMaxSize(), error.error.error.title, error.error.error.friendlyMessage)
    }
}
