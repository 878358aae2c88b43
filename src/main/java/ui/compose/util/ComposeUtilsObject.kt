package ui.compose.util

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.lifecycle.Lifecycle
import device.DeviceWindowInfo
import theme2.LocalAppColors

/**
 * The composable helpers of this package gathered under one name, as the screens call them
 * (`ComposeUtils.textColor()`); each member hands over to the function of this package that does
 * the work.
 */
object ComposeUtils {

    /** See [ui.compose.util.observeLifecycle]. */
    @Composable
    fun observeLifecycle(onEvent: (Lifecycle.Event) -> Unit) {
        ui.compose.util.observeLifecycle(onEvent)
    }

    /** See [ui.compose.util.provideIdealDensity]. */
    @Composable
    fun provideIdealDensity(content: @Composable () -> Unit) {
        ui.compose.util.provideIdealDensity(content)
    }

    /** A placeholder painter for previews only, null in the running app; see [debugPlaceholder]. */
    @Composable
    fun painterFromResource(@DrawableRes id: Int): Painter? = debugPlaceholder(id)

    /** Same as [painterFromResource]. */
    @Composable
    fun drawablePainter(@DrawableRes id: Int): Painter? = debugPlaceholder(id)

    /** Same as [painterFromResource]. */
    @Composable
    fun painterResource(@DrawableRes id: Int): Painter? = debugPlaceholder(id)

    /** Same as [painterFromResource]. */
    @Composable
    fun painterForRes(@DrawableRes id: Int): Painter? = debugPlaceholder(id)

    /**
     * Text colour on the background; [moreImportant] picks the stronger variant; see
     * [getOnBackgroundHighImportanceColor].
     */
    @Composable
    fun textColor(moreImportant: Boolean = false): Color =
        getOnBackgroundHighImportanceColor(moreImportant)

    /** The plain text colour: [textColor] without emphasis. */
    @Composable
    fun defaultTextColor(): Color = getOnBackgroundHighImportanceColor()

    /** The text colour used where a item gives no colour of its own: [defaultTextColor]. */
    @Composable
    fun fallbackTextColor(): Color = getOnBackgroundHighImportanceColor()

    /** Muted text for sold-out items. */
    @Composable
    fun getSoldOutTextColor(): Color = mutedColor()

    /** Tint of icons drawn on the background. */
    @Composable
    fun iconTint(): Color = ui.compose.util.iconTint()

    /** Colour of the selected dot of a pager indicator. */
    @Composable
    fun activeIndicatorColor(): Color = LocalAppColors.current.onBackground

    /** Card and sheet colour; [elevated] gives the raised variant. */
    @Composable
    fun surfaceColor(elevated: Boolean): Color =
        if (elevated) LocalAppColors.current.backgroundElevated else LocalAppColors.current.surface

    /** See [rememberDeviceWindowInfo]. */
    @Composable
    fun currentDeviceWindowInfo(): DeviceWindowInfo = rememberDeviceWindowInfo()

    /** See [rememberDeviceWindowInfo]. */
    @Composable
    fun deviceWindowInfo(): DeviceWindowInfo = rememberDeviceWindowInfo()

    /**
     * Whether the list the state belongs to is scrolling towards its end (true) or back (false).
     * It starts at true; the list that owns it writes the direction of each scroll.
     */
    @Composable
    fun rememberScrollDirectionState(): MutableState<Boolean> = remember { mutableStateOf(true) }
}
