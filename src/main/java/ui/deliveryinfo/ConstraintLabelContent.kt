/*
 * Draws a one-line label with an optional second line in a text column, plus a chevron image. The
 * column and the image are tagged with the layout ids "label" and "image". content() emits them as
 * siblings, not nested, so an enclosing constraint-based layout must place them by those ids.
 */
package ui.deliveryinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.layoutId
import com.galvevo.food.R
import theme2.AppTextStyles
import theme2.LocalAppColors

class ConstraintLabelContent(
    private val label: String,
    private val textColor: Color,
    private val subtitle: String?,
    private val hint: String?
) {

    @Composable
    fun content() {

        // Each Text below is capped at one line and ellipsized, so the column is at most two text
        // lines tall whatever the string lengths.
        Column(
            modifier = Modifier.layoutId("label"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = label,
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTextStyles.size14Medium
            )

            // subtitle takes priority over hint. When both are set, e.g. subtitle "A" and hint
            // "B", only "A" is shown, in the onError color.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = LocalAppColors.current.onError,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.size12Bold
                )
            } else {
                // With subtitle and hint both null, only the label line is drawn.
                hint?.let {
                    Text(
                        text = it,
                        color = LocalAppColors.current.textSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.size12Bold
                    )
                }
            }
        }

        // The image sits outside the Column, so its position comes only from the "image" layout
        // id.
        Image(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = "chevron",
            modifier = Modifier.layoutId("image")
        )
    }
}
