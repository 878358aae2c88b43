/*
 * Builds and posts Android notifications about status changes of one order, and schedules the
 * alarms that announce when a collection order is ready. notifyIfNeeded works on a background
 * coroutine. It checks that the signed-in user owns the order and that the status is one worth
 * announcing. It then takes the title and message from push data or builds them from the status
 * and the vertical ("DFD" or "GROC"), skips a message already stored for the order, and hands the
 * rest to showNotification. The companion schedules and cancels two RTC alarms per collection
 * order and posts the collection notice when one fires.
 */
package com.galvevo.food.core.notification

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.order.OrderDTO
import com.galvevo.domain.model.order.isCompletedSuccessfully
import com.galvevo.domain.model.order.isDelivery
import com.galvevo.domain.model.order.isFailed
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.collectEtaMillis
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.PushDisplayInfoDTO
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.orders.acceptance.OrderAcceptanceActivity
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity
import app.model2.TimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import orderstatus.OrderStatusChecks
import app.di6.AppServices
import app.di8.ServiceLocator
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase

/**
 * Wraps a single order; the notification id, the intent extras and the target screen all come from
 * that order, so one instance serves one order.
 */
class OrderNotification(
    context: Context,
    val order: OrderDTO
) : BaseNotification(context) {

    /**
     * Services come from the application context, not the context passed in, and the two use cases
     * are fetched once when the instance is built.
     */
    private val appServices: AppServices = ServiceLocator.get(
        MrDApp.getInstance().applicationContext,
        AppServices::class.java
    )
    private val isSignedInUseCase: IsSignedInUseCase = appServices.getIsSignedInUseCase()
    private val getSavedUserUseCase: GetSavedUserUseCase = appServices.getGetSavedUserUseCase()
    /**
     * Built from the class name plus the order id, so every notice for one order shares an id and
     * a newer status replaces the older one. For example, order 42 hashes the string
     * "OrderNotification42".
     */
    override fun getNotificationId(): Int = (TAG + order.id).hashCode()

    /**
     * Tags the intent the base class passes in with the order id under "order_id".
     */
    override fun configureIntent(intent: Intent) {
        intent.putExtra("order_id", order.id)
    }

    /**
     * Checks run in order. Active tracking, cancelled and failed orders all open the tracking
     * screen, and any other status opens the acceptance screen.
     */
    override fun getActivityClass(): Class<*> = when {
        OrderStatusChecks.isActiveTracking(order.status) -> TrackingTabActivity::class.java
        OrderStatusChecks.isCancelled(order.status) -> TrackingTabActivity::class.java
        order.isFailed -> TrackingTabActivity::class.java
        else -> OrderAcceptanceActivity::class.java
    }

    /**
     * When the base class supplies no delete intent this returns null too; otherwise the order id
     * is attached so the dismissal can be tied to the order.
     */
    override fun createDeleteIntent(): Intent? {
        val intent = super.createDeleteIntent() ?: return null
        intent.putExtra("order_id", order.id)
        return intent
    }

    /**
     * Returns at once; all checks and posting happen on a new IO coroutine, and the caller learns
     * nothing about the outcome. Each field of pushInfo that is non-null overrides the generated
     * title or message independently.
     */
    fun notifyIfNeeded(pushInfo: PushDisplayInfoDTO? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            val isSignedIn = isSignedInUseCase.execute()
            // A missing saved user gives 0 rather than null, so the comparison below still
            // compiles against the customer id.
            val userId = getSavedUserUseCase.execute()?.id ?: 0
            val customerId = order.customer?.id
            // Nothing is shown unless the user is signed in, the order has a customer, and that
            // customer is the saved user.
            if (isSignedIn && customerId != null && userId == customerId) {

                // The status filter runs before any text is built, so unlisted or null statuses
                // cost no string lookups.
                if (!isNotifiableStatus(order)) return@launch

                val title = pushInfo?.title ?: buildTitle(order)
                val message = pushInfo?.message ?: buildMessage(order)

                // Skip if this message was already shown for the order
                val pref = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())
                // Only the message is compared, keyed per order as "on_<id>". A repeat push with
                // the same message is dropped even if its title differs. For example, a second
                // "delivered" push for order 7 with identical text shows nothing.
                val orderStr = pref.getString("on_" + order.id, "")
                if (orderStr == message) return@launch
                // The message is recorded before showNotification runs, so if posting is later
                // skipped for lack of permission, the same message will still be treated as shown
                // next time.
                val editor = pref.edit()
                editor.putString("on_" + order.id, message)
                editor.apply()

                // The doorbell flag only selects the notification channel in showNotification.
                val doorbell = "doorbell" == order.status || "doorbell_delivery" == order.status
                // The ticker is the title, a space, then the message.
                showNotification(title, title + " $message", message, R.drawable.ic_notification, doorbell)
            }
        }

    }

    /**
     * Builds a back stack of the landing screen, told to skip its splash, under the order screen,
     * so leaving the order screen returns to landing instead of exiting the app.
     */
    private fun showNotification(title: String, ticker: String, message: String, icon: Int, isDoorbell: Boolean) {
        val landingIntent = Intent(getContext(), LandingActivity::class.java)
        landingIntent.putExtra("landing_skip_splash", true)
        val orderIntent = Intent(getContext(), getActivityClass())
        orderIntent.putExtra("order_id", order.id)
        orderIntent.putExtra("order_vertical", order.getVertical())
        val stackBuilder = TaskStackBuilder.create(getContext())
        stackBuilder.addNextIntent(landingIntent)
        stackBuilder.addNextIntent(orderIntent)
        // The order id is the request code, so FLAG_UPDATE_CURRENT replaces only this order's
        // extras and another order's notice keeps its own. FLAG_IMMUTABLE fixes the mutability
        // that newer platforms require to be stated.
        val pendingIntent = stackBuilder.getPendingIntent(
            order.id,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Doorbell notifications go to their own channel
        val channelId = if (isDoorbell) {
            // The channel id string doubles as the channel name when the channel is created below.
            getContext().getString(R.string.string_4e7)
        } else {
            getContext().getString(R.string.string_4e6)
        }
        // Auto-cancel clears the notice once tapped, and not being ongoing lets the user swipe it
        // away.
        val builder = NotificationCompat.Builder(getContext(), channelId)
        builder.setContentIntent(pendingIntent)
        builder.setTicker(ticker)
        builder.setContentTitle(title).setContentText(message).setSmallIcon(icon).setAutoCancel(true).setOngoing(false)
        val notificationManager = NotificationManagerCompat.from(getContext())
        // The channel is created before every post on Android O and later; recreating an existing
        // channel does not reset the importance the user chose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // The notification is fully built before this check; without the permission the method
        // returns silently and posts nothing.
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.POST_NOTIFICATIONS")
            != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Posting under the order's fixed id replaces any earlier notice for the same order.
        notificationManager.notify(getNotificationId(), builder.build())
    }

    /**
     * Whitelists the statuses that produce a notice. A null status or any status not listed falls
     * to else and yields false.
     */
    private fun isNotifiableStatus(dto: OrderDTO): Boolean {
        return when (dto.status) {
            "cancelled",
            "doorbell",
            "delivered",
            "failed_collection",
            "failed_delivery",
            "restaurant_rejected",
            "restaurant_auto_rejected",
            "system_auto_rejected",

            "picking_instruction_received",
            "picking_in_progress",
            "en_route_to_collection",
            "delivery_instruction_received",
            "failed_delivery_injection",
            "en_route_to_delivery",
            "awaiting_driver_collection",
            "nearby",
            "failed_restaurant_injection",
            "restaurant_accepted" -> true

            else -> false
        }
    }

    /**
     * Works in two passes. It first fills vertical-specific texts (venue name, ready, on-the-way
     * and nearby messages), then picks one of them or a status-specific string. The ETA value is
     * in milliseconds, 0 when absent, and is only used when no estimated time range is present.
     */
    private fun buildMessage(dto: OrderDTO): String {
        val estimatedMinutes = dto.deliveryInfo?.getDeliveryEtaMillis() ?: 0L

        var access = ""
        var readyMessage = ""
        var onTheWayMessage = ""
        var message: String

        // The vertical string is trusted to match the concrete type; a "DFD" order that is not a
        // RestaurantOrderDTO makes this cast throw.
        if (dto.getVertical() == "DFD") {
            val restaurantOrder = dto as RestaurantOrderDTO
            // The venue name, or empty when missing, is only used by the three rejection messages.
            access = restaurantOrder.restaurant?.name ?: ""
            readyMessage = getContext().getString(
                R.string.order_dfd_preparing_message,
                restaurantOrder.deliveryInfo?.estimatedDeliveryTimeRange,
                restaurantOrder.invoiceNumber
            )
            // Delivery and collection compute the ETA the same way and differ only in the string
            // resource they format.
            if (dto.isDelivery) {
                val eta = restaurantOrder.deliveryInfo?.estimatedDeliveryTimeRange ?: TimeFormatter.formatTime(estimatedMinutes)
                onTheWayMessage = getContext().getString(
                    R.string.order_dfd_delivery_on_way_message,
                    eta,
                    restaurantOrder.invoiceNumber
                )
            } else {
                val eta = restaurantOrder.deliveryInfo?.estimatedDeliveryTimeRange ?: TimeFormatter.formatTime(estimatedMinutes)
                onTheWayMessage = getContext().getString(
                    R.string.order_dfd_collection_on_way_message,
                    eta,
                    restaurantOrder.invoiceNumber
                )
            }
            // Used only for the "nearby" status.
            message = getContext().getString(R.string.order_dfd_is_on_about_message)
        } else if (dto.getVertical() == "GROC") {
            val groceryOrder = dto as GroceryOrderDTO
            access = groceryOrder.store?.name ?: ""
            readyMessage = getContext().getString(R.string.order_groc_preparing_message, groceryOrder.invoiceNumber)
            // Grocery on-the-way text depends on status. For example, "en_route_to_collection"
            // reuses the awaiting-driver-collection message, and "picking_instruction_received"
            // gets the collection text.
            onTheWayMessage = when (groceryOrder.status) {
                "en_route_to_collection" -> getContext().getString(R.string.order_awaiting_driver_collection_message)
                "picking_instruction_received" -> getContext().getString(R.string.order_groc_collection_on_way_message)
                else -> getContext().getString(R.string.order_groc_is_on_way_message)
            }
            message = getContext().getString(R.string.order_groc_is_on_about_message)
        } else {
            // For any other vertical, message stays empty, as do the ready and on-the-way texts. A
            // "restaurant_accepted" order of an unknown vertical therefore gets an empty message.
            message = ""
        }

        // Picks the final text by status. Statuses not named here fall back to a generic error
        // message carrying the invoice number.
        return when (dto.status) {
            "picking_instruction_received",
            "en_route_to_collection",
            "restaurant_accepted" -> onTheWayMessage
            "doorbell" -> getContext().getString(R.string.order_doorbell_notification_message)
            "picking_in_progress" -> getContext().getString(R.string.order_prepared_message)
            "cancelled" -> if (dto.getVertical() == "GROC") getContext().getString(
                R.string.order_groc_cancel_message,
                dto.invoiceNumber
            ) else getContext().getString(R.string.order_cancel_message, dto.invoiceNumber)
            "failed_restaurant_injection" -> getContext().getString(
                R.string.order_failed_restaurant_injection_message,
                dto.invoiceNumber
            )
            "failed_delivery" -> getContext().getString(
                R.string.order_failed_delivery_message,
                dto.invoiceNumber
            )
            "failed_delivery_injection" -> getContext().getString(
                R.string.order_failed_delivery_injection_message,
                dto.invoiceNumber
            )
            "restaurant_rejected" -> getContext().getString(
                R.string.order_restaurant_rejection_message,
                access,
                dto.invoiceNumber
            )
            "restaurant_auto_rejected" -> getContext().getString(
                R.string.order_restaurant_auto_rejection_message,
                access,
                dto.invoiceNumber
            )
            "system_auto_rejected" -> getContext().getString(
                R.string.order_system_auto_rejection_message,
                access,
                dto.invoiceNumber
            )
            "delivered" -> getContext().getString(
                R.string.order_delivered_notification_message,
                dto.invoiceNumber
            )
            "awaiting_driver_collection" -> getContext().getString(R.string.order_awaiting_driver_collection_message)
            "en_route_to_delivery" -> readyMessage
            "delivery_instruction_received" -> onTheWayMessage
            "nearby" -> message
            else -> getContext().getString(R.string.order_error_message, dto.invoiceNumber)
        }
    }

    /**
     * Maps status to title separately for DFD and GROC. The tables match except that GROC titles
     * "delivery_instruction_received" as ready and use a grocery-specific cancelled title. A null
     * DFD status falls to else and gets the failed-delivery title.
     */
    private fun buildTitle(dto: OrderDTO): String {
        if (dto.getVertical() == "DFD") {
            return when (dto.status) {
                "en_route_to_delivery" -> getContext().getString(R.string.order_title_is_on_way)
                "picking_instruction_received",
                "en_route_to_collection",
                "delivery_instruction_received",
                "restaurant_accepted" -> getContext().getString(R.string.order_title_is_being_prepared)
                "picking_in_progress",
                "awaiting_driver_collection" -> getContext().getString(R.string.order_title_is_ready)
                "doorbell" -> getContext().getString(R.string.order_title_is_on_doorstep)
                "nearby" -> getContext().getString(R.string.order_title_is_on_about)
                "delivered" -> getContext().getString(R.string.order_title_delivered)
                "cancelled" -> getContext().getString(R.string.order_title_cancelled)
                "restaurant_rejected" -> getContext().getString(R.string.order_title_restaurant_rejected)
                "restaurant_auto_rejected" -> getContext().getString(R.string.order_title_restaurant_auto_rejected)
                "system_auto_rejected" -> getContext().getString(R.string.order_title_system_auto_rejected)
                "failed_delivery_injection" -> getContext().getString(R.string.order_title_failed_delivery_injection)
                "failed_delivery" -> getContext().getString(R.string.order_title_failed_delivery)
                "failed_restaurant_injection" -> getContext().getString(R.string.order_title_failed_restaurant_injection)
                else -> getContext().getString(R.string.order_title_failed_delivery)
            }
        } else if (dto.getVertical() == "GROC") {
            // A null grocery status returns the failed-delivery title straight away instead of
            // reaching the when.
            val status = dto.status ?: return getContext().getString(R.string.order_title_failed_delivery)
            return when (status) {
                "picking_instruction_received",
                "en_route_to_collection",
                "delivery_instruction_received",
                "restaurant_accepted" -> {
                    // Within this grouped branch, only "delivery_instruction_received" gets the
                    // ready title; the other three statuses read as being prepared.
                    if (status.contains("delivery_instruction_received") && dto.getVertical() == "GROC") {
                        getContext().getString(R.string.order_title_is_ready)
                    } else {
                        getContext().getString(R.string.order_title_is_being_prepared)
                    }
                }
                "en_route_to_delivery" -> getContext().getString(R.string.order_title_is_on_way)
                "picking_in_progress",
                "awaiting_driver_collection" -> getContext().getString(R.string.order_title_is_ready)
                "doorbell" -> getContext().getString(R.string.order_title_is_on_doorstep)
                "nearby" -> getContext().getString(R.string.order_title_is_on_about)
                "delivered" -> getContext().getString(R.string.order_title_delivered)
                "cancelled" -> getContext().getString(R.string.order_title_groc_cancelled)
                "restaurant_rejected" -> getContext().getString(R.string.order_title_restaurant_rejected)
                "restaurant_auto_rejected" -> getContext().getString(R.string.order_title_restaurant_auto_rejected)
                "system_auto_rejected" -> getContext().getString(R.string.order_title_system_auto_rejected)
                "failed_delivery_injection" -> getContext().getString(R.string.order_title_failed_delivery_injection)
                "failed_restaurant_injection" -> getContext().getString(R.string.order_title_failed_restaurant_injection)
                "failed_delivery" -> getContext().getString(R.string.order_title_failed_delivery)
                else -> getContext().getString(R.string.order_title_failed_delivery)
            }
        }
        // Orders of any other vertical get an empty title.
        return ""
    }

    companion object {
        /**
         * Feeds the notification id hash, so changing it changes every order's id.
         */
        private val TAG = OrderNotification::class.java.simpleName

        /**
         * Only collection orders (not delivery) that count as completed successfully and have a
         * positive collect ETA get alarms. The ETA is passed straight to AlarmManager as an RTC
         * trigger time, so it is read as wall-clock epoch milliseconds.
         */
        fun scheduleAlarms(context: Context?, order: RestaurantOrderDTO) {
            if (context == null) return
            if (order.isDelivery) return
            if (!order.isCompletedSuccessfully) return

            val etaMillis = order.collectEtaMillis
            if (etaMillis <= 0) return

            scheduleCollectAlarm(context, order.id, etaMillis)

            // Reminder fires five minutes before the collection time
            val reminderMillis = etaMillis - 300000
            scheduleReminderAlarm(context, order.id, reminderMillis)
        }

        /**
         * Cancels both alarms by rebuilding intents identical to the scheduling ones, so receiver
         * class, action and request code must stay in step with those methods.
         */
        fun cancelAlarms(context: Context?, orderId: Int) {
            if (context == null) return
            cancelCollectAlarm(context, orderId)
            cancelCollectReminderAlarm(context, orderId)
        }

        /**
         * Request code and action are both the order id, and the receiver class separates this
         * alarm from the reminder, so both can coexist for one order. Setting again with an equal
         * PendingIntent replaces the earlier alarm. RTC does not wake the device, and set may be
         * delivered late on newer platforms.
         */
        private fun scheduleCollectAlarm(context: Context, orderId: Int, timeMillis: Long) {
            val intent = buildCollectIntent(context, orderId)
            val pendingIntent = PendingIntent.getBroadcast(
                context, orderId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmService = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmService.set(AlarmManager.RTC, timeMillis, pendingIntent)
        }

        /**
         * Creates a PendingIntent equal to the scheduled one, because AlarmManager.cancel matches
         * on intent equality, not on object identity.
         */
        private fun cancelCollectAlarm(context: Context, orderId: Int) {
            val binderIntent = buildCollectIntent(context, orderId)
            val binderPendingIntent = PendingIntent.getBroadcast(
                context, orderId, binderIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmService = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            binderPendingIntent?.let { alarmService.cancel(it) }
        }

        /**
         * Same identity rules as the collect alarm, except for the reminder receiver class.
         */
        private fun scheduleReminderAlarm(context: Context, orderId: Int, timeMillis: Long) {
            val reminderIntent = buildReminderIntent(context, orderId)
            val reminderPendingIntent = PendingIntent.getBroadcast(
                context, orderId, reminderIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmService = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmService.set(AlarmManager.RTC, timeMillis, reminderPendingIntent)
        }

        private fun cancelCollectReminderAlarm(context: Context, orderId: Int) {
            val reminderIntent = buildReminderIntent(context, orderId)
            val reminderPendingIntent = PendingIntent.getBroadcast(
                context, orderId, reminderIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmService = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Cancelling when no reminder was set does nothing.
            alarmService.cancel(reminderPendingIntent)
        }

        /**
         * Using the order id as the action keeps intents for different orders unequal, in addition
         * to the request code.
         */
        private fun buildCollectIntent(context: Context, orderId: Int): Intent {
            val intent = Intent(context, OnCollectAlarmReceiver::class.java)
            intent.action = orderId.toString()
            return intent
        }
        private fun buildReminderIntent(context: Context, orderId: Int): Intent {
            val intent = Intent(context, OnCollectReminderAlarmReceiver::class.java)
            intent.action = orderId.toString()
            return intent
        }

        /**
         * The collection notice a collect alarm posts for the stored order: five minutes before its
         * collection time (reminder), then when it is ready. Both share the order's notification id,
         * so the second replaces the first; a tap opens the order as its status notification does.
         */
        @JvmStatic
        fun showCollectNotification(context: Context, orderId: Int, reminder: Boolean) {
            // Runs on a new IO coroutine, so it returns before the order is loaded.
            CoroutineScope(Dispatchers.IO).launch {
                // Takes only the first value the repository emits; if the order is not found,
                // nothing is posted.
                val order = RestaurantOrdersRepository.instance.getOrderById(orderId).first() ?: return@launch
                // The non-reminder notice reuses the ordinary "is ready" title.
                val title = context.getString(if (reminder) R.string.order_collect_reminder_title else R.string.order_title_is_ready)
                val message = context.getString(
                    if (reminder) R.string.order_collect_reminder_message else R.string.order_collect_message,
                    order.restaurant?.name,
                    order.invoiceNumber
                )
                // Wraps the loaded order in a new OrderNotification, so id and intents come from
                // that order, and passes the texts to the base class's show, with the ticker built
                // as title, space, message, as in notifyIfNeeded.
                OrderNotification(context, order).show(title, "$title $message", message, R.drawable.ic_notification, false, true)
            }
        }
    }

}
