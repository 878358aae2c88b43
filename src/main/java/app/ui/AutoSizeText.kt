/*
 * Shrinks a Compose Text until it fits its box constraints and a line limit, then shows it. The
 * scale and a fitted flag live in state remembered per testTag. Each layout pass that still
 * overflows lowers the scale, which rebuilds the style and starts another layout, until one pass
 * fits. autoSizeText forwards to AutoSizeText under other parameter names, always in Iterative
 * mode.
 */
package app.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.ui2.scaledBy
import kotlin.math.min

@Composable
fun AutoSizeText(
    modifier: Modifier = Modifier,
    testTag: String = "AutoSizeText", text: String,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
    align: TextAlign? = null,
    mode: AutoSizeMode = AutoSizeMode.Iterative,
    onScaleChanged: (Float, Boolean) -> Unit = { _, _ -> }
) {
    // Keyed on testTag, so scale and fitted go back to 1.0 and false only when the tag changes,
    // not when the text or style does.
    var scale by remember(testTag) { mutableFloatStateOf(1.0f) }
    var fitted by remember(testTag) { mutableStateOf(false) }
    BoxWithConstraints(modifier) {
        // Trimming line-height space and dropping font padding keeps the measured box close to the
        // glyphs, so extra padding does not skew the overflow checks below.
        val lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.Both
        )
        val platformStyle = PlatformTextStyle(
            includeFontPadding = false
        )
        val internalStyle = style.copy(
            fontSize = style.fontSize.scaledBy(scale),
            lineHeight = style.lineHeight.scaledBy(scale),
            lineHeightStyle = lineHeightStyle,
            platformStyle = platformStyle
        )
        // The text stays invisible until a fitting scale has been found
        Text(text = text,
            modifier = Modifier.alpha(if (fitted) 1f else 0f),
            overflow = TextOverflow.Visible,
            textAlign = align,
            maxLines = Int.MAX_VALUE,
            onTextLayout = { result ->
                if (!fitted) {
                    when (mode) {
                        AutoSizeMode.Iterative -> {
                            // The Text is laid out with no line limit, so lineCount is the real
                            // count to compare with maxLines. Each overflowing pass cuts the scale
                            // by 5%, so 1.0 becomes 0.95, then 0.9025.
                            if (result.hasVisualOverflow || result.multiParagraph.lineCount > maxLines) {
                                scale *= 0.95f
                            } else {
                                fitted = true
                            }
                        }

                        AutoSizeMode.Precision -> {
                            if (result.hasVisualOverflow || result.multiParagraph.lineCount > maxLines) {
                                val maxIntrinsicWidth =
                                    result.multiParagraph.intrinsics.maxIntrinsicWidth
                                // Estimates the scale at which the one-line intrinsic width would
                                // fill maxLines full rows: width 300, maxLines 2 and intrinsic
                                // width 1000 give 0.6.
                                val raw = constraints.maxWidth.toFloat() *
                                        maxLines / maxIntrinsicWidth
                                // The cap makes every overflowing pass shrink by at least 5%: with
                                // an intrinsic width of 500, the raw 1.2 becomes 0.95.
                                val capped = min(raw, 0.95f)
                                scale *= capped
                            } else {
                                fitted = true
                            }
                        }

                    }
                }
                onScaleChanged(scale, fitted)
            },
            style = internalStyle
        )
    }
}

/**
 * [AutoSizeText] under the parameter names its callers use: [tag] keys the remembered scale, and
 * [onValueChange] gets the scale and whether the text has fitted.
 */
@Composable
fun autoSizeText(
    modifier: Modifier = Modifier,
    tag: String = "AutoSizeText",
    text: String,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    onValueChange: (Float, Boolean) -> Unit = { _, _ -> }
) {
    AutoSizeText(
        modifier = modifier,
        testTag = tag,
        text = text,
        maxLines = maxLines,
        style = style,
        align = textAlign,
        onScaleChanged = onValueChange
    )
}
