/*
 * Shows or hides the order review's donation section for each review UI state it receives.
 * DonationsObserver feeds it the states. Each state either clears the container or replaces its
 * Compose content with a themed donation programme sheet built from the state's
 * DonationProgrammeDTO. Picking an option goes back to the activity's view model, and the sheet
 * shows the picked option only when a later state arrives and is drawn again.
 */
package com.galvevo.food.presentation.orders.review

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.checkout.state.RestaurantAndShopOrderReviewUIState
import com.galvevo.domain.model.restaurant_order.donation.DonationProgrammeDTO
import app.donations.DonationOption2
import app.donations.DonationProgrammeComposable
import kotlinx.coroutines.flow.FlowCollector
import theme2.AppTheme

class DonationsCollector(private val activity: OrderReviewActivity) : FlowCollector<RestaurantAndShopOrderReviewUIState> {
    override suspend fun emit(value: RestaurantAndShopOrderReviewUIState) {
        updateDonationsView(value)
    }

    private suspend fun updateDonationsView(state: RestaurantAndShopOrderReviewUIState) {
        val dto = state.donationProgrammeDTO
        // The section is hidden when the flag is off or there is no programme. Disposing the
        // composition drops any sheet set by an earlier state.
        if (!state.showDonationProgramme || dto == null) {
            activity.binding.donationsContainer.run {
                visibility = View.GONE
                disposeComposition()
            }
            return
        }

        activity.binding.donationsContainer.run {
            visibility = View.VISIBLE
            // The composition is disposed when the view tree's lifecycle owner is destroyed, not
            // when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Each state calls setContent again, so the whole sheet is replaced. The image URL
                // is baseUrl, a slash, then fileName, with a null part read as empty: base b and
                // file f.png give b/f.png, and two nulls give "/".
                renderDonationsSheet(
                    dto = dto,
                    imageUrl = "${dto.header.baseUrl ?: ""}/${dto.header.fileName ?: ""}",
                    state = state,
                    activity = activity
                )
            }
        }
    }

    @Composable
    private fun renderDonationsSheet(
        dto: DonationProgrammeDTO,
        imageUrl: String,
        state: RestaurantAndShopOrderReviewUIState,
        activity: OrderReviewActivity
    ) {
        AppTheme { renderDonationsContent(dto, imageUrl, state, activity) }
    }

    @Composable
    private fun renderDonationsContent(
        dto: DonationProgrammeDTO,
        imageUrl: String,
        state: RestaurantAndShopOrderReviewUIState,
        activity: OrderReviewActivity
    ) {
        // The selection shown comes from the state snapshot captured here, so a tap changes the
        // highlight only after the view model emits a new state.
        DonationProgrammeComposable(
            headerTitle = dto.header.title,
            headerDescription = dto.header.description,
            imageUrl = imageUrl,
            options = dto.options.map { DonationOption2(it.id, it.label, it.isDefault, it.value) },
            footerDescription = dto.footer.description,
            selectedOption = state.selectedDonation,
            onOptionSelected = { selected -> selectDonationOption(activity, selected) }
        )
    }

    private fun selectDonationOption(activity: OrderReviewActivity, selected: DonationOption2) {
        activity.activityViewModel.setDonationOption(selected)
    }
}
