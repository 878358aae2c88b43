/*
 * Defines a set of Compose buttons that take their colors from LocalAppColors and their text
 * styles from AppTextStyles. The filled variants wrap the Material3 Button at fixed heights and
 * use the theme's disabled colors. The outlined variants wrap OutlinedButton with a transparent
 * container and a 2dp border, and choose the content color from the system dark-theme setting. The
 * last two draw a rounded 16dp Surface with a 32dp row of text. Icons are passed as drawable
 * resource ids and loaded through painterResource, and no state is kept between calls.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Filled button whose optional secondary line sits under the main text, with an optional icon on
 * either side. The default colors read LocalAppColors at the call site. Every interactive
 * elevation is set to the same value, so pressing, focusing or hovering never changes the shadow,
 * and a disabled button drops to 0dp.
 */
@Composable
fun actionButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String,
    secondaryText: String? = null,
    contentDescription: String? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    leadingIcon: Int? = null,
    trailingIcon: Int? = null,
    containerColor: Color = LocalAppColors.current.primary,
    contentColor: Color = LocalAppColors.current.onPrimary,
    textStyle : TextStyle = AppTextStyles.size15Medium,
    secondaryTextStyle : TextStyle = AppTextStyles.size13Medium,
    elevation: Dp = 0.dp,
    onClick: () -> Unit = {}
) {

    // Only the disabled colors come from this local read; the enabled colors come from the
    // parameters.
    val colorScheme = LocalAppColors.current
    // The fixed height is chained after the caller's modifier, so a height the caller sets earlier
    // in the chain constrains it; for example, a caller height of 40dp yields a 40dp button, not
    // 57dp.
    Button(
        onClick = onClick,
        modifier = modifier.then( Modifier).height(57.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = colorScheme.disabledContainer,
            disabledContentColor = colorScheme.disabledContent
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = elevation,
            pressedElevation = elevation,
            focusedElevation = elevation,
            hoveredElevation = elevation,
            disabledElevation = 0.dp
        ),
        contentPadding = contentPadding,
        content = {
            if (leadingIcon != null) {
                // The icon fills the button's content height instead of taking a fixed size. The
                // same contentDescription is used for both icons, so a button with both icons
                // announces that text twice.
                Icon(
                    painter = painterResource(id = leadingIcon),
                    contentDescription = contentDescription,
                    modifier = Modifier.fillMaxHeight(),
                )
                // The leading gap is a fixed 4dp, narrower than the ButtonDefaults.IconSpacing
                // used before the trailing icon.
                Spacer(modifier = Modifier.size(4.dp))
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both lines are centered horizontally and stacked from the top of the column, so
                // they must fit inside the 57dp height together with the vertical content padding.
                Text(text = text, style = textStyle)
                // With no secondaryText the column holds only the main line.
                if (secondaryText != null) {
                    Text(
                        text = secondaryText,
                        style = secondaryTextStyle
                    )
                }
            }
            if (trailingIcon != null) {
                // The trailing side uses the Material icon spacing, so the two sides are not
                // spaced the same.
                Spacer(modifier = Modifier.size(ButtonDefaults.IconSpacing))
                Icon(
                    painter = painterResource(id = trailingIcon),
                    contentDescription = contentDescription,
                    modifier = Modifier.fillMaxHeight(),
                )
            }
        }
    )
}

/**
 * Compact filled button that always uses the theme's primary and onPrimary colors. It sets no
 * elevation, so the Material defaults apply. Text wrapping is controlled by overflow and maxLines;
 * the defaults are unlimited lines and Clip, so long text wraps rather than truncating.
 */
@Composable
fun actionButtonSmall(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    contentDescription: String? = null,
    leadingIcon: Int? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {}
) {

    val colorScheme = LocalAppColors.current
    Button(
        onClick = onClick,
        modifier = modifier.then( Modifier).height(56.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = colorScheme.primary,
            contentColor = colorScheme.onPrimary,
            disabledContainerColor = colorScheme.disabledContainer,
            disabledContentColor = colorScheme.disabledContent,
        ),
        contentPadding = contentPadding,
        content = {
            if (leadingIcon != null) {
                // The 2dp top padding is applied inside the 18dp box, so the icon is drawn in the
                // lower 18 by 16dp area, which shifts it down next to the bold 14sp text.
                Icon(
                    painter = painterResource(id = leadingIcon),
                    contentDescription = contentDescription,
                    modifier = Modifier
                        .size(18.dp)
                        .padding(top = 2.dp),
                )
                // This is a fixed 4dp gap between the icon and the label.
                Spacer(modifier = Modifier.size(4.dp))
            }
            Text(
                text = text,
                overflow = overflow,
                style = AppTextStyles.size14Bold,
                maxLines = maxLines,
            )
        }
    )
}

/**
 * Outlined button whose border color and text style the caller can change. The text color follows
 * the system dark-theme flag, picking outlineDark or outlineLight. The icons are tinted with
 * onBackground, so icons and text can differ in color. Vertical padding is zero and horizontal
 * padding is 16dp, so the label is centered within the 56dp height.
 */
@Composable
fun outlinedActionButton(
    modifier: Modifier = Modifier,
    text: String,
    contentDescription: String? = null,
    leadingIcon: Int? = null,
    trailingIcon: Int? = null,
    borderColor: Color = LocalAppColors.current.outline,
    textStyle: TextStyle = AppTextStyles.size15Medium,
    onClick: () -> Unit = {}
) {

    // The theme is read here for the content color and the icon tint.
    val colorScheme = LocalAppColors.current
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(56.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = if (isSystemInDarkTheme()) colorScheme.outlineDark else colorScheme.outlineLight
        ),
        border = BorderStroke(
            2.dp, borderColor
        ),
        contentPadding =PaddingValues(
            start = 16.dp,
            top = 0.dp,
            end = 16.dp,
            bottom = 0.dp
        ),
        content = {
            if (leadingIcon != null) {
                // The explicit tint replaces the button's content color for this icon.
                Icon(
                    painter = painterResource(id = leadingIcon),
                    contentDescription = contentDescription,
                    modifier = Modifier.size(16.dp),
                    tint = colorScheme.onBackground
                )
                // The leading and trailing sides both use IconSpacing, so the gaps are the same on
                // each side.
                Spacer(modifier = Modifier.size(ButtonDefaults.IconSpacing))
            }
            Text(
                text = text,
                style = textStyle
            )
            if (trailingIcon != null) {
                // The trailing icon repeats the leading icon's size, tint and description.
                Spacer(modifier = Modifier.size(ButtonDefaults.IconSpacing))
                Icon(
                    painter = painterResource(id = trailingIcon),
                    contentDescription = contentDescription,
                    modifier = Modifier.size(16.dp),
                    tint = colorScheme.onBackground
                )
            }
        }
    )
}

/**
 * Shorter 44dp outlined button with no leading icon. The border color always comes from the
 * theme's outline. Its label overrides the base style with 15sp text on a 19.5sp line height, a
 * ratio of 1.3.
 */
@Composable
fun outlinedActionButtonMedium(
    modifier: Modifier = Modifier,
    text: String,
    contentDescription: String? = null,
    trailingIcon: Int? = null,
    onClick: () -> Unit = {}
) {

    // This theme value supplies the content color and the icon tint.
    val colorScheme = LocalAppColors.current
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(44.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = if (isSystemInDarkTheme()) colorScheme.outlineDark else colorScheme.outlineLight
        ),
        border = BorderStroke(
            2.dp, LocalAppColors.current.outline
        ),
        contentPadding =PaddingValues(
            start = 16.dp,
            top = 0.dp,
            end = 16.dp,
            bottom = 0.dp
        ),
        content = {
            Text(
                text = text,
                style = AppTextStyles.size15Medium.copy(
                    fontSize = 15.sp,
                    lineHeight = 19.5.sp
                )
            )
            if (trailingIcon != null) {
                // The spacer and icon exist only when a trailing icon id is given.
                Spacer(modifier = Modifier.size(ButtonDefaults.IconSpacing))
                Icon(
                    painter = painterResource(id = trailingIcon),
                    contentDescription = contentDescription,
                    modifier = Modifier.size(16.dp),
                    tint = colorScheme.onBackground
                )
            }
        }
    )
}

/**
 * Smallest outlined button. It sets no height, so its height comes from the content and the
 * Material button's own minimum size. Its label is 12sp on a 15sp line height, with the same 16dp
 * side padding and 2dp theme-outline border as the other outlined variants.
 */
@Composable
fun outlinedActionButtonSmall(
    modifier: Modifier = Modifier,
    text: String,
    contentDescription: String? = null,
    trailingIcon: Int? = null,
    onClick: () -> Unit = {}
) {

    // This theme value supplies the content color and the icon tint.
    val colorScheme = LocalAppColors.current
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = if (isSystemInDarkTheme()) colorScheme.outlineDark else colorScheme.outlineLight
        ),
        border = BorderStroke(
            2.dp, LocalAppColors.current.outline
        ),
        contentPadding =PaddingValues(
            start = 16.dp,
            top = 0.dp,
            end = 16.dp,
            bottom = 0.dp
        ),
        content = {
            Text(
                text = text,
                style = AppTextStyles.size15Medium.copy(
                    fontSize = 12.sp,
                    lineHeight = 15.sp
                )
            )
            if (trailingIcon != null) {
                // Without a trailing icon id the button shows only text.
                Spacer(modifier = Modifier.size(ButtonDefaults.IconSpacing))
                Icon(
                    painter = painterResource(id = trailingIcon),
                    contentDescription = contentDescription,
                    modifier = Modifier.size(16.dp),
                    tint = colorScheme.onBackground
                )
            }
        }
    )
}


/**
 * Pill-shaped button built from a Surface rather than a Material button, so it has no enabled
 * state or button color defaults. By default it inverts the theme, drawing background-colored text
 * on an onBackground fill. Unlike bannerButton, onClick is required. The caller's modifier comes
 * first, ahead of the clip and click handling.
 */
@Composable
fun payUCardButton(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = LocalAppColors.current.background,
    containerColor: Color = LocalAppColors.current.onBackground,
    onClick: () -> Unit,
) {
    // The same shape is used for the clip and the Surface, so the click ripple stays inside the
    // rounded corners.
    val shape = RoundedCornerShape(16.dp)

    // Tonal elevation is zero, so the fill stays exactly containerColor.
    Surface(
        modifier = modifier
            .clip(shape)
            .clickable { onClick() },
        shape = shape,
        color = containerColor,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        // The column height is fixed at 32dp and the single line of text is centered vertically,
        // with 12dp on each side.
        Column(
            modifier = Modifier
                .height(32.dp)
                .padding(horizontal = 12.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // 13sp bold text is drawn in textColor.
            Text(
                text = text,
                color = textColor,
                style = AppTextStyles.size13Bold
            )
        }
    }
}

/**
 * Same layout as the card button, but the caller must supply both colors, the text is 14sp bold,
 * and it casts a 3dp shadow.
 */
@Composable
fun bannerButton(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color,
    containerColor: Color,
    onClick: () -> Unit = {},
) {
    // The shape is reused for clipping and for the Surface outline.
    val shape = RoundedCornerShape(16.dp)

    // The caller's modifier is chained after the clip and click handling, so padding passed by the
    // caller lies inside the clickable area and outside the drawn background.
    Surface(
        modifier = Modifier
            .clip(shape)
            .clickable { onClick() }
            .then(modifier),
        shape = shape,
        color = containerColor,
        tonalElevation = 0.dp,
        shadowElevation = 3.dp,
    ) {
        // Content is a single line of text in a 32dp-high column with 12dp horizontal padding.
        Column(
            modifier = Modifier
                .height(32.dp)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The text color comes only from textColor, not from the Surface content color.
            Text(
                text = text,
                color = textColor,
                style = AppTextStyles.size14Bold
            )
        }
    }
}
