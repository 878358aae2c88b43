/*
 * Draws a rounded, outlined card with a label and an ETA text on the left and a tappable
 * icon-and-caption group on the right. The public ETAControl passes its arguments to a private
 * content composable, run inside ComposeUtils.provideIdealDensity. The content reads its colors
 * from LocalAppColors and reports a tap on the right-hand group by calling onEvent with
 * TrackingEvent.ETAClicked; it keeps no state besides a remembered interaction source.
 */
package orderTracking

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils
import tracking.TrackingEvent

/**
 * Public entry point: trackingETALabel is passed on as label and trackingETA as eta, and the
 * modifier reaches only the outer Box.
 */
@Composable
fun ETAControl(
    modifier: Modifier = Modifier,
    trackingETA: String,
    trackingETALabel: String,
    onEvent: (TrackingEvent) -> Unit,
) {
    // All dp sizes below are laid out inside the block that ComposeUtils.provideIdealDensity runs.
    ComposeUtils.provideIdealDensity {
        ETAControlContent(
            modifier = modifier,
            label = trackingETALabel,
            eta = trackingETA,
            onEvent = onEvent
        )
    }
}


@Composable
private fun ETAControlContent(
    modifier: Modifier,
    label: String,
    eta: String,
    onEvent: (TrackingEvent) -> Unit
) {
    // Background and border use the same percent-based RoundedCornerShape(20), so the fill and the
    // outline follow one curve; the padding comes after both, so it insets the content rather than
    // shrinking the card.
    Box(
        modifier = modifier
            .background(
                LocalAppColors.current.surface,
                shape = RoundedCornerShape(20)
            )
            .border(
                width = 1.dp,
                color = LocalAppColors.current.outline,
                shape = RoundedCornerShape(20)
            )
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart

    ) {

        // SpaceBetween pushes the text column to the start and the tappable group to the end,
        // putting any spare width between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The Box has no fixed height, so this 10dp top and 6dp bottom padding around the two
            // texts sets most of the card's height.
            Column(
                modifier = Modifier.padding(top = 10.dp, bottom = 6.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = label,
                    color = LocalAppColors.current.primary,
                    style = AppTextStyles.size10MediumNumeric
                )

                Text(
                    text = eta,
                    color = LocalAppColors.current.onBackground,
                    style = AppTextStyles.size24Bold
                )

            }

            // The Spacer has no size of its own; its 16dp start padding gives it width, keeping a
            // gap when SpaceBetween has no spare room.
            Spacer(modifier = Modifier.padding(start = 16.dp))

            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(space = 16.dp)
            ) {

               // With weight(1f, fill = false), the box takes only the width it needs, capped at
               // what the row has left.
               Box(
                   modifier = Modifier
                       .weight(1f, fill = false)
                       .fillMaxHeight(),
                   contentAlignment = Alignment.TopStart
               ) {
                   // Making the Column clickable turns the icon and the caption into one tap
                   // target; indication = null shows no ripple, and remember keeps the same
                   // interaction source across recompositions.
                   Column(
                       modifier = Modifier
                           .align(Alignment.Center)
                           .clickable(
                               interactionSource = remember { MutableInteractionSource() },
                               indication = null,
                               onClick = { onEvent(TrackingEvent.ETAClicked) }
                           ),
                       horizontalAlignment = Alignment.CenterHorizontally,
                       verticalArrangement = Arrangement.Center
                   ) {
                       Icon(
                           painter = painterResource(id = R.drawable.ic_ambulance),
                           contentDescription = "",
                           modifier = Modifier.size(28.dp),
                           tint = LocalAppColors.current.primary
                       )
                       // maxLines = 1 keeps the caption on one line, so a longer string is cut off
                       // instead of making the card taller.
                       Text(
                           text = stringResource(id = R.string.button_text_call_ambulance_211),
                           color = LocalAppColors.current.primary,
                           textAlign = TextAlign.Center,
                           maxLines = 1,
                           style = AppTextStyles.size10BoldNumeric
                       )
                   }

               }

            }

        }
    }
}
