package com.galvevo.food

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.ui.friends.activity.InviteAcceptanceActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import config.ApiUrlSetting
import okhttp3.Credentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Thabo (a seed user) invites the seed user, who opens the friend-invite push's screen
 * (GET /v3/users/{id}/invites) and sees the invite. Thabo takes it back before it is accepted, so
 * the accept (PUT /v3/users/{id}/invites/{uuid}) is refused with the stand-in's reason, and no
 * friendship is made.
 */
@RunWith(RobolectricTestRunner::class)
class InviteAcceptanceTest {

    /** A call to the stand-in as Thabo (or the seed user whose email and password are given). */
    private fun asThabo(method: String, path: String, body: String, email: String = "thabo@example.com", password: String = "thabo1234"): JsonObject {
        val c = URL(System.getProperty(ApiUrlSetting.PROPERTY).trimEnd('/') + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.doOutput = true
        c.setRequestProperty("Authorization", Credentials.basic(email, password))
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }

    @Test
    fun acceptingAnInviteTakenBackShowsTheRefusal() {
        signInSeedUser()
        val invite = asThabo("POST", "/v3/users/1003/invites", """{"friend_nickname":"Demo","friend_phone":"0821234567"}""")

        val push = deliverPush(mapOf("friend_invite" to "1", "display_info" to """{"title":"New friend invite"}"""), 0x38)
        val invites = start(shadowOf(push.contentIntent).savedIntents.last())
        assertTrue(invites is InviteAcceptanceActivity)
        val list = allViews(invites.window.decorView).filterIsInstance<RecyclerView>().single { it.adapter != null }
        await { list.childCount == 1 }
        println("== invites: " + texts(invites.window.decorView).joinToString(" | "))
        assertEquals("Thabo Nkosi wants to connect", texts(list.getChildAt(0)).first())

        asThabo("PUT", "/v3/users/1003/invites/${invite["uuid"].asString}", """{"status":"cancelled"}""")
        tapShown(list.getChildAt(0).findViewById(R.id.button_accept))
        await { texts(invites.window.decorView).contains("This invite has already been cancelled.") }
        val friends = standInGet("/v3/users/1001/friends", "demo@example.com", "demo1234")!!
        assertEquals(listOf("Friend Person"), friends["items"].asJsonArray.map { it.asJsonObject["friend_nickname"].asString })
    }

    /** Thabo and Sipho invite the seed user, who declines one: its card goes, and no "Invite accepted" shows. */
    @Test
    fun decliningAnInviteShowsNoAcceptedStatus() {
        signInSeedUser()
        val thabos = asThabo("POST", "/v3/users/1003/invites", """{"friend_nickname":"Demo","friend_phone":"0821234567"}""")
        val siphos = asThabo("POST", "/v3/users/1011/invites", """{"friend_nickname":"Demo","friend_phone":"0821234567"}""", "sipho@example.com", "sipho1234")

        val push = deliverPush(mapOf("friend_invite" to "1", "display_info" to """{"title":"New friend invite"}"""), 0x38)
        val invites = start(shadowOf(push.contentIntent).savedIntents.last())
        val list = allViews(invites.window.decorView).filterIsInstance<RecyclerView>().single { it.adapter != null }
        await { list.adapter!!.itemCount == 2 && list.childCount > 0 }
        tapShown(list.getChildAt(0).findViewById(R.id.button_decline))
        await { list.adapter!!.itemCount == 1 }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        val shown = texts(invites.window.decorView)
        println("== after decline: " + shown.joinToString(" | "))
        // Declining is kept on the phone: both take their invites back, for the next test.
        asThabo("PUT", "/v3/users/1003/invites/${thabos["uuid"].asString}", """{"status":"cancelled"}""")
        asThabo("PUT", "/v3/users/1011/invites/${siphos["uuid"].asString}", """{"status":"cancelled"}""", "sipho@example.com", "sipho1234")
        assertFalse(shown.contains("Invite accepted"))
    }
}
