package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.chat.ChatServer

/**
 * The chat with the driver offers the quick replies of Firestore's
 * config/chat_message_templates ("value", a list of texts); tapping one sends it to the order's
 * channel as the customer's message, and it shows in the conversation.
 */
@RunWith(RobolectricTestRunner::class)
class ChatTemplateTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun tappedTemplateIsSent() {
        val chat = openDriverChat(app)
        await { texts(chat.window.decorView).contains("Please leave it at the door") }

        tap(chat, "Please leave it at the door")
        await { ChatServer.messages("DFD10003").any { it.get("message").asString == "Please leave it at the door" } }
        assertEquals("customer-1001", ChatServer.messages("DFD10003").last().getAsJsonObject("user").get("user_id").asString)
        await { texts(chat.window.decorView).count { it == "Please leave it at the door" } == 2 }
    }
}
