/*
 * Adds one lazy-list item showing the select_where_we_should_deliver_your_order string in the
 * size15BoldNumeric style and the colour the caller passes. It is padded 16.dp at start and top
 * only, with no end or bottom padding.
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

internal fun LazyListScope.renderHeaderText(color: Color) {
  return item {
    Text(text = stringResource(R.string.select_where_we_should_deliver_your_order),
        modifier = Modifier.padding(start = 16.dp, top = 16.dp), color = color, style =
        AppTextStyles.size15BoldNumeric)
  }
}
