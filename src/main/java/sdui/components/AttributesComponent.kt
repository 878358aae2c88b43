/*
 * Renders a list of attribute name/value pairs as a two-column table inside a rounded card.
 * attributesComponent draws the card and hands the list to attributeRows, which stacks one row per
 * item, with a fixed-width bold label on the left and the value filling the rest of the width.
 * Thin lines separate the rows. All colors come from LocalAppColors.current.
 */
package sdui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun attributesComponent(items : List<AttributesItem>) {
    // Padding is applied before fillMaxWidth, so the 16dp acts as an outer margin and the card
    // fills the remaining width.
    Surface(
        color = LocalAppColors.current.surface,
        shape = RoundedCornerShape(14.dp),
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
    ) {
        attributeRows(items)
    }
}

@Composable
private fun attributeRows(items: List<AttributesItem>) {
    // With an empty list this Column emits no children, leaving an empty card.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        items.forEachIndexed { index, item ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The 112dp width includes 12dp padding on each side, so the label gets 88dp
                    // and longer names wrap inside it.
                    Text(
                        text = item.name,
                        color = LocalAppColors.current.onSurface,
                        style = AppTextStyles.size14Bold,
                        modifier = Modifier
                            .width(112.dp)
                            .padding(12.dp)
                    )
                    // The value takes whatever width the label leaves in the row.
                    Text(
                        text = item.value,
                        color = LocalAppColors.current.onBackground,
                        style = AppTextStyles.size14Normal,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.dp)
                    )
                }
                // Divider between rows, omitted after the last item
                if (index < items.size - 1) {
                    // For three items, indices 0 and 1 pass index < 2 and get a 1dp
                    // outline-colored line, while index 2 does not.
                    Box(
                        modifier = Modifier
                            .background(LocalAppColors.current.outline)
                            .fillMaxWidth()
                            .height(1.dp)
                    )
                }

            }

        }
    }
}
