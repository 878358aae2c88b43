/*
 * Draws a card at a fixed 2:1 aspect ratio with a stretched background image, a title and optional
 * subtitle in the left part, and an optional pill-shaped button pinned to the bottom-left corner.
 * OrderTrackingCard builds the card and hands the label, optional icon and click callback to
 * ActionButton, which only draws the pill and forwards taps. The title reports its laid-out line
 * count into remembered state, and the next composition reads it to decide whether the subtitle
 * still fits.
 */
package orderTracking

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils

/**
 * An empty or blank actionLabel hides the button entirely, so iconRes and onActionClick have no
 * visible effect then; an empty title is still laid out as an empty text.
 */
@Composable
fun OrderTrackingCard(
    modifier: Modifier = Modifier,
    title: String = "",
    subtitle: String = "",
    actionLabel: String = "",
    imageRes: Int,
    iconRes: Int? = null,
    onActionClick: () -> Unit
) {
    // Starts at 0, so the first composition shows a non-blank subtitle; once the title lays out at
    // 3 lines, the state write recomposes the card and the check 3 < 3 hides the subtitle.
    var titleLines by remember { mutableIntStateOf(0) }
    ComposeUtils.provideIdealDensity {
        // Changing title, subtitle, actionLabel or imageRes rebuilds this subtree from scratch,
        // but titleLines is remembered outside the key and keeps its old value until the new title
        // reports its line count; iconRes and onActionClick are not keys and only cause a normal
        // recomposition.
        key(title, subtitle, actionLabel, imageRes) {
            // The height is half the width, for example 360dp wide gives 180dp tall, and
            // RoundedCornerShape(10) is a percentage, so the corner radius there is 18dp; the
            // image, text column and button box are stacked over each other.
            Surface(
                modifier = modifier.fillMaxWidth().aspectRatio(2F),
                shape = RoundedCornerShape(10),
                color = LocalAppColors.current.surface,
                border = BorderStroke(1.dp, LocalAppColors.current.outline),
                shadowElevation = 6.dp,
                content = {
                    Image(
                        painter = painterResource(imageRes),
                        contentDescription = title,
                        contentScale = ContentScale.FillBounds,
                    )
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp, bottom = 16.dp)
                            .wrapContentHeight(),
                        verticalArrangement = Arrangement.SpaceBetween,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Weights 6 and 5 split the width, so on a 328dp inner row the text gets
                        // about 179dp and the remaining 5/11 stays empty over the image.
                        Row(modifier = Modifier.fillMaxWidth()) {
                            Column(
                                modifier = Modifier.weight(6f),
                                verticalArrangement = Arrangement.spacedBy(2.dp),
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Each layout pass pushes the measured line count into titleLines,
                                // which drives the subtitle condition below.
                                Text(
                                    text = title,
                                    color = LocalAppColors.current.onBackground,
                                    overflow = TextOverflow.Ellipsis,
                                    softWrap = true,
                                    maxLines = 3,
                                    onTextLayout = { titleLines = it.lineCount },
                                    style = AppTextStyles.size28Bold
                                )
                                // The subtitle is only shown while the title leaves room for it
                                if (subtitle.isNotBlank() && titleLines < 3) {
                                    // With softWrap off, only explicit line breaks start a new
                                    // line, so the subtitle shows at most two such lines and cuts
                                    // anything wider with an ellipsis.
                                    Text(
                                        text = subtitle,
                                        color = LocalAppColors.current.onBackground,
                                        overflow = TextOverflow.Ellipsis,
                                        softWrap = false,
                                        maxLines = 2,
                                        style = AppTextStyles.size13Normal
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.weight(5f))
                        }
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.BottomStart
                        ) {
                            // The padding gives this otherwise empty spacer a height of 36dp, the
                            // same height as the action button.
                            Spacer(modifier = Modifier.padding(top = 36.dp))
                        }
                    }
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 16.dp)
                            .fillMaxSize(),
                        contentAlignment = Alignment.BottomStart
                    ) {
                        // A blank label skips the button, leaving the bottom box empty.
                        if (actionLabel.isNotBlank())
                            ActionButton(actionLabel, iconRes, onActionClick)
                    }
                }
            )
        }
    }
}

/**
 * RoundedCornerShape(50) rounds the ends into a full pill; the border is drawn on the outer box,
 * and clipping comes before clickable so the touch ripple stays inside the pill shape. The
 * semantics description is a fixed string, independent of the label shown.
 */
@Composable
private fun ActionButton(
    text: String,
    iconRes: Int? = null,
    onActionClick: () -> Unit
){
    // The inner surface is inset by 1dp so its white fill sits inside the 1dp outline instead of
    // covering it.
    Box(
        modifier = Modifier
            .background(Color.Transparent, RoundedCornerShape(50))
            .border(1.dp, LocalAppColors.current.outline, RoundedCornerShape(50))
            .clip(RoundedCornerShape(50))
            .semantics { this.contentDescription = "order_tracking_action_button" }
            .clickable { onActionClick() },
        content = {
            Surface(
                modifier = Modifier
                    .padding(1.dp)
                    .height(36.dp)
                    .wrapContentWidth(),
                shape = RoundedCornerShape(50),
                color = Color.White,
                shadowElevation = 3.dp,
                content = {
                    Row(
                        modifier = Modifier.padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ){
                        // Without an icon, the row holds only the label and no 8dp gap is added;
                        // the icon fills the 36dp row height, shifted down 2dp, and is tinted
                        // black whatever colors the resource has.
                        if (iconRes != null) {
                            Icon(
                                painter = painterResource(iconRes),
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .padding(top = 2.dp),
                                tint = Color.Black
                            )
                        }
                        // The label stays on one line and ends in an ellipsis when it is wider
                        // than the space it is given.
                        Text(
                            text = text,
                            color = Color.Black,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                            style = AppTextStyles.size15Bold
                        )
                    }
                }
            )
        }
    )
}
