/*
 * Adds one lazy-list item showing the select_a_pick_up_location string in the size15BoldNumeric
 * style, padded 16.dp at start and top, in the colour the caller passes. Its padding and style
 * match the header text item.
 */
package ui.deliveryinfo

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galvevo.food.R
import theme2.AppTextStyles

internal fun LazyListScope.renderFooterText(color: Color) {
  return item {
    Text(text = stringResource(R.string.select_a_pick_up_location),
        modifier = Modifier.padding(start = 16.dp, top = 16.dp), color = color, style =
        AppTextStyles.size15BoldNumeric)
  }
}
