/*
 * Shows an HTML description in a WebView. Unless unlimitedHeight is set, it caps the shown height
 * at 320dp and adds a button that opens a bottom sheet with the title, prices and description. The
 * WebView's measured height flows into buttonWidth. Two effects turn that into textHeight and
 * isVisible, which set the column height, the button's visibility and the outer height. When the
 * page finishes loading it sets isExpanded, which re-applies the cap. With unlimitedHeight true,
 * these effects are skipped and the column fills its parent and can scroll.
 */
package sdui.components

import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.productdetail.ProductContentDescriptionSheet
import app.ui.OutlinedButtonMedium
import app.ui2.formatPdpHtml
import com.galvevo.domain.model.retail.components.PDPBasicDetailsRowDTO
import com.galvevo.food.R
import theme2.LocalAppColors

@Composable
fun ContentDescription(
    modifier: Modifier = Modifier,
    html: String?,
    title:String? =null,
    prices: PDPBasicDetailsRowDTO.Prices? =null,
    unlimitedHeight: Boolean = false
) {
    // Cap on the shown text height, and also the threshold at or above which the button appears.
    val maxHeight = 320.dp
    val density = LocalDensity.current
    // Holds the measured height of the WebView, despite its name. Starting at 320dp means the
    // first effect run caps the text at 320dp and shows the button until a real measurement
    // arrives.
    val buttonWidth = remember { mutableStateOf(maxHeight) }
    // Holds the measured height of the button, which is used in the outer height sum.
    val contentWidth = remember { mutableStateOf(0.dp) }
    val isVisible = remember { mutableStateOf(false) }
    val isExpanded = remember { mutableStateOf(false) }
    val lazyListState = rememberLazyListState()
    // The 360dp start is never shown as is, because the column height always takes the min with
    // 320dp.
    val textHeight = remember { mutableStateOf(360.dp) }
    val modifierText = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .onGloballyPositioned { coordinates ->
            buttonWidth.value = with(density) { coordinates.size.height.toDp() }
        }
    val textColor= LocalAppColors.current.textColor
    val surface= LocalAppColors.current.surfaceColor
    // Outer height in capped mode. For example, a 48dp button and 320dp of text give 48 + 320 + 12
    // = 380dp, where the 12dp matches the top padding above the button.
    val height =
        contentWidth.value + textHeight.value + 12.dp
    var showBottomSheet by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The sheet stays composed while the flag is set. Its dismiss callback clears the flag, which
    // removes the sheet on the next recomposition.
    if (showBottomSheet) {
        ProductContentDescriptionSheet(
            title = title,
            prices = prices,
            description = html,
            scope
        ) { showBottomSheet = false }
    }
    if (!unlimitedHeight) {
        // Re-derives the text height from the latest measured WebView height once the page reports
        // a full load. Only the change to true does work, and nothing here sets the flag back to
        // false.
        LaunchedEffect(isExpanded.value) {
            if (isExpanded.value) {
                textHeight.value = min(maxHeight, buttonWidth.value)
            }
        }

        // For example, a 500dp WebView gives textHeight 320dp and shows the button, while a 200dp
        // one gives 200dp and hides it. Exactly 320dp also shows the button.
        LaunchedEffect(buttonWidth.value) {
            textHeight.value = min(maxHeight, buttonWidth.value)
            isVisible.value = buttonWidth.value >= maxHeight
        }
    }
    // In capped mode the outer box gets the fixed summed height; otherwise it takes its height
    // from its content.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .then(if (unlimitedHeight) Modifier else Modifier.height(height))
    ) {
        val (mainSection, buttonRef) = createRefs()

        // Scrolling is enabled only in unlimited mode. In capped mode, content past the height is
        // clipped by the rectangle clip and can be read in full only through the sheet.
        LazyColumn(
            modifier = Modifier
                .clip(RectangleShape)
                .constrainAs(mainSection) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    width = Dimension.fillToConstraints
                    // While the button is shown, the column ends at the button's top so the two
                    // don't overlap.
                    bottom.linkTo(
                        if (isVisible.value) buttonRef.top
                        else parent.bottom
                    )
                    this.height = if (unlimitedHeight) Dimension.fillToConstraints
                    else Dimension.value(min(maxHeight, textHeight.value))
                },
            state = lazyListState,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            userScrollEnabled = unlimitedHeight,
        ) {
            item {
                AndroidView(
                    factory = { ctx ->
                        WebView(ctx).apply {
                            // Make WebView wrap its content
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        }
                    },
                    modifier = modifierText,
                    update = { webView ->
                        if (html != null) {
                            // This update block runs again on recomposition while html is
                            // non-null, so it reapplies the settings and reloads the page with the
                            // current theme colors each time.
                            webView.settings.javaScriptEnabled = true
                            webView.settings.allowFileAccess = false
                            webView.settings.allowContentAccess = false
                            webView.loadDataWithBaseURL(
                                null,
                                html.formatPdpHtml(textColor, surface),
                                "text/html",
                                "utf-8",
                                ""
                            )
                            webView.webChromeClient = object : WebChromeClient() {
                                override fun onProgressChanged(view: WebView, newProgress: Int) {
                                    // Progress reaching 100 marks a finished load, and that is the
                                    // signal used to re-measure.
                                    if (newProgress == 100) {
                                        if (!isExpanded.value) {
                                            isExpanded.value = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                )
            }
        }

        // Animates the button in and out with isVisible. Its measured height feeds contentWidth
        // and so the outer height.
        AnimatedVisibility(
            visible = isVisible.value,
            modifier = Modifier
                .constrainAs(buttonRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                    this.height = Dimension.wrapContent
                }
                .padding(top = 12.dp)
        ) {
            OutlinedButtonMedium(
                Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        contentWidth.value = with(density) { coordinates.size.height.toDp() }
                    },
                stringResource(R.string.menu_show_few),
                onClick = {
                    showBottomSheet = true
                }
            )
        }
    }
}
