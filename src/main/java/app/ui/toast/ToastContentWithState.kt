/*
 * Emits the same four toast children as `ToastContent`, each tagged with a layoutId and a matching
 * content description. Before emitting them, it writes the shared `state` that the measure policy
 * reads. This links composition of the content to re-measuring of the ConstraintLayout. The write
 * must come before the children so each composition of this content marks the state.
 */
package app.ui.toast

import com.galvevo.food.R

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import theme2.AppTextStyles
import theme2.LocalAppColors

// Content slot of the toast's ConstraintLayout; writes `state` before emitting the children.
internal class ToastContentWithState(
    private val state: MutableState<Unit>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Every composition of the content writes `state`, and the measure policy's read of
        // `state` picks this up. Whether writing `Unit` again counts as a change depends on the
        // equality policy `state` was created with: a never-equal policy counts every write, while
        // the default structural policy does not.
        state.value = Unit
        // The tinted cart-check icon. Its description comes only from the semantics modifier,
        // because `contentDescription` is null.
        androidx.compose.foundation.Image(
                painter = androidx.compose.ui.res.painterResource(id = R.drawable.ic_cart_check),
                contentDescription = null,
                colorFilter = ColorFilter.tint(LocalAppColors.current.onPrimary),
                modifier = Modifier
                    .semantics(properties = ToastCheckSemantics::applyDescription)
                    .layoutId("toastCheck"),
            )
            // The message text. Its layoutId "tvToast" is the key the constraint set uses to place
            // it.
            Text(
                style = AppTextStyles.size15Normal,
                text = stringResource(id = R.string.item_added_to_cart),
                modifier = Modifier
                    .semantics(properties = TvToastSemantics::applyDescription)
                    .layoutId("tvToast"),
            )
            // The pipe icon, tinted with the same theme color as the check icon.
            androidx.compose.foundation.Image(
                painter = androidx.compose.ui.res.painterResource(id = R.drawable.ic_pipe),
                contentDescription = null,
                colorFilter = ColorFilter.tint(LocalAppColors.current.onPrimary),
                modifier = Modifier
                    .semantics(properties = ToastPipeSemantics::applyDescription)
                    .layoutId("toastPipe"),
            )
            // The bold view-cart label, tagged "tvViewCart" both as its layoutId and as its
            // content description.
            Text(
                style = AppTextStyles.size15Bold,
                text = stringResource(id = R.string.view_cart),
                modifier = Modifier
                    .semantics(properties = ViewCartSemantics::applyDescription)
                    .layoutId("tvViewCart"),
            )
    }
}
