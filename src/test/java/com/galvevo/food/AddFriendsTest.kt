package com.galvevo.food

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.ui.friends.activity.AddFriendsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * From My friends, Add friends reads the phone's contacts (contacts permission given) and
 * lists those that are not friends yet; Add on one of them makes an invite at the stand-in
 * (POST /v3/users/{id}/invites) and shares its message; back from the share, a success sheet shows.
 */
@RunWith(RobolectricTestRunner::class)
class AddFriendsTest {

    /** The phone's contacts, as the contacts provider answers a query of its phone numbers. */
    class PhoneContacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val rows = listOf(
                listOf(1, "Zanele Dube", "+27 84 555 0101"),
                listOf(2, "Friend Person", "082 765 4321"),
                listOf(3, "Bongani Khumalo", "072-000-1111"),
                listOf(4, "Voicemail", "121"),
            )
            val names = projection ?: arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER)
            return MatrixCursor(names).apply {
                rows.forEach { r -> addRow(names.map { mapOf(Phone.CONTACT_ID to r[0], Phone.DISPLAY_NAME to r[1], Phone.NUMBER to r[2])[it] }) }
            }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun contactsAreListedAndOneIsInvited() {
        Robolectric.buildContentProvider(PhoneContacts::class.java).create(ContactsContract.AUTHORITY)
        shadowOf(ApplicationProvider.getApplicationContext<MrDApp>()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val add = openAddFriends()
        val list = add.findViewById<RecyclerView>(R.id.friendsRecycler)
        await { list.isShown && list.childCount > 0 }
        println("== add friends: " + texts(add.window.decorView).joinToString(" | "))
        // Friend Person is a friend already and 121 is no phone number: neither is offered.
        assertEquals(listOf(listOf("Contacts"), listOf("Bongani Khumalo", "072 000 1111", "Add"), listOf("Zanele Dube", "084 555 0101", "Add")),
            (0 until list.childCount).map { texts(list.getChildAt(it)).map(String::trim) })

        val row = (0 until list.childCount).map { list.getChildAt(it) }.single { "Zanele Dube" in texts(it) }
        tapShown(row.findViewById(R.id.button))
        var share: Intent? = null
        await { share = shadowOf(add).nextStartedActivity; share != null }
        val invites = standInGet("/v3/users/1001/invites", "demo@example.com", "demo1234")!!["outgoing"].asJsonArray.map { it.asJsonObject }
        val invite = invites.single { it["friend_phone"].asString == "0845550101" }
        assertEquals("Zanele Dube", invite["friend_nickname"].asString)
        assertEquals(Intent.ACTION_CHOOSER, share!!.action)
        assertEquals(invite["invite_message"].asString, share!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // Back from the share, the success sheet shows; a rotation closes it, as its delegate is gone.
        shadowOf(add).receiveResult(share, Activity.RESULT_OK, null)
        await { (add as FragmentActivity).supportFragmentManager.findFragmentByTag("ownAmountDialog")?.view != null }
        val recreated = recreate(add) as FragmentActivity
        await { recreated.supportFragmentManager.findFragmentByTag("ownAmountDialog") == null }
    }

    /** Without contacts access nothing is read or listed: the screen asks to connect the contacts. */
    @Test
    fun withoutContactsAccessTheScreenAsksForThem() {
        Robolectric.buildContentProvider(PhoneContacts::class.java).create(ContactsContract.AUTHORITY)
        val add = openAddFriends()
        assertTrue(find(add.window.decorView, "Connect contacts")!!.isShown)
        assertTrue(!add.findViewById<View>(R.id.friendsRecycler).isShown)
        assertEquals(0, add.findViewById<RecyclerView>(R.id.friendsRecycler).adapter!!.itemCount)
    }

    /** Gifting home → Friends → the toolbar's add icon, as the screens start each other. */
    private fun openAddFriends(): android.app.Activity {
        val landing = signedInLandingPage()
        landing.findViewById<View>(R.id.buttonGifts).performClick()
        val home = start(shadowOf(landing).nextStartedActivity)
        home.findViewById<View>(R.id.clFriendsContainer).performClick()
        val friends = start(shadowOf(home).nextStartedActivity)
        friends.findViewById<View>(R.id.rightIcon).performClick()
        val add = start(shadowOf(friends).nextStartedActivity)
        assertTrue(add is AddFriendsActivity)
        return add
    }
}
