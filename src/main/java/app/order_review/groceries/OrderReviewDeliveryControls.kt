/*
 * Builds the delivery section of the grocery order review as one column on the app's extended
 * background. From top to bottom it shows the delivery time, a divider, the tappable delivery
 * location, an optional location warning, a second divider and the tappable delivery instructions.
 * All text comes in as parameters and both clicks go straight to the caller's callbacks, so the
 * composable keeps no state of its own.
 */
package app.order_review.groceries

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.driver_tip.Divider
import app.ui.driver_tip.LocationWarningControl
import theme2.LocalAppColors

/**
 * Every text parameter defaults to an empty string and only the two click callbacks are required,
 * so a caller that leaves out locationWarning gets no warning block.
 */
@Composable
fun OrderReviewDeliveryControls(
    locationWarning: String = "",
    locationLabel: String = "",
    deliveryTime: String = "",
    locationAddress: String = "",
    locationSubtitle: String = "",
    instructionsText: String = "",
    locationHint: String = "",
    onDeliveryLocationControlClick: () -> Unit,
    onDeliveryInstructionsControlClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .background(LocalAppColors.current.extendedBackground())
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DeliveryTimeControl(text = deliveryTime)
        Divider()
        // The location row gets four separate strings: label, address, subtitle and hint (as
        // highlightText), and each click goes to onDeliveryLocationControlClick.
        DeliveryLocationControl(locationText = locationLabel,
            detail = locationAddress,
            subtitle = locationSubtitle,
            highlightText = locationHint,
            onClick = { onDeliveryLocationControlClick() })

        // The warning is only shown when there is text for it
        if (locationWarning.isNotBlank()) {
            LocationWarningControl(text = locationWarning)
            // A Spacer with 16dp top padding leaves a 16dp gap after the warning, before the next
            // divider.
            Spacer(modifier = Modifier.padding(top = 16.dp))
        }

        Divider()
        DeliveryInstructionsControl(instructionsText) {
            onDeliveryInstructionsControlClick()
        }
    }
}
