/*
 * Shows the chat for one order. onCreate derives the channel URL from the order type and id, fills
 * the message list from OrderChatCache and calls connectChat. connectChat initializes
 * SendbirdChat, fetches chat credentials from ChatRepository and passes them to connectSendbird.
 * connectSendbird connects, fetches the group channel, registers the event handler, loads recent
 * history and resends messages still pending. Typed text and Firestore template picks both go
 * through sendMessage. onPause disconnects and writes the adapter items back to the cache, and
 * onConnectionChanged reruns connectChat when the network returns.
 */
package com.galvevo.food.presentation.chat

import channel.BaseChannel
import channel.GroupChannel
import app.channel.events.GroupChannelEventHandler
import app.channel.events.ConnectionHandler
import app.chat.SendbirdChat
import app.analytics7.AnalyticsTracker
import app.analytics7.GroceryAnalyticsTracker
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.edit
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.cache.chat.OrderChatCache
import app.chat2.BooleanCallback
import app.chat2.MessageListAdapter
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.HelpCenterSettingDTO
import com.galvevo.food.core.repositories.ChatRepository
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.sendbird.android.exception.SendbirdException
import app.databinding.ListSearchBinding
import app.extensions.launchRepeatOnLifecycle
import app.feedback.AlertSheetDialog
import app.message.MessageStatus
import app.message.UserMessage
import app.message.BaseMessage2
import io.sentry.android.core.SentryLogcatAdapter
import params.InitParams
import params.MessagePayloadFilter
import params.PreviousMessageListQueryParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import network.ConnectionListener
import app.viewmodel.CourierChatViewModel

/**
 * Implements ConnectionListener so that network changes can restart the chat connection. binding
 * and chatAdapter are set in onCreate, and the SDK callbacks below use both.
 */
class ChatActivity : BaseChatActivity(), ConnectionListener {
    /**
     * The same fixed key is used by registerChannelHandler when registering and by onPause when
     * calling getCachedEntity.
     */
    private val channelHandlerId = "CHANNEL_HANDLER_ID"
    /**
     * Set in onCreate to "GROC" or "DFD" followed by the order id; for example, order 42 of type
     * GROC gives "GROC42". It is also the key for OrderChatCache.
     */
    private var chatChannelUrl: String = ""
    private lateinit var viewModel: CourierChatViewModel
    private lateinit var binding: ListSearchBinding
    /**
     * Read from the "order_id" extra, and 0 when that extra is absent.
     */
    private var orderId: Int = 0
    private lateinit var orderType: String
    private lateinit var chatAdapter: MessageListAdapter

    /**
     * Stays null until connectSendbird fetches the channel. sendMessage checks it and shows a
     * toast instead of sending while it is null.
     */
    private var chatChannel: GroupChannel? = null

    /**
     * Keeps showErrorDialog from stacking dialogs when failures repeat. Only the dialog's two
     * buttons reset it.
     */
    private var errorDialogShown = false

    private lateinit var preferences: SharedPreferences

    /**
     * Parsed with Gson from the "helpCenterIconsSetting" preference in onCreate.
     */
    private var helpCenterSettings: HelpCenterSettingDTO? = null

    /**
     * Does nothing unless SendbirdChat is initialized. The handler mirrors deleted, received and
     * edited messages into chatAdapter.
     */
    private fun registerChannelHandler() {
        if (SendbirdChat.isInitialized) {
            val connectionHandler = object : GroupChannelEventHandler() {
                override fun onMessageDeleted(channel: BaseChannel, messageId: Long) {
                    super.onMessageDeleted(channel, messageId)

                    chatAdapter.removeMessage(messageId)
                }

                // Each received message marks the channel as read and hides bottomLayout, which is
                // the same view hidden whenever the list holds messages.
                override fun onMessageReceived(channel: BaseChannel, message: BaseMessage2) {
                    chatChannel?.markAsRead { }
                    chatAdapter.appendMessage(message)
                    binding.bottomLayout.visibility = View.GONE
                }

                override fun onMessageUpdated(channel: BaseChannel, message: BaseMessage2) {
                    super.onMessageUpdated(channel, message)

                    chatAdapter.updateMessage(message)
                }
            }

            SendbirdChat.registerHandler(channelHandlerId, connectionHandler)
        }
    }


    /**
     * Runs from onCreate, on reconnect, from the dialog's retry button and after credentials are
     * rejected. It shows the toolbar, and loadChatTemplates hides it again once templates arrive.
     */
    private fun connectChat() {
        binding.toolbar.visibility = View.VISIBLE


        SendbirdChat.init(
            InitParams("YOUR_SENDBIRD_APP_ID", applicationContext, false),
            object : ConnectionHandler {
                override fun onInitSucceeded() {
                    // A missing push token falls back to "none", so the auth request always
                    // receives a string.
                    val prefs = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())
                    val deviceToken = prefs.getString("device_push_token", "none") ?: "none"

                    // On success, the returned token and id start connectSendbird. An error only
                    // shows its friendly message as a toast, and no connection is attempted.
                    ChatRepository.instance
                        .getChatAuthentication(deviceToken, onResult = { success, error ->
                            if (success != null) {
                                connectSendbird(success.token, success.id)
                            }

                            if (error != null) {
                                Toast.makeText(
                                    this@ChatActivity,
                                    error.error.friendlyMessage,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        })
                }

                override fun onUpgrade() {
                }

                override fun onInitFailed(e: SendbirdException) {
                }
            })
    }

    /**
     * Reads config/chat_message_templates from Firestore. If the document exists, its "value"
     * field is cast to a list of strings and shown in secondaryList, and each tapped item is sent
     * through TemplateClickListener. If the document is missing, the toolbar and the list stay
     * unchanged.
     */
    private fun loadChatTemplates() {
        val templates =
            FirebaseFirestore.getInstance().collection("config").document("chat_message_templates").get()

        templates.addOnSuccessListener { doc ->
            if (doc.exists()) {
                binding.toolbar.visibility = View.GONE
                val rawData = doc.get("value") as List<String>

                binding.secondaryList.adapter =
                    StringListAdapter(rawData, TemplateClickListener(this@ChatActivity))

            }
        }
    }

    /**
     * Asks the view model to initialize the courier chat only while the adapter holds no items.
     */
    private fun loadMessagesIfEmpty() {
        if (chatAdapter.itemCount == 0) {
            viewModel.initCourierChat(orderId)
        }
    }

    /**
     * retried is true only on the single retry for code 800102, so that path recurses at most
     * once. After a successful connection, the channel is fetched by chatChannelUrl.
     */
    private fun connectSendbird(sessionToken: String, userId: String, retried: Boolean = false) {
        SendbirdChat.connect2(userId, sessionToken) { user, err ->
            if (err != null) {
                SentryLogcatAdapter.e("CHAT_ERROR", "$err")

                // Retry the connection once; a second cancel is shown as a connection error
                if (err.code == 800102 && !retried) {
                    connectSendbird(sessionToken, userId, true)

                    return@connect2
                }

                // Stored chat credentials were rejected: drop them and authenticate again
                if (err.code == 400302) {
                    // connectChat then starts over from SDK init and sends a new authentication
                    // request.
                    preferences.edit { remove("chatId"); remove("chatToken") }
                    connectChat()
                    return@connect2
                }

                // Any other connect error is recorded in Crashlytics and analytics and shown in
                // the error dialog.
                val error = ErrorResponseDTO(
                    errorCode = err.code.toString(),
                    friendlyMessage = "Error connecting to Sendbird",
                    title = "Unable to connect to chat server",
                    developerMessage = err.localizedMessage ?: "Unknown error occurred"
                )

                FirebaseCrashlytics.getInstance().recordException(Throwable("$error"))
                AnalyticsTracker.trackDriverChatError(error.error, "sendbird_connect")

                // Show error dialog to user
                showErrorDialog(
                    title = getString(R.string.alert_chat_connection_failure_title),
                    message = getString(R.string.dialog_content_block_driver_chat_connection_error)
                )

                return@connect2
            }

            GroupChannel.getChannel(chatChannelUrl) { channel: BaseChannel?, err ->
                if (err != null) {
                    val error = ErrorResponseDTO(
                        errorCode = err.code.toString(),
                        friendlyMessage = "Error retrieving chat channel",
                        title = "connecting to channel $chatChannelUrl failed",
                        developerMessage = err.localizedMessage ?: "Unknown error occurred"
                    )

                    AnalyticsTracker.trackDriverChatError(error.error, "sendbird_get_channel")
                    FirebaseCrashlytics.getInstance()
                        .recordException(Exception("Error retrieving chat channel", err))

                    // Show error dialog to user
                    showErrorDialog(
                        title = getString(R.string.alert_chat_connection_failure_title),
                        message = getString(R.string.dialog_content_block_driver_chat_connection_error)
                    )
                    return@getChannel
                }

                // The cast expects a GroupChannel. If channel is null, chatChannel keeps whatever
                // value it had before.
                if (channel != null) chatChannel = channel as GroupChannel

                // Receipt tracking, templates and the event handler are all set up before the
                // history request is made.
                chatAdapter.setReceiptTracker(channel)

                loadChatTemplates()

                registerChannelHandler()

                // Requests up to 30 earlier messages in ascending order (reverse = false),
                // including parent message info but not thread info.
                chatChannel!!.createRequest(PreviousMessageListQueryParams().apply {
                    messagePayloadFilter = MessagePayloadFilter().apply {
                        includeParentMessageInfo = true
                        includeThreadInfo = false
                    }

                    limit = 30
                    reverse = false
                }).load { messages, e ->

                    if (e == null) {
                        chatChannel?.markAsRead { }

                        if (messages != null) {
                            // Fetched history goes to addNewMessages. bottomLayout is hidden only
                            // when at least one message arrived.
                            chatAdapter.addNewMessages(messages)

                            if (messages.isNotEmpty()) {
                                binding.bottomLayout.visibility = View.GONE
                            }
                        }

                        // Scrolls only when there are two or more items; with 5 items, for
                        // example, it scrolls to position 4.
                        if (chatAdapter.itemCount > 1) {
                            binding.primaryList.smoothScrollToPosition(chatAdapter.itemCount - 1)
                        }
                    } else {
                        // History failures are only tracked and logged. Unlike connection and
                        // channel errors, they show no dialog.
                        val error = ErrorResponseDTO(
                            errorCode = e.code.toString(),
                            friendlyMessage = "Error loading chat messages",
                            title = "Error loading chat messages",
                            developerMessage = e.localizedMessage ?: "Unknown error occurred"
                        )
                        AnalyticsTracker.trackDriverChatError(
                            error.error,
                            "sendbird_get_history"
                        )

                        FirebaseCrashlytics.getInstance().recordException(Throwable("$error"))
                    }
                }

                // Pending user messages are taken from the adapter's items at this point, which
                // include any restored from OrderChatCache in onCreate.
                val pendingMessages =
                    chatAdapter.getItems().filterIsInstance<UserMessage>()
                        .filter { it.sendingStatus == MessageStatus.PENDING }

                // Each pending message is removed by its request id and sent again as plain text
                // through sendMessage, spaced 500 ms apart. For example, three pending messages go
                // out at 0, 500 and 1000 ms.
                var delay = 0
                for (pending in pendingMessages) {
                    chatAdapter.removeMessageByRequestId(pending.requestId)

                    Handler(Looper.getMainLooper()).postDelayed({
                        sendMessage(pending.message)
                    }, delay * 500L)

                    delay++
                }
            }
        }
    }

    /**
     * Builds an AlertSheetDialog with two buttons: a secondary one that only closes it and a
     * primary "try again" one that also calls connectChat. The secondary button is added first.
     * The dialog is shown only while the activity is not finishing and its fragment manager is not
     * destroyed.
     */
    private fun showErrorDialog(title: String, message: String) {
        if (!errorDialogShown) {
            errorDialogShown = true

            val dialog = AlertSheetDialog.newInstance(title, message)

            val button = layoutInflater.inflate(
                R.layout.partial_button_primary, null
            ) as MaterialButton

            button.text = resources.getString(R.string.try_again)
            button.setOnClickListener {
                errorDialogShown = false
                dialog.dismiss()

                connectChat()
            }

            val button2 = layoutInflater.inflate(
                R.layout.partial_button_secondary, null
            ) as MaterialButton

            button2.text = resources.getString(R.string.order_details_contact_support)
            button2.setOnClickListener {
                errorDialogShown = false
                dialog.dismiss()
            }

            dialog.addButton(button2)
            dialog.addButton(button)

            if (!isFinishing && !supportFragmentManager.isDestroyed) {
                dialog.show(supportFragmentManager, "mrd_alert_dialog")
            }
        }
    }

    /**
     * sendTextMessage returns a pending message right away, and it is appended at once. The
     * callback later passes the sent message to updateMessage. Failures are split by code: 900050
     * reports that the chat is no longer available, and any other code reports a connection error.
     * Both cases are tracked, logged and shown as a toast.
     */
    private fun sendMessage(message: String) {
        if (chatChannel != null) {
            val pendingMessage = chatChannel?.sendTextMessage(message) { newMessage, e ->
                if (e == null) {
                    newMessage?.let {
                        chatAdapter.updateMessage(it)
                    }
                } else {
                    val error: ErrorResponseDTO
                    if (e.code == 900050) {
                        error = ErrorResponseDTO(
                            errorCode = e.code.toString(),
                            friendlyMessage = "Chat no longer available.",
                            title = "Chat no longer available.",
                            developerMessage = e.localizedMessage ?: "Unknown error occurred"
                        )
                        AnalyticsTracker.trackDriverChatError(
                            error.error,
                            "sendbird_send_message"
                        )
                        FirebaseCrashlytics.getInstance().recordException(Throwable("$error"))

                        Toast.makeText(
                            this,
                            "Chat no longer available.",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        error = ErrorResponseDTO(
                            errorCode = e.code.toString(),
                            friendlyMessage = "Connection error",
                            title = "Connection error",
                            developerMessage = e.localizedMessage ?: "Unknown error occurred"
                        )

                        AnalyticsTracker.trackDriverChatError(
                            error.error,
                            "sendbird_send_message"
                        )
                        FirebaseCrashlytics.getInstance().recordException(Throwable("$error"))

                        Toast.makeText(
                            this,
                            "Unfortunately, a connection error prevented your request from being sent. Please try again.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Runs before the append, so the adapter's item count still excludes the new message.
            loadMessagesIfEmpty()

            chatAdapter.appendMessage(pendingMessage!!)
            binding.bottomLayout.visibility = View.GONE
        } else {
            Toast.makeText(
                this,
                "Unfortunately, a connection error prevented your request from being sent. Please try again.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Only a restored connection triggers anything; losing the connection does nothing here. The
     * launch keeps connectChat on the main dispatcher.
     */
    override fun onConnectionChanged(isConnected: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (isConnected) {
                connectChat()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this@ChatActivity, R.layout.activity_chat)

        viewModel = ViewModelProvider(this).get(CourierChatViewModel::class.java)

        // Missing extras give order id 0 and an empty type, which takes the non-grocery branch and
        // yields the channel "DFD0".
        orderId = intent.getIntExtra("order_id", 0)
        orderType = intent.getStringExtra("order_type") ?: ""
        val source = intent.getStringExtra("source")

        // Only the exact string "GROC" marks a grocery order.
        val isGroceryOrder = orderType == "GROC"
        if (isGroceryOrder) {
            chatChannelUrl = "GROC${orderId}"

            // If the order is not found, the store id is empty, but the view event is still
            // tracked.
            val groceryOrder = GroceryOrderRepository.getInstance().getOrderById(orderId)

            val tracker = GroceryAnalyticsTracker.instance
            val storeId = groceryOrder?.store?.storeID ?: ""

            tracker.trackViewDriverChat(storeId, orderId)

        } else {
            chatChannelUrl = "DFD${orderId}"

            // Non-grocery orders are read from RestaurantOrdersRepository inside a coroutine tied
            // to the STARTED state and run on the main dispatcher.
            launchRepeatOnLifecycle(
                this@ChatActivity.lifecycleScope,
                this@ChatActivity,
                Lifecycle.State.STARTED,
                Dispatchers.Main
            ) {
                // firstOrNull() takes only the current value of the order flow (none when the order
                // isn't stored), so one run of the block tracks at most one event.
                val order = RestaurantOrdersRepository.instance.getOrderById(orderId).firstOrNull()
                if (order != null) {
                    // A missing status falls back to "unknown", and a missing customer falls back
                    // to id 0.
                    val orderStatus = order.status ?: "unknown"
                    val orderCustomerId = order.customer?.id ?: 0

                    AnalyticsTracker.trackOrderNumberEvent(
                        "view_driver_chat_screen",
                        source,
                        order.id,
                        orderStatus,
                        orderCustomerId
                    )
                }
            }
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())
        // Becomes the adapter's currentUserId, or an empty string when no chat id is stored.
        val myId = preferences.getString("chatId", "")
        val driverName = preferences.getString("androidChatDriverName", "Delivery Driver")
        binding.includedBinding.backButton.setOnClickListener { finish() }

        // An empty stored string goes to Gson, which returns null for empty input, so the settings
        // stay null.
        helpCenterSettings =
            preferences.getString("helpCenterIconsSetting", "")?.let {
                Gson().fromJson(
                    it,
                    HelpCenterSettingDTO::class.java
                )
            }

        binding.includedBinding.titleText.text = driverName
        // The subtitle holds the channel URL but is kept hidden.
        binding.includedBinding.subtitleText.visibility = View.GONE
        binding.includedBinding.subtitleText.text = chatChannelUrl

        // Cached messages for this channel are shown before any network call completes.
        val messages: ArrayList<BaseMessage2> =
            OrderChatCache.getInstance().loadMessages(chatChannelUrl)

        // The callback scrolls to the last item only when the adapter reports true and holds at
        // least one item.
        chatAdapter =
            MessageListAdapter(messages, object : BooleanCallback {
                override fun onResult(value: Boolean) {
                    if (value) {
                        if (chatAdapter.itemCount > 0) {
                            binding.primaryList.smoothScrollToPosition(chatAdapter.itemCount - 1)
                        }
                    }
                }
            })

        chatAdapter.currentUserId = myId ?: ""

        binding.primaryList.adapter = chatAdapter
        binding.primaryList.scrollToPosition(chatAdapter.itemCount - 1)

        if (chatAdapter.itemCount > 0) binding.bottomLayout.visibility = View.GONE

        // Called only after chatAdapter and preferences exist, because its callbacks use both.
        connectChat()

        // Blank or whitespace-only input is ignored. Otherwise the untrimmed text is sent, the
        // field is cleared and the keyboard is hidden.
        binding.backButton.setOnClickListener {
            if (binding.searchInput.text.toString().trim().isNotEmpty()) {
                sendMessage(binding.searchInput.text.toString())
                binding.searchInput.text.clear()

                val inputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(
                    binding.searchInput.windowToken,
                    0
                )
            }
        }
    }

    /**
     * Disconnects only if the SDK was initialized. It then saves all adapter items, pending ones
     * included, under chatChannelUrl; onCreate restores them, and connectSendbird resends the
     * pending ones.
     */
    override fun onPause() {
        if (SendbirdChat.isInitialized) {
            SendbirdChat.getCachedEntity(channelHandlerId)
            SendbirdChat.disconnect { }
        }

        OrderChatCache.getInstance().saveMessages(chatChannelUrl, chatAdapter.getItems())

        super.onPause()
    }

    /**
     * Holds the activity so that template taps go through the same sendMessage path as typed text.
     */
    class TemplateClickListener(private val activity: ChatActivity) :
        StringListAdapter.OnItemClickListener {
        override fun onItemClick(message: String) {
            activity.sendMessage(message)
        }
    }
}
