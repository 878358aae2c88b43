/*
 * Holds the driver-tip selection state for checkout and exposes it as a StateFlow. A caller first
 * passes a grocery or restaurant tip config to one of the select methods, which sets orderType and
 * resets the UI state. loadOrderById then fetches the matching order on the IO dispatcher. Tip
 * actions and percent picks rebuild the ready state with a selected index and a total. Grocery
 * values are used as amounts, while restaurant values are treated as percentages of the loaded
 * order's subtotal, so restaurant selections do nothing until that order has loaded.
 */
package app.checkout.grocery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.checkout.state.DriverTipExtrasState.GroceryTipsReady
import app.checkout.state.DriverTipExtrasState.RestaurantAndShopTipsReady
import app.checkout.state.DriverTipExtrasUIState
import app.model2.SearchCategory
import app.payment.tipping.DriverTipAction
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.TipsDTO
import com.galvevo.domain.model.order.tip.DriverTipConfigDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class TipsViewModel : ViewModel() {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(
        MrDApp.getInstance().applicationContext
    )
    private val groceryOrderRepository = GroceryOrderRepository.getInstance()
    private var groceryOrder: GroceryOrderDTO? = null
    private val restaurantOrdersRepository = RestaurantOrdersRepository.instance
    private var restaurantOrder: RestaurantOrderDTO? = null
    /**
     * Only the two select methods set this, and while it is null every branch below takes the
     * restaurant path.
     */
    private var orderType: SearchCategory? = null

    /**
     * This is the single source of truth for the UI, and each update replaces the value with a
     * copy so collectors always see whole snapshots.
     */
    private val tipState: MutableStateFlow<DriverTipExtrasUIState> =
        MutableStateFlow(DriverTipExtrasUIState())

    /**
     * Offered tip values exist only once a grocery ready state has been set; any other state
     * yields null, which callers turn into index -1.
     */
    private fun getGroceryExtraTips() =
        when (val state = tipState.value.driverTipExtrasState) {
            is GroceryTipsReady -> {
                state.tips.extraTips
            }

            else -> null
        }

    private fun getRestaurantExtraTips() =
        when (val state = tipState.value.driverTipExtrasState) {
            is RestaurantAndShopTipsReady -> {
                state.tips.extraTips
            }

            else -> null
        }


    fun getUiState(): StateFlow<DriverTipExtrasUIState> = tipState.asStateFlow()

    fun selectGroceryTip(tips: TipsDTO) {
        orderType = SearchCategory.GROCERY
        // Clearing restaurantTips keeps only one kind of config at a time, and the custom-tip cap
        // is reread from preferences, defaulting to 1000 when the key is unset.
        tipState.value = tipState.value.copy(
            driverTipExtrasState = GroceryTipsReady(
                tips = tips
            ),
            restaurantTips = null,
            groceryTips = tips,
            maxTip = preferences.getLong("max_custom_driver_tip", 1000L)
        )
    }

    fun selectRestaurantTip(tips: DriverTipConfigDTO) {
        orderType = SearchCategory.RESTAURANT
        tipState.value = tipState.value.copy(
            driverTipExtrasState = RestaurantAndShopTipsReady(
                tips = tips
            ),
            restaurantTips = tips,
            groceryTips = null,
            maxTip = preferences.getLong("max_custom_driver_tip", 1000L)
        )
    }

    /**
     * This depends on orderType being set first, since before any select call it falls through to
     * the restaurant repository. The returned Job lets callers wait for the order before tip
     * actions need it.
     */
    fun loadOrderById(orderId: Int): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            if (orderType == SearchCategory.GROCERY) {
                groceryOrder = groceryOrderRepository.getOrderById(orderId)
            } else {
                // The repository returns a flow here, and first() suspends until one order is
                // emitted and keeps only that one.
                restaurantOrder = restaurantOrdersRepository
                    .getOrderById(orderId)
                    .first()
            }
        }
    }

    fun onDriverTipAction(driverTipAction: DriverTipAction) {
        when {
            orderType == SearchCategory.GROCERY -> {
                val groceryTips = tipState.value.groceryTips
                // Without a grocery config the action is ignored.
                groceryTips?.run {
                    // A grocery tip value is taken as the total itself.
                    val amount = driverTipAction.tipValue.toFloat()
                    tipState.value = tipState.value.copy(
                        driverTipExtrasState = GroceryTipsReady(
                            selectedIndex = driverTipAction.tipIndex,
                            total = amount,
                            tips = this
                        ),
                    )
                }
            }

            else -> {
                val restaurantTips = tipState.value.restaurantTips
                // Both the config and the loaded order are required, so if loadOrderById has not
                // finished the action is dropped silently.
                restaurantTips?.let { dto ->
                    this@TipsViewModel.restaurantOrder?.run {
                        // The action value is a percentage of the order subtotal
                        val calculatedNumber =
                            (this.totals.subtotal * driverTipAction.tipValue).roundToInt()
                        // Rounding to an int and dividing by 100 keeps two decimals: a subtotal of
                        // 12.34 with a value of 10 gives 123.4, which rounds to 123 for a total of
                        // 1.23.
                        val amount = calculatedNumber / 100f
                        tipState.value = tipState.value.copy(
                            driverTipExtrasState = RestaurantAndShopTipsReady(
                                selectedIndex = driverTipAction.tipIndex,
                                total = amount,
                                tips = dto
                            )
                        )
                    }
                }
            }
        }
    }

    fun selectTipPercent(amount: Float) {
        // The check is written as a negation so that NaN, for which every comparison is false, is
        // rejected along with negatives.
        if (!(amount >= 0)) return
        when {
            orderType == SearchCategory.GROCERY -> {
                // The lookup uses the truncated value, so 5.7 matches an offered 5 while the
                // stored total stays 5.7; a value that matches nothing leaves the state unchanged.
                val groceryTipsIndex =
                    getGroceryExtraTips()?.indexOf(amount.toInt()) ?: -1
                if (groceryTipsIndex > -1) {
                    tipState.value.groceryTips?.let {
                        tipState.value = tipState.value.copy(
                            driverTipExtrasState = GroceryTipsReady(
                                total = amount,
                                selectedIndex = groceryTipsIndex,
                                tips = it
                            )
                        )
                    }
                }
            }

            else -> {
                val restaurantTipsIndex =
                    getRestaurantExtraTips()?.indexOf(amount.toInt()) ?: -1
                if (restaurantTipsIndex > -1) {
                    tipState.value.restaurantTips?.let { dto ->
                        this@TipsViewModel.restaurantOrder?.let { orderDto ->
                            val calculatedNumber =
                                (orderDto.totals.subtotal * amount.toInt()).roundToInt()
                            val realAmount = calculatedNumber / 100f
                            tipState.value = tipState.value.copy(
                                driverTipExtrasState = RestaurantAndShopTipsReady(
                                    selectedIndex = restaurantTipsIndex,
                                    total = realAmount,
                                    tips = dto
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
