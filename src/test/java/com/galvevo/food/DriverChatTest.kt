package com.galvevo.food

import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.chat.ChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.chat.ChatServer

/**
 * On order 10003, whose driver is on the way, the chat button of the tracking opens the
 * chat with the driver: the app signs up for chat (POST /courier-chat/signup), connects to the chat
 * service and opens the order's channel DFD10003, which shows the driver's earlier message; a text
 * typed and sent goes to the channel (and POST .../init-courier-chat tells the backend the chat
 * started) and shows in the conversation.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DriverChatTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun textToTheDriverShowsInTheConversation() {
        val chat = openDriverChat(app)
        assertTrue(chat is ChatActivity)
        // The driver writes (the driver's side is no part of the app), once the app opened the chat.
        await { runCatching { ChatServer.postMessage("DFD10003", "driver-10003", "Hi, I'm on my way with your order") }.isSuccess }
        await { texts(chat.window.decorView).contains("Hi, I'm on my way with your order") }

        chat.findViewById<EditText>(R.id.searchInput).setText("Please ring the bell at the gate")
        chat.findViewById<android.view.View>(R.id.backButton_4).performClick()
        await { ChatServer.messages("DFD10003").any { it.get("message").asString == "Please ring the bell at the gate" } }
        val sent = ChatServer.messages("DFD10003").last()
        assertEquals("customer-1001", sent.getAsJsonObject("user").get("user_id").asString)
        await { texts(chat.window.decorView).contains("Please ring the bell at the gate") }
        println("== driver chat: " + texts(chat.window.decorView).joinToString(" | "))
    }
}
