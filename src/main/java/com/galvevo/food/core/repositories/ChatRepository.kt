/*
 * Manages chat-server credentials and group-channel lookup. The chat id and token are cached in
 * default shared preferences. getChatAuthentication returns the cached pair at once, or else signs
 * up with the backend on an IO coroutine and caches the reply. getChannelForOrderID builds on it:
 * it connects to Sendbird with those credentials and then fetches a group channel.
 * clearChatPushToken unregisters the device push token from the backend and wipes the cached pair.
 * Failures are recorded to Crashlytics and analytics and are handed back through the onResult
 * callbacks.
 */
package com.galvevo.food.core.repositories

import app.analytics7.AnalyticsTracker
import android.content.SharedPreferences
import androidx.compose.runtime.internal.StabilityInferred
import androidx.preference.PreferenceManager
import channel.GroupChannel
import app.chat.SendbirdChat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.user.ChatAuthRequestDTO
import com.galvevo.food.core.datamodel.dto.user.ChatAuthResponseDTO
import app.di6.AppServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.di8.ServiceLocator
import app.network2.ApiClientFactory
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.domain.session.GetSavedUserUseCase
import app.util2.getFullName

@StabilityInferred(parameters = 0)
class ChatRepository {
    companion object {
        /**
         * Shared instance, created eagerly with the companion; the class also has a public
         * constructor, and any other instance would use the same preferences file.
         */
        val instance: ChatRepository = ChatRepository()
    }

    /**
     * Resolved during construction, so MrDApp.instance must already be set the first time this
     * class is touched.
     */
    private val diEntryPoint: AppServices =
        ServiceLocator.get(
            MrDApp.instance.applicationContext,
            AppServices::class.java,
        )
    private val getSavedUserUseCase: GetSavedUserUseCase = diEntryPoint.getGetSavedUserUseCase()

    /**
     * Holds "device_push_token" plus the cached "chatId" and "chatToken" pair that
     * getChatAuthentication reads and clearChatPushToken removes.
     */
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.instance)

    /**
     * The unregister request is sent only when both a push token and a chat token were stored, so
     * a device that never signed up makes no network call. Errors are only logged, and the caller
     * gets no result.
     */
    fun clearChatPushToken() {
        // Read before the credentials below are cleared, which happens without waiting for the launch.
        val pushToken = preferences.getString("device_push_token", "") ?: ""
        val chatToken = preferences.getString("chatToken", "") ?: ""
        CoroutineScope(Dispatchers.IO).launch {
            // With no saved user the request falls back to id 0.
            val user = getSavedUserUseCase.execute()
            if (pushToken.isNotEmpty() && chatToken.isNotEmpty()) {
                val chatAuthRequestDTO =
                    ChatAuthRequestDTO(
                        user?.id ?: 0,
                        getFullName(user),
                        pushToken,
                    )
                // Google services are checked first, so a device offering both reports "gcm". With
                // neither, pushTokenType is left as the DTO sets it.
                if (DeviceRepository.isGmsAvailable()) {
                    chatAuthRequestDTO.pushTokenType = "gcm"
                } else if (DeviceRepository.isHmsAvailable()) {
                    chatAuthRequestDTO.pushTokenType = "HMS"
                }
                ApiClientFactory.apiInterface.removeDeviceToken(chatAuthRequestDTO)
                    .enqueue(
                        object : Callback<ResponseBody> {
                            override fun onResponse(
                                call: Call<ResponseBody>,
                                response: Response<ResponseBody>,
                            ) {
                                if (!response.isSuccessful) {
                                    val errorResponseDTO =
                                        ErrorResponseDTO(
                                            response,
                                            "Remove device_token from chat server failed",
                                        )
                                    FirebaseCrashlytics.getInstance()
                                        .recordException(Throwable(errorResponseDTO.toString()))
                                    AnalyticsTracker.trackDriverChatError(
                                        errorResponseDTO.error,
                                        "clear token",
                                    )
                                }
                            }

                            override fun onFailure(
                                call: Call<ResponseBody>,
                                t: Throwable,
                            ) {
                                val errorResponseDTO =
                                    ErrorResponseDTO(
                                        t,
                                        "Remove device_token from chat server failed",
                                    )
                                FirebaseCrashlytics.getInstance()
                                    .recordException(Throwable(errorResponseDTO.toString()))
                                AnalyticsTracker.trackDriverChatError(errorResponseDTO.error, "clear token")
                            }
                        },
                    )
            }
        }
        // This runs right after the coroutine is scheduled, not after the request finishes, so the
        // next getChatAuthentication signs up again even if removal fails. Putting null removes
        // each key.
        preferences.edit()
            .putString("chatId", null)
            .putString("chatToken", null)
            .apply()
    }

    /**
     * Chains three async steps: get credentials, connect to Sendbird, then get the channel by
     * channelId. Each failure path reports (null, error) and stops the chain.
     */
    fun getChannelForOrderID(
        channelId: String,
        onResult: (GroupChannel?, ErrorResponseDTO?) -> Unit,
    ) {
        // With no stored token, the literal "None" is sent as the push token in any sign-up
        // request.
        val pushToken = preferences.getString("device_push_token", "None")
        getChatAuthentication(pushToken ?: "None") { data, error ->
            if (data?.id == null) {
                onResult(null, error)
                return@getChatAuthentication
            }
            data?.let {
                data.id?.let { it1 ->
                    SendbirdChat.connect2(it1, data.token) { user, e ->
                        if (e != null) {
                            // Sendbird's error code becomes the error field, which is also the
                            // value sent to analytics.
                            val connectError = ErrorResponseDTO(
                                e.code.toString(),
                                "Error connecting to Sendbird",
                                "Unable to connect to chat server",
                                e.localizedMessage ?: "Unknown error occurred"
                            )
                            FirebaseCrashlytics.getInstance()
                                .recordException(Throwable(connectError.toString()))
                            AnalyticsTracker.trackDriverChatError(connectError.error, "sendbird_connect")
                            onResult(null, connectError)
                            return@connect2
                        }

                        // This is reached only after connect reports no error, so the channel is
                        // always fetched on an authenticated session.
                        GroupChannel.getChannel(channelId) { channel, e ->
                            if (e != null) {
                                val error = ErrorResponseDTO(
                                    e.code.toString(),
                                    "Error retrieving chat channel",
                                    "connecting to channel $channelId failed",
                                    e.localizedMessage ?: "Unknown error occurred"
                                )
                                AnalyticsTracker.trackDriverChatError(error.error, "sendbird_get_channel")
                                FirebaseCrashlytics.getInstance().recordException(
                                    Exception("Error retrieving chat channel", e)
                                )
                                onResult(null, error)
                                return@getChannel
                            }
                            // Passes the channel through with no error, even when Sendbird returns
                            // none.
                            onResult(channel as GroupChannel?, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Cached credentials are used only if chatId is non-blank and chatToken is non-empty. A
     * whitespace-only token still counts as present, but a whitespace-only id forces a new
     * sign-up. On the cached path onResult runs on the caller's thread before this returns;
     * otherwise it runs from the Retrofit callback.
     */
    fun getChatAuthentication(
        pushToken: String,
        onResult: (ChatAuthResponseDTO?, ErrorResponseDTO?) -> Unit,
    ) {
        // Reuse the stored chat credentials instead of signing up again
        val chatId = preferences.getString("chatId", null)
        val chatToken = preferences.getString("chatToken", null)
        if (!chatId.isNullOrBlank() && !chatToken.isNullOrEmpty()) {
            onResult(
                ChatAuthResponseDTO(
                    id = chatId,
                    token = chatToken,
                ),
                null,
            )
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val user = getSavedUserUseCase.execute()
            // Unlike clearChatPushToken, the name sent here is only the profile first name, which
            // may be null.
            val chatAuthRequestDTO =
                ChatAuthRequestDTO(
                    user?.id ?: 0,
                    user?.profile?.firstName,
                    pushToken,
                )
            if (DeviceRepository.isGmsAvailable()) {
                chatAuthRequestDTO.pushTokenType = "gcm"
            } else if (DeviceRepository.isHmsAvailable()) {
                chatAuthRequestDTO.pushTokenType = "HMS"
            }
            val call = ApiClientFactory.apiInterface.fetchChatAuthentication(chatAuthRequestDTO)
            call.enqueue(
                object : Callback<ChatAuthResponseDTO> {
                    override fun onResponse(
                        call: Call<ChatAuthResponseDTO>,
                        response: Response<ChatAuthResponseDTO>,
                    ) {
                        if (response.isSuccessful) {
                            val data = response.body()
                            // Whatever came back is cached. A null body or null fields write null,
                            // which removes the keys, so the next call signs up again.
                            preferences.edit()
                                .putString("chatId", data?.id)
                                .putString("chatToken", data?.token)
                                .apply()
                            onResult(data, null)
                        } else {
                            val errorResponseDTO =
                                ErrorResponseDTO(
                                    response,
                                    "Chat signup failed",
                                )
                            FirebaseCrashlytics.getInstance()
                                .recordException(Throwable(errorResponseDTO.toString()))
                            AnalyticsTracker.trackDriverChatError(errorResponseDTO.error, "signup")
                            onResult(null, errorResponseDTO)
                        }
                    }

                    override fun onFailure(
                        call: Call<ChatAuthResponseDTO>,
                        t: Throwable,
                    ) {
                        // Network or conversion failures share the sign-up error message and the
                        // "signup" analytics tag with HTTP errors.
                        val errorResponseDTO = ErrorResponseDTO(t, "Chat signup failed")
                        FirebaseCrashlytics.getInstance()
                            .recordException(Throwable(errorResponseDTO.toString()))
                        AnalyticsTracker.trackDriverChatError(errorResponseDTO.error, "signup")
                        onResult(null, errorResponseDTO)
                    }
                },
            )
        }
    }

}
