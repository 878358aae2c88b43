/*
 * Receives HMS data messages on a background coroutine and routes each one by payload key, in the
 * same order as the Firebase service: alert, trigger, chat when signed in, invite, gift, then
 * Braze's HMS handler. Afterwards, the payload is logged as pretty-printed JSON. A new token is
 * reported to analytics, stored in the default shared preferences and used to subscribe the
 * "marketing" topic, plus the saved user's silent topic if there is one. Every topic call goes
 * through the HmsMessaging instance and is wrapped in try/catch, so failures go to Crashlytics
 * instead of propagating. The companion holds a directly constructed instance so that other code
 * can reach these topic methods.
 */
package com.galvevo.food.core.notification

import app.analytics7.AnalyticsTracker
import app.di6.AppServices
import app.di8.ServiceLocator
import app.util.SafeRunner
import android.util.Log
import androidx.preference.PreferenceManager
import com.braze.push.BrazeHuaweiPushHandler
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.HmsMessaging
import com.huawei.hms.push.RemoteMessage
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.PushDisplayInfoDTO
import com.galvevo.food.core.datamodel.dto.PushTriggerDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MrdHuaweiMessagingService : HmsMessageService() {
    private val component = ServiceLocator.get(
        MrDApp.instance.applicationContext,
        AppServices::class.java
    )
    private val userRepository = component.getGetSavedUserUseCase()
    private val sendbirdChecker = component.getIsSignedInUseCase()
    /**
     * This is obtained once per service object from the application context, and every subscribe
     * and unsubscribe here shares it.
     */
    private val hmsMessaging: HmsMessaging = HmsMessaging.getInstance(MrDApp.instance)
    /**
     * Pretty printing is used only for the debug log of the payload. Routing parses with a fresh
     * Gson instead.
     */
    private var gson: Gson = GsonBuilder().setPrettyPrinting().create()

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        CoroutineScope(Dispatchers.IO).launch {
            SafeRunner.runSuspendLogged {
                // The raw data string is tested for emptiness, but routing reads the parsed map
                // from dataOfMap.
                if (message.data.isNotEmpty()) {
                    val data = message.dataOfMap
                    val context = this@MrdHuaweiMessagingService
                    // The first matching branch wins. If the signed-in check is false, a chat
                    // payload falls through to the later branches and can reach Braze.
                    when {
                        data.containsKey("alert") -> {
                            val alertMessage = data["alert"]
                            if (alertMessage != null) {
                                TextNotification.create(context, alertMessage).showNotification()
                            }
                        }

                        data.containsKey("trigger") -> {
                            val trigger = Gson().fromJson(data["trigger"], PushTriggerDTO::class.java)
                            val pushDisplayInfo = Gson().fromJson(data["display_info"], PushDisplayInfoDTO::class.java)
                            NotificationMessageHelper.getInstance().handlePush(this, context, trigger, pushDisplayInfo)
                        }

                        data.containsKey("sendbird") && sendbirdChecker.execute() -> {
                            NotificationMessageHelper.getInstance().showChatNotification(context, data)
                        }

                        data.containsKey("friend_invite") || data.containsKey("accepted_friend_invite") -> {
                            NotificationMessageHelper.getInstance().showInviteNotification(context, data)
                        }

                        data.containsKey("snackme_gift") || data.containsKey("snackme_gift_accepted") -> {
                            NotificationMessageHelper.getInstance().handleGift(context, data)
                        }

                        else -> {
                            // It might be a Braze Remote Message, lets check if it is
                            BrazeHuaweiPushHandler.handleHmsRemoteMessageData(context.applicationContext, message.dataOfMap)
                        }
                    }

                    // This runs after whichever branch handled the message, so it is skipped if
                    // that branch throws.
                    Log.d("PUSH_NOTIFICATIONS_HMS", "onMessageReceived:\n ${gson.toJsonTree(data)}")
                } else {
                    Log.d("PUSH_NOTIFICATIONS_HMS", "onMessageReceived: No data in the push")
                }
            }
        }
    }

    /**
     * The token may be null here. It is passed as-is to analytics and to the preference write.
     */
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        AnalyticsTracker.setPushToken(token)
        val sp = PreferenceManager.getDefaultSharedPreferences(MrDApp.instance)
        // Both writes use apply, so they are queued asynchronously and the topic subscriptions
        // below do not wait for them.
        sp.edit().putString("device_push_token", token).apply()
        sp.edit().putBoolean("did_generate_new_token", true).apply()
        subscribe()
        CoroutineScope(Dispatchers.IO).launch {
            val userId: Int = userRepository.execute()?.id ?: 0
            // A missing saved user maps to 0 above, so only a positive id gets a user topic.
            if (userId > 0) {
                subscribeUser(userId)
            }
        }
    }

    /**
     * For example, id 42 gives "user_42_silent", the same topic name the Firebase service builds.
     */
    private fun topicForUserSilent(userId: Int): String {
        return "user_${userId}_silent"
    }

    private fun subscribe() {
        // The failure is recorded and swallowed, so onNewToken still goes on to the user-topic
        // subscription.
        try {
            hmsMessaging.subscribe("marketing")
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Failed to subscribe HMS marketing topic", e))
        }
    }

    fun subscribeUser(userId: Int) {
        try {
            hmsMessaging.subscribe(topicForUserSilent(userId))
        } catch (e: Exception) {
            // The user id is included in the recorded message so that the failing topic can be
            // identified.
            FirebaseCrashlytics.getInstance().recordException(Exception("Failed to subscribe HMS user topic $userId", e))
        }
    }

    /**
     * Subscribes the signed-in user's topic; like a new token, only a positive id has one.
     */
    fun updateUserId(userId: Int) {
        if (userId > 0) subscribeUser(userId)
    }

    fun unsubscribeUser(userId: Int) {
        try {
            hmsMessaging.unsubscribe(topicForUserSilent(userId))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Failed to unsubscribe HMS user topic $userId", e))
        }
    }

    companion object {
        /**
         * This object is created by its constructor, not started by the system, so it is separate
         * from the instance that receives messages. Its fields are set up when the companion
         * initialises, which requires MrDApp.instance.
         */
        internal val instance = MrdHuaweiMessagingService()

        /**
         * Returns the same companion instance on every call.
         */
        fun getService(): MrdHuaweiMessagingService {
            return instance
        }
    }
}
