/*
 * Draws a breakfast notification card. A full-size surface holds a bottom-aligned row with an
 * image at the left, loaded from the header image's 200 resolution. To its right sits a column
 * with a bold title over a regular message. A null title or message is shown as an empty string,
 * and a missing image reference hands null to the image request.
 */
package notification

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galvevo.food.core.datamodel.dto.landingItemV3.NotificationDTO
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun BreakfastBanner(breakfastNotification: NotificationDTO.HeaderDTO) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = LocalAppColors.current.surface,
        tonalElevation = 4.dp
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // Height is fixed at 78 dp and the width follows the 0.93 aspect ratio, about 72.5 dp.
            // The request crossfades on load and disables hardware bitmaps.
            AsyncImage(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .height(78.dp)
                    .aspectRatio(0.93f),
                model = ImageRequest.Builder(LocalContext.current)
                    .data(breakfastNotification.image?.getResolution200())
                    .crossfade(true)
                    .allowHardware(false)
                    .build(),
                contentScale = ContentScale.Fit,
                contentDescription = "breakfast_banner"
            )
            // The minimum height of 78 dp matches the image, so the text column is never shorter
            // than the picture, and its content is centred vertically.
            Column(
                modifier = Modifier
                    .padding(start = 12.dp, end = 16.dp)
                    .defaultMinSize(minHeight = 78.dp)
                    .fillMaxHeight(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Center
            ) {
                // Padding on an empty Spacer yields 10 dp of space, here above the texts and, with
                // the last Spacer, below them.
                Spacer(modifier = Modifier.padding(top = 10.dp))
                Text(
                    text = breakfastNotification.titleText ?: "",
                    color = LocalAppColors.current.onBackground,
                    style = AppTextStyles.size14Bold,
                )
                Text(
                    text = breakfastNotification.messageText ?: "",
                    color = LocalAppColors.current.onBackground,
                    style = AppTextStyles.size14NormalLine20,
                )
                Spacer(modifier = Modifier.padding(top = 10.dp))
            }
        }
    }
}
