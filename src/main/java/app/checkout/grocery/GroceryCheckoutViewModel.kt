package app.checkout.grocery

import kotlinx.coroutines.Dispatchers
import address.SetSelectedAddressUseCase
import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.checkout.state.GroceryOrderReviewUiState
import app.payment.tipping.DriverTipEvent
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.order.isAwaitingFeedback
import com.galvevo.domain.model.order.isGroceryPaymentConfirmed
import com.galvevo.domain.model.order.isPickingInstructionReceived
import com.galvevo.domain.model.order.isStatusComplete
import com.galvevo.domain.model.order.isTracking
import com.galvevo.food.core.repositories.GroceryOrderRepository
import data.DataLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.FarAwayLocationChecker

/**
 * Holds the review screen state in checkoutStateOf and feeds it from orderLiveData and from the
 * address flow passed to setAddressStateUpdate.
 */
class GroceryCheckoutViewModel(
    private val groceryOrderRepository: GroceryOrderRepository,
    private val setSelectedAddressUseCase: SetSelectedAddressUseCase,
    private val isFarAwayLocationOf: FarAwayLocationChecker,
    private val dataLoader: DataLoader
) : ViewModel() {

    private val checkoutStateOf = MutableStateFlow(GroceryOrderReviewUiState())

    private val isCheckingOut = MutableStateFlow(false)

    /**
     * Orders in a later status are filtered out by streamPendingOrder, so they never reach the
     * screen state.
     */
    val orderLiveData = MutableLiveData<GroceryOrderDTO?>()

    val currentOrder: GroceryOrderDTO?
        get() = checkoutStateOf.value.order

    // States that are still loading are not passed on
    val uiState: Flow<GroceryOrderReviewUiState> = checkoutStateOf.filter { !it.isLoading }

    init {
        viewModelScope.launch {
            // The result is written back into checkoutStateOf, which runs combine again. By then
            // currentOrder carries the same updatedAt, so that pass takes the else branch and
            // keeps the earlier timestamp.
            checkoutStateOf.combine(streamPendingOrder()) { state, order ->
                if (currentOrder?.updatedAt != order.updatedAt) {
                    // A changed order is stamped so the screen can react to the update
                    state.copy(
                        timestamp = System.currentTimeMillis(),
                        action = DriverTipEvent.OrderUpdate,
                        order = order
                    )
                } else {
                    state.copy(order = order)
                }
            }.collect { checkoutStateOf.value = it }
        }

        viewModelScope.launch {
            // collectLatest cancels the check still running for an address once a newer one
            // arrives.
            streamAddress().collectLatest { address ->
                if (address == null) {
                    // With no address there is nothing to measure, so the out-of-area flag is
                    // cleared.
                    setFarAwayFlag(false)
                } else {
                    withContext(Dispatchers.IO) {
                        isFarAwayLocationOf.checkFarAway(
                            viewModelScope,
                            address,
                            5L
                        ) { isFarAway: Boolean, _: Float, _: Location ->
                            setFarAwayFlag(isFarAway)
                        }
                    }
                }
            }
        }
    }

    // Orders that have not yet reached payment, picking, tracking, feedback or completion
    private fun streamPendingOrder(): Flow<GroceryOrderDTO> =
        orderLiveData.asFlow().filterNotNull().filter {
            !(it.isGroceryPaymentConfirmed() ||
                  it.isAwaitingFeedback() ||
                  it.isPickingInstructionReceived() ||
                  it.isTracking() ||
                  it.isStatusComplete())
        }

    private fun setFarAwayFlag(
        checked: Boolean
    ) {
        checkoutStateOf.value = checkoutStateOf.value.copy(
            isOutDeliveryAddress = checked
        )
    }

    private fun streamAddress(): Flow<AddressDTO?> =
        checkoutStateOf.map { it.address }

    /**
     * Each call starts another collector that lasts until the view model is cleared.
     */
    fun observeCheckingOut(
        checkingOut: Flow<Boolean>
    ) = viewModelScope.launch {
        checkingOut.collectLatest { isCheckingOut.value = it }
    }

    // Wraps a callback so that it is always invoked from the view model's scope
    fun onMessage(
        callback: (String) -> Unit
    ): (String) -> Unit = { message ->
        viewModelScope.launch { callback(message) }
    }

    fun fetchData(
        callback: (Any?) -> Unit
    ) = viewModelScope.launch {
        callback(dataLoader.load())
    }

    fun streamPayload(
        address: AddressDTO,
        callback: (GroceryOrderDTO?, String?) -> Unit
    ) = viewModelScope.launch {
        // The address is selected before the order update is sent.
        setSelectedAddressUseCase.selectAddress(address)
        groceryOrderRepository.updateAddress(
            orderLiveData.value?.id ?: 0,
            address,
            callback
        )
    }

    fun setAddressStateUpdate(
        addresses: Flow<AddressDTO?>
    ) = viewModelScope.launch {
        // Each address stored here also starts a new far-away check through streamAddress.
        addresses.collectLatest { address ->
            checkoutStateOf.value = checkoutStateOf.value.copy(
                address = address
            )
        }
    }
}
