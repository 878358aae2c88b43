/*
 * Renders a one-line label, an optional one-line status line under it, and a chevron icon, as
 * sibling children tagged with layout ids. Invoking the object composes these straight into the
 * caller's layout. Because the ids come from the constraint-layout library, placement is left to
 * constraints that the caller sets for "label" and "image".
 */
package ui.deliveryinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.layoutId
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Every field is fixed at construction. Only trigger is mutable state, and it is passed in from
 * outside.
 */
class LabelChevronContent(
    val trigger: MutableState<Unit>,
    val label: String,
    val color: Color,
    val primaryText: String?,
    val secondaryText: String?
) {
    @Composable
    operator fun invoke() {
        // This is written on every composition of invoke, before any child is emitted. Whether
        // readers are notified when Unit is set again depends on the state's equality policy.
        trigger.value = Unit
        Column(
            modifier = Modifier.layoutId("label"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = label,
                color = color,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTextStyles.size14Medium
            )
            // The primary text wins over the secondary one
            when {
                // For example, primaryText "Closed" with secondaryText "Open" shows only "Closed"
                // in the error colour. If both are null, the label shows alone.
                primaryText != null -> {
                    Text(
                        text = primaryText,
                        color = LocalAppColors.current.onError,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.size12Bold
                    )
                }
                secondaryText != null -> {
                    Text(
                        text = secondaryText,
                        color = LocalAppColors.current.secondaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.size12Bold
                    )
                }
                else -> {}
            }

        }
        // Chevron
        Image(
            painterResource(com.galvevo.food.R.drawable.ic_chevron_right),
            contentDescription = "chevron",
            modifier = Modifier.layoutId("image")
        )
    }
}
