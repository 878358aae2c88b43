/*
 * Renders one department tile for a grid, with an image picked by theme, an optional notification
 * badge and the name underneath. The tile is drawn inside a ComposeView hosted by AndroidView.
 * Each update resets that view's content and then sets its transition name from the item's term.
 * The notification flow is collected in the outer composition, and its latest string decides
 * whether the badge appears.
 */
package department

import kotlinx.coroutines.flow.Flow
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.NotificationBadge
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO
import theme2.AppTextStyles
import theme2.AppTheme
import theme2.LocalAppColors

/**
 * The placeholder resource is loaded only when no image URL can be chosen. The strings from
 * notificationFlow become the badge text, and the item and its hosting view are handed to onClick
 * together.
 */
@Composable
fun DepartmentGridItem(
    item: DepartmentDTO,
    width: Dp,
    aspectRatio: Float,
    placeholder: Int? = null,
    notificationFlow: Flow<String>,
    onClick: (DepartmentDTO, ComposeView) -> Unit,
) {
    // In dark theme the dark image is tried first and the regular image is the fallback. In light
    // theme only the regular image is used. If both are null, imageUrl is null and the request
    // below loads the placeholder instead.
    val imageUrl = if (isSystemInDarkTheme()) {
        item.mainImageDark?.getResolution480() ?: item.mainImage?.getResolution480()
    } else {
        item.mainImage?.getResolution480()
    }
    // This sets only the horizontal inset of the image, since the vertical inset stays 8.dp. For
    // example, a 100.dp tile where isPickNPay() is true leaves 36.dp of width for the image,
    // against 84.dp otherwise.
    val padding = if (item.isPickNPay()) 32.dp else 8.dp

    // The initial value is the empty string, so the badge stays hidden until the flow emits
    // something that is not blank.
    val notificationState = notificationFlow.collectAsStateWithLifecycle("")

    // Hosted in a ComposeView so the view can carry a transition name and be passed to onClick.
    AndroidView(
        factory = { context ->
            ComposeView(context)
        },
        update = { composeView ->
            composeView.setContent {
                AppTheme {
                    Column(
                        Modifier.width(width),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Surface(
                            shape = RoundedCornerShape(14.dp),
                            color = LocalAppColors.current.surface
                        ) {
                            // The tile height comes from the width and the aspect ratio. For
                            // example, a width of 100.dp with aspectRatio 0.8 gives a height of
                            // 125.dp.
                            Box(
                                modifier = Modifier
                                    .width(width)
                                    .aspectRatio(aspectRatio)
                                    .clickable {
                                        // The hosting view is passed along with the item, so the
                                        // caller receives the view whose transitionName was set
                                        // from item.term.
                                        onClick(item, composeView)
                                    },
                                contentAlignment = Alignment.TopStart
                            ) {
                                // If both imageUrl and placeholder are null, the request is built
                                // with null data. allowHardware(false) makes Coil decode into
                                // software bitmaps rather than hardware ones.
                                val imageRequest = ImageRequest.Builder(LocalContext.current)
                                    .data(imageUrl ?: placeholder)
                                    .crossfade(true)
                                    .allowHardware(false)
                                    .build()

                                AsyncImage(
                                    model = imageRequest,
                                    contentDescription = item.name,
                                    contentScale = ContentScale.Fit,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(start = padding, top = 8.dp, end = padding, bottom = 8.dp)
                                )

                                // Both conditions must hold: isSnackMe() must be true and the
                                // latest value must contain a non-whitespace character. That raw
                                // string is then shown as the count.
                                if (item.isSnackMe() && notificationState.value.isNotBlank()) {
                                    NotificationBadge(
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .padding(
                                                top = 12.dp,
                                                end = 55.dp,
                                            ),
                                        count = notificationState.value
                                    )
                                }
                            }
                        }

                        // The name is limited to two lines, and anything longer ends in an
                        // ellipsis.
                        Text(
                            text = item.name,
                            color = LocalAppColors.current.onBackground,
                            style = AppTextStyles.size11Medium,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                }
            }
            composeView.transitionName =
                composeView.context?.resources?.getString(R.string.transition_name_department, item.term)
        }
    )
}
