/*
 * Shows a product's grouped badges as one row of tappable promo pills. DisplayBadges merges all
 * groups into a single list, turns each badge's background and title colour strings into colours
 * through parseBadgeColor, and gives ProductDetailPromoPill the title, both colours and a click
 * that passes the badge's action on.
 */
package app.grocery.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.galvevo.domain.model.grocery.product.ProductBadgeGroupsDTO
import grocery.productdetail.ProductDetailPromoPill

@Composable
fun DisplayBadges(
    badges: List<ProductBadgeGroupsDTO>? = emptyList(),
    onBadgeClick: (ProductBadgeGroupsDTO.Action?) -> Unit
) {
    // Null groups give a null list and an empty row, and a group with null badges adds nothing;
    // badges keep group order, then their order within the group.
    val allBadges = badges?.flatMap { it.badges.orEmpty() }

    Row(
        modifier = Modifier.padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        allBadges?.forEach { badge ->
            val bgColor = badge.colours?.background.parseBadgeColor()
            val borderColor = badge.colours?.title.parseBadgeColor()
            // A badge without a title is skipped along with its spacer, so a spacer follows every
            // pill shown, including the last.
            badge.title?.let {
                ProductDetailPromoPill(
                    text = it,
                    onClick = { onBadgeClick(badge.action) },
                    backgroundColor = bgColor,
                    contentColor = borderColor
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
    }
}

fun String?.parseBadgeColor(): Color? {
    return try {
        if (this != null) {
            // parseColor takes forms such as "#FF0000"; null input or any string it rejects
            // returns null instead of throwing.
            Color(android.graphics.Color.parseColor(this))
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }
}
