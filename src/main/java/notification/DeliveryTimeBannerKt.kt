/*
 * Renders a landing notification's warning title and subtitle as a centred block on a surface. The
 * public DeliveryTimeBanner supplies size and colour, and the private content lays out the two
 * texts between equal spacers.
 */
package notification

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvevo.food.core.datamodel.dto.groceries.stores.LandingNotificationsDTO
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun DeliveryTimeBanner(
    modifier: Modifier = Modifier,
    notification: LandingNotificationsDTO,
) {
    // fillMaxSize comes after the caller's modifier, so any size limits the caller sets are
    // applied first and the surface fills what is left.
    Surface(
        modifier = modifier
            .fillMaxSize(),
        color = LocalAppColors.current.surface,
        tonalElevation = 4.dp,
        content = { DeliveryTimeBannerContent(dto = notification) }
    )
}

@Composable
private fun DeliveryTimeBannerContent(dto: LandingNotificationsDTO) {
    // Only horizontal padding is applied, so the 62dp minimum height still holds when both texts
    // are empty. Arrangement.Center keeps the block vertically centred when the banner is taller
    // than its content.
    Column(
        modifier = Modifier
            .padding(start = 12.dp, end = 16.dp)
            .defaultMinSize(
                minHeight = 62.dp
            )
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Padding on a Spacer gives it a height of 10dp, and the spacer at the end mirrors it, so
        // the content gets equal 10dp gaps above and below.
        Spacer(modifier = Modifier.padding(top = 10.dp))
        // A null title is shown as empty text, so the layout never fails on missing fields.
        Text(
            text = dto.warningTitle ?: "",
            color = LocalAppColors.current.onBackground,
            style = AppTextStyles.size14Bold
        )
        Text(
            text = dto.warningSubTitle ?: "",
            color = LocalAppColors.current.onBackground,
            style = AppTextStyles.size14NormalLine20
        )
        Spacer(modifier = Modifier.padding(top = 10.dp))
    }
}
