/*
 * Drives the app's landing screen, whose controls depend on sign-in state, saved addresses, a
 * stored gifting setting and the last active order. Gift and invite counts are shared fields that
 * two observers registered in onCreate write, and so does a one-time fetch for new users. Each
 * write calls updateGiftsBadge, so the badge always shows their latest sum. onResume rebuilds
 * every visibility through refreshLandingUi and re-enables the saved-address rows that
 * onSavedAddressClick disables. Debug and qa builds also ask for an API base URL each time the
 * activity is created.
 */
package com.galvevo.food.presentation.landingpage

import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager

import com.google.gson.Gson
import config.BuildConfig
import com.galvevo.food.MrDFoodApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.order.GiftingSettingsDTO
import com.galvevo.food.core.mrDFoodApi.ApiClient
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.GiftsRepository
import com.galvevo.food.core.repositories.InvitesRepository
import com.galvevo.food.core.repositories.OrdersRepository
import com.galvevo.food.common.analytics.Analytics
import com.galvevo.food.common.analytics.ErrorLogger
import com.galvevo.food.facades.AddressFacade
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.landinglist.LandingListActivity
import com.galvevo.food.presentation.user.RegisterUserActivity

class LandingPageActivity : BaseActivity() {

    /**
     * Count of incoming invites. Together with numGifts it sets the badge total and decides which
     * page the gifts button opens.
     */
    private var numInvites = 0
    private var numGifts = 0

    override fun getLayoutResourceId(): Int {
        // layout resource of the landing screen
        return R.layout.activity_landing_page
    }

    /**
     * Both observers use the activity as lifecycle owner, so they deliver only while it is active
     * and are dropped when it is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (supportActionBar != null) {
            supportActionBar?.setTitle(0)
        }

        FirestoreRepository.instance.numInvites.observe(this, {numInvitesIn ->
            numInvites = numInvitesIn
            updateGiftsBadge()
        })

        FirestoreRepository.instance.numGifts.observe(this, {numGiftsIn ->
            numGifts = numGiftsIn
            updateGiftsBadge()
        })

        // The build type is compared as a plain string, so only the two named types prompt. The
        // prompt also returns whenever the activity is recreated, for example after rotation.
        if (BuildConfig.BUILD_TYPE == "debug" || BuildConfig.BUILD_TYPE == "qa") {
                showApiUrlDialog()
        }
    }

    override fun onResume() {
        super.onResume()

        Analytics.trackEvent("view_landing_screen")

        // The flag defaults to false when absent. It is cleared before the fetch starts, so the
        // fetch runs once each time the flag is set.
        if (PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext()).getBoolean("isNewUser", false)){
            PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext()).edit().putBoolean("isNewUser", false).apply()
            fetchNewUserCounts()
        }
        // Visibility is rebuilt before the rows are re-enabled. Rows disabled by a tap stay
        // disabled until the screen resumes again.
        refreshLandingUi()
        findViewById<LinearLayout>(R.id.btnSavedAddressHome)?.isEnabled = true
        findViewById<LinearLayout>(R.id.btnSavedAddressWork)?.isEnabled = true
        findViewById<LinearLayout>(R.id.btnSavedAddressOther)?.isEnabled = true
    }

    /**
     * Starts two independent asynchronous requests. Each one overwrites only its own count, and
     * only when its result is non-null. These writes can interleave with the observer updates, and
     * whichever arrives last wins.
     */
    private fun fetchNewUserCounts() {
        run {
            val repo = GiftsRepository.instance
            repo.getReceivedGifts { success, error ->
                if (success != null) {
                    numGifts = success.size
                    updateGiftsBadge()
                }
            }
        }
        run {
            val repo = InvitesRepository.getInstance()
            repo.getAllInvites { response, error ->
                if (response != null) {
                    // Only the incoming invites count toward the badge.
                    numInvites = response.incoming.size
                    updateGiftsBadge()
                }
            }
        }
    }

    /**
     * Sets every landing control for the current state. The signed-in and signed-out branches each
     * set the same visibilities, so nothing left over from the previous state stays on screen.
     */
    private fun refreshLandingUi() {
        val userFacade = UserFacade.getInstance()
        if (userFacade.isLoggedIn) {
            findViewById<Button>(R.id.btnLandingSignIn)?.visibility = View.GONE
            findViewById<Button>(R.id.btnLandingRegister)?.visibility = View.GONE

            val hasHome = userFacade.hasSavedAddress("home")
            val hasWork = userFacade.hasSavedAddress("work")
            val hasOther = userFacade.hasSavedAddress("other")
            // Example: with only a work address saved, the greeting and the old find-food button
            // are hidden, and the new button, the label and the work row are shown, while the home
            // and other rows stay hidden.
            val hasAnySavedAddress = hasHome || hasWork || hasOther

            if (hasAnySavedAddress) {
                findViewById<TextView>(R.id.tvLandingUserGreeting)?.visibility = View.GONE
                findViewById<AppCompatButton>(R.id.btnFindFood)?.visibility = View.GONE
                findViewById<AppCompatButton>(R.id.btnFindFoodNew)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvLandingUserGreeting)?.visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.btnFindFood)?.visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.btnFindFoodNew)?.visibility = View.GONE
            }

            findViewById<TextView>(R.id.lblSavedAddresses).visibility = if (hasAnySavedAddress) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(R.id.btnSavedAddressHome)?.visibility = if (hasHome) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(R.id.btnSavedAddressWork)?.visibility = if (hasWork) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(R.id.btnSavedAddressOther)?.visibility = if (hasOther) View.VISIBLE else View.GONE

            // The listener reads the count fields when tapped, not when it is set. For example, 0
            // gifts and 2 invites open the invites page, and any gifts at all take priority.
            findViewById<ConstraintLayout>(R.id.buttonGifts)?.setOnClickListener {
                Analytics.trackGiftsTap()
                if (numGifts > 0) {
                    showReceivedGifts()
                } else if (numInvites > 0) {
                    showInvitesPage()
                } else {
                    showGiftsPage()
                }
            }
        } else {
            findViewById<TextView>(R.id.tvLandingUserGreeting)?.visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.btnFindFood)?.visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.btnFindFoodNew)?.visibility = View.GONE
            findViewById<Button>(R.id.btnLandingSignIn)?.visibility = View.VISIBLE
            findViewById<Button>(R.id.btnLandingRegister)?.visibility = View.VISIBLE

            findViewById<TextView>(R.id.lblSavedAddresses)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.btnSavedAddressHome)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.btnSavedAddressWork)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.btnSavedAddressOther)?.visibility = View.GONE

            // Later count updates through updateGiftsBadge can make this badge visible again while
            // the user is signed out.
            findViewById<TextView>(R.id.tvGiftsBadge)?.visibility = View.GONE

            findViewById<ConstraintLayout>(R.id.buttonGifts)?.setOnClickListener {
                signInForGifts("landing_screen")
            }
        }

        //enable/disable gifts
        try {
            val sp = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext())
            val giftingSettingsRaw = sp.getString("giftingSettings", "")
            if (!giftingSettingsRaw.isNullOrEmpty()) {
                val settings = Gson().fromJson(giftingSettingsRaw, GiftingSettingsDTO::class.java)
                if (settings.showLandingButton) {
                    findViewById<ConstraintLayout>(R.id.buttonGifts)?.visibility = View.VISIBLE
                } else {
                    findViewById<ConstraintLayout>(R.id.buttonGifts)?.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            ErrorLogger.logError(e)
            findViewById<ConstraintLayout>(R.id.buttonGifts)?.visibility = View.GONE
        }

        // Any id above zero counts as an active order. Otherwise the listener is set to null, so
        // an id captured on an earlier resume cannot be opened.
        val activeOrderId = OrdersRepository.instance.getLastActiveOrderId()
        findViewById<ImageButton>(R.id.buttonActiveOrder)?.visibility = if (activeOrderId > 0) View.VISIBLE else View.GONE
        findViewById<ImageButton>(R.id.buttonActiveOrder)?.setOnClickListener(if (activeOrderId > 0) View.OnClickListener {
            openActiveOrder(activeOrderId)
        } else null)
    }

    private fun openLandingList() {
        val intent = Intent(this, LandingListActivity::class.java)
        startActivity(intent)
    }

    /**
     * Adds clear-top and single-top flags to this activity's own launch intent, then wraps it in a
     * one-shot PendingIntent with request code 0. It is handed to the registration screen under
     * the onsuccess extra. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent that matches it.
     */
    fun onBtnRegisterClick(view: View) {
        val sourceIntent = intent
        sourceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val resultIntent = PendingIntent.getActivity(this, 0, sourceIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT)

        val intent = Intent(this, RegisterUserActivity::class.java)
        intent.putExtra("source", "landing_screen")
        intent.putExtra("onsuccess", resultIntent)

        startActivity(intent)
    }

    fun signInUser(view: View) {
        signIn("landing_screen")
    }

    /**
     * The tapped view's tag names the address type that is passed to getSavedAddress. If the tag
     * is not a String, no address is found, or the address has no coordinates, it falls back to
     * choosing a new location. All three rows stay disabled on every path until onResume.
     */
    fun onSavedAddressClick(view: View?) {
        if (view == null) return

        findViewById<LinearLayout>(R.id.btnSavedAddressHome)?.isEnabled = false
        findViewById<LinearLayout>(R.id.btnSavedAddressWork)?.isEnabled = false
        findViewById<LinearLayout>(R.id.btnSavedAddressOther)?.isEnabled = false

        Analytics.trackEvent("tap_user_previous_location")

        val addressType = view.tag as? String
        if (addressType != null) {
            val address = UserFacade.getInstance().getSavedAddress(addressType)
            if (address != null && address.hasLatLng()) {
                val addressFacade = AddressFacade.getInstance()
                addressFacade.selectedAddress = address
                openLandingList()
                return
            }
        }
        pickNewLocation()
    }

    fun onPickNewLocationClick(view: View?) {
        pickNewLocation()
    }

    /**
     * Does nothing on click; the dialog's button still dismisses it.
     */
    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, whichButton: Int) {}
    }

    /**
     * The field is prefilled with the last URL saved. The URL is stored only after setBaseUrl
     * accepts it. On an exception a toast shows the message and the dialog opens again, so it
     * keeps returning until a URL is accepted or the user cancels.
     */
    private fun showApiUrlDialog() {
        val input = EditText(this).apply {
            hint = "https://api.qa.example:443/"
            setHintTextColor(Color.LTGRAY)
        }
        val preference = PreferenceManager.getDefaultSharedPreferences(this)
        input.setText(preference.getString("custom_connect_url",""))

        AlertDialog.Builder(this)
            .setTitle("Enter the API base URL")
            .setMessage(" ")
            .setView(input)
            .setPositiveButton("Connect") { _, _ ->
                val url = input.text.toString()
                try {
                    ApiClient.setBaseUrl(url)
                    preference.edit().putString("custom_connect_url", url).apply()
                } catch (ex: Exception) {
                    Toast.makeText(this, ex.message, Toast.LENGTH_SHORT).show()
                    showApiUrlDialog()
                }
            }
            .setNegativeButton("Cancel", CancelClickListener)
            .show()
    }

    /**
     * Example: 2 gifts and 1 invite show "3". When both counts are zero the badge is hidden.
     */
    private fun updateGiftsBadge() {
        if (numGifts + numInvites > 0) {
            val numGiftsText = findViewById<TextView>(R.id.tvGiftsBadge)
            numGiftsText?.text = (numGifts+numInvites).toString()
            findViewById<TextView>(R.id.tvGiftsBadge)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvGiftsBadge)?.visibility = View.GONE
        }
    }

    companion object {
        /**
         * With clear-top and single-top set, an instance already in the task is brought forward
         * with the activities above it cleared, instead of starting a new one.
         */
        @JvmStatic
        fun newIntent(context: Context): Intent {
            val intent = Intent(context, LandingPageActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return intent
        }
    }
}
