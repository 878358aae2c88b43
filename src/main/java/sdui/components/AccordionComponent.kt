/*
 * Renders a collapsible section: a header row with an image, a one-line name and a chevron, above
 * an animated list of child rows. Tapping the header toggles a local expanded flag, or, when
 * itemList is empty, sends a BannerClickEvent through onEvent instead. While expanded, each
 * AccordionItemDTO in itemList becomes a tappable row that sends its own BannerClickEvent built
 * from its id, link and name. Every event is tagged with SwimlaneType.ACCORDION_ITEM.code, and the
 * expanded flag is held only inside this composable.
 */
package sdui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.layout.asyncImageWithPreview
import app.productdetail.LandingViewEvent
import app.swimlane.SwimlaneType
import com.galvevo.domain.model.retail.components.AccordionItemDTO
import com.galvevo.domain.model.retail.components.RetailComponentPayload
import theme2.AppTextStyles
import theme2.LocalAppColors
import com.galvevo.food.R

/**
 * id, href, targetType and name are passed into the header's event unchanged. name also serves as
 * the header text and as the image's content description.
 */
@Composable
fun AccordionComponent(
    id: String,
    href: String?,
    targetType: String?,
    name: String,
    imageURL: String,
    previewURL: String,
    itemList: List<RetailComponentPayload?>,
    initiallyExpanded: Boolean = false,
    onEvent: (LandingViewEvent) -> Unit
) {
    // remember keeps the flag across recompositions. It has no key, so initiallyExpanded is read
    // only on first composition, and a later change to that argument does not reset the flag.
    var expanded by remember { mutableStateOf(initiallyExpanded) }
    // Only the top padding of 8dp separates this section from whatever sits above it. The surface
    // colour fills both the header and the expanded rows.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .background(color = LocalAppColors.current.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top header row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // With no children the header acts as a link rather than a toggle, so expanded
                    // is never changed from here in that case.
                    if (itemList.isEmpty()) {
                        onEvent(
                            LandingViewEvent.BannerClickEvent(
                                id,
                                href,
                                targetType,
                                SwimlaneType.ACCORDION_ITEM.code,
                                name
                            )
                        )
                    } else {
                        // Flipping the flag both drives AnimatedVisibility below and switches the
                        // chevron between up and down.
                        expanded = !expanded
                    }
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image is a fixed 64dp square, and Crop fills it whatever the source proportions
            // are.
            asyncImageWithPreview(
                modifier = Modifier
                    .size(64.dp)
                    .aspectRatio(1f),
                imageUrl = imageURL,
                previewUrl = previewURL,
                contentDescription = name,
                contentScale = ContentScale.Crop
            )

            // weight(1f) gives the name all width left after the image and chevron, so the chevron
            // stays at the right edge. A long name is cut to one line with an ellipsis.
            Text(
                text = name,
                style = AppTextStyles.size20BoldNumeric,
                color = LocalAppColors.current.onBackground,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .weight(1f)
                    .padding(16.dp)
            )

            // The icon mirrors the click branch above. An empty list shows a right arrow, since a
            // tap navigates. Otherwise the arrow points up when expanded and down when collapsed;
            // for example, three items while collapsed show the down arrow.
            Image(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(28.dp),
                painter = painterResource(
                    id = if (itemList.isEmpty()) R.drawable.ic_chevron_right_28
                    else if (expanded) R.drawable.ic_chevron_up_28
                    else R.drawable.ic_chevron_down_28
                ),
                contentDescription = "chevron",
                colorFilter = ColorFilter.tint(LocalAppColors.current.onBackground)
            )
        }

        // Animated expand/collapse content
        AnimatedVisibility(visible = expanded) {
            // This column is composed only while expanded is true, with the enter and exit
            // animations supplied by AnimatedVisibility.
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Null entries, and payloads of any type other than AccordionItemDTO, fail the is
                // check and draw nothing. Because of this, the visible row count can be lower than
                // itemList.size.
                itemList.forEach { item ->
                    if (item is AccordionItemDTO) {
                        Row(
                            modifier = Modifier
                                .clickable {
                                    // orEmpty turns a null id or name into an empty string. A null
                                    // link leaves both href and targetType null.
                                    onEvent(
                                        LandingViewEvent.BannerClickEvent(
                                            item.id.orEmpty(),
                                            item.link?.href,
                                            item.link?.targetType,
                                            SwimlaneType.ACCORDION_ITEM.code,
                                            item.name.orEmpty()
                                        )
                                    )
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The 80dp start padding is the header image's 64dp plus the header
                            // text's 16dp padding. This lines child names up under the header
                            // name.
                            Text(
                                text = item.name ?: "",
                                style = AppTextStyles.size15Medium,
                                color = LocalAppColors.current.onBackground,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 80.dp, end = 16.dp, top = 16.dp, bottom = 16.dp)
                            )

                            // Vertical padding of 12 + 24 + 12 gives each row a 48dp minimum
                            // height. The 16dp end padding matches the header chevron's end
                            // padding.
                            Image(
                                modifier = Modifier
                                    .padding(
                                        start = 12.dp,
                                        end = 16.dp,
                                        top = 12.dp,
                                        bottom = 12.dp
                                    )
                                    .size(24.dp),
                                painter = painterResource(id = R.drawable.ic_chevron_right_20),
                                contentDescription = "chevron",
                                colorFilter = ColorFilter.tint(LocalAppColors.current.onBackground)
                            )
                        }

                    }
                }
            }
        }
    }
}
