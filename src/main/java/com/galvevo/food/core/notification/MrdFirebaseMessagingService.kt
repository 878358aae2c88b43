/*
 * Receives Firebase data messages on a background coroutine and sends each one down the first
 * matching path, chosen by which key the payload holds: a text alert, a parsed trigger, a chat
 * message when the user is signed in, a friend invite or a gift. Anything unmatched goes to the
 * Braze handler. When a new token arrives, it is reported to analytics, stored in the default
 * shared preferences and used to subscribe the "marketing" topic. If a saved user exists, that
 * user's silent topic is subscribed too. The companion functions let other code subscribe or
 * unsubscribe topics by user id.
 */
package com.galvevo.food.core.notification

import app.analytics7.AnalyticsTracker
import app.di6.AppServices
import app.di8.ServiceLocator
import app.util.SafeRunner
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.PushDisplayInfoDTO
import com.galvevo.food.core.datamodel.dto.PushTriggerDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MrdFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * These are looked up when the service object is constructed, so MrDApp.instance must already
     * be set by then.
     */
    private val component = ServiceLocator.get(
        MrDApp.instance.applicationContext,
        AppServices::class.java
    )
    private val userRepository = component.getGetSavedUserUseCase()
    private val sendbirdChecker = component.getIsSignedInUseCase()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // The work runs in a new IO-dispatcher scope that nothing here cancels, so
        // onMessageReceived returns at once while the handling continues.
        CoroutineScope(Dispatchers.IO).launch {
            SafeRunner.runSuspendLogged {
                // A message without data pairs is dropped before tracking, so a push like this is
                // never counted and never reaches Braze.
                if (remoteMessage.data.isEmpty()) return@runSuspendLogged

                val data = remoteMessage.data
                val context = this@MrdFirebaseMessagingService

                // Track push received
                AnalyticsTracker.trackPushReceived(remoteMessage)

                // Branches are tested top to bottom and the first match wins. For example, a
                // payload holding both "alert" and "trigger" shows only the text notification.
                when {
                    data.containsKey("alert") -> {
                        val alertMessage = data["alert"]
                        if (alertMessage != null) {
                            TextNotification.create(context, alertMessage).showNotification()
                        }
                    }

                    data.containsKey("trigger") -> {
                        val trigger = Gson().fromJson(data["trigger"], PushTriggerDTO::class.java)
                        // If "display_info" is absent, Gson receives null and returns null, so
                        // handlePush can get a null display info.
                        val pushDisplayInfo = Gson().fromJson(data["display_info"], PushDisplayInfoDTO::class.java)
                        NotificationMessageHelper.getInstance().handlePush(this, context, trigger, pushDisplayInfo)
                    }

                    // When the signed-in check returns false, evaluation moves on to the invite,
                    // gift and Braze branches, so a chat payload can end up in the Braze handler.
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
                        BrazeFirebaseMessagingService.handleBrazeRemoteMessage(context, remoteMessage)
                    }
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        AnalyticsTracker.setPushToken(token)
        val sp = PreferenceManager.getDefaultSharedPreferences(MrDApp.instance)
        // The two edits are separate and each applies asynchronously, since ktx edit defaults to
        // commit = false.
        sp.edit {
            putString("device_push_token", token)
        }
        sp.edit {
            putBoolean("did_generate_new_token", true)
        }
        subscribeMarketing()
        CoroutineScope(Dispatchers.IO).launch {
            // A missing saved user becomes 0, and 0 is skipped by the check below, the same way
            // any non-positive id is.
            val userId: Int = userRepository.execute()?.id ?: 0
            if (userId > 0) {
                subscribeUser(userId)
            }
        }
    }

    companion object {
        fun subscribeMarketing() {
            FirebaseMessaging.getInstance().subscribeToTopic("marketing")
        }

        fun subscribeUser(userId: Int) {
            FirebaseMessaging.getInstance().subscribeToTopic(topicForUser(userId))
        }

        /**
         * Subscribes the signed-in user's topic; like a new token, only a positive id has one.
         */
        fun updateUserId(userId: Int) {
            if (userId > 0) subscribeUser(userId)
        }

        /** Hands the saved device token to the push analytics again, as a new token is. */
        fun updateToken(token: String?) {
            if (!token.isNullOrBlank()) AnalyticsTracker.setPushToken(token)
        }

        fun unsubscribeUser(userId: Int) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topicForUser(userId))
        }

        /**
         * The single source of the per-user topic name. For example, id 42 gives "user_42_silent",
         * so subscribe and unsubscribe always address the same topic.
         */
        private fun topicForUser(userId: Int): String {
            return "user_${userId}_silent"
        }
    }
}
