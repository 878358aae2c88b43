package app.viewmodel

import android.content.SharedPreferences
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.text.format.DateFormat
import app.analytics7.AnalyticsTracker
import app.model2.SearchCategory
import com.galvevo.domain.model.order.currentTrackingMessage
import com.galvevo.food.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import socket.SocketConnectionListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.communication.CommunicationItem
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.order.OrderDTO
import com.galvevo.domain.model.order.latestCustomerCommunicationMessage
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.HelpCenterSettingDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Status of one grocery order, shared by the fragments of its activity. The order id comes from the
 * activity's "order_id" extra.
 */
class OrderStatusViewModel(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val groceryOrderRepository = GroceryOrderRepository.getInstance()

    val titleLiveData: MutableLiveData<String> = MutableLiveData()
    val statusLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * The order's latest customer communication message, following the repository's copy of the
     * order while it is stored there.
     */
    val orderStateFlow: Flow<CommunicationItem>
        get() {
            val orderId = savedStateHandle.get<Int>("order_id") ?: return flowOf(CommunicationItem())
            val orderLiveData = groceryOrderRepository.getOrders()[orderId]
                ?: return flowOf(CommunicationItem(getCurrentGroceryOrder().latestCustomerCommunicationMessage))
            return orderLiveData.asFlow().map { CommunicationItem(it.latestCustomerCommunicationMessage) }
        }

    /** The app's default preferences, where remote-config values such as the tracking timeouts are kept. */
    val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())

    /** The grocery orders the repository holds, by order id. */
    val groceryOrders: Map<Int, LiveData<GroceryOrderDTO>>
        get() = groceryOrderRepository.getOrders()

    /**
     * Makes sure the order can be read before [onLoaded] runs: a grocery order that the repository
     * does not hold yet is fetched first. Other orders are read through [fetchRestaurantOrder].
     */
    fun loadOrder(orderId: Int, orderType: String, onLoaded: () -> Unit) {
        if (orderType == "GROC" && groceryOrderRepository.getOrders()[orderId] == null) {
            groceryOrderRepository.fetchOrderById(orderId) { _, _ -> onLoaded() }
        } else {
            onLoaded()
        }
    }

    /** Reads the stored restaurant order once; null when it is not stored. */
    fun fetchRestaurantOrder(orderId: Int, onResult: (RestaurantOrderDTO?) -> Unit): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val order = RestaurantOrdersRepository.instance.getOrderById(orderId).first()
            withContext(Dispatchers.Main) { onResult(order) }
        }

    /**
     * The help-centre settings (call-centre numbers) stored as JSON under "helpCenterIconsSetting";
     * null when missing or unreadable.
     */
    fun getHelpCenterSettings(onResult: (HelpCenterSettingDTO?) -> Unit) {
        val settings = try {
            preferences.getString("helpCenterIconsSetting", "")?.let {
                Gson().fromJson(it, HelpCenterSettingDTO::class.java)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
        onResult(settings)
    }

    fun getCurrentGroceryOrder(): GroceryOrderDTO? {
        val orderId = savedStateHandle.get<Int>("order_id") ?: return null
        return groceryOrderRepository.getOrders()[orderId]?.value
            ?: groceryOrderRepository.getOrderById(orderId)
    }

    /**
     * The order this screen shows, as far as the grocery repository holds it; null for an order
     * it does not hold, such as a restaurant order.
     */
    val currentOrder: OrderDTO?
        get() = getCurrentGroceryOrder()

    /** How many grocery orders are active. */
    val activeOrderCount: LiveData<Int>
        get() = groceryOrderRepository.getActiveOrderCount()

    /**
     * The driver card of the order under "order_id": the current tracking message's title and text
     * and the promised arrival; null until the stored restaurant order is read.
     */
    val driverCardState: StateFlow<DriverCardState?> =
        (savedStateHandle.get<Int>("order_id")?.let { RestaurantOrdersRepository.instance.getOrderById(it) } ?: flowOf(null))
            .map { order ->
                order?.let {
                    val message = it.currentTrackingMessage
                    DriverCardState(
                        message?.title,
                        R.drawable.ic_driver_en_route,
                        message?.message,
                        it.deliveryInfo?.promisedEtaAt ?: it.deliveryInfo?.promisedDeliveryAt
                    )
                }
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The API time ("yyyy-MM-dd HH:mm:ss") as a clock time in the device's 12/24-hour style; null
     * when missing or unreadable.
     */
    fun formatEstimatedTime(context: Context, estimatedTime: String?): String? {
        estimatedTime ?: return null
        val time = try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(estimatedTime)
        } catch (e: ParseException) {
            null
        } ?: return null
        val pattern = if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"
        return SimpleDateFormat(pattern, Locale.ENGLISH).format(time)
    }

    /** Whether the network the live tracking runs over is up; null before connectSocket. */
    var isSocketConnected: Boolean? = null
        private set

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Follows the default network and tells listener when it comes up or goes down; a second call
     * replaces the earlier listener.
     */
    fun connectSocket(listener: SocketConnectionListener) {
        val connectivityManager = MrDApp.getInstance().getSystemService(ConnectivityManager::class.java) ?: return
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                isSocketConnected = true
                listener.onConnectionChanged(true)
            }

            override fun onLost(network: Network) {
                isSocketConnected = false
                listener.onConnectionChanged(false)
            }
        }
        connectivityManager.registerDefaultNetworkCallback(callback)
        networkCallback = callback
    }

    override fun onCleared() {
        super.onCleared()
        networkCallback?.let {
            MrDApp.getInstance().getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(it)
        }
        networkCallback = null
    }

    /** The restaurant order's tracking screen was shown with this status. */
    fun trackOrderStatus(orderId: Int, restaurantId: Int, orderStatus: String?) {
        AnalyticsTracker.viewDriverTracking(orderId, SearchCategory.RESTAURANT, orderStatus)
    }

    // Grocery order header bindings: the formatted order total and the tracking title.
    val totalData: MutableLiveData<String>
        get() = statusLiveData

    val titleData: MutableLiveData<String>
        get() = titleLiveData
}
