/*
 * Renders a notice for a slow load: the Box supplies the rounded coloured fill, and the Text
 * inside it shows one AnnotatedString whose two spans share colour and font family and differ only
 * in weight.
 */
package loader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvevo.food.R
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Draws a 14dp rounded box in backgroundColor, holding centred 18sp text made of a bold title, a
 * space and a body, both in the theme's text colour. The colour defaults to the theme's
 * onBackground.
 */
@Composable
fun LoaderLongLoadDialog(
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalAppColors.current.onBackground,
) {
    // The caller's modifier is applied before background, so any padding it adds lies outside the
    // rounded fill.
    Box(
        modifier = Modifier
            .then(modifier)
            .background(backgroundColor, RoundedCornerShape(14.dp))
    ) {
        // Read once and shared by both spans, so title and body always match the theme's text
        // colour.
        val textColor = LocalAppColors.current.textColor
        val text = buildAnnotatedString {
            withStyle(SpanStyle(color = textColor, fontFamily = AppTextStyles.fontFamily, fontWeight = FontWeight.Bold)) {
                append(stringResource(R.string.string_203))
            }
            withStyle(SpanStyle(color = textColor, fontFamily = AppTextStyles.fontFamily, fontWeight = FontWeight.Normal)) {
                // The separating space sits in the normal-weight span, so it is not bold.
                append(" ")
                append(stringResource(R.string.string_205))
            }
        }
        // The 8dp padding keeps the text inset from the rounded edges.
        Text(
            text = text,
            modifier = Modifier.padding(8.dp),
            textAlign = TextAlign.Center,
            fontSize = 18.sp,
        )
    }
}
