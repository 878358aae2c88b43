/*
 * Holds a composable lambda, created once as a property of the object, that shows
 * PromoDealsContent: a full-width, top-aligned column whose only child is a 1 dp divider set 16 dp
 * below the top.
 */
package app.ui.promo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors

object PromoDealsSingletons {

    // ready-to-use lambda (never re-created)
    val promoDealsLambda: @Composable () -> Unit = {
        PromoDealsContent()
    }
}
@Composable
fun PromoDealsContent() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalDivider(
            modifier = Modifier.padding(top = 16.dp),
            thickness = 1.dp,
            color = LocalAppColors.current.dividerColor
        )
    }
}
