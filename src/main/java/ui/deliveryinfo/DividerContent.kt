/*
 * Adds one lazy-list item containing a full-width HorizontalDivider drawn in the scheme's
 * dividerColor.
 */
package ui.deliveryinfo

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.Modifier
import theme2.AppColorScheme

internal fun LazyListScope.renderDivider(scheme: AppColorScheme) {
  return item {
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(), color = scheme.dividerColor)
  }
}
