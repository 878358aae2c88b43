/*
 * A stateless composable that shows the driver's progress and reports each button tap to the
 * caller through onAction. The screen decides what chat, help and call actually do. The text
 * column takes the leftover width between the icon and the three buttons.
 */
package cardui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cardevents.DriverCardEvent
import com.galvevo.food.R

/**
 * The driver card of the tracking screen: the status icon, status and title with the estimated
 * time, and buttons to chat with the driver, open help or call the call centre.
 */
@Composable
fun DriverCard(
    modifier: Modifier = Modifier,
    status: String?,
    @DrawableRes iconRes: Int,
    title: String?,
    estimatedTime: String?,
    onAction: (DriverCardEvent) -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // A null content description marks the icon as decorative, so accessibility services skip
        // it.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
        )
        // weight(1f) gives the column all the width left after the icon and the buttons, so long
        // text wraps inside it instead of pushing the buttons off the row.
        Column(modifier = Modifier.weight(1f)) {
            // Each text line is drawn only when its value is non-null. A null status, title or
            // time leaves no row for it, and with all three null the column is empty.
            status?.let { Text(text = it, style = MaterialTheme.typography.labelMedium) }
            title?.let { Text(text = it, style = MaterialTheme.typography.titleMedium) }
            estimatedTime?.let { Text(text = it, style = MaterialTheme.typography.bodySmall) }
        }
        // The three buttons also have null content descriptions. Each one only forwards its own
        // DriverCardEvent and changes nothing locally.
        IconButton(onClick = { onAction(DriverCardEvent.ChatClicked) }) {
            Icon(painter = painterResource(R.drawable.ic_message), contentDescription = null)
        }
        IconButton(onClick = { onAction(DriverCardEvent.HelpClicked) }) {
            Icon(painter = painterResource(R.drawable.ic_help), contentDescription = null)
        }
        IconButton(onClick = { onAction(DriverCardEvent.CallClicked) }) {
            Icon(painter = painterResource(R.drawable.ic_call), contentDescription = null)
        }
    }
}
