/*
 * Emits the four children of the toast's ConstraintLayout: a tinted cart-check icon, the
 * added-to-cart message, a tinted pipe icon and a bold view-cart label. Each child gets a layoutId
 * through which ConstraintLayout matches it to its constraints. Each also gets a content
 * description with the same string from its semantics object. Children are emitted in order, which
 * is the order of the measurables passed to the measure policy.
 */
package app.ui.toast

import com.galvevo.food.R

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import theme2.AppTextStyles
import theme2.LocalAppColors

// Content slot of the toast's ConstraintLayout.
internal class ToastContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // `contentDescription` is null here, so the accessible text comes only from the semantics
        // modifier. The tint uses the theme's `onPrimary` color, read from `LocalAppColors`.
        androidx.compose.foundation.Image(
                painter = androidx.compose.ui.res.painterResource(id = R.drawable.ic_cart_check),
                contentDescription = null,
                colorFilter = ColorFilter.tint(LocalAppColors.current.onPrimary),
                modifier = Modifier
                    .semantics(properties = ToastCheckSemantics::applyDescription)
                    .layoutId("toastCheck"),
            )
            // If the layoutId is renamed, it must be renamed in the constraint set too, or this
            // child loses its constraints.
            Text(
                style = AppTextStyles.size15Normal,
                text = stringResource(id = R.string.item_added_to_cart),
                modifier = Modifier
                    .semantics(properties = TvToastSemantics::applyDescription)
                    .layoutId("tvToast"),
            )
            // The tint matches the check icon's, so both icons change color together with the
            // theme.
            androidx.compose.foundation.Image(
                painter = androidx.compose.ui.res.painterResource(id = R.drawable.ic_pipe),
                contentDescription = null,
                colorFilter = ColorFilter.tint(LocalAppColors.current.onPrimary),
                modifier = Modifier
                    .semantics(properties = ToastPipeSemantics::applyDescription)
                    .layoutId("toastPipe"),
            )
            // Bold style sets the view-cart action apart from the regular-weight message before
            // it.
            Text(
                style = AppTextStyles.size15Bold,
                text = stringResource(id = R.string.view_cart),
                modifier = Modifier
                    .semantics(properties = ViewCartSemantics::applyDescription)
                    .layoutId("tvViewCart"),
            )
    }
}
