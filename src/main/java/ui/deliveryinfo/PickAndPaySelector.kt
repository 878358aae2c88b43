package ui.deliveryinfo

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors

/**
 * The Pick n Pay store row of the delivery sheet: the store's name, with the reason it cannot
 * deliver when the store gives one (its deliverability code itself is not shown). The whole row
 * is tappable.
 */
@Composable
internal fun pickAndPaySelector(
    modifier: Modifier = Modifier,
    storeName: String,
    deliverability: String?,
    unavailableReason: String?,
    onClick: () -> Unit
) {
    val colors = LocalAppColors.current
    val textColor = if (isSystemInDarkTheme()) colors.darkModeText() else colors.lightModeText()
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        color = colors.selectorBackground(),
    ) {
        Column(
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            Text(text = storeName, color = textColor)
            if (!unavailableReason.isNullOrBlank()) {
                Text(text = unavailableReason, color = textColor)
            }
        }
    }
}
