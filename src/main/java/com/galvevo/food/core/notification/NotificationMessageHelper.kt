/*
 * Turns incoming push payloads into app actions and system notifications. handlePush drops
 * triggers meant for another user, then switches on the type string to order refreshes, rating
 * steps, logout followed by a user refetch, delivery polling or push-token subscription, most of
 * them started on fresh IO coroutine scopes. The invite, gift and chat methods each build an
 * activity back stack into an immutable PendingIntent and a NotificationCompat notification. They
 * create a high-importance channel on API 26+ and post only when POST_NOTIFICATIONS is granted.
 * Every use case comes from a Hilt entry point resolved once, when the shared instance behind
 * getInstance is built.
 */
package com.galvevo.food.core.notification

import app.analytics7.AnalyticsTracker
import android.Manifest
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.PushDisplayInfoDTO
import com.galvevo.food.core.datamodel.dto.PushTriggerDTO
import com.galvevo.food.core.datamodel.dto.SendBirdDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.chat.ChatActivity
import com.galvevo.food.ui.friends.activity.InviteAcceptanceActivity
import com.galvevo.food.ui.gifting.activity.GiftAcceptanceActivity
import com.galvevo.food.presentation.gifting.GiftSendActivity
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity
import app.util.SafeRunner
import dagger.hilt.android.EntryPointAccessors
import app.di6.AppServices
import events.DriverChatEvent
import app.fetch.FetchState
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.domain.session.FetchUserByIdUseCase
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import app.domain.session.LogoutUseCase
import app.util2.isGooglePlayServicesAvailable
import app.util2.isHuaweiServicesAvailable

/**
 * Resolves all of its use cases in property initializers, so the application instance must already
 * be reachable through MrDApp.getInstance the first time this class is constructed.
 */
class NotificationMessageHelper {
    /**
     * Looked up from the application context through Hilt's EntryPointAccessors. The fields below
     * read from it once at construction, so they stay fixed for the lifetime of the shared
     * instance.
     */
    private val appComponent = EntryPointAccessors.fromApplication(MrDApp.getInstance().applicationContext, AppServices::class.java)
    private val loginStateProvider: IsSignedInUseCase = appComponent.getIsSignedInUseCase()
    private val orderCompletion = appComponent.getDeliveryPollingRunner()
    private val currentUserProvider: GetSavedUserUseCase = appComponent.getGetSavedUserUseCase()
    /**
     * Despite its name, this field holds the logout use case. Only scheduleUserRefresh uses it.
     */
    private val scheduler: LogoutUseCase = appComponent.getLogoutUseCase()
    private val userState: FetchUserByIdUseCase = appComponent.getFetchUserByIdUseCase()

    /**
     * Runs for the "bye_bye" push. It logs out on a new IO scope, and once the logout callback
     * fires, refreshUserState refetches the user. It returns true like the other handlers, and
     * handlePush discards the value.
     */
    private fun scheduleUserRefresh(): Boolean {
        scheduler.logout(CoroutineScope(Dispatchers.IO)) { refreshUserState() }
        return true
    }

    /**
     * Fetches the user on a fresh IO scope. Only a FetchState.Fetched result reaches the analytics
     * user attributes; any other state is dropped without a trace.
     */
    private fun refreshUserState() {
        userState.fetchUser(CoroutineScope(Dispatchers.IO)) { state ->
            if (state is FetchState.Fetched) AnalyticsTracker.UserAttributes.sendUserAttributes(state.result as com.galvevo.domain.model.user.UserDTO?)
        }
    }

    /**
     * Shows the nearby-restaurants notification only when both message and address are non-null.
     * If either is missing, the call does nothing.
     */
    private fun dispatchAddress(context: Context, message: String?, address: AddressDTO?): Boolean {
        if (message != null && address != null) NearbyRestaurantsNotification.create(context, message, address).showNotification()
        return true
    }

    /**
     * Starts delivery polling only when the vertical code is exactly "DFD"; any other code, or
     * null, only logs. The try covers the log call and the launch itself, while the polling runs
     * later on the IO scope, outside this block.
     */
    private fun stopPollingCommand(orderId: Int, verticalCode: String?): Boolean {
        try {
            AnalyticsTracker.log("onCommandStopPolling($orderId)")
            if (verticalCode == "DFD") CoroutineScope(Dispatchers.IO).launch { orderCompletion.runDeliveryPolling(orderId) }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Throwable("setOrderComplete($orderId) failed.", e))
        }
        return true
    }

    /**
     * Suspends while checking sign-in and returns false when signed out. When a saved user exists,
     * its id is subscribed with the first available messaging service, checking Google Play
     * services before Huawei. If neither is available, or no user is saved, nothing is subscribed
     * and true is still returned.
     */
    private suspend fun registerPushTokenAsync(): Boolean {
        if (!loginStateProvider()) return false
        currentUserProvider()?.let { user ->
            val id = user.id
            with(MrDApp.getInstance()) {
                when {
                    isGooglePlayServicesAvailable -> MrdFirebaseMessagingService.subscribeUser(id)
                    isHuaweiServicesAvailable -> MrdHuaweiMessagingService.instance.subscribeUser(id)
                }
            }
        }
        return true
    }

    /**
     * Any Throwable from the rating request is wrapped with a message and recorded in Crashlytics.
     * A failing request therefore never propagates into the coroutine that handlePush launched.
     */
    private fun requestRating(orderId: Int): Boolean {
        try {
            RestaurantOrdersRepository.instance.performRatingRequest(orderId)
        } catch (t: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(Throwable("Rating info request failed.", t))
        }
        return true
    }

    private fun showRatingPrompt(context: Context, orderId: Int): Boolean {
        RatingNotification.forOrderId(context, orderId).showRatingPrompt()
        return true
    }

    /**
     * Picks the grocery or restaurant repository from isGrocery and refreshes in the background,
     * returning immediately. "order_picking" passes displayInfo through, while "order_status"
     * relies on the null default.
     */
    private fun refreshOrder(info: PushTriggerDTO, displayInfo: PushDisplayInfoDTO? = null): Boolean {
        CoroutineScope(Dispatchers.IO).launch {
            if (info.isGrocery) {
                GroceryOrderRepository.getInstance().fetchOrder(orderID = info.orderId, displayInfo = displayInfo) { _, _ -> }
            } else {
                RestaurantOrdersRepository.instance.refreshActiveOrder(orderId = info.orderId, displayInfo = displayInfo)
            }
        }
        return true
    }

    /**
     * Gson reads the JSON string stored under "display_info" into a string map. mapType must
     * describe Map<String, String> because generic arguments are erased at runtime.
     */
    private fun parseDisplayInfo(data: Map<String, String>, mapType: Type): Map<String, String> =
            Gson().fromJson<Map<String, String>>(data["display_info"], mapType)

    /**
     * getMyMemoryState fills the passed RunningAppProcessInfo for this process, and either
     * foreground or visible importance counts as being in front. Any exception is recorded and
     * treated as background, so a chat message then falls back to a system notification.
     */
    private fun isAppForeground(): Boolean {
        return try {
            val myProcess = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(myProcess)
            myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
        } catch (t: Exception) {
            FirebaseCrashlytics.getInstance().recordException(t)
            false
        }
    }

    /**
     * The work runs on the caller's scope, and a null trigger is ignored.
     */
    fun handlePush(scope: CoroutineScope, context: Context, pushInfo: PushTriggerDTO?, displayInfo: PushDisplayInfoDTO?) {
        scope.launch {
            if (pushInfo == null) return@launch

            val savedUser = currentUserProvider()
            val currentUserId = savedUser?.id
            // A positive userId targets one user: the push is dropped when no user is saved or the
            // saved id differs. A userId of 0 or less applies to any device. For example, userId
            // 42 with saved user 7 is dropped, while userId 0 is handled even when nobody is
            // signed in.
            if (pushInfo.userId > 0 && (currentUserId == null || pushInfo.userId != currentUserId)) return@launch

            // Unknown types fall through with no action, and every branch's Boolean result is
            // discarded. "subscribe_user" starts registration on a separate IO scope, so this
            // coroutine does not wait for it.
            when (pushInfo.type) {
                "list_restaurants" -> dispatchAddress(context, pushInfo.message, pushInfo.address)
                "order_picking" -> refreshOrder(pushInfo, displayInfo)
                "rating_request" -> requestRating(pushInfo.orderId)
                "rating_complete" -> showRatingPrompt(context, pushInfo.orderId)
                "bye_bye" -> scheduleUserRefresh()
                "stop_polling" -> stopPollingCommand(pushInfo.orderId, pushInfo.vertical)
                "order_status" -> refreshOrder(info = pushInfo)
                "user_updated" -> refreshUserState()
                "subscribe_user" -> CoroutineScope(Dispatchers.IO).launch { registerPushTokenAsync() }
            }
        }
    }

    /**
     * Tapping opens LandingActivity with the splash skipped, then stacks InviteAcceptanceActivity
     * for "friend_invite" or GiftSendActivity for "accepted_friend_invite". When both keys are
     * present, "friend_invite" wins because the when takes the first true branch.
     */
    fun showInviteNotification(context: Context, data: Map<String, String>) {
        val resultPendingIntent = TaskStackBuilder
                .create(context)
                .run {
                    val intent = Intent(context, LandingActivity::class.java)
                    intent.putExtra("landing_skip_splash", true)
                    addNextIntentWithParentStack(intent)

                    when {
                        data.containsKey("friend_invite") -> {
                            val friendsIntent = Intent(context, InviteAcceptanceActivity::class.java)
                            friendsIntent.putExtra("source", "push_notification")
                            addNextIntentWithParentStack(friendsIntent)
                        }
                        data.containsKey("accepted_friend_invite") -> {
                            val friendsIntent = Intent(context, GiftSendActivity::class.java)
                            friendsIntent.putExtra("source", "push_notification")
                            addNextIntentWithParentStack(friendsIntent)

                            val senderIntent = Intent(context, GiftSendActivity::class.java)
                            senderIntent.putExtra("source", "push_notification")
                        }
                    }

                    // Request code 0 with FLAG_UPDATE_CURRENT means a later call with equal
                    // intents updates the extras of the existing PendingIntent instead of creating
                    // a new one. FLAG_IMMUTABLE keeps receivers from altering the stacked intents.
                    val requestId = 0
                    getPendingIntent(requestId, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                }

        // getParameterized builds the runtime Map<String, String> type that Gson needs, since
        // Kotlin generics are erased.
        val mapType = TypeToken.getParameterized(MutableMap::class.java, String::class.java, String::class.java).type
        // If parsing fails, the empty-map default is used. Title and text are then null, but the
        // invite notification is still posted.
        val displayInfo = SafeRunner.runOrDefault(emptyMap()) { parseDisplayInfo(data, mapType) }
        // This channel id must match the channel created below. On API 26+ the channel's
        // importance governs, and the builder's priority only matters on older versions.
        val mBuilder = NotificationCompat.Builder(context, "inviteNotificationChannelId")
                .setContentTitle(displayInfo["title"])
                .setContentText(displayInfo["message"])
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_round))
                .setContentIntent(resultPendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDefaults(Notification.DEFAULT_VIBRATE)
        val mNotificationManager = NotificationManagerCompat.from(context)

        // NotificationChannel exists only from API 26 (O). Re-creating a channel with an existing
        // id does not change its importance or sound once the user's device has it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH

            val notificationChannel = NotificationChannel("inviteNotificationChannelId", "inviteNotificationChannelId", importance).apply {
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                setShowBadge(true)
            }
            mNotificationManager.createNotificationChannel(notificationChannel)
        }
        // Without the permission, the method returns after the channel has already been created,
        // so nothing is posted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return
        // A fixed id per notification kind means a newer invite replaces the one already shown
        // instead of stacking beside it.
        mNotificationManager.notify(/* notificationId= */ 0x38, mBuilder.build())
    }

    /**
     * The value of "snackme_gift" travels to GiftAcceptanceActivity as "gift_id". Without that
     * key, a tap opens only the landing screen.
     */
    fun handleGift(context: Context, data: Map<String, String>) {
        val resultPendingIntent = TaskStackBuilder
            .create(context)
            .run {
                val intent = Intent(context, LandingActivity::class.java)
                intent.putExtra("landing_skip_splash", true)
                addNextIntentWithParentStack(intent)

                when {
                    data.containsKey("snackme_gift") -> {
                        val friendsIntent = Intent(context, GiftAcceptanceActivity::class.java)
                        friendsIntent.putExtra("gift_id", data["snackme_gift"])
                        friendsIntent.putExtra("source", "push_notification")
                        addNextIntentWithParentStack(friendsIntent)
                    }
                }

                val requestId = 0
                getPendingIntent(requestId, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }

        // Unlike invites, a missing or unparsable display_info aborts the gift: the raw payload is
        // logged to Crashlytics and nothing is posted. The !! turns a null parse result into an
        // exception that this catch handles.
        val displayInfo = try {
            val mapType = object : TypeToken<Map<String?, String?>?>() {}.type
            Gson().fromJson<Map<String, String>>(data["display_info"], mapType)!!
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().log("error parsing display_info - $data")
            return
        }

        var image: Bitmap? = null
        try {
            // submit().get() blocks the calling thread until Glide delivers the bitmap, and Glide
            // rejects this call on the main thread. Any failure, including a null image URL, ends
            // in the launcher-icon fallback, so image is never left unset.
            image = Glide.with(context)
                .asBitmap()
                .load(displayInfo["image"])
                .submit()
                .get()
        } catch (ex: Exception) {
            image = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_round)
        }

        val mBuilder = NotificationCompat.Builder(context, "giftNotificationChannelId")
            .setContentTitle(displayInfo["title"])
            .setContentText(displayInfo["message"])
            .setSmallIcon(R.drawable.ic_notification)
            .setLargeIcon(image)
            .setStyle(NotificationCompat.BigPictureStyle().bigPicture(image))
            .setContentIntent(resultPendingIntent)
            .setPriority(Notification.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setDefaults(Notification.DEFAULT_VIBRATE)
            .setSound(("android.resource://" + context.packageName + "/" + R.raw.push_sound).toUri())
        val mNotificationManager = NotificationManagerCompat.from(context)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH

            // The custom push sound is attached to the channel for API 26+, while the builder's
            // setSound above covers older versions. Changing the sound here later will not reach
            // devices where the channel already exists.
            val notificationChannel = NotificationChannel("giftNotificationChannelId", "giftNotificationChannel", importance).apply {
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                setShowBadge(true)

                setSound(("android.resource://" + context.packageName + "/" + R.raw.push_sound).toUri(),
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build())
            }
            mNotificationManager.createNotificationChannel(notificationChannel)
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return
        // The gift notification uses its own fixed id, so a new gift replaces the previous gift
        // notification but not an invite or a chat.
        mNotificationManager.notify(/* notificationId= */ 0x39, mBuilder.build())
    }

    fun showChatNotification(context: Context, data: Map<String, String>) {
        // Parses the JSON under the "sendbird" key with Gson. A missing key or missing channel
        // leaves dto or its channel unusable, and the dereferences below then throw out of this
        // method.
        val dto = Gson().fromJson<SendBirdDTO>(data["sendbird"], SendBirdDTO::class.java)
        val defaultPreferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())
        // The driver name comes from default shared preferences, with "Delivery Driver" as the
        // fallback. For example, channel "DFD123" gives the title "Delivery Driver - #DFD123".
        val defaultDriverName = defaultPreferences.getString("androidChatDriverName", "Delivery Driver")
        val title = "$defaultDriverName - #${dto.channel.channelUrl}"

        // The "Chat_" + channel URL flag is written before the foreground check, so it is set
        // whether or not a system notification follows.
        val key = "Chat_${dto.channel.channelUrl}"
        val editor = defaultPreferences.edit()
        editor.putBoolean(key, true)
        editor.apply()

        // While the app is foreground or visible, the message goes to the app as a DriverChatEvent
        // and no system notification is posted.
        if (isAppForeground()) {
            MrDApp.getInstance().setNextEvent(DriverChatEvent(
                    title,
                    dto.message,
                    dto.time,
                    dto.channel.channelUrl))
            return
        }

        val resultPendingIntent = TaskStackBuilder
                .create(context)
                .run {
                    val intent = Intent(context, LandingActivity::class.java)
                    intent.putExtra("landing_skip_splash", true)
                    addNextIntentWithParentStack(intent)

                    // The channel URL is the vertical code followed by the order id
                    val channelUrl = dto.channel.channelUrl
                    // Any URL not starting with "DFD" is treated as grocery. For example, "DFD123"
                    // yields vertical "DFD" and order 123 via substring(3), while "GROC57" yields
                    // "GROC" and order 57 via substring(4). A non-numeric remainder makes parseInt
                    // throw NumberFormatException out of this method.
                    val verticalCode = if (channelUrl.startsWith("DFD")) "DFD" else "GROC"
                    val orderId = when (verticalCode) {
                        "GROC" -> Integer.parseInt(channelUrl.substring(4))
                        "DFD" -> Integer.parseInt(channelUrl.substring(3))
                        else -> -1
                    }
                    // The back stack becomes landing, then order tracking, then chat, so pressing
                    // back from the chat lands on the tracking screen for the same order and
                    // vertical.
                    val groceryIntent = Intent(context, TrackingTabActivity::class.java)
                    groceryIntent.putExtra("order_id", orderId)
                    groceryIntent.putExtra("order_vertical", verticalCode)
                    addNextIntentWithParentStack(groceryIntent)

                    val coordinateIntent = Intent(context, ChatActivity::class.java)
                    coordinateIntent.putExtra("source", "push")
                    coordinateIntent.putExtra("order_id", orderId)
                    coordinateIntent.putExtra("order_type", verticalCode)
                    addNextIntentWithParentStack(coordinateIntent)

                    // This uses the same request code 0 as the invite and gift intents. Matching
                    // is still by the intents themselves, so the differing activity stacks keep
                    // the PendingIntents apart.
                    val requestId = 0
                    getPendingIntent(requestId, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                }

        val mBuilder = NotificationCompat.Builder(context, "chatNotificationChannelId")
                .setContentTitle(title)
                .setContentText(dto.message)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_round))
                .setContentIntent(resultPendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setDefaults(Notification.DEFAULT_VIBRATE)
                .setSound(("android.resource://" + context.packageName + "/" + R.raw.chat_message_notification).toUri())
        val mNotificationManager = NotificationManagerCompat.from(context)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH

            val notificationChannel = NotificationChannel("chatNotificationChannelId", "chatNotificationChannelId", importance).apply {
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                setShowBadge(true)

                setSound(("android.resource://" + context.packageName + "/" + R.raw.chat_message_notification).toUri(),
                        AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build())
            }
            mNotificationManager.createNotificationChannel(notificationChannel)
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return
        // Its fixed id means each new chat message replaces the previous chat notification instead
        // of adding another.
        mNotificationManager.notify(/* notificationId= */ 0x37, mBuilder.build())
    }

    /**
     * The single instance is created when the class is first initialized, which triggers the Hilt
     * entry-point lookup. getInstance always returns that same object.
     */
    companion object {
        fun getInstance(): NotificationMessageHelper = Singleton
        private val Singleton: NotificationMessageHelper = NotificationMessageHelper()
    }
}
