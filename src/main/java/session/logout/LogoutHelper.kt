/*
 * Logs the current user out by reading the saved user, recording a log-out analytics event and
 * then clearing per-user state: push subscriptions, the chat push token, Firestore notification
 * caches, grocery state and orders, notifications for active orders, Room cache and cart tables,
 * landing caches, both carts and dynamic shortcuts. Several steps are launched on new IO coroutine
 * scopes that are not awaited, so logOut can return before they finish.
 */
package session.logout

import android.content.pm.ShortcutManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.analytics7.AnalyticsTracker
import app.analytics7.CrossSellAnalytics
import app.di8.ServiceLocator
import app.di6.AppServices
import app.util2.isGooglePlayServicesAvailable
import app.util2.isHuaweiServicesAvailable
import com.galvevo.domain.model.order.isDelivery
import com.galvevo.food.MrDApp
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.notification.MrdHuaweiMessagingService
import com.galvevo.food.core.notification.OrderNotification
import com.galvevo.food.core.notification.RatingNotification
import com.galvevo.food.core.repositories.ChatRepository
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.room.MrdRoomDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

internal object LogoutHelper {

    /**
     * Resolved from the application context when the object is first used; the two fields below
     * take their dependencies from it.
     */
    private val entryPoint = ServiceLocator.get(
        MrDApp.instance.applicationContext,
        AppServices::class.java
    )

    private val userSessionStore = entryPoint.getGetSavedUserUseCase()

    private val getLocalStore = entryPoint.getPribeTraRepository()

    suspend fun logOut() {
        // Read before anything is cleared so the user's id is still available for unsubscribing;
        // it may be null.
        val user = userSessionStore()
        // Log analytics event
        AnalyticsTracker.trackSimpleEvent("log_out")

        // Unsubscribe from push notifications
        val context = MrDApp.instance
        // Google Play services are checked first, and Huawei only when Play is unavailable; if
        // neither is available, no unsubscribe happens. A null user unsubscribes with id 0.
        if (context.isGooglePlayServicesAvailable()) {
            MrdFirebaseMessagingService.unsubscribeUser(user?.id ?: 0)
        } else if (context.isHuaweiServicesAvailable()) {
            MrdHuaweiMessagingService.instance.unsubscribeUser(user?.id ?: 0)
        }

        // Clear chat push tokens
        ChatRepository.instance.clearChatPushToken()

        // Clear invites and gift notifications cache
        FirestoreRepository.instance.clearInvitesNotifications()
        FirestoreRepository.instance.clearGiftNotificationsCache()

        // Reset grocery state and clear grocery orders
        GroceryRepository.instance.refreshToSignedOutState()
        GroceryOrderRepository.getInstance().clearOrders()

        // Clear notifications
        val ongoingOrders = RestaurantOrdersRepository.instance
            .getActiveOrders().firstOrNull()

        // Only the first emission of the active-orders flow is used; a flow that completes without
        // emitting gives null, and the loop is skipped.
        ongoingOrders?.forEach { order ->
            OrderNotification(MrDApp.instance, order).cancel()
            RatingNotification.forOrderId(MrDApp.instance, order.id).cancel()
            // A separate IO coroutine is started for each order and is not awaited by logOut.
            CoroutineScope(Dispatchers.IO).launch {
                getLocalStore.cancel(order.id, "DFD")
            }

            // Alarms are cancelled only for orders that are not deliveries.
            if (!order.isDelivery) {
                OrderNotification.cancelAlarms(MrDApp.instance, order.id)
            }
        }

        // Clear order cache and cart
        CoroutineScope(Dispatchers.IO).launch {
            // Both tables are cleared one after the other inside this single background coroutine.
            val roomDd = MrdRoomDatabase.getDatabase()
            roomDd.getCacheDao().deleteAll()
            roomDd.getActiveCartDao().deleteAll()
        }

        // Reset restaurant and shops landing caches
        CoroutineScope(Dispatchers.IO).launch {
            RestaurantLandingRepository.instance.resetCache()
            ShopsLandingListRepository.instance.resetCache()
        }

        // The lambda passed here clears the cross-sell cart analytics on an IO coroutine.
        RestaurantCartRepository.getInstance().clearCart({
            clearRestaurantCart()
        })

        // This path also ends in CrossSellAnalytics.clearCart.
        LorroNoRepository.instance.clearCart {
            clearLorroNo()
        }

        // Remove dynamic shortcuts (API 25+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager =
                ContextCompat.getSystemService(
                    MrDApp.instance.applicationContext,
                    ShortcutManager::class.java
                )
            // If the system service lookup returns null, shortcut removal is skipped.
            shortcutManager?.removeAllDynamicShortcuts()
        }
    }

    private fun clearRestaurantCart() {
        // Not awaited, so this can finish after the cart callback returns.
        CoroutineScope(Dispatchers.IO).launch {
            CrossSellAnalytics.instance.clearCart()
        }
    }

    private fun clearLorroNo() {
        CoroutineScope(Dispatchers.IO).launch {
            CrossSellAnalytics.instance.clearCart()
        }
    }
}
