/*
 * Renders a delivery-options bottom sheet: a title bar over a content surface placed by a
 * ConstraintSet, plus a yes/no address confirmation dialog shown while a state flag is set. Each
 * user action and each lifecycle ON_START becomes an AddressEvent sent to the one onEvent
 * callback, so results come back only as a new DeliveryInfoState. Layout pieces are matched by
 * string layout ids ("sheet_bar", "lazy_column", "label", "image"), so each id must be the same in
 * the composable and in its constraint builder. Helper composables draw a pick-and-pay store
 * selector and a current-location section.
 */
package ui.deliveryinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.layoutId
import androidx.lifecycle.Lifecycle
import app.ui.TitleBar
import app.ui.appButton
import app.ui.appOutlinedButton
import app.ui.dialog.AlertDefaultDialog
import theme2.AppTextStyles
import theme2.LocalAppColors
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.fullAddress
import com.galvevo.food.R
import app.address.action.AddressAction
import ui.compose.util.ComposeUtils
import app.address.events.AddressEvent
import app.delivery.DeliveryInfoState

@Composable
fun DeliveryInfoBottomScreen(uiState: DeliveryInfoState, onEvent: (AddressEvent) -> Unit) {
    // Each ON_START of the observed lifecycle sends AddressEvent.OnStart through
    // handleLifecycleEvent, and every other lifecycle event is ignored.
    ComposeUtils.observeLifecycle { event ->
        handleLifecycleEvent(onEvent, event)
    }

    val colors = LocalAppColors.current
    // The text color follows the system dark-theme setting, and each composable in this file
    // repeats the same choice.
    val textColor = if (isSystemInDarkTheme()) colors.darkModeText() else colors.lightModeText()

    // The constraint set places children only by layoutId, so the ids "sheet_bar" and
    // "lazy_column" below must match the refs made in applyMainConstraints, or that child gets
    // none of those constraints.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.sheetBackground, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
        constraintSet = createMainConstraintSet(),
    ) {
        TitleBar(
            modifier = Modifier.layoutId("sheet_bar"),
            title = stringResource(R.string.delivery_options),
            onClose = SelectionCallback(onEvent)
        )
        // The interop connection lets nested scrolling inside this surface cooperate with an
        // enclosing Android View that supports nested scrolling.
        Surface(
            modifier = Modifier
                .nestedScroll(rememberNestedScrollInteropConnection())
                .layoutId("lazy_column"),
            color = colors.sheetBackground
        ) {
            // The content gets the same colors and textColor computed above, so it follows the
            // same dark-theme choice as the title area.
            DeliveryInfoBottomContent(uiState, onEvent, colors, textColor).content()
        }
    }

    // The dialog sits outside the ConstraintLayout and is never hidden from here; it stays until a
    // new uiState arrives with the flag false.
    if (uiState.showAddressConfirmDialog) {
        // The order of the lambdas is the order of the buttons: Yes (confirm) first, then No
        // (cancel).
        val buttonList = mutableListOf<@Composable () -> Unit>(
            {
                confirmButtonSection(onEvent, uiState)
            },
            {
                cancelButtonSection(onEvent)
            }
        )
        // Dismissal sends its own Dismiss action, so the handler can tell it apart from the Cancel
        // sent by the No button.
        AlertDefaultDialog(
            title = stringResource(R.string.app_name),
            message = stringResource(R.string.dialog_message_confirm_address),
            onDismiss = { emitDismissEvent(onEvent) },
            buttons = buttonList,
        )
    }
}

/**
 * Only ON_START maps to an event; there is no matching event for stop or destroy.
 */
private fun handleLifecycleEvent(onEvent: (AddressEvent) -> Unit, event: Lifecycle.Event) {
    if (event == Lifecycle.Event.ON_START) {
        onEvent(AddressEvent.OnStart)
    }
}

@Composable
private fun confirmButtonSection(
    onEvent: (AddressEvent) -> Unit,
    uiState: DeliveryInfoState
) {
    appButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        text = stringResource(R.string.yes)
    ) {
        emitConfirmEvent(onEvent, uiState)
    }
}

/**
 * The confirm address and both flags are read from the uiState passed at the last composition of
 * the Yes button, not from any later state.
 */
private fun emitConfirmEvent(
    onEvent: (AddressEvent) -> Unit,
    uiState: DeliveryInfoState
) {
    onEvent(
        AddressEvent.ConfirmDialogInteraction(
            AddressAction.Confirm,
            confirmAddress = uiState.confirmAddress,
            isGPSEnabledOnConfirm = uiState.isGPSEnabledOnConfirm,
            isLocationAddress = uiState.isLocationAddress
        )
    )
}

@Composable
private fun cancelButtonSection(onEvent: (AddressEvent) -> Unit) {
    appOutlinedButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        text = stringResource(R.string.no),
    ) {
        emitCancelEvent(onEvent)
    }
}

private fun emitCancelEvent(onEvent: (AddressEvent) -> Unit) {
    // Cancel carries only the action and leaves out the address and flags that Confirm sends.
    onEvent(AddressEvent.ConfirmDialogInteraction(AddressAction.Cancel))
}

private fun emitDismissEvent(onEvent: (AddressEvent) -> Unit) {
    onEvent(
        AddressEvent.ConfirmDialogInteraction(
            AddressAction.Dismiss
        )
    )
}

/**
 * A fixed pick-and-pay heading is placed above the store selector; title, address, date and
 * onClick are passed through unchanged.
 */
@Composable
private fun PickAndPaySelectorView(
    modifier: Modifier = Modifier,
    title: String,
    address: String,
    date: String,
    onClick: () -> Unit
) {
    val colors = LocalAppColors.current
    val textColor = if (isSystemInDarkTheme()) colors.darkModeText() else colors.lightModeText()
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.pick_and_pay),
            color = textColor,
            style = AppTextStyles.size15BoldNumeric
        )
        PickAndPayStoreSelector(
            Modifier.padding(top = 8.dp),
            title,
            address,
            date,
            onClick = onClick
        )
    }
}

@Composable
private fun PickAndPayStoreSelector(
    modifier: Modifier = Modifier,
    title: String,
    address: String,
    date: String,
    onClick: () -> Unit
) {
    val colors = LocalAppColors.current
    val textColor = if (isSystemInDarkTheme()) colors.darkModeText() else colors.lightModeText()
    // The selector has a fixed height of 49dp, so any content taller than that is clipped to it.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(49.dp),
        shape = RoundedCornerShape(14.dp),
        color = LocalAppColors.current.selectorBackground(),
    ) {
        // Arguments follow the callee's order (onClick, title, textColor, date, address), not this
        // function's parameter order.
        pickAndPayStoreSelectorItems(onClick, title, textColor, date, address)
    }
}

@Composable
private fun pickAndPayStoreSelectorItems(
    onClick: () -> Unit,
    title: String,
    textColor: Color,
    date: String,
    address: String
) {
    // Because clickable comes before padding, taps on the 12dp side padding also trigger onClick.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        constraintSet = createStoreConstraintSet(),
    ) {
        // The store constraint set refers to the ids "label" and "image", so only children
        // carrying those ids are positioned.
        ConstraintLabelContent(title, textColor, date, address)
    }
}

/**
 * Creates a constraint set for the main delivery info layout.
 *
 * @return The ConstraintSet object.
 */
private fun createMainConstraintSet(): ConstraintSet {
    return ConstraintSet {
        applyMainConstraints()
    }
}

/**
 * Applies constraints to the main layout elements.
 */
private fun ConstraintSetScope.applyMainConstraints() {
    // These ids must match the layoutId strings used in DeliveryInfoBottomScreen.
    val topAppBar = createRefFor("sheet_bar")
    val column = createRefFor("lazy_column")

    constrain(topAppBar) {
        constrainTitleBar()
    }
    constrain(column) {
        constrainColumn(topAppBar)
    }
}

private fun ConstrainScope.constrainTitleBar() {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}

private fun ConstrainScope.constrainColumn(
    topAppBarRef: ConstrainedLayoutReference
) {
    top.linkTo(topAppBarRef.bottom)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    bottom.linkTo(parent.bottom)
    // The column fills exactly the space between the bar and the parent bottom; for example, a
    // 600dp parent with a 56dp bar gives it 544dp.
    height = Dimension.fillToConstraints
}

/**
 * Creates a constraint set for the store selector.
 *
 * @return The ConstraintSet object.
 */
private fun createStoreConstraintSet(): ConstraintSet {
    return ConstraintSet {
        applyStoreConstraints()
    }
}

/**
 * Applies constraints to the store selector elements.
 */
private fun ConstraintSetScope.applyStoreConstraints() {
    // The label and the image refer to each other: the label ends where the image starts, and the
    // image is aligned vertically to the label.
    val label = createRefFor("label")
    val image = createRefFor("image")

    constrain(label) {
        constrainLabel(image, this)
    }
    constrain(image) {
        constrainImage(label, this)
    }
}

private fun constrainLabel(image: ConstrainedLayoutReference, scope: ConstrainScope) {
    with(scope) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        bottom.linkTo(parent.bottom)
        end.linkTo(image.start)
        // The label width is whatever is left before the image; for example, 360dp minus 2×12dp
        // padding gives 336dp, and a 24dp image leaves 312dp.
        width = Dimension.fillToConstraints
    }
}

private fun constrainImage(label: ConstrainedLayoutReference, scope: ConstrainScope) {
    with(scope) {
        // Linking both edges to the label's edges centers the image vertically on the label, with
        // the image pinned to the parent end.
        top.linkTo(label.top)
        bottom.linkTo(label.bottom)
        end.linkTo(parent.end)
    }
}

@Composable
internal fun CurrentLocationView(
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    isGpsEnabled: Boolean = false,
    dto: AddressDTO? = null,
    onClick: () -> Unit
) {
    val colors = LocalAppColors.current
    val textColor = if (isSystemInDarkTheme()) colors.darkModeText() else colors.lightModeText()
    // Title, address and addressType are keyed on dto and the GPS state, so a new dto or GPS state
    // resets them before the block below applies the prompt values.
    var title by remember(dto, isGpsEnabled) { mutableStateOf("Current location") }
    // With no dto the address starts empty, which lets the GPS-off prompt below take over.
    var address by remember(dto, isGpsEnabled) { mutableStateOf(dto?.fullAddress ?: "") }
    var addressType by remember(dto, isGpsEnabled) { mutableStateOf<String?>(dto?.addressType) }
    // Without GPS and without a known address, prompt the user to enable location instead
    if (!isGpsEnabled && address.isBlank()) {
        title = stringResource(R.string.enable_location)
        address = stringResource(R.string.current_location_setup_desc)
        // This marker addressType is passed to DeliveryAddressItem in place of the dto's type, so
        // the item can tell the prompt apart from a real address.
        addressType = "current_location_no_gps"
    }

    // Case trace: with GPS on and a null dto the address stays blank and nothing is drawn, while
    // with GPS off and a dto that has an address, that address shows under "Current location".
    if (title.isNotBlank() && address.isNotBlank()) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.current_location),
                color = textColor,
                style = AppTextStyles.size15BoldNumeric
            )
            // Arguments are positional and must keep this order: modifier, isSelected, title,
            // address, addressType, onClick.
            DeliveryAddressItem(
                Modifier.padding(top = 8.dp),
                isSelected,
                title,
                address,
                addressType,
                onClick
            )
        }
    }
}
