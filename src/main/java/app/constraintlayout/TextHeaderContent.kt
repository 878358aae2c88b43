package app.constraintlayout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId

/**
 * The bottom part of the card: the text header, and for a group of two or more the near-you
 * count. The layout ids must match the refs of the bottom constraint set.
 */
@Composable
internal fun TextHeaderContent(uiState: RestaurantOrShopCardUIState) {
    restaurantOrShopText(
        Modifier.layoutId("vTextHeader"),
        uiState.displayName,
        uiState.numberOfRatings,
        uiState.deliveryOrCollectTime,
        uiState.averageRating,
        uiState.isSponsored,
        uiState.indicators,
        uiState.dietaryTags
    )
    if (uiState.isGroup) {
        // A null count is treated as 0, so the count shows only for groups of two or more.
        if ((uiState.restaurantOrShopCount ?: 0) > 1) {
            nearYouCount(
                Modifier.layoutId("vGroupCount"),
                uiState.restaurantOrShopCount ?: 0
            )
        }
    }
}

/**
 * Same as [TextHeaderContent], but first writes [state], so the measure pass that reads it runs
 * again after each recomposition of the content.
 */
@Composable
internal fun TextHeaderContentUpdating(state: MutableState<Unit>, uiState: RestaurantOrShopCardUIState) {
    state.value = Unit
    TextHeaderContent(uiState)
}
