/*
 * Two Compose dialogs built on BasicAlertDialog share one layout: a full-width rounded Surface in
 * the app dialog colour, a centred Column, and title and message text whose colour follows the
 * device dark mode. The custom dialog shows a spinner or a success/fail image and can close itself
 * after a delay. It can also show an OK button that turns into a spinner once tapped. The default
 * dialog shows caller-supplied primary, secondary and item composables, and swaps the items for a
 * spinner while loading. In both, back press, outside taps and the OK button all go through
 * onDismissRequest, and the caller has to stop composing the dialog to hide it.
 */
package app.ui.dialog

import com.galvevo.food.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import app.ui.AppButton
import app.ui.MrDProgressIndicator
import theme2.AppTextStyles
import theme2.LocalAppColors
import kotlinx.coroutines.delay

/**
 * 自定义弹框,包含三种状态的弹框，加载中，成功，失败，同时有确认或者取消或者其他的按钮action为函数 通过onDismissRequest绑定
 *  是否可以销毁，distance toDismiss 在使用时根据 isLoading 和isSuccess进行判断。
 */
@Composable
fun MrDAlertCustomDialog(
    modifier: Modifier = Modifier,
    title: String? = null,
    message: String? = null,
    isLoading: Boolean = false,
    isSuccess: Boolean = false,
    dismissible: Boolean = true,
    actions: List<@Composable () -> Unit> = emptyList(),
    onDismissRequest: () -> Unit = {},
    autoDismiss: Boolean = false,
    autoDismissMillis: Long = 2000L,
    // An OK button under the text that calls onDismissRequest; hidden while loading.
    showDismissButton: Boolean = false,
    // Once the OK button is tapped, a progress indicator takes its place while the caller's
    // dismiss work runs.
    showLoadingIndicatorButton: Boolean = false
) {
    // Remembered for the life of this dialog and never reset, so after OK is tapped the spinner
    // stays even if onDismissRequest leaves the dialog on screen.
    var dismissPressed by remember { mutableStateOf(false) }
    val backgroundColor = LocalAppColors.current.dialogBackground
    // isSystemInDarkTheme reads the device setting, so the text colour follows system dark mode
    // rather than any in-app theme switch.
    val textColor =
        if (isSystemInDarkTheme()) LocalAppColors.current.darkThemeText
        else LocalAppColors.current.lightThemeText

    // Keyed on both flags so the derived value is rebuilt when either changes. For example,
    // isSuccess=true with isLoading=true gives false, so the actions stay hidden until loading
    // ends.
    val dialogAvailableDistance by remember(isSuccess, isLoading) {
        derivedStateOf {
            isSuccess && !isLoading
        }
    }

    // The effect is keyed on Unit, so the timer starts once, when autoDismiss is first true in
    // composition. A new autoDismissMillis or onDismissRequest does not restart it, and the
    // callback captured at launch is the one called. Turning autoDismiss off removes the effect,
    // which cancels the pending delay.
    if (autoDismiss) {
        LaunchedEffect(Unit) {
            delay(autoDismissMillis)
            onDismissRequest()
        }
    }

    // With dismissible=false, neither back press nor an outside tap calls onDismissRequest.
    // usePlatformDefaultWidth=false lets the 280dp minimum and fillMaxWidth set the width.
    BasicAlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = modifier
            .defaultMinSize(minWidth = 280.dp)
            .fillMaxWidth(),
        properties = DialogProperties(
            dismissOnBackPress = dismissible,
            dismissOnClickOutside = dismissible,
            usePlatformDefaultWidth = false
        )
    ) {
        // The 16dp outer padding keeps the rounded card off the screen edges, because the dialog
        // window itself fills the width.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            color = backgroundColor
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 24.dp,
                        top = 32.dp,
                        end = 24.dp,
                        bottom = 32.dp
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 图像区域
                if (isLoading) {
                    MrDProgressIndicator()
                } else {
                    // When not loading, only isSuccess picks the image, so isSuccess=false and
                    // isLoading=false shows the failure drawable.
                    Image(
                        painter = painterResource(if (isSuccess) R.drawable.dialog_success else R.drawable.dialog_fail),
                        contentDescription = null
                    )
                }

                // 标题文本
                if (title.isNullOrBlank().not()) {
                    // The isNullOrBlank guard makes the !! safe here, and a title of only
                    // whitespace is skipped.
                    Text(
                        text = title!!,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp, bottom = 8.dp),
                        color = textColor,
                        textAlign = TextAlign.Center,
                        style = AppTextStyles.size17BoldNumeric.copy(
                            fontSize = 22.1.sp
                        )
                    )
                }

                // 消息文本
                if (message.isNullOrBlank().not()) {
                    Text(
                        text = message!!,
                        modifier = Modifier.fillMaxWidth(),
                        color = textColor,
                        textAlign = TextAlign.Center,
                        style = AppTextStyles.size14NormalLine20
                    )
                }

                // 按钮区域
                if (dialogAvailableDistance) {
                    // 同时状态为success和isloading不显示按钮
                    actions.forEach {
                        // Actions are composed in list order with no spacing added between them,
                        // so each action brings its own padding.
                        it()
                    }
                }

                // Hidden whenever isLoading is true, whatever state dismissPressed is in.
                if (showDismissButton && !isLoading) {
                    // Without showLoadingIndicatorButton, the button stays after a tap and can
                    // call onDismissRequest again. With it, the first tap replaces the button with
                    // a spinner.
                    if (showLoadingIndicatorButton && dismissPressed) {
                        MrDProgressIndicator(Modifier.padding(top = 24.dp))
                    } else {
                        AppButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 24.dp),
                            text = stringResource(R.string.ok),
                            onClick = {
                                dismissPressed = true
                                onDismissRequest()
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * 默认的弹框，包含成功和取消的按钮
 */
@Composable
fun MrDAlertDefaultDialog(
    modifier: Modifier = Modifier,
    title: String? = null,
    message: String? = null,
    dismissible: Boolean = true,
    isLoading: Boolean = false,
    showPrimaryAction: Boolean = false,
    primaryAction: (@Composable () -> Unit)? = null,
    showSecondaryAction: Boolean = false,
    secondaryAction: (@Composable () -> Unit)? = null,
    items: List<@Composable () -> Unit> = emptyList(),
    onDismissRequest: () -> Unit
) {
    // Same colour choice as the custom dialog, so both dialogs look alike in either system theme.
    val backgroundColor = LocalAppColors.current.dialogBackground
    val textColor =
        if (isSystemInDarkTheme()) LocalAppColors.current.darkThemeText
        else LocalAppColors.current.lightThemeText

    // Same window settings as the custom dialog. dismissible decides whether back press and
    // outside taps reach onDismissRequest.
    BasicAlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = modifier
            .defaultMinSize(minWidth = 280.dp)
            .fillMaxWidth(),
        properties = DialogProperties(
            dismissOnBackPress = dismissible,
            dismissOnClickOutside = dismissible,
            usePlatformDefaultWidth = false
        )
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            color = backgroundColor
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 24.dp, end = 24.dp,
                        top = 32.dp, bottom = 32.dp
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 标题文本
                if (title.isNullOrBlank().not()) {
                    // There is no top padding here because no image sits above the title in this
                    // dialog.
                    Text(
                        text = title!!,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                bottom = 8.dp
                            ),
                        color = textColor,
                        textAlign = TextAlign.Center,
                        style = AppTextStyles.size17BoldNumeric.copy(
                            fontSize = 22.1.sp
                        )
                    )
                }

                // 消息文本
                if (message.isNullOrBlank().not()) {
                    Text(
                        text = message!!,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        color = textColor,
                        textAlign = TextAlign.Center,
                        style = AppTextStyles.size14NormalLine20
                    )
                }

                // 内容区域
                if (showPrimaryAction) {
                    // A slot shows only when its flag is true and its lambda is non-null. A true
                    // flag with a null lambda shows nothing.
                    primaryAction?.invoke()
                }

                if (showSecondaryAction) {
                    secondaryAction?.invoke()
                }

                // Items are hidden while loading, but the primary and secondary actions above stay
                // visible and can still be tapped.
                if (isLoading.not() && items.isNotEmpty()) {
                    items.forEach {
                        it()
                    }
                }

                // 加载进度条
                if (isLoading) {
                    // Placed last so the spinner appears under any actions still shown during
                    // loading.
                    MrDProgressIndicator(modifier = Modifier.padding(top = 8.dp))
                }
            }
        }
    }
}
