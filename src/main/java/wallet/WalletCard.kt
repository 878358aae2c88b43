/*
 * Draws a tappable rounded wallet card: an icon, a title, a balance (or a spinner while loading),
 * a forward arrow and, optionally, a details button underneath. WalletCard builds the clickable
 * surface and hands every display input to WalletCardContent, which lays out the rows. Tapping the
 * card runs onClick, while the optional button runs its own onButtonClick. All colours come from
 * LocalAppColors, so the card follows the current theme.
 */
package wallet

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.AppButton
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * balanceAmount is shown exactly as given, so any formatting must happen before it is passed in;
 * onButtonClick is required even when showButton is false.
 */
@Composable
fun WalletCard(modifier: Modifier = Modifier,
               iconRes: Int,
               titleRes: Int,
               balanceAmount: String,
               onClick: () -> Unit,
               showButton: Boolean = false,
               onButtonClick: () -> Unit,
               isLoading: Boolean = false) {
    // The interaction source is remembered so it survives recomposition, and the ripple uses
    // onBackground at half alpha. The same modifier is also passed on to the content column.
    Surface(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .then(modifier.clickable(interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = LocalAppColors.current.onBackground.copy(alpha = 0.5f)),
                onClick = onClick)),
        shape = RoundedCornerShape(12.dp),
        color = LocalAppColors.current.surface
    ) {
        WalletCardContent(modifier, showButton, iconRes, titleRes, isLoading, balanceAmount, onButtonClick)
    }
}

/**
 * Stacks the icon/title/balance row above the optional button row, 12dp apart.
 */
@Composable
private fun WalletCardContent(
    modifier: Modifier,
    showButton: Boolean,
    iconRes: Int,
    titleRes: Int,
    isLoading: Boolean,
    balanceAmount: String,
    onButtonClick: () -> Unit
) {
    Column(
        modifier = modifier
            .padding(horizontal = 12.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Padding is applied after the background, so the 40dp circle stays full size and the
            // glyph is inset 6dp per side, leaving a 28dp drawing area.
            Icon(
                painterResource(iconRes),
                contentDescription = "wallet card icon",
                modifier = Modifier
                    .size(40.dp)
                    .background(LocalAppColors.current.primaryContainer, shape = CircleShape)
                    .align(Alignment.Top)
                    .padding(6.dp),
                tint = LocalAppColors.current.primary
            )
            // Weight 1f makes this column take all width not used by the two icons, which pushes
            // the arrow to the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(titleRes),
                    color = LocalAppColors.current.primary,
                    style = AppTextStyles.size13Medium
                )
                // While loading, a 24dp spinner replaces the balance text, so balanceAmount is
                // ignored until isLoading turns false.
                if(isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = LocalAppColors.current.primary,
                        strokeWidth = 3.dp,
                    )
                }else {
                    Text(
                        text = balanceAmount,
                        color = LocalAppColors.current.onBackground,
                        style = AppTextStyles.size20MediumNumeric.copy(fontWeight = FontWeight.Bold)
                    )
                }
            }
            Icon(
                painterResource(R.drawable.forward_16px),
                contentDescription = "wallet card icon",
                tint = LocalAppColors.current.primary
            )
        }

        // The 52dp start inset equals the 40dp icon plus the 12dp row spacing, so the button lines
        // up with the title column.
        if(showButton) {
            Row(
                modifier = Modifier.padding(
                    start = 52.dp,
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A 48dp corner radius is larger than half the 32dp height, so the button is fully
                // pill-shaped; zero vertical content padding keeps the text within 32dp.
                AppButton(
                    modifier = Modifier
                        .clip(shape = RoundedCornerShape(48.dp))
                        .height(32.dp),
                    text = stringResource(R.string.see_details),
                    contentPadding = PaddingValues(
                        horizontal = 12.dp,
                        vertical = 0.dp
                    ),
                    containerColor = LocalAppColors.current.secondaryContainer,
                    textStyle = AppTextStyles.size13Bold.copy(
                        color = LocalAppColors.current.onBackground
                    ),
                    onClick = { onButtonClick() }
                )
            }
        }
    }
}
