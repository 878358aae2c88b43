/*
 * Draws a rounded, padded card that asks the user to add a card. It has an icon and title row, a
 * subtitle and a button that forwards clicks to onAddCardAgain. Each of the three parts is drawn
 * only when its string is non-empty, so an empty string hides that part. With all three empty,
 * only the padded background remains. Title and subtitle share one text color, picked from the
 * system dark theme setting and the app colors from LocalAppColors.
 */
package app.paygate

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.layoutId
import app.ui.CardButtons
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun PayGateAddCardView(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String,
    buttonText: String,
    onAddCardAgain: () -> Unit
) {
    val cardIconId = R.drawable.ic_add_card
    val colors = LocalAppColors.current
    val isDarkMode = isSystemInDarkTheme()
    // Dark mode reads the darkText property, while light mode calls lightText(), so the light
    // color is computed on each recomposition.
    val textColor = if (isDarkMode) colors.darkText else colors.lightText()
    // The caller's modifier is applied first, then background before padding, so the 16dp padding
    // sits inside the rounded background rather than outside it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.cardBackground, shape = RoundedCornerShape(22.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty title hides the whole row, including the icon, not just the label.
        if (title.isNotEmpty()) {
            Row(
                modifier = Modifier.layoutId("card_title_icon"),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = cardIconId),
                    contentDescription = "Card Icon",
                    modifier = Modifier
                        .layoutId("card_type_icon")
                        .size(20.dp),
                    colorFilter = ColorFilter.tint(colors.onError)
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = title,
                    modifier = Modifier.layoutId("card_title_label"),
                    color = textColor,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 3,
                    style = AppTextStyles.size14Bold
                )
            }
        }
        if (subTitle.isNotEmpty()) {
            Text(
                text = subTitle,
                modifier = Modifier
                    .layoutId("card_subtitle_label")
                    .padding(top = 8.dp),
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 3,
                style = AppTextStyles.size12NormalTrackingAlt
            )
        }
        if (buttonText.isNotEmpty()) {
            CardButtons.payUCardButton(
                modifier = Modifier
                    .layoutId("confirm_button")
                    .padding(top = 14.dp)
                    .height(32.dp)
                    .wrapContentWidth(),
                text = buttonText,
                onClick = {
                    onAddCardAgain()
                }
            )
        }
    }
}
