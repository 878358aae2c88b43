/*
 * Shows gifts awaiting acceptance in a list that snaps one item at a time, and lets a signed-in
 * user accept one gift or all of them. On every resume the sign-in check runs. A signed-out user
 * is sent to account validation with a pending intent that leads back here. A signed-in user gets
 * either one gift, when a "gift_id" extra is present, or all received gifts filtered to the
 * awaiting ones. Accepting fills giftUpdateRequest or giftUpdateAllRequest and sends it through
 * GiftsRepository; errors go to handleError, which may open an OTP sheet that writes the code into
 * those same request objects and resends. The shared otpRequired flag makes later accept taps open
 * the OTP sheet first, and only a successful update clears it.
 */
package com.galvevo.food.ui.gifting.activity

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import app.analytics7.AnalyticsTracker
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftUpdateAllRequestDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftUpdateRequestDTO
import com.galvevo.food.core.repositories.GiftsRepository
import app.databinding.ListScreenBinding
import deliveryinfo.DeliveryInfoBottomSheet
import feedback.FeedbackFragment
import feedback.FeedbackFragment.FeedbackButtonType
import feedback.FeedbackFragment.FeedbackType
import feedback.LoadingDialog
import gifting.GiftActionListener2
import app.gift.ui.GiftListAdapter
import links.ExternalLinks
import app.ui3.OtpFragment
import app.session.SignedInViewModel

/**
 * Also serves as the adapter's GiftActionListener2, so taps on a single gift arrive in
 * onGiftAction.
 */
class GiftAcceptanceActivity : Hilt_GiftAcceptanceActivity(), GiftActionListener2 {

    private lateinit var binding: ListScreenBinding

    private lateinit var giftsAdapter: GiftListAdapter

    private val viewModel : SignedInViewModel by viewModels()

    private var otpSheet : OtpFragment? = null
    /**
     * Request for a single gift. It is replaced on each gift tap, and the OTP sheet writes its otp
     * field before the retry resends it.
     */
    var giftUpdateRequest : GiftUpdateRequestDTO = GiftUpdateRequestDTO( )
        private set
    /**
     * Batch request whose gifts list is rebuilt on every accept-all tap; its otp field is filled
     * by the same OTP sheet as the single request.
     */
    var giftUpdateAllRequest : GiftUpdateAllRequestDTO = GiftUpdateAllRequestDTO()
        private set
    /**
     * Set when the server asks for or rejects an OTP, and cleared only after a successful update,
     * so taps in between go through the OTP sheet first.
     */
    private var otpRequired = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.list_screen)
        AnalyticsTracker.viewGiftAccept(intent.getStringExtra("source"))

        setupViews()

    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume rather than once in onCreate, so coming back from account
        // validation repeats the check and then loads gifts.
        viewModel.checkSignedIn(this::onAccessChecked)
    }

    private fun showNotification(){
        // Flags go on this activity's own intent, so tapping the validation notification clears
        // anything above an existing instance of this screen instead of stacking a new copy.
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent that matches
        // this one, and FLAG_ONE_SHOT lets it fire once.
        val notificationTapPI = PendingIntent.getActivity(
            this, 0,intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        ExternalLinks.startAccountValidation(this, "Gift Acceptance", notificationTapPI, false, true)
    }


    private fun onAccessChecked(isSignedIn: Boolean){
        if(!isSignedIn){
            showNotification()
        }else{
            loadGifts()
        }
    }

    private fun loadGifts(){
        // A missing extra becomes an empty string, which selects the full received-gifts path
        // below.
        val giftId = intent.getStringExtra("gift_id") ?: ""

        // The list stays hidden while loading; both load callbacks show it again.
        binding.itemList.visibility = View.GONE
        binding.loadingIndicator.visibility = View.VISIBLE

        if( giftId.isEmpty()) {
            GiftsRepository.instance.getReceivedGifts(this::onReceivedGiftsLoaded)
        } else{
            GiftsRepository.instance.getGift(giftId.toInt(), this::onGiftFetched)
        }
    }

    /**
     * Gifts and error are checked separately, so if both are non-null both branches run before the
     * shared title and visibility updates.
     */
    private fun onReceivedGiftsLoaded( gifts: List<GiftDTO>?, errorResponse: ErrorResponseDTO?){

        gifts?.let { giftList ->

            val awaitingGifts = giftList.filter { it.status == "awaiting_acceptance" }

            if (awaitingGifts.isNotEmpty()) {


                giftsAdapter.replaceGifts(awaitingGifts)

                // The footer and the accept-all button appear only for more than one gift; with 3
                // awaiting, the footer string is formatted with 3.
                if (awaitingGifts.size > 1) {
                    binding.footerText.text = getString(R.string.gift_other_gifts, awaitingGifts.size)
                    binding.footerText.visibility = View.VISIBLE
                    binding.primaryButton.visibility = View.VISIBLE
                }

            } else {
                // finish() does not return early, so the title and visibility updates below still
                // run.
                finish()
            }
        }

        errorResponse?.let {
            showStatusSheet(
                it.error.friendlyMessage,
                FeedbackType.ERROR,
                FeedbackButtonType.RETRY,
                ::retryLoadGifts
            )

        }
        // The title plural is taken from the adapter count, not from the response, so it also
        // reflects the adapter when gifts is null.
        binding.actionText.text = resources.getQuantityString(
            R.plurals.gift_accept_title , giftsAdapter.itemCount)

        binding.loadingIndicator.visibility = View.GONE
        binding.itemList.visibility = View.VISIBLE

    }

    private fun retryLoadGifts(){
        loadGifts()
    }

    private fun onGiftFetched( gift: GiftDTO?, errorResponse: ErrorResponseDTO?){

        gift?.let {

            // A gift that is already accepted is not listed; the screen goes straight to the
            // post-accept card.
            if( it.status == "accepted"){
                showAcceptButton()
            }else {
                giftsAdapter.replaceGifts(listOf(it))
            }
        }

        errorResponse?.let {
            showStatusSheet(
                it.error.friendlyMessage,
                FeedbackType.ERROR,
                FeedbackButtonType.RETRY,
                ::retryFetchGift
            )
        }

        binding.loadingIndicator.visibility = View.GONE
        binding.itemList.visibility = View.VISIBLE
        binding.actionText.text = resources.getQuantityString(
            R.plurals.gift_accept_title , giftsAdapter.itemCount)

    }

    private fun retryFetchGift(){
        loadGifts()
    }

    /**
     * Updates the footer after a removal. With more than one gift left it shows the count, with
     * exactly one it hides the footer, and with none it switches to the post-accept card. For
     * example, 3 minus 1 leaves the footer showing 2.
     */
    private fun removeGift(giftId: Int){

        giftsAdapter.removeGift(giftId)

        if( giftsAdapter.itemCount > 1 ){
            binding.footerText.text = getString(R.string.gift_other_gifts, giftsAdapter.itemCount)
            binding.footerText.visibility = View.VISIBLE
        }else if (giftsAdapter.itemCount == 1){
            binding.footerText.visibility = View.GONE
        } else{
            showAcceptButton()
        }
        binding.actionText.text = resources.getQuantityString(
            R.plurals.gift_accept_title , giftsAdapter.itemCount
        )
    }

    private fun showStatusSheet(message: String,
                                type: FeedbackType,
                                buttonType: FeedbackButtonType,
                                onRetry: () -> Unit) {

        val fragment = FeedbackFragment.create(type, buttonType, 0, message)

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.feedback_layout, fragment)
            .commitAllowingStateLoss()

        // Only the RETRY button type wires onRetry into the fragment here.
        if (buttonType == FeedbackButtonType.RETRY) {

            // The retry listener is attached after a 500 ms delay on the main looper, through
            // dismissAndRetry.
            Handler(Looper.getMainLooper()).postDelayed({

                dismissAndRetry(fragment, onRetry)

            }, 500)
        }
    }

    private fun dismissAndRetry(fragment: FeedbackFragment, onRetry: () -> Unit){

        fragment.setOnRetryListener {
            onRetry()
        }
    }

    /**
     * Switches to the post-accept state: the primary button is relabelled to checkout and rebound
     * to finish, the secondary button opens the address sheet, and the list is replaced by the
     * card view.
     */
    private fun showAcceptButton(){

        AnalyticsTracker.viewGiftAccepted()

        binding.primaryButton.text = getString(R.string.shopping_checkout)
        binding.primaryButton.setOnClickListener (this::onCancelClicked)
        binding.primaryButton.visibility = View.VISIBLE
        binding.secondaryButton.setOnClickListener(this::onAddressClicked)

        binding.itemList.visibility = View.GONE
        binding.cardView.visibility = View.VISIBLE
    }

    private fun onCancelClicked(view: View){
        finish()
    }

    private fun onAddressClicked(view: View){

        val bottomSheet = DeliveryInfoBottomSheet.newInstance()
        if(!bottomSheet.isAdded){
            bottomSheet.show(supportFragmentManager, "address_toggle_sheet")
            AnalyticsTracker.trackAddressSheetOpened()
        }
    }

    private fun showOtpSheet(friendlyMessage: String, onRetry: () -> Unit){

        // Closes any earlier sheet first, so only one OTP sheet is tracked and shown at a time.
        otpSheet?.dismissAllowingStateLoss()
        otpSheet = null

        val title = resources.getString(R.string.gift_otp_title)

        val fragment = OtpFragment.newInstance(
            title = title,
            message = friendlyMessage)

        otpSheet = fragment

        fragment.setOtpAlertSheetListener(object: OtpFragment.OtpAlertSheetListener{
            // The code goes into both requests because the sheet does not know whether onRetry
            // sends the single request or the batch.
            override fun onOtpComplete(otp: String) {
                giftUpdateRequest.otp = otp
                giftUpdateAllRequest.otp = otp
                onRetry()
            }

            // A resend request clears the code, so the retry sends the request without any OTP.
            override fun onResendRequested() {
                giftUpdateRequest.otp = null
                giftUpdateAllRequest.otp = null
                onRetry()
            }
        })

        AnalyticsTracker.viewOtpScreen("accept_gift")
        fragment.show(supportFragmentManager, "otp_bottom_sheet")
    }

    /**
     * Branches on errorCode. OTP_REQUIRED opens a new sheet tied to retry. INVALID_OTP keeps the
     * current sheet and shows the message in it. Any other code closes the sheet, shows a
     * dismiss-only error with the code appended, such as "Message (CODE)", and reloads the gifts.
     */
    private fun handleError(error: ErrorResponseDTO.ErrorDTO, retry: () -> Unit){

        when( error.errorCode ) {
            "OTP_REQUIRED"->{
                otpRequired = true
                showOtpSheet(error.friendlyMessage, retry)

            }
            "INVALID_OTP" ->{
                otpRequired = true
                otpSheet?.showMessage(error.friendlyMessage, true)

            }
            else -> {
                otpSheet?.dismissAllowingStateLoss()
                otpSheet = null

                showStatusSheet(
                    error.friendlyMessage + " (" + error.errorCode + ")",
                    FeedbackType.ERROR,
                    FeedbackButtonType.DISMISS
                ) {
                    // Do nothing
                }
                loadGifts()
            }
        }

        // Logs a challenge when the single request has no code yet, and logs an entered code
        // otherwise. Only giftUpdateRequest's otp is checked, including on the batch path.
        if( otpRequired) {

            if (giftUpdateRequest.otp.isNullOrEmpty()){
                AnalyticsTracker.trackOtpChallenge(
                    "accept_gift",
                    error.httpResponseCode,
                    error.friendlyMessage,
                    error.errorCode)
            }else{
                AnalyticsTracker.trackOtpEntered(
                    "accept_gift",
                    error.httpResponseCode,
                    error.friendlyMessage,
                    error.errorCode)
            }

        }
    }

    private fun updateGifts() {

        val loadingFragment = LoadingDialog.newInstance("Accepting Gifts. Please wait...", false)
        loadingFragment.show(supportFragmentManager, "loading_fragment")

        // Errors can arrive two ways: a transport-level errorResponse, or a body whose errors list
        // is non-empty. For the body case only the first item error is handled.
        GiftsRepository.instance.updateGifts(giftUpdateAllRequest) {

                items, errorResponse ->
            errorResponse?.let {
                handleError(it.error, this::retryUpdateGifts)

            } ?: run {

                val giftResponse = items

                if( giftResponse?.errors?.isNotEmpty() == true ){

                    giftResponse?.errors?.firstOrNull()?.let {
                        handleError(it, this::retryUpdateGiftsSheet)
                    }

                } else {
                    if( otpRequired) {
                        AnalyticsTracker.trackOtpEntered("accept_gift", 200, "Success", "")
                    }
                    otpRequired = false
                    otpSheet?.dismiss()

                    // Each accepted item is removed from the adapter by id before the post-accept
                    // card is shown.
                    giftResponse?.items?.forEach {
                        giftsAdapter.removeGift(it.id)
                    }

                    showAcceptButton()

                }
            }

            // Runs after every outcome, so the loading dialog never outlives the request.
            loadingFragment.dismiss()
        }
    }

    private fun retryUpdateGifts(){
        updateGifts()
    }


    private fun retryUpdateGiftsSheet(){
        updateGifts()
    }

    private fun updateGift() {

        val loadingFragment = LoadingDialog.newInstance("Accepting gift. Please wait...", false)
        loadingFragment.show(supportFragmentManager, "loading_fragment")

        GiftsRepository.instance.updateGift(giftUpdateRequest) {

                gift, errorResponse ->
            errorResponse?.let {
                handleError(it.error, this::retryUpdateGift)

            } ?: run {

                // Success clears otpRequired, so the next accept tap sends directly without
                // opening the OTP sheet.
                if( otpRequired) {
                    AnalyticsTracker.trackOtpEntered("accept_gift", 200, "Success", "")
                }
                otpRequired = false
                otpSheet?.dismiss()

                showStatusSheet("Gift accepted",
                    FeedbackType.SUCCESS,
                    FeedbackButtonType.TICK) {
                    // Reload gifts
                    reloadGifts()

                }

                // Uses the id of the request just sent; when it was the last gift, removeGift
                // itself switches to the post-accept card.
                removeGift(giftUpdateRequest.id)
            }

            loadingFragment.dismiss()
        }
    }

    private fun retryUpdateGift(){
        updateGift()
    }


    private fun reloadGifts(){
        loadGifts()
    }

    private fun setupViews(){

        giftsAdapter = GiftListAdapter(this, this)
        binding.itemList.adapter = giftsAdapter

        // PagerSnapHelper makes the list settle on one gift at a time.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.itemList)

        // The primary button starts as accept-all; showAcceptButton later rebinds it to finish.
        binding.primaryButton.setOnClickListener(this::onAcceptAllClicked)
        binding.closeButton.setOnClickListener(this::onCloseClicked)
    }

    private fun onAcceptAllClicked(view: View) {

        // Once an OTP is required, the batch is prepared and the OTP sheet opens first, and
        // entering the code sends it through retryAcceptAll. Otherwise the batch is sent
        // immediately.
        if( otpRequired) {
            giftUpdateAllRequest.gifts = giftsAdapter.gifts.map {
                GiftUpdateRequestDTO(it.id, "accepted")
            }
            showOtpSheet("", this::retryAcceptAll)

        }else {

            val gifts = giftsAdapter.gifts

            val request = gifts.map {
                GiftUpdateRequestDTO(it.id, "accepted")
            }
            giftUpdateAllRequest.gifts = request

            updateGifts()

            AnalyticsTracker.tapAcceptAllGift()
        }
    }

    private fun retryAcceptAll(){
        updateGifts()
    }

    private fun onCloseClicked(view: View){
        finish()
    }

    override fun openTerms() {

        CustomTabsIntent.Builder()
            .setToolbarColor(
                ContextCompat.getColor(this, R.color.primary_blue)
            )
            .setShowTitle(true)
            .build()
            .apply {
                // Sets the referrer to an android-app URI built from this app's package name
                // before launching the terms page.
                intent.putExtra(
                    Intent.EXTRA_REFERRER,
                    Uri.parse("android-app://$packageName")
                )
                launchUrl(this@GiftAcceptanceActivity, Uri.parse("https://www.delivery-app.example/terms"))
            }

    }

    /**
     * The action argument is not inspected, so every callback accepts the tapped gift.
     */
    override fun onGiftAction(gift: GiftDTO, action: GiftActionListener2.GiftAction) {

        if( otpRequired) {
            // The request is built before the sheet opens, so onOtpComplete writes the code into
            // this new object.
            giftUpdateRequest = GiftUpdateRequestDTO(gift.id, "accepted")
            showOtpSheet("", this::retryGiftUpdate)
        }else{

            giftUpdateRequest = GiftUpdateRequestDTO(gift.id, "accepted")

            updateGift()
        }

        AnalyticsTracker.tapAcceptGift()
    }

    private fun retryGiftUpdate(){
        updateGift()
    }
}
