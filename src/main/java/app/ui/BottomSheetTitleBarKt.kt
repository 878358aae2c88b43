/*
 * Draws a bottom-sheet header: an optional title on the left, a close icon button on the right,
 * and an optional divider underneath. A ConstraintSet positions the three children, matched to
 * them through layout id strings. The title text and the icon tint switch between dark and light
 * colors from the app palette according to the system dark theme. Tapping the button calls the
 * caller's onClose.
 */
package app.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.layoutId
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun TitleBar(
    modifier: Modifier = Modifier,
    showTitle: Boolean = true,
    showDivider: Boolean = true,
    title: String = stringResource(app.R.string.str_more),
    style: TextStyle = AppTextStyles.size12Bold.copy(textAlign = TextAlign.Start),
    onClose: () -> Unit,
) {
    val animeTitleBarTheme = LocalAppColors.current
    val isDarkTheme = isSystemInDarkTheme()
    ConstraintLayout(
        constraintSet = createConstraintSet(),
        modifier = modifier.fillMaxWidth()
    ) {
        if (showTitle)
            // The title's width fills the space from its 16dp start margin to the close button, so
            // a long title stops at the button instead of running under it.
            Text(
                text = title,
                modifier = Modifier.layoutId("title"),
                color = if (isDarkTheme) animeTitleBarTheme.darkTitleColor else animeTitleBarTheme.lightTitleColor,
                style = style
            )

        IconButton(
            onClick = onClose,
            colors = IconButtonDefaults.iconButtonColors(containerColor = animeTitleBarTheme.iconColor),
            modifier = Modifier.layoutId("cancelButton")
        ) {
            Icon(
                painter = painterResource(id = app.R.drawable.ic_close),
                contentDescription = null,
                tint = if (isDarkTheme) animeTitleBarTheme.darkTitleColor else animeTitleBarTheme.lightTitleColor,
            )
        }

        if (showDivider) {
            // The 12dp top padding adds the gap between the divider and the title's bottom, where
            // the constraints attach it.
            HorizontalDivider(
                modifier = Modifier
                    .layoutId("divider")
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                color = LocalAppColors.current.dividerColor
            )
        }
    }
}

/**
 * The ids given to createRefFor must match the layoutId strings in TitleBar exactly, or that child
 * loses its constraints.
 */
private fun createConstraintSet(): ConstraintSet = ConstraintSet {

    val titleTxt = createRefFor("title")
    val divider = createRefFor("divider")
    val cancelBtn = createRefFor("cancelButton")

    constrain(titleTxt) {
        // The title links its top and bottom to the button's top and bottom, which centers it
        // vertically on the button.
        top.linkTo(anchor = cancelBtn.top)
        start.linkTo(anchor = parent.start, margin = 16.dp)
        end.linkTo(anchor = cancelBtn.start)
        bottom.linkTo(anchor = cancelBtn.bottom)

        width = Dimension.fillToConstraints
    }

    constrain(divider) {
        top.linkTo(anchor = titleTxt.bottom)
        start.linkTo(anchor = parent.start)
        end.linkTo(anchor = parent.end)
    }

    // The button is the fixed anchor, 12dp in from the top and end, and the title is laid out
    // against it.
    constrain(cancelBtn) {
        top.linkTo(anchor = parent.top, margin = 12.dp)
        end.linkTo(anchor = parent.end, margin = 12.dp)
    }
}
