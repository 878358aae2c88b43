/*
 * Shows the signed-in user's received gifts and lets them accept one gift or all of them, then
 * offers to start an order. onResume either sends the user to login once or loads gifts: a single
 * gift named by the "gift_id" extra, or every received gift not yet accepted. Accept taps fill
 * singleUpdateRequest or updateAllRequest and send them through GiftsRepository, and failures go
 * to handleError. handleError can set otpRequired and open one shared OtpDialog, whose submit or
 * cancel writes the code into both requests and reruns the stored retry. When nothing is left to
 * accept, a confirmation card replaces the list, and its order button opens an address picker.
 */
package com.galvevo.food.presentation.gifting

import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.OptionDTO
import com.galvevo.food.core.datamodel.dto.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftUpdateAllRequestDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftUpdateRequestDTO
import com.galvevo.food.core.repositories.GiftsRepository
import app.analytics7.AnalyticsTracker
import com.galvevo.food.common.callbacks.GiftActionListener
import com.galvevo.food.facades.AddressFacade
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.AddressPickerDialog
import com.galvevo.food.presentation.AddressPickerListener
import com.galvevo.food.presentation.OtpDialog
import com.galvevo.food.presentation.friends.SnackbarHelper
import com.galvevo.food.presentation.landinglist.LandingListActivity
import com.galvevo.food.presentation.map.MapActivity
import com.galvevo.food.presentation.user.LoginActivity

/**
 * Acts as the adapter's GiftActionListener, so taps on a gift card come back through onGiftAction
 * and openTermsPage.
 */
class GiftAcceptanceActivity: AppCompatActivity(), GiftActionListener {

    private lateinit var giftsAdapter: GiftsAdapter
    /**
     * Set only by handleError on OTP_REQUIRED or INVALID_OTP, and cleared after a successful
     * update; while true, accept taps open the OTP dialog before anything is sent.
     */
    private var otpRequired = false
    private var otpDialog: OtpDialog? = null
    /**
     * Replaced on each single-gift tap; the dialog listener fills its otp field.
     */
    var singleUpdateRequest = GiftUpdateRequestDTO()
        private set
    /**
     * One object reused across bulk taps; only its gifts and otp fields are written here.
     */
    var updateAllRequest = GiftUpdateAllRequestDTO()
        private set
    private var progressDialog: ProgressDialog? = null
    /**
     * Retry run by the OTP dialog listener; each showOtpDialog call overwrites it.
     */
    private var otpAction: () -> Unit = {}
    /**
     * Lets onResume launch login only once; if the user comes back still logged out, the screen
     * finishes instead of looping.
     */
    private var loginRequested = false

    // Reopens this screen once the login succeeds
    private fun redirectToLogin() {
        // The launching intent, extras included, is what LoginActivity gets to fire; CLEAR_TOP
        // with SINGLE_TOP aims it at this existing screen rather than a new copy.
        val myIntent = intent
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Request code 0 with CANCEL_CURRENT replaces any earlier pending intent of this kind, and
        // ONE_SHOT lets it fire only once.
        val pending = PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_ONE_SHOT)

        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("source", "Gift Acceptance")
        intent.putExtra("onsuccess", pending)
        startActivity(intent)
    }

    private fun loadGifts() {
        // A missing extra becomes an empty string and picks the list-all branch; a non-empty extra
        // must parse as an Int, or toInt throws NumberFormatException.
        val giftId = intent.getStringExtra("gift_id") ?: ""
        // The list stays hidden behind the spinner until the callback below shows it again, on
        // success or error.
        findViewById<RecyclerView>(R.id.rvGifts).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pbLoading).visibility = View.VISIBLE
        if (giftId.isEmpty()) {
            GiftsRepository.getInstance().getReceivedGifts { response, dtoException ->
                if (response != null) {
                    // Keeps only gifts whose status isn't "accepted"; for example, 3 received with
                    // 1 accepted leaves 2, which shows the count text and Accept All.
                    val filteredResponse = arrayListOf<GiftDTO>()
                    response.forEach { gift ->
                        if (gift.status != "accepted") {
                            filteredResponse.add(gift)
                        }
                    }

                    if (filteredResponse.isNotEmpty()) {
                        giftsAdapter.setGifts(filteredResponse)
                        // The count banner and Accept All appear only for two or more gifts; a
                        // single gift is accepted from its own card.
                        if (filteredResponse.size > 1) {
                            val tvNumGifts = findViewById<TextView>(R.id.tvNumGifts)
                            tvNumGifts.text = getString(R.string.text_gifted_you, filteredResponse.size)
                            tvNumGifts.visibility = View.VISIBLE
                            findViewById<Button>(R.id.buttonAcceptAll).visibility = View.VISIBLE
                        }
                    } else {
                        // Nothing left to accept, so the screen closes.
                        finish()
                    }
                }

                // The snackbar action calls loadGifts again, which puts the spinner back up.
                if (dtoException != null) {
                    SnackbarHelper
                            .make(findViewById(android.R.id.content), 5000, dtoException.error.friendlyMessage) {
                                loadGifts()
                            }
                            .show()
                }

                // The title is set from the adapter count even after an error, so it reflects
                // whatever the adapter already holds.
                findViewById<TextView>(R.id.tvTitle).text = resources.getQuantityString(R.plurals.text_gift_title, giftsAdapter.itemCount)
                findViewById<ProgressBar>(R.id.pbLoading).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvGifts).visibility = View.VISIBLE
            }
        } else {
            GiftsRepository.getInstance().getGift(giftId.toInt()) { giftDTO, errorDTO ->
                if (giftDTO != null) {
                    // An already accepted gift skips the list and goes straight to the
                    // confirmation card.
                    if (giftDTO.status == "accepted") {
                        showGiftAccepted()
                    } else {
                        giftsAdapter.setGifts(listOf(giftDTO))
                    }
                }

                if (errorDTO != null) {
                    SnackbarHelper
                            .make(findViewById(android.R.id.content), 5000, errorDTO.error.friendlyMessage) {
                                loadGifts()
                            }
                            .show()
                }

                findViewById<ProgressBar>(R.id.pbLoading).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvGifts).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTitle).text = resources.getQuantityString(R.plurals.text_gift_title, giftsAdapter.itemCount)
            }
        }
    }

    /**
     * Drops the accepted gift and picks the view state from what is left: 3 to 2 updates the count
     * text, 2 to 1 hides it, and 1 to 0 shows the confirmation card.
     */
    private fun refreshGiftCount(giftId: Int) {
        giftsAdapter.removeGift(giftId)
        when {
            giftsAdapter.itemCount > 1 -> {
                val tvNumGifts = findViewById<TextView>(R.id.tvNumGifts)
                tvNumGifts.text = getString(R.string.text_gifted_you, giftsAdapter.itemCount)
                tvNumGifts.visibility = View.VISIBLE
            }
            giftsAdapter.itemCount == 1 -> {
                findViewById<TextView>(R.id.tvNumGifts).visibility = View.GONE
            }
            else -> {
                showGiftAccepted()
            }
        }

        findViewById<TextView>(R.id.tvTitle).text = resources.getQuantityString(R.plurals.text_gift_title, giftsAdapter.itemCount)
    }

    /**
     * Turns Accept All into a Done button by replacing its listener, so later taps close the
     * screen instead of resending. The address picker is built here from the user and addresses
     * current at this moment.
     */
    private fun showGiftAccepted() {
        AnalyticsTracker.viewGiftAccepted()

        val buttonAcceptAll = findViewById<Button>(R.id.buttonAcceptAll)
        buttonAcceptAll.text = getString(R.string.action_done)
        buttonAcceptAll.setOnClickListener {
            finish()
        }

        buttonAcceptAll.visibility = View.VISIBLE

        val addressPicker = createAddressPicker()
        findViewById<Button>(R.id.buttonStartOrder).setOnClickListener {
            addressPicker.startOrder()
            AnalyticsTracker.tapStartYourOrder()
        }

        findViewById<RecyclerView>(R.id.rvGifts).visibility = View.GONE
        findViewById<CardView>(R.id.cvGiftAccepted).visibility = View.VISIBLE
    }

    private fun showOtpDialog(errorMessage: String, onConfirmed: () -> Unit) {
        // The listener is attached only when the dialog is first created. It runs the
        // onConfirmed from the latest call, kept in otpAction.
        otpAction = onConfirmed
        if (otpDialog == null) {
            otpDialog = OtpDialog(this, 0, 4)
            otpDialog!!.setListener(object: OtpDialog.OtpDialogListener {
                override fun onCancelled() {
                    // Cancelling clears the code on both requests and still runs the retry, so the
                    // request is resent without a code.
                    singleUpdateRequest.otp = null
                    updateAllRequest.otp = null
                    otpAction.invoke()
                }

                override fun onOtpSubmitted(otp: String) {
                    singleUpdateRequest.otp = otp
                    updateAllRequest.otp = otp
                    otpAction.invoke()
                }
            })
        }

        AnalyticsTracker.viewOtpScreen("accept_gift")
        // errorMessage is empty when the dialog is opened from a tap, and holds the server message
        // when opened from handleError.
        otpDialog!!.show("", errorMessage)
    }

    private fun acceptAllGifts() {
        // Kept in a field and dismissed at the end of the callback, whatever the outcome.
        progressDialog = ProgressDialog.show(this, "", "Accepting Gifts. Please wait...", true)
        GiftsRepository.getInstance().updateGifts(updateAllRequest) { response, dtoException ->
            if (dtoException != null) {
                handleError(dtoException.error) { acceptAllGifts() }
            } else if (response != null && response.errors != null && response.errors.isNotEmpty()) {
                handleError(response.errors[0]) { acceptAllGifts() }
            } else {
                // A success that followed an OTP prompt is reported once; then OTP mode ends and
                // the dialog closes.
                if (otpRequired) {
                    AnalyticsTracker.trackOtpEntered("accept_gift", 200, "Success", "")
                }

                otpRequired = false
                otpDialog?.dismiss()
                // Removes each gift the server returned from the adapter before the confirmation
                // card is shown.
                response?.items?.forEach {
                    giftsAdapter.removeGift(it.id)
                }

                showGiftAccepted()
            }

            progressDialog?.dismiss()
        }
    }

    private fun acceptSingleGift() {
        // Kept as a local, unlike the bulk path, so each retry makes and dismisses its own dialog.
        val progressDialog = ProgressDialog.show(this, "Processing", "Please wait...", true)
        GiftsRepository.getInstance().updateGift(singleUpdateRequest) { _, dtoException ->
            if (dtoException != null) {
                handleError(dtoException.error) { acceptSingleGift() }
            } else {
                if (otpRequired) {
                    AnalyticsTracker.trackOtpEntered("accept_gift", 200, "Success", "")
                }

                otpRequired = false
                otpDialog?.dismiss()
                SnackbarHelper.make(findViewById(android.R.id.content), 2000, "Gift accepted", null).show()
                // Uses the id of the request just sent to drop that gift and update the counts.
                refreshGiftCount(singleUpdateRequest.id)
            }

            progressDialog.dismiss()
        }
    }

    private fun setupViews() {
        // The lateinit adapter must exist before onResume calls loadGifts, so setupViews runs in
        // onCreate.
        giftsAdapter = GiftsAdapter(this, this)
        findViewById<RecyclerView>(R.id.rvGifts).adapter = giftsAdapter

        // PagerSnapHelper makes the list stop on one gift card at a time.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById(R.id.rvGifts))

        findViewById<Button>(R.id.buttonAcceptAll).setOnClickListener {
            // While an OTP is pending, the gift list is built for this tap, then sent with the code.
            if (otpRequired) {
                // Every gift now in the adapter becomes an accept request with status "accepted".
                updateAllRequest.gifts = ArrayList(giftsAdapter.getGifts().map {
                    GiftUpdateRequestDTO(it.id, "accepted")
                })
                showOtpDialog("") { acceptAllGifts() }
            } else {
                updateAllRequest.gifts = ArrayList(giftsAdapter.getGifts().map {
                    GiftUpdateRequestDTO(it.id, "accepted")
                })

                acceptAllGifts()
                AnalyticsTracker.tapAcceptAllGift()
            }
        }

        findViewById<ImageButton>(R.id.buttonClose).setOnClickListener {
            finish()
        }
    }

    /**
     * Three outcomes: OTP_REQUIRED opens the dialog with this retry; INVALID_OTP only shows the
     * error in the open dialog and keeps the retry already stored; any other code shows a snackbar
     * with the code appended and a retry action.
     */
    private fun handleError(error: ErrorResponseDTO.ErrorDTO, onConfirmed: () -> Unit) {
        when (error.errorCode) {
            "OTP_REQUIRED" -> {
                otpRequired = true
                showOtpDialog(error.friendlyMessage, onConfirmed)
            }
            "INVALID_OTP" -> {
                otpRequired = true
                otpDialog?.setError(error.friendlyMessage, true)
            }
            else -> SnackbarHelper.make(findViewById(android.R.id.content), 5000, "${error.friendlyMessage} (${error.errorCode})") { onConfirmed.invoke() }.show()
        }

        if (otpRequired) {
            // No code on the single request is logged as a resend; a code present is logged as an
            // entered code that failed.
            if (singleUpdateRequest.otp.isNullOrEmpty()) {
                AnalyticsTracker.trackOtpResend("accept_gift", error.httpResponseCode, error.friendlyMessage, error.errorCode)
            } else {
                AnalyticsTracker.trackOtpEntered("accept_gift", error.httpResponseCode, error.friendlyMessage, error.errorCode)
            }
        }
    }

    /**
     * Lists the selected address first when it is not among the saved ones, followed by the saved
     * addresses; a guest gets only the selected address. Picker indexes map to this list in the
     * same order.
     */
    private fun createAddressPicker(): AddressPickerDialog {
        val user = UserFacade.getInstance().currentUser
        val addresses = ArrayList<AddressDTO>()
        val addressFacade = AddressFacade.getInstance()
        if (user != null) {
            if (!user.hasSavedAddress(addressFacade.selectedAddress)) {
                addressFacade.selectedAddress?.let { addresses.add(it) }
            }

            user.savedAddresses?.let { addresses.addAll(it) }
        } else {
            AddressFacade.getInstance().selectedAddress?.let { addresses.add(it) }
        }

        val listOfOptions = arrayListOf<OptionDTO>()
        // Converts 24 dp to pixels; for example, density 2.0 gives 48.
        val imageSize = (24 * resources.displayMetrics.density).toInt()
        addresses.forEach {
            listOfOptions.add(OptionDTO(it.title, it.streetAddress, resources.getColor(R.color.color_primary), it.iconId, imageSize))
        }

        return AddressPickerDialog(this, "Delivering to:", listOfOptions, object : AddressPickerListener {
            override fun onAddressSelected(index: Int) {
                // Picking the address that is already selected does nothing; a different one
                // becomes the selected address and the flow restarts at the landing list.
                if (AddressFacade.getInstance().selectedAddress != addresses[index]) {
                    AddressFacade.getInstance().selectedAddress = addresses[index]
                    startActivity(Intent(this@GiftAcceptanceActivity, LandingListActivity::class.java))
                    finish()
                }
            }

            // Adding a new address moves to the map and closes this screen.
            override fun onAddNewAddress() {
                startActivity(Intent(this@GiftAcceptanceActivity, MapActivity::class.java))
                finish()
            }

        }, "Add New Location?")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_acceptance)

        AnalyticsTracker.viewGiftAccept(intent.getStringExtra("source"))
        setupViews()
    }

    /**
     * Runs on every resume, so gifts reload after coming back from login or other screens.
     */
    override fun onResume() {
        super.onResume()

        val userFacade = UserFacade.getInstance()
        if (!userFacade.isLoggedIn()) {
            if (loginRequested) {
                finish()
            } else {
                loginRequested = true
                redirectToLogin()
            }
        } else {
            loadGifts()
        }
    }

    override fun onGiftAction(gift: GiftDTO, action: GiftActionListener.GiftAction) {
        // While an OTP is pending, the request is built from this gift, then sent with the code.
        if (otpRequired) {
            // Both branches send "accepted" for this gift; with OTP pending, the request is held
            // until the dialog returns.
            singleUpdateRequest = GiftUpdateRequestDTO(gift.id, "accepted")
            showOtpDialog("") { acceptSingleGift() }
        } else {
            singleUpdateRequest = GiftUpdateRequestDTO(gift.id, "accepted")
            acceptSingleGift()
        }

        // The tap is tracked in both branches.
        AnalyticsTracker.tapAcceptGift()
    }

    override fun openTermsPage() {
        val tabIntent = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(this, R.color.color_primary_dark))
                .setShowTitle(true)
                .build()

        // EXTRA_REFERRER was added in API 22, so the app package is sent as the referrer only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            tabIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + packageName))
        }

        tabIntent.launchUrl(this, Uri.parse("https://www.takeaway-service.example/terms"))
    }
}
