/*
 * Draws a 1dp horizontal rule in the outline colour across a strip with the card background
 * colour, inset from the start by an empty weighted box.
 */
package app.ui.driver_tip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors

@Composable
fun Divider() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalAppColors.current.cardBackground)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Add space before divider
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {}

        // The weights 1 and 5.9 split the width left inside the 16dp padding, so the line covers
        // 5.9/6.9 of it. On 345dp of inner width, the blank box takes 50dp and the line takes
        // 295dp.
        Box(modifier = Modifier.weight(5.9f), contentAlignment = Alignment.TopStart) {
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth(),
                thickness = 1.dp,
                color = LocalAppColors.current.outline
            )
        }
    }
}
