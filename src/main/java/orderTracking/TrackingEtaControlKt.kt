/*
 * Renders an order-tracking strip: an ETA control, followed by a trailing control that depends on
 * the tracking state. Taps on these controls are turned into TrackingAction values and passed to
 * the caller's onTrackingAction callback. The ETA control's events go through
 * dispatchTrackingAction. The cancel control sends EtaPrimary and the chat control sends
 * EtaSecondary.
 */
package orderTracking

import trackingstate.TrackingState
import tracking.TrackingAction
import tracking.TrackingEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun TrackingEtaControl(
    modifier: Modifier = Modifier,
    trackingState: TrackingState,
    unreadCount: Int = 0,
    etaLabel: String = "",
    etaValue: String = "",
    onTrackingAction: (TrackingAction) -> Unit,
) {
    // A Hidden state renders nothing at all, so no callbacks can fire.
    when (trackingState) {
        is TrackingState.Hidden -> {}
        else -> {
            // Padding is applied before aspectRatio, so the 5:1 ratio applies to the inner area.
            // For example, 328dp of inner width gives a height of 65.6dp.
            Row(
                modifier =
                    modifier
                        .padding(horizontal = 16.dp, vertical = 0.dp)
                        .aspectRatio(5f, false),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // This is the only weighted child, so it takes all the width left after the
                // trailing control is measured.
                ETAControl(
                    modifier =
                        Modifier
                            .fillMaxHeight()
                            .weight(3f),
                    trackingETALabel = etaLabel,
                    trackingETA = etaValue,
                    onEvent = ({ trackingEvent: TrackingEvent ->
                        dispatchTrackingAction(onTrackingAction, trackingEvent)
                    }),
                )
                // The trailing control depends on the current tracking state
                when (trackingState) {
                    is TrackingState.Cancelable -> {
                        OrderCancellationControl(
                            modifier =
                                Modifier
                                    .fillMaxHeight(),
                        ) {
                            onEtaPrimaryClick(onTrackingAction)
                        }
                    }

                    is TrackingState.DriverChat -> {
                        // The unreadCount default of 0 is passed through unchanged.
                        DriverChatControl(
                            modifier =
                                Modifier
                                    .fillMaxHeight(),
                            unreadMessageCount = unreadCount,
                        ) {
                            onEtaSecondaryClick(onTrackingAction)
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}

private fun dispatchTrackingAction(
    onTrackingAction: (TrackingAction) -> Unit,
    trackingEvent: TrackingEvent,
) {
    // Only a Tap event produces an action (EtaTapped); any other TrackingEvent is ignored.
    when (trackingEvent) {
        is TrackingEvent.Tap -> {
            onTrackingAction(TrackingAction.EtaTapped)
        }
    }
}

/**
 * Fired by the cancellation control.
 */
private fun onEtaPrimaryClick(onTrackingAction: (TrackingAction) -> Unit) {
    onTrackingAction(TrackingAction.EtaPrimary)
}

/**
 * Fired by the driver chat control.
 */
private fun onEtaSecondaryClick(onTrackingAction: (TrackingAction) -> Unit) {
    onTrackingAction(TrackingAction.EtaSecondary)
}
