/*
 * Builds the app's general dialog on Material 3's BasicAlertDialog: a rounded surface holds a
 * centred column of the optional header, title, message, the caller's content and the buttons,
 * with an optional close icon laid over the top-end corner. Colours come from LocalAppColors, and
 * the text colour is chosen from the system dark-theme setting. Back press, outside tap and the
 * close icon all end in the same onClose callback, so the caller owns the shown state and closes
 * the dialog by no longer composing it.
 */
package app.ui.dialog

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.galvevo.food.R
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The card and form dialog: an optional [headerContent] (set apart by a gap when [isContent] says
 * it is the dialog's body) above [title] and [message], then the caller's [content], then
 * [buttons] stacked. [isCloseVisible] adds a close icon in the corner; tapping it, or outside /
 * back when [isCancelable], calls [onClose].
 */
@Composable
fun AppDialog(
    modifier: Modifier = Modifier,
    title: String? = null,
    message: String? = null,
    isCloseVisible: Boolean = false,
    isCancelable: Boolean = false,
    isContent: Boolean = false,
    headerContent: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
    buttons: List<@Composable () -> Unit> = emptyList(),
    onClose: () -> Unit = {},
) {
    // Read once per composition; the same object supplies the surface background and both text
    // colours.
    val colors = LocalAppColors.current
    // Follows the system dark-mode setting through isSystemInDarkTheme; the title, the message and
    // the close icon's tint all use this one value.
    val textColor = if (isSystemInDarkTheme()) colors.darkThemeText else colors.lightThemeText

    // usePlatformDefaultWidth = false drops the platform's default dialog width, so fillMaxWidth
    // can span the window while defaultMinSize keeps at least 280 dp. Back and outside-tap
    // dismissal both follow isCancelable, and when either fires it calls onClose.
    BasicAlertDialog(
        onDismissRequest = onClose,
        modifier = modifier
            .defaultMinSize(minWidth = 280.dp)
            .fillMaxWidth(),
        properties = DialogProperties(
            dismissOnBackPress = isCancelable,
            dismissOnClickOutside = isCancelable,
            usePlatformDefaultWidth = false
        )
    ) {
        // The 16 dp padding is in the surface's modifier, so it is the gap between the card and
        // the window edge rather than space inside the card.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            color = colors.dialogBackground
        ) {
            // The Box stacks the close icon over the column instead of giving it a row of its own,
            // so the column is laid out the same whether or not the icon shows.
            Box {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 24.dp, top = 32.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The 16 dp gap under the header is added only when isContent is true;
                    // otherwise the title follows the header directly.
                    headerContent?.let { header ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = if (isContent) 16.dp else 0.dp),
                            contentAlignment = Alignment.Center
                        ) { header() }
                    }
                    // isNullOrBlank also hides whitespace-only text, so a title of " " draws
                    // nothing and leaves no 8 dp gap; the message check below works the same way.
                    if (!title.isNullOrBlank()) {
                        Text(
                            text = title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            color = textColor,
                            textAlign = TextAlign.Center,
                            style = AppTextStyles.size17BoldNumeric
                        )
                    }
                    if (!message.isNullOrBlank()) {
                        Text(
                            text = message,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 16.dp),
                            color = textColor,
                            textAlign = TextAlign.Center,
                            style = AppTextStyles.size14NormalLine20
                        )
                    }
                    // Caller content always sits between the message and the buttons. The buttons
                    // get no spacing here, so each button lambda has to bring its own padding.
                    content?.invoke()
                    buttons.forEach { it() }
                }
                // Drawn after the column inside the Box, so the icon sits on top of it at the
                // top-end corner.
                if (isCloseVisible) {
                    IconButton(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(4.dp),
                        onClick = onClose
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_close),
                            contentDescription = "Close",
                            modifier = Modifier.size(24.dp),
                            tint = textColor
                        )
                    }
                }
            }
        }
    }
}
