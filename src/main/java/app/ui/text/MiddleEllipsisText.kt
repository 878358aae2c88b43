/*
 * Shows a string that, when it needs more lines than allowed, is cut in the middle and joined by
 * three dots so both its start and end stay visible. MiddleEllipsisText first subcomposes a hidden
 * Text of the string plus a space and the dots, with no line limit, and stores that layout in
 * state through onTextLayout. A second subcomposition, composeVisibleText, reads that layout to
 * choose how much of the start and the end fit, then shows the joined result with the caller's
 * maxLines. computeVisibleTextWidth picks those two parts by walking the string from both ends
 * with two TextWidthCursor objects.
 */
package app.ui.text

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit

/**
 * composeVisibleText reads the widths of the last three characters of the measured string, so this
 * value must stay exactly three characters long.
 */
private val ellipsis = List(3) { '.' }.joinToString("")

@Composable
fun MiddleEllipsisText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,

    softWrap: Boolean = true,
    maxLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
) {
    // The text followed by a space and the ellipsis; its layout is used to find the overflow.
    val textWithEllipsis = remember(text) { "$text $ellipsis" }

    // Written by the hidden measuring Text while it is measured and read right after; keyed on
    // textWithEllipsis so a new string starts from null rather than an old layout.
    var textLayoutResult by remember(textWithEllipsis) {
        mutableStateOf<TextLayoutResult?>(null)
    }

    SubcomposeLayout(modifier = modifier,
        measurePolicy = { constraints ->
            // Measure the text with the ellipsis to get its layout result.
            subcompose("measure") {
                // No maxLines is passed, so lineCount shows whether the string exceeds the
                // caller's limit; this child is measured but never placed, so it is not drawn.
                composeMeasuredText(
                    textWithEllipsis,
                    color,
                    fontSize,
                    fontStyle,
                    fontWeight,
                    fontFamily,
                    letterSpacing,
                    textDecoration,
                    textAlign,
                    lineHeight,
                    softWrap,
                    onTextLayout = { textLayoutResult = it },
                    style,
                )
            }.first().measure(constraints)

            val textLayoutResultNonNull: TextLayoutResult = textLayoutResult ?: return@SubcomposeLayout layout(
                0, 0
            ) {}

            val firstLayoutResult = subcompose("visible") {
                // Reached only once a measured layout exists, otherwise the layout is zero sized;
                // only this child gets the caller's maxLines and onTextLayout.
                composeVisibleText(
                    constraints,
                    text,
                    textLayoutResultNonNull,
                    fontSize,
                    fontStyle,
                    fontWeight,
                    fontFamily,
                    letterSpacing,
                    textDecoration,
                    textAlign,
                    lineHeight,
                    softWrap,
                    maxLines,
                    onTextLayout,
                    color,
                    style,
                    textWithEllipsis
                )
            }[0].measure(constraints)

            return@SubcomposeLayout layout(
                firstLayoutResult.width, firstLayoutResult.height
            ) {
                // The visible text alone sets the size and sits at the origin.
                firstLayoutResult.place(
                    0, 0
                )
            }

        })
}


@Composable
private fun composeMeasuredText(
    text: String,
    color: Color,
    fontSize: TextUnit,
    fontStyle: FontStyle?,
    fontWeight: FontWeight?,
    fontFamily: FontFamily?,
    letterSpacing: TextUnit,
    textDecoration: TextDecoration?,
    textAlign: TextAlign?,
    lineHeight: TextUnit,
    softWrap: Boolean,
    onTextLayout: (TextLayoutResult) -> Unit,
    style: TextStyle
) {
    Text(
        text,
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        softWrap = softWrap,
        onTextLayout = onTextLayout,
        style = style
    )
}


@Composable
private fun composeVisibleText(
    constraints: Constraints,
    text: String,
    textLayoutResult: TextLayoutResult,
    fontSize: TextUnit,
    fontStyle: FontStyle?,
    fontWeight: FontWeight?,
    fontFamily: FontFamily?,
    letterSpacing: TextUnit,
    textDecoration: TextDecoration?,
    textAlign: TextAlign?,
    lineHeight: TextUnit,
    softWrap: Boolean,
    maxLines: Int,
    onTextLayout: (TextLayoutResult) -> Unit,
    color: Color,
    style: TextStyle,
    textWithEllipsis: String
) {
    val maxWidth = constraints.maxWidth

    // Recomputed only when the string, the measured layout or the width changes; empty text or a
    // layout within maxLines is shown unchanged.
    val resultText = remember(text, textLayoutResult, maxWidth) {
        // If there is no overflow, return the full text.
        if (text.isEmpty() || textLayoutResult.lineCount <= maxLines) {
            return@remember text
        }

        // Three times the width of the first of the last three characters (the dots) that has a positive width.
        val ellipsisWidth =
            textWithEllipsis
                .indices
                .toList()
                .takeLast(3)
                .firstNotNullOfOrNull { index ->
                    textLayoutResult.getBoundingBox(index).width
                        .takeIf { it > 0 }
                }
                ?.times(3)
                ?: 0f

        // The visible text can take half of the available space.
        val availableTextWidth = maxWidth / 2 - ellipsisWidth
        // For example, maxWidth 301 gives 301 / 2 = 150 by integer division; with dots 4 px wide
        // ellipsisWidth is 12, leaving 138 for the end part and for the start part's last line.
        val visibleTextWidth = computeVisibleTextWidth(
            textLayoutResult,
            text,
            availableTextWidth,
            maxLines
        )

        "${visibleTextWidth.first.trimEnd()}$ellipsis${visibleTextWidth.second.reversed().trim()}"
    }

    // When cut, the start part loses trailing blanks, and the end part is reversed to undo the
    // backward cursor's order, then trimmed.
    Text(
        resultText,
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        style = style
    )
}

/**
 * Returns the start part first and the end part second, the order in which composeVisibleText
 * joins them.
 */
private fun computeVisibleTextWidth(
    textLayoutResult: TextLayoutResult,
    text: String,
    availableWidth: Float,
    maxLines: Int
): Pair<CharSequence, CharSequence> {
    val forwardCursor = TextWidthCursor(
        text,
        textLayoutResult,
        { it },
    )

    // Step i maps to text.lastIndex - i, so step 0 is the last character.
    val backwardCursor = TextWidthCursor(
        text,
        textLayoutResult,
        { text.lastIndex - it },
    )

    // Compute the width for the second part of the text.
    while (backwardCursor.getWidth() <= availableWidth) {
        backwardCursor.advance()
    }

    // The first part can use the full width of every line before the last one, plus the available width.
    val unusedWidth = (0 until maxLines - 1)
        .fold(0f) { acc, index -> acc + textLayoutResult.multiParagraph.getLineWidth(index) } +
            availableWidth

    while (forwardCursor.getWidth() <= unusedWidth) {
        forwardCursor.advance()
    }

    return forwardCursor.getPrefix() to backwardCursor.getPrefix()
}
