package com.galvevo.food.presentation.landingpage

import android.content.Intent
import androidx.appcompat.widget.Toolbar
import com.galvevo.food.R
import com.galvevo.food.presentation.NavigationBaseActivity
import com.galvevo.food.presentation.user.LoginActivity

/**
 * Base of the landing screens: the drawer screen of [NavigationBaseActivity] whose layout is given
 * by the subclass, with the gift, order, sign-in and location shortcuts the landing buttons use.
 */
abstract class BaseActivity : NavigationBaseActivity() {

    /**
     * Layout set as the content view in onCreate; 0 leaves the content to the subclass.
     */
    protected open fun getLayoutResourceId(): Int = 0

    override fun getLayoutId(): Int = getLayoutResourceId()

    /**
     * Uses the layout's toolbar, when it has one, as the action bar.
     */
    protected fun setupBaseViews() {
        toolbar = findViewById(R.id.toolbar)
        toolbar?.let { setSupportActionBar(it) }
    }

    protected fun showReceivedGifts() = openGiftingHome()

    protected fun showInvitesPage() = openInviteLanding()

    protected fun showGiftsPage() = openGiftLanding()

    protected fun openActiveOrder(orderId: Int) = openOrder(orderId)

    protected fun pickNewLocation() = openMap()

    protected fun signInForGifts(source: String) = signIn(source)

    /**
     * Opens the login screen; the source tells it which screen sent the user.
     */
    protected fun signIn(source: String) {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("source", source)
        startActivity(intent)
    }
}
