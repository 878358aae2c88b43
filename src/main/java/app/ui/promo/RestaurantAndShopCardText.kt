/*
 * Lays out the text part of restaurant and shop cards in Compose: a name line above a one-line
 * meta line. Each public card composable builds an AnnotatedString in a fixed order of segments. A
 * small dot separator goes before a segment only when text already comes before it. A star icon is
 * embedded through an inline placeholder keyed "icon", which the meta Text resolves from its
 * inlineContent map. RestaurantAndShopCardTextBlock converts its own parameters into a call to
 * RestaurantAndShopCardText, adding delivery time and the sponsored label to the front of the tag
 * list.
 */
package app.ui.promo

import com.galvevo.food.R

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme2.AppTextStyles
import theme2.LocalAppColors
import java.util.Locale

@Composable
fun RestaurantAndShopCardHeaderText(
    modifier: Modifier = Modifier,
    restaurantName: String,
    maxLines: Int = 1,
    rating: Float = 0f,
    numRatings: String,

    reviewCount: Int,
    isNew: Boolean,
    cuisines: List<String> = emptyList(),
    tags: List<String> = emptyList()
) {
    // The span style for the meta line is size13Normal tinted with the background color; it is
    // pushed as the base style and also reused inside each withStyle block.
    val textStyle = AppTextStyles.size13Normal.copy(color = LocalAppColors.current.background).toSpanStyle()
    // The segment order is new label, rating, reviews, cuisines, then tags. For example, isNew
    // true, rating 4.3f, numRatings "(120)", reviewCount 0, cuisines ["ITALIAN"] and tags
    // ["Vegan"] give: new label, dot, "4.3 [icon] (120)", dot, "Italian", dot, "Vegan".
    val text = buildAnnotatedString {
        // Left open: the style covers the rest of the text
        pushStyle(textStyle)
        if (isNew) {
            append(stringResource(R.string.new_))
        }
        if (rating > 0f) {
            // The separator before the rating is added only when the new label has already been
            // written, so a card with only a rating starts with the number itself.
            if (isNew && length > 0) {
                append(" ")
                withStyle(textStyle.copy(fontSize = 10.sp)) {
                    append(stringResource(R.string.dot_separator))
                }
                append(" ")
            }
            // Locale.ENGLISH keeps the decimal point a period on every device locale, and "%.1f"
            // always shows one decimal place, so 4f is written as "4.0".
            val formattedRating = String.format(Locale.ENGLISH, "%.1f", rating)

            withStyle(textStyle) {
                append("$formattedRating ")
                // This records an annotation with id "icon" and alternate text "[icon]"; the meta
                // Text swaps it for the composable stored under the same "icon" key in
                // inlineContent, so the two keys must stay equal.
                appendInlineContent("icon", "[icon]")
                if (numRatings.isNotBlank()) {
                    append(" ")
                    append(numRatings)
                }
            }
        }
        pushStyle(textStyle)
        // Only a positive count adds the reviews segment; zero or a negative value leaves it out
        // entirely.
        if (reviewCount > 0) {
            if (length > 0) {
                append(" ")
                withStyle(textStyle.copy(fontSize = 10.sp)) {
                    append(stringResource(R.string.dot_separator))
                }
                append(" ")
            }
            append(stringResource(R.string.num_reviews, reviewCount))
        }

        for (i in cuisines.indices) {
            if (length > 0) {
                append(" ")
                withStyle(textStyle.copy(fontSize = 10.sp)) {
                    append(stringResource(R.string.dot_separator))
                }
                append(" ")
            }
            // Each cuisine is lowercased and then has its first character title-cased, so "GLUTEN
            // FREE" becomes "Gluten free". An empty entry still adds a separator when text
            // precedes it.
            append(
                cuisines[i].lowercase().replaceFirstChar {
                    it.titlecase(Locale.ENGLISH)
                },
            )
               }
        // Tags are appended exactly as given, with no change to their case.
        for (i in tags) {
            if (length > 0) {
                append(" ")
                withStyle(textStyle.copy(fontSize = 10.sp)) {
                    append(stringResource(R.string.dot_separator))
                }
                append(" ")
            }
             append(i)
        }
    }
    Column(
        modifier = modifier
    ) {
        Text(
            text = restaurantName,
            color = LocalAppColors.current.onBackground,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = AppTextStyles.size15Bold
        )
        Spacer(Modifier.height(2.dp))
        // The meta row is composed only when the built text contains non-whitespace characters;
        // otherwise the card shows just the name and the 2dp spacer.
        if (text.isNotBlank()){
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The placeholder reserves a 12sp square centered on the text line, and the star
                // inside it is drawn at 11dp.
                val inlineContent = mapOf(
                    "icon" to InlineTextContent(
                        Placeholder(
                            width = 12.sp,
                            height = 12.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                        )
                    ) {
                        headerRatingIcon(it)
                    }
                )

                Text(
                    text = text,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    inlineContent = inlineContent,
                    style = AppTextStyles.size13Normal,
                )
            }
        }
    }
}
/**
 * The star drawable is tinted with the same background color as the meta text, so the icon matches
 * the characters around it.
 */
@Composable
private fun RowScope.headerRatingIcon(contentId: String) {
    Icon(
        painter = painterResource(R.drawable.promoresto_ic_card_details_menu_star),
        contentDescription = "Rating",
        modifier = Modifier
            .align(Alignment.CenterVertically)
            .size(11.dp),
        tint = LocalAppColors.current.background
    )
}
/**
 * This variant uses a different order: rating first, then reviews, the new label, cuisines and
 * tags. Its separators keep the full 13sp style instead of the header's 10sp.
 */
@Composable
fun RestaurantAndShopCardText(
    modifier: Modifier = Modifier,
    restaurantName: String,
    maxLines: Int = 1,
    rating: Float = 0f,
    numRatings: String,

    reviewCount: Int,
    isNew: Boolean,
    cuisines: List<String> = emptyList(),
    tags: List<String> = emptyList()
) {
    val textStyle = AppTextStyles.size13Normal.copy(color = LocalAppColors.current.background).toSpanStyle()
    val text = buildAnnotatedString {
        // Because the rating comes first, it never needs a separator in front of it; a rating of
        // zero or below drops the number, the icon and numRatings together.
        if (rating > 0f) {
            val formattedRating = String.format(Locale.ENGLISH, "%.1f", rating)

            withStyle(textStyle) {
                append("$formattedRating ")
                appendInlineContent("icon", "[icon]")
                if (numRatings.isNotBlank()) {
                    append(" ")
                    append(numRatings)
                }
            }
        }

        // Left open: the style covers the rest of the text
        pushStyle(textStyle)
        if (reviewCount > 0) {
            if (length > 0) {
                append(" ")
                withStyle(textStyle) {
                    append(stringResource(R.string.dot_separator))
                }
                append(" ")
            }
            append(stringResource(R.string.num_reviews, reviewCount))
        }
        // The new label follows the reviews and gets a separator whenever the rating or the
        // reviews produced text before it.
        if (isNew) {
            if (length > 0) {
                append(" ")
                withStyle(textStyle) {
                    append(stringResource(R.string.dot_separator))
                }
                append(" ")
            }
            append(stringResource(R.string.new_))
        }

        // Cuisines get the same lowercase-then-title-case treatment as in the header variant.
        for (i in cuisines.indices) {
            if (length > 0) {
                append(" ")
                withStyle(textStyle) {
                    append(stringResource(R.string.dot_separator))
                }
                append(" ")
            }



            append(
                cuisines[i].lowercase().replaceFirstChar {
                    it.titlecase(Locale.ENGLISH)
                },
            )
        }
        for (i in tags) {
            if (length > 0) {
                append(" ")
                withStyle(textStyle) {
                    append(stringResource(R.string.dot_separator))
                }
                append(" ")
            }
            append(i)
        }
    }
    Column(
        modifier = modifier
    ) {
        Text(
            text = restaurantName,
            color = LocalAppColors.current.onBackground,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = AppTextStyles.size15Bold
        )
        Spacer(Modifier.size(2.dp))
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The Row is always composed, but the meta Text is added only when the built string
            // has at least one character.
            if (text.isNotEmpty()) {
                val inlineContent = mapOf(
                    "icon" to InlineTextContent(
                        Placeholder(
                            width = 12.sp,
                            height = 12.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                        )
                    ) {
                        ratingIcon(it)
                    }
                )

                Text(
                    text = text,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    inlineContent = inlineContent,
                    style = AppTextStyles.size13Normal,
                )
            }
        }
    }
}

@Composable
private fun RowScope.ratingIcon(contentId: String) {
    Icon(
        painter = painterResource(R.drawable.promoresto_ic_card_details_menu_star),
        contentDescription = "Rating",
        modifier = Modifier
            .align(Alignment.CenterVertically)
            .size(11.dp),
        tint = LocalAppColors.current.background
    )
}

/**
 * The restaurant card's text: [title] over a meta line of the star rating with [reviews], the
 * [indicators], the delivery time in minutes (when above zero), "Sponsored" when [sponsored], then
 * the dietary [tags].
 */
@Composable
fun RestaurantAndShopCardTextBlock(
    modifier: Modifier = Modifier,
    title: String,
    starRating: Float = 0f,
    reviews: String = "",
    deliveryTime: Int = 0,
    sponsored: Boolean = false,
    indicators: List<String> = emptyList(),
    tags: List<String> = emptyList()
) {
    // The list puts the formatted minutes first, then the sponsored label, then the caller's tags.
    // For example, deliveryTime 25, sponsored true and tags ["Vegan"] give [mins text for "25",
    // sponsored text, "Vegan"], and a deliveryTime of 0 adds nothing.
    val extraTags = buildList {
        if (deliveryTime > 0) add(stringResource(R.string.mins, deliveryTime.toString()))
        if (sponsored) add(stringResource(R.string.sponsored))
        addAll(tags)
    }
    // Passing reviewCount 0 and isNew false means those two segments never appear here. The
    // indicators are passed as cuisines, so they are re-cased, while the extra tags are kept
    // exactly as written.
    RestaurantAndShopCardText(
        modifier = modifier,
        restaurantName = title,
        rating = starRating,
        numRatings = reviews,
        reviewCount = 0,
        isNew = false,
        cuisines = indicators,
        tags = extraTags
    )
}
