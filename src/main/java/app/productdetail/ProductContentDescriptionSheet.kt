/*
 * Shows a product's title, prices and HTML description in a modal bottom sheet styled by AppTheme.
 * ProductContentDescriptionSheet wraps SheetContent in the theme, SheetContent hosts a
 * ModalBottomSheet with no drag handle, and SheetBody lays out the title, divider, close button
 * and description in a ConstraintLayout. The caller supplies the coroutine scope and may supply
 * the sheet state. A dismiss request from the sheet calls onDismissed directly, while the close
 * button first hides the sheet on the caller's scope and then calls onDismissed.
 */
package app.productdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.galvevo.domain.model.retail.components.PDPBasicDetailsRowDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import components.SheetCloseButton
import app.layout.TitleAndPrice
import sdui.components.ContentDescription
import theme2.AppTheme
import theme2.LocalAppColors
import ui.compose.util.ScreenWidthDp

@Composable
fun ProductContentDescriptionSheet(
    title: String? = null,
    prices: PDPBasicDetailsRowDTO.Prices? = null,
    description: String? = null,
    scope: CoroutineScope,
    state: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    onDismissed: () -> Unit,
) {
    AppTheme {
        SheetContent(onDismissed, state, title, prices, scope, description)
    }
}

@Composable
private fun SheetContent(onDismissed: () -> Unit, state: SheetState, title: String?, prices: PDPBasicDetailsRowDTO.Prices?, scope: CoroutineScope, description: String?) {
    val containerColor = LocalAppColors.current.surface
    ModalBottomSheet(
        onDismissRequest = { onDismissed() },
        sheetState = state,
        containerColor = containerColor,
        dragHandle = {},
    ) {
        SheetBody(title, prices, scope, state, onDismissed, description)
    }
}
@Composable
private fun ColumnScope.SheetBody(title: String?, prices: PDPBasicDetailsRowDTO.Prices?, scope: CoroutineScope, state: SheetState, onDismissed: () -> Unit, description: String?) {
    // Height comes from the screen width minus 12dp, not from the content; a 360dp-wide screen
    // gives a 348dp-tall body.
    ConstraintLayout(modifier = Modifier
        .fillMaxWidth()
        .height(ScreenWidthDp() - 12.dp)
        .background(LocalAppColors.current.surface)) {
        val (content, close, titlePrice, divider) = createRefs()
        TitleAndPrice(
            Modifier
                .padding(start = 12.dp)
                .constrainAs(titlePrice) {
                    start.linkTo(parent.start)
                    end.linkTo(close.start, margin = 8.dp)
                    top.linkTo(close.top)
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                },
            title = title,
            price = prices?.sellingPrice ?: "",
            strikePrice = prices?.wasPrice ?: "",
        )
        HorizontalDivider(
            modifier = Modifier.constrainAs(divider) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(titlePrice.bottom, margin = 12.dp)
                width = Dimension.fillToConstraints
            },
            color = LocalAppColors.current.divider,
        )
        SheetCloseButton(
            Modifier.constrainAs(close) {
                width = Dimension.value(40.dp)
                height = Dimension.value(40.dp)
                top.linkTo(parent.top, margin = 12.dp)
                end.linkTo(parent.end, margin = 12.dp)
            },
        ) {
            // hide() suspends until the hide animation finishes, so onDismissed runs only once the
            // sheet has closed; the click handler cannot suspend, so it launches on the caller's
            // scope.
            scope.launch {
                state.hide()
                onDismissed()
            }
        }
        ContentDescription(
            modifier = Modifier.constrainAs(content) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(divider.bottom)
                bottom.linkTo(parent.bottom)
                // The description fills the fixed-height space between the divider and the bottom
                // edge.
                height = Dimension.fillToConstraints
            },
            html = description,
            unlimitedHeight = true,
        )
    }
}
