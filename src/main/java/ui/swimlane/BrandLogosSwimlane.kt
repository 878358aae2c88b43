/*
 * Renders a horizontal, lazily composed row of brand logos from a BrandLogosDTO and emits nothing
 * when the DTO or its logo list is null or empty. BrandLogosSwimlane builds the row and hands item
 * creation to populateLogos. populateLogos keys each logo, builds a description from the section
 * position, the logo UUID and the index, and forwards visibility and click events to the optional
 * onEvent callback.
 */
package ui.swimlane

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onVisibilityChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.landing.viewholder.BrandLogosViewHolder.BrandLogoEvent
import banner.BrandLogoItemView
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogoDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogosDTO

@Composable
fun BrandLogosSwimlane(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    dto: BrandLogosDTO? = null,
    sectionPosition: Int? = null,
    onEvent: ((BrandLogoEvent) -> Unit)?
) {
    val items = dto?.brandLogos.orEmpty()
    // Returning before LazyRow means a null or empty list emits nothing, so no 56dp-high empty row
    // is laid out.
    if (items.isEmpty()) return

    LazyRow(
        modifier = Modifier
            .semantics {
                // This description is a fixed identifier, not a localized string.
                contentDescription = "rvBrandLogos"
            }
            .brandLogosContainer()
            .then(modifier),
        state = state,
        contentPadding = PaddingValues(horizontal = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        // populateLogos reads dto's list again instead of receiving items, so both reads see the
        // same list.
        populateLogos(
            dto = dto,
            sectionPosition = sectionPosition,
            onEvent = onEvent
        )
    }
}

private fun Modifier.brandLogosContainer(): Modifier =
    this
        .heightIn(min = 56.dp)
        .fillMaxWidth()

private fun LazyListScope.populateLogos(
    dto: BrandLogosDTO?,
    sectionPosition: Int?,
    onEvent: ((BrandLogoEvent) -> Unit)?,
) {
    val items = dto?.brandLogos.orEmpty()
    itemsIndexed(
        items = items,
        key = { index, item -> logoKey(index, item) },
    ) { index, logo ->
        val imageUrl = logo.images?.restaurantLogo?.getResolution160() ?: ""
        // A null sectionPosition becomes the text "null". For section 3 at index 0, the arguments
        // are "3", the UUID and "0". The same string is also used as transitionName.
        val contentDescription = stringResource(
            id = R.string.cd_brand_logo_item,
            sectionPosition.toString(),
            logo.toUUID(),
            index.toString()
        )

        // Only the first logo gets an 8dp start inset. With spacedBy(0.dp), the logos have no gaps
        // between them.
        val modifier = Modifier
            .padding(
                start = if (index == 0) 8.dp else 0.dp,
                end = 0.dp,
                bottom = 8.dp,
            )
            .onVisibilityChanged { isVisible ->
                if (isVisible) { onEvent?.invoke(BrandLogoEvent.BrandLogoAttached(logo, index)) }
            }

        BrandLogoItemView(
            modifier = modifier,
            index = index,
            placeholder = null,
            imageUrl = imageUrl,
            transitionName = contentDescription,
            text = logo.title,
            showPrefix = logo.sponsored ?: false,
            onClick = { view ->
                if (logo.idsFlattened.isNotEmpty()) {
                    onEvent?.invoke(BrandLogoEvent.BrandLogoClick(view, logo, index))
                }
            },
        )
    }
}

/**
 * Index 2 with group 15 gives "2-15". The index keeps keys distinct when two logos share a group
 * id.
 */
private fun logoKey(index: Int, item: BrandLogoDTO): Any {
    return "$index-${item.restaurantGroupId}"
}
