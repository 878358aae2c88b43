package app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The app's button kit, as the screens call it: each member draws one of the shared button
 * styles of [actionButton] and its siblings.
 */
object AppButtons {

    /** The filled primary button; [icon] is drawn after the text. */
    @Composable
    fun primaryButton(
        modifier: Modifier = Modifier,
        text: String,
        icon: Int? = null,
        enabled: Boolean = true,
        containerColor: Color = LocalAppColors.current.primary,
        contentColor: Color = LocalAppColors.current.onPrimary,
        contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
        // The drawable that gave the view-era button its rounded background; the Compose button
        // takes its rounded shape from Material and doesn't draw it.
        cornerRadius: Int? = null,
        onClick: () -> Unit,
    ) {
        actionButton(
            modifier = modifier,
            enabled = enabled,
            text = text,
            contentDescription = text,
            contentPadding = contentPadding,
            trailingIcon = icon,
            containerColor = containerColor,
            contentColor = contentColor,
            onClick = onClick,
        )
    }

    /** The outlined secondary button beside [primaryButton]. */
    @Composable
    fun outlinedButton(
        modifier: Modifier = Modifier,
        text: String,
        icon: Int? = null,
        onClick: () -> Unit,
    ) {
        outlinedActionButton(
            modifier = modifier,
            text = text,
            contentDescription = text,
            trailingIcon = icon,
            onClick = onClick,
        )
    }

    /** The small outlined button with 12sp text. */
    @Composable
    fun outlinedButtonSmall(
        modifier: Modifier = Modifier,
        text: String,
        onClick: () -> Unit,
    ) {
        outlinedActionButtonSmall(
            modifier = modifier,
            text = text,
            contentDescription = text,
            onClick = onClick,
        )
    }

    /** The small filled button with 14sp bold text. */
    @Composable
    fun buttonSmall(
        modifier: Modifier = Modifier,
        text: String,
        enabled: Boolean = true,
        contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
        overflow: TextOverflow = TextOverflow.Clip,
        maxLines: Int = Int.MAX_VALUE,
        onClick: () -> Unit,
    ) {
        actionButtonSmall(
            modifier = modifier,
            enabled = enabled,
            text = text,
            contentPadding = contentPadding,
            contentDescription = text,
            overflow = overflow,
            maxLines = maxLines,
            onClick = onClick,
        )
    }

    /**
     * The sheet and dialog button: filled when [primaryButton] is true, outlined otherwise.
     * [containerColor] fills the enabled button and [enabledContainerColor] the button whose
     * [enabled] flag is off.
     */
    @Composable
    fun appButton(
        modifier: Modifier = Modifier,
        text: String,
        enabled: Boolean = true,
        primaryButton: Boolean = true,
        textStyle: TextStyle = AppTextStyles.size15Medium,
        containerColor: Color = LocalAppColors.current.primary,
        enabledContainerColor: Color = LocalAppColors.current.disabledContainer,
        onClick: () -> Unit,
    ) {
        if (primaryButton) {
            actionButton(
                modifier = modifier,
                enabled = enabled,
                text = text,
                contentDescription = text,
                containerColor = if (enabled) containerColor else enabledContainerColor,
                textStyle = textStyle,
                onClick = onClick,
            )
        } else {
            outlinedActionButton(
                modifier = modifier,
                text = text,
                contentDescription = text,
                textStyle = textStyle,
                onClick = onClick,
            )
        }
    }

    /** A flat text action (the toast's action): no fill, [textColor] text, rounded by [cornerRadius]. */
    @Composable
    fun AppButton(
        modifier: Modifier = Modifier,
        text: String,
        textColor: Color = LocalAppColors.current.onBackground,
        textStyle: TextStyle = AppTextStyles.size15Medium,
        horizontalPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding,
        cornerRadius: Dp = 0.dp,
        onClick: () -> Unit,
    ) {
        Button(
            onClick = onClick,
            modifier = modifier,
            shape = RoundedCornerShape(cornerRadius),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = textColor,
            ),
            contentPadding = horizontalPadding,
        ) {
            Text(text = text, color = textColor, style = textStyle)
        }
    }

    /** A compact filled button whose colour, padding and text style come from the caller. */
    @Composable
    fun SmallButton(
        modifier: Modifier = Modifier,
        text: String,
        textStyle: TextStyle = AppTextStyles.size14Bold,
        containerColor: Color = LocalAppColors.current.primary,
        contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
        onClick: () -> Unit,
    ) {
        Button(
            onClick = onClick,
            modifier = modifier,
            colors = ButtonDefaults.buttonColors(
                containerColor = containerColor,
                disabledContainerColor = LocalAppColors.current.disabledContainer,
                disabledContentColor = LocalAppColors.current.disabledContent,
            ),
            contentPadding = contentPadding,
        ) {
            Text(text = text, style = textStyle)
        }
    }
}

/** The name several screens give the same kit. */
typealias ActionButton = AppButtons

/**
 * The filled button of the error screens, banners and card forms: [text] after an optional
 * leading [icon], in [containerColor]/[contentColor].
 */
@Composable
fun AppButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: Int? = null,
    enabled: Boolean = true,
    containerColor: Color = LocalAppColors.current.primary,
    contentColor: Color = LocalAppColors.current.onPrimary,
    textStyle: TextStyle = AppTextStyles.size15Medium,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit,
) {
    actionButton(
        modifier = modifier,
        enabled = enabled,
        text = text,
        contentDescription = text,
        contentPadding = contentPadding,
        leadingIcon = icon,
        containerColor = containerColor,
        contentColor = contentColor,
        textStyle = textStyle,
        onClick = onClick,
    )
}

/**
 * The full-width call-to-action: [text] with an optional [secondaryLabel] line under it (the
 * counter's price), an optional leading [iconId], in [backgroundColor]/[textColor].
 */
@Composable
fun MrDButton(
    modifier: Modifier = Modifier,
    text: String,
    secondaryLabel: String? = null,
    textStyle: TextStyle = AppTextStyles.size15Medium,
    textColor: Color = LocalAppColors.current.onPrimary,
    backgroundColor: Color = LocalAppColors.current.primary,
    iconId: Int? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    actionButton(
        modifier = modifier,
        enabled = enabled,
        text = text,
        secondaryText = secondaryLabel,
        contentDescription = text,
        leadingIcon = iconId,
        containerColor = backgroundColor,
        contentColor = textColor,
        textStyle = textStyle,
        onClick = onClick,
    )
}

/** The small and banner buttons. */
object MrDButtons {

    @Composable
    fun mrDButtonSmall(
        modifier: Modifier = Modifier,
        label: String,
        labelPadding: PaddingValues = ButtonDefaults.ContentPadding,
        enabled: Boolean = true,
        onClick: () -> Unit,
    ) {
        actionButtonSmall(
            modifier = modifier,
            enabled = enabled,
            text = label,
            contentPadding = labelPadding,
            contentDescription = label,
            onClick = onClick,
        )
    }

    /** The pill button drawn over a banner image, in the banner's own colours. */
    @Composable
    fun mrDBannerButton(
        modifier: Modifier = Modifier,
        title: String,
        textColor: Color,
        backgroundColor: Color,
        onClick: () -> Unit = {},
    ) {
        bannerButton(
            modifier = modifier,
            text = title,
            textColor = textColor,
            containerColor = backgroundColor,
            onClick = onClick,
        )
    }
}

/** The card buttons of the payment screens. */
object CardButtons {

    @Composable
    fun payUCardButton(
        modifier: Modifier = Modifier,
        text: String,
        textColor: Color = LocalAppColors.current.background,
        containerColor: Color = LocalAppColors.current.onBackground,
        onClick: () -> Unit,
    ) {
        app.ui.payUCardButton(
            modifier = modifier,
            text = text,
            textColor = textColor,
            containerColor = containerColor,
            onClick = onClick,
        )
    }
}

/** A label pill in [containerColor] with [contentColor] text. */
@Composable
fun MrDPill(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = AppTextStyles.size12Medium,
    contentColor: Color = LocalAppColors.current.onSurface,
    containerColor: Color = LocalAppColors.current.surface,
) {
    Pill(
        modifier = modifier,
        text = text,
        textStyle = textStyle,
        textColor = contentColor,
        backgroundColor = containerColor,
    )
}

/** The small retry-style button: [title] after an optional leading [icon]. */
@Composable
fun AppButtonSmall(
    modifier: Modifier = Modifier,
    title: String,
    paddingValues: PaddingValues = ButtonDefaults.ContentPadding,
    icon: Int? = null,
    onClick: () -> Unit,
) {
    actionButtonSmall(
        modifier = modifier,
        text = title,
        contentPadding = paddingValues,
        contentDescription = title,
        leadingIcon = icon,
        onClick = onClick,
    )
}
