/*
 * Shows a rating screen for one restaurant order and sends the item and driver star ratings, any
 * selected reason tags and a comment to RatingViewModel. The order comes either from an order id
 * in the launch extras or from the view model's observed order, and bindOrder then builds the
 * screen and a feedback bottom sheet. Each star change calls refreshSubmitState, which asks the
 * view model for the visible tags, whether submit is enabled and whether the sheet is needed.
 * Submitting flows through onSubmitClicked into onSendFeedbackClicked, which checks low ratings,
 * posts the rating, then opens a store-review dialog or a help sheet.
 */
package com.galvevo.food.presentation.ratings

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import android.widget.ToggleButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.order.isCompletedSuccessfully
import com.galvevo.domain.model.order.isDelivery
import com.galvevo.domain.model.ratings.RatingSubmitDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.isRated
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.notification.RatingNotification
import com.galvevo.food.presentation.customViews.MRDTextInputLayout
import com.galvevo.food.presentation.help.HelpArticlesActivity
import app.viewmodel.RatingViewModel
import app.analytics7.AnalyticsTracker
import app.util2.isGooglePlayServicesAvailable
import app.feedback.AlertSheetDialog
import feedback.LoadingDialog
import app.databinding.ActivityRatingBinding

class RatingActivity : Hilt_RatingActivity() {
    /**
     * Copied from the latest view-model state in refreshSubmitState; onSubmitClicked only acts
     * when this is true.
     */
    private var canSubmit = false
    /**
     * When true, onSubmitClicked opens the feedback sheet instead of sending straight away.
     */
    private var showReviewDialog = false
    /**
     * Set in bindOrder before bindOrderDetails runs, because the driver views and the driver
     * rating listener depend on it.
     */
    private var isDelivery: Boolean = false
    /**
     * Whole-star ratings; 0 means not yet rated, and values below 3 require at least one reason
     * tag before sending.
     */
    private var itemRating: Int = 0
    private var driverRating: Int = 0
    /**
     * Null until the order is fetched or observed; the submit path falls back to id 0 when it is
     * still null.
     */
    private var order: RestaurantOrderDTO? = null

    private val viewModel: RatingViewModel by viewModels()
    private lateinit var binding: ActivityRatingBinding
    private var feedbackSheet: BottomSheetDialog? = null
    private var sheetView: View? = null
    /**
     * Holds the reason chips inside the feedback sheet; its selected tags drive the submit button
     * and the low-rating checks.
     */
    private val reasonsAdapter = TagAdapter()
    private var reasonsRecycler: RecyclerView? = null
    private var feedbackLayout: MRDTextInputLayout? = null
    @JvmField var submitButton: View? = null
    private var reviewToggle: ToggleButton? = null
    @JvmField var scrollView: NestedScrollView? = null
    private var loadingDialog: LoadingDialog? = null
    private var feedbackEditText: EditText? = null

    /**
     * The activity closes only when the store returns RESULT_CANCELED; any other result leaves it
     * open.
     */
    private val storeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_CANCELED) {
                finish()
            }
        }

    /**
     * The result of the help articles screen is ignored.
     */
    private val helpLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rating)

        // An order id greater than 0 in the extras loads that order; otherwise the view model's
        // current order is observed.
        if (intent.extras != null && intent.extras!!.getInt(ORDER_FLAG, 0) > 0) {
            viewModel.fetchOrder(intent.extras!!.getInt(ORDER_FLAG, 0)) {
                // The fetch can finish after the activity is gone, so the callback stops there
                // instead of touching views.
                if (isDestroyed)
                    return@fetchOrder

                order = it
                // Orders that were not completed successfully or are already rated close the
                // screen; both outcomes are posted with runOnUiThread so finish and view binding
                // run on the main thread.
                if (!order.isCompletedSuccessfully || order.isRated) runOnUiThread { finish() }
                else runOnUiThread { bindOrder() }
            }
        } else
            viewModel.observeOrder {
                order = it
                if (order == null) finish()
                bindOrder()
            }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // When a hardware keyboard becomes available, the main layout is scrolled to its bottom
        // coordinate so the lower part of the form stays in view.
        if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
            binding.mainLayout.scrollTo(0, binding.mainLayout.bottom)
        }
    }

    override fun onPause() {
        // The sheet is dismissed before the activity pauses, so it is not left showing while the
        // screen is in the background.
        feedbackSheet?.dismiss()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (feedbackEditText != null) {
            // Hide the keyboard shortly after the screen comes back.
            feedbackEditText!!.postDelayed(
                {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(feedbackEditText?.windowToken, 0)
                },
                100
            )
        } else {
            // If the edit text reference is still missing but the sheet has been inflated, it is
            // looked up again from the sheet so the next resume can hide the keyboard.
            sheetView?.let {
                feedbackEditText = it.findViewById(R.id.feedbackEditText)
            }
        }
    }

    /**
     * Smoothly scrolls the feedback sheet by the submit button's height plus a small margin.
     * Called when the feedback EditText gains focus or is clicked.
     */
    private fun scrollToFeedback() {
        submitButton?.let {
            // Scrolls to a y offset equal to the button height plus 49 px; for a 120 px button the
            // sheet scrolls to y = 169.
            scrollView?.smoothScrollTo(0, it.height + 49)
        }
    }

    private fun showLoading() {
        val root = findViewById<View>(android.R.id.content)
        // Hiding the keyboard is posted so it runs after the current layout pass on the root
        // content view.
        root.post {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(root.windowToken, 0)
        }

        // A dialog that is already showing is reused, so repeated calls do not stack loading
        // dialogs.
        if (loadingDialog?.dialog?.isShowing == true) return

        // The dialog is only created when the lifecycle is at least STARTED, so no fragment is
        // shown while the activity is stopped or destroyed.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            loadingDialog = LoadingDialog.newInstance(getString(R.string.please_wait), false)
            loadingDialog?.show(supportFragmentManager, LOADING_FRAGMENT_TAG)
        }
    }

    private fun dismissLoading() {
        // The reference is cleared only when the dialog was showing; a dialog that never appeared
        // stays referenced, and showLoading then creates a fresh one.
        loadingDialog?.let {
            if (it.dialog?.isShowing == true) {
                it.dismiss()
                loadingDialog = null
            }
        }
    }


    private fun bindOrder() {
        order?.let { order ->
            isDelivery = order.isDelivery
            AnalyticsTracker.viewRating(order)
            bindOrderDetails(order)
            // The invoice number is attached to crash reports under the key "order" so a crash can
            // be tied to the order being rated.
            order.invoiceNumber?.let { FirebaseCrashlytics.getInstance().setCustomKey("order", it) }
        }
    }

    private fun bindOrderDetails(order: RestaurantOrderDTO) {
        // Reporting an issue marks the rating as dismissed in the view model and closes the screen
        // only when that call completes.
        binding.reportIssueLayout.setOnClickListener {
            viewModel.markRatingDismissed(order.id) {
                finish()
            }
        }
        order.restaurant?.let { binding.restaurantName.text = it.getDisplayName() }
        // Driver title, text, bar and info icon are shown only for delivery orders; pickup orders
        // hide all four.
        binding.driverRatingTitle.visibility = if (isDelivery) View.VISIBLE else View.GONE
        binding.driverRatingText.visibility = if (isDelivery) View.VISIBLE else View.GONE
        binding.driverRatingBar.visibility = if (isDelivery) View.VISIBLE else View.GONE
        binding.infoIconRating.visibility = if (isDelivery) View.VISIBLE else View.GONE

        order.restaurant?.let {
            // The restaurant logo is circle-cropped, falls back to the default logo while loading
            // or on error, and gives up after 5000 ms.
            Glide.with(this)
                .load(it.getLogoUrl())
                .apply(
                    RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.default_logo)
                        .error(R.drawable.default_logo)
                        .timeout(5000)
                )
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                .into(binding.restaurantImage)
        }

        // Setup rating bars
        binding.reportIssueLayout.findViewById<android.widget.TextView>(R.id.orderNumberText).text = getString(R.string.rating_for_item, order.invoiceNumber)
        // The float rating is truncated with toInt, so 3.5 stars counts as 3; every change
        // recomputes the submit state.
        binding.itemRatingBar.setOnRatingBarChangeListener { _, rating, _ ->
            itemRating = rating.toInt()
            refreshSubmitState()
        }
        if (isDelivery) {
            // Only delivery orders get a driver listener, so for other orders driverRating stays
            // 0.
            binding.driverRatingBar.setOnRatingBarChangeListener { _, rating, _ ->
                driverRating = rating.toInt()
                refreshSubmitState()
            }
        }

        // Feedback bottom sheet
        sheetView = layoutInflater.inflate(R.layout.feedback_sheet, findViewById<ViewGroup>(android.R.id.content), false)
        // The sheet is built once per bind and its views are cached in fields that onResume,
        // scrollToFeedback and the submit methods reuse.
        feedbackSheet = BottomSheetDialog(this, R.style.MRD_BottomSheetTheme)
        val sheetContent = sheetView!!
        feedbackSheet!!.setContentView(sheetContent)
        feedbackSheet!!.setOnShowListener {
            // The sheet content's parent is the container that BottomSheetBehavior controls;
            // forcing STATE_EXPANDED with a peek height of 0 opens the sheet fully instead of
            // half-way.
            val bottomSheet = sheetContent.parent as View
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = 0
        }
        feedbackSheet!!.setOnDismissListener {
            // Clearing focus on dismiss stops the edit text from keeping the keyboard up after the
            // sheet closes.
            feedbackEditText?.clearFocus()
        }
        submitButton = sheetContent.findViewById(R.id.button)

        feedbackEditText = sheetContent.findViewById(R.id.feedbackEditText)
        feedbackLayout = sheetContent.findViewById(R.id.feedbackField)
        reviewToggle = sheetContent.findViewById(R.id.dialog_rating_review_no_more_cb)
        scrollView = sheetContent.findViewById(R.id.scroll)

        feedbackEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only when "Unprofessional Driver" is selected does the text decide the submit
            // button: blank or whitespace-only text disables it, any visible character enables it.
            override fun afterTextChanged(s: Editable?) {
                val selected = reasonsAdapter.snapshotSelectedTags()
                if (selected.size > 0 && selected.contains("Unprofessional Driver") && s != null) {
                    submitButton?.let { it.isEnabled = s.toString().isNotBlank() }
                }
            }
        })
        // Fires on both focus gain and loss; the 100 ms delay lets the keyboard and sheet settle
        // before scrolling.
        feedbackEditText?.setOnFocusChangeListener { _, _ ->
            Handler(Looper.getMainLooper()).postDelayed({
                scrollToFeedback()
            }, 100)
        }
        feedbackEditText?.setOnClickListener {
            Handler(Looper.getMainLooper()).postDelayed({
                scrollToFeedback()
            }, 100)
        }
        // The unspecified and send IME actions submit the feedback directly; returning true
        // consumes the action, any other action falls through to default handling.
        feedbackEditText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEND) {
                feedbackEditText?.let { onSendFeedbackClicked(it) }
                true
            } else {
                false
            }
        }

        reasonsRecycler = sheetContent.findViewById(R.id.reasons_recycler)
        reasonsRecycler?.let {
            // Tag chips are laid out with FlexboxLayoutManager so they flow across lines instead
            // of in a single list row.
            val layoutManager = FlexboxLayoutManager(this).apply {
                setFlexWrap(1)
                setJustifyContent(2)
                setFlexDirection(0)
            }
            it.layoutManager = layoutManager
        }
        reasonsRecycler?.adapter = reasonsAdapter
        // Each tag toggle recomputes the submit button from the full set of selected tags, not
        // only the tag that changed.
        reasonsAdapter.setListener(object : TagAdapter.OnTagCheckedListener {
            override fun onTagChecked(tag: String) {
                val selected = reasonsAdapter.snapshotSelectedTags()
                if (selected.contains("Unprofessional Driver")) {
                    // With "Unprofessional Driver" selected, submit needs a non-empty comment, and
                    // the prompt moves from the text layout's floating hint to the edit text's own
                    // hint.
                    submitButton?.let { it.isEnabled = (feedbackEditText?.text?.length ?: 0) > 0 }
                    feedbackEditText?.hint = getString(R.string.feedback_reasons_hint)
                    feedbackLayout?.hint = null
                } else {
                    // Without that tag, submit is enabled as soon as any tag is selected, and the
                    // plain comment hint returns to the layout.
                    submitButton?.let { it.isEnabled = !selected.isEmpty() }
                    feedbackEditText?.hint = ""
                    feedbackLayout?.hint = getString(R.string.leave_a_comment)
                }
            }
        })
    }

    private fun refreshSubmitState() {
        // The view model decides from both ratings and both tag lists which tags show, whether
        // submit is allowed, whether extra input is needed and which button label to use.
        val state = viewModel.buildUiState(
            isDelivery = isDelivery,
            itemsRating = itemRating,
            driverRating = driverRating,
            deliveryTags = deliveryReasons,
            itemsTags = foodReasons,
        )
        reasonsAdapter.submitList(state.visibleTags)
        canSubmit = state.submitEnabled
        showReviewDialog = state.needsExtraRatings
        binding.rateButton.let {
            it.isEnabled = state.submitEnabled
            it.setText(state.buttonTextResId)
        }
        // The sheet is re-laid out because the number of visible tag chips may have changed.
        sheetView?.requestLayout()
    }

    /**
     * These strings are also the tag values checked elsewhere; "Unprofessional Driver" must stay
     * identical to the literal compared in the listeners and the send checks.
     */
    private val deliveryReasons = listOf("Slow Delivery", "Mishandled food", "Unprofessional Driver")

    private val foodReasons = listOf("Poor food quality", "Order was incorrect", "Poor packaging")

    fun onSendFeedbackClicked(v: View) {
        // A low rating is below 3 stars; the driver rating only counts for delivery orders.
        // Example: items 4, driver 2 on delivery takes this branch, items 4 on pickup does not.
        if (itemRating < 3 || (driverRating < 3 && isDelivery)) {
            if (reasonsAdapter.snapshotSelectedTags().isEmpty()) {
                Toast.makeText(this, "Please select at least one reason to describe what went wrong.", Toast.LENGTH_SHORT).show()
                return
            }

            // A low driver rating tagged "Unprofessional Driver" also requires a comment;
            // whitespace-only text passes this check because only emptiness is tested.
            if (driverRating < 3 && isDelivery && reasonsAdapter.snapshotSelectedTags().contains("Unprofessional Driver")) {
                if (feedbackEditText?.text?.isEmpty() == true) {
                    Toast.makeText(this, "Please add additional feedback and details of your unprofessional driver", Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }

        val comment = viewModel.buildComment(
            rawComment = feedbackEditText?.text?.toString().orEmpty(),
            selectedTags = reasonsAdapter.snapshotSelectedTags().toList()
        )

        // The keyboard is hidden and the loading dialog shown before the request; only the submit
        // callback dismisses the dialog.
        showLoading()

        val orderId = order?.id ?: 0
        val ratings = viewModel.createRating(itemRating, driverRating, comment)
        val rating = RatingSubmitDTO(ratings)

        viewModel.submitRating(orderId = orderId, rating = rating) { _, _ ->
            dismissLoading()
        }

        // Any pending rating notification for this order is cancelled once the rating is sent.
        RatingNotification.forOrderId(MrDApp.getInstance(), orderId).cancel()

        // The follow-up is chosen right after the request is started, without waiting for its
        // result. Example: items 5, driver 5 with a store available and prompting allowed shows
        // the review dialog; items 2 shows the help options sheet.
        if (viewModel.isPositiveRating(rating.ratings) && viewModel.canPromptForPlayStore(canOpenStore())) {
            AnalyticsTracker.trackSimpleEvent("view_review_after_rating")
            showReviewPromptDialog()
        }
        else if (itemRating >= 3 && (driverRating >= 3 || !isDelivery))
            showHelpPrompt()
        else
            showHelpOptionsSheet()
    }

    /**
     * Entry point for the rate button; it either opens the feedback sheet or sends at once,
     * depending on the state stored by refreshSubmitState.
     */
    fun onSubmitClicked(v: View) {
        if (canSubmit) {

            if (showReviewDialog) {
                feedbackSheet?.show()
            } else {
                onSendFeedbackClicked(v)
            }

            // When reasons are selected and none is "Unprofessional Driver", the sheet's submit
            // button is enabled again after 100 ms.
            if (reasonsAdapter.snapshotSelectedTags().isNotEmpty()
                && !reasonsAdapter.snapshotSelectedTags().contains("Unprofessional Driver")
            ) {
                Handler(Looper.getMainLooper()).postDelayed({
                    submitButton?.isEnabled = true
                }, 100)
            }
        } else {
            // The item rating is reported first; the driver message only appears once an item
            // rating exists.
            if (itemRating == 0) {
                Toast.makeText(this, "Please select an item rating.", Toast.LENGTH_SHORT).show()
            } else if (isDelivery && driverRating == 0) {
                Toast.makeText(this, "Please select a driver rating.", Toast.LENGTH_SHORT).show()
            }
        }
        // The comment is cleared on every tap; with "Unprofessional Driver" selected this also
        // disables the sheet's submit button through the text watcher.
        feedbackEditText?.setText("")
    }

    private fun showReviewPromptDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_layout_rating_playstore)
        dialog.setCancelable(true)
        // The toggle's checked state is saved as the do-not-ask-again preference whichever button
        // is tapped.
        val doNotPromptCb: ToggleButton =
            dialog.findViewById(R.id.dialog_rating_review_no_more_cb)
        // The window is widened to full width with content height, and its background made
        // transparent so only the layout's own background shows.
        val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window?.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = layoutParams
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById<View>(R.id.dialog_rating_review_yes).setOnClickListener {
            AnalyticsTracker.trackSimpleEvent("tap_review_after_rating")
            viewModel.setDoNotAskAgain(doNotPromptCb.isChecked)
            // Tapping yes leaves the activity open; it closes only if the store returns
            // RESULT_CANCELED through storeLauncher.
            openAppStoreForReview()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.dialog_rating_review_no).setOnClickListener {
            viewModel.setDoNotAskAgain(doNotPromptCb.isChecked)
            dialog.dismiss()
            finish()
        }
        // Outside touches do not dismiss the dialog, though back still cancels it, and cancelling
        // does not finish the activity.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun showHelpPrompt() {
        val sheet = AlertSheetDialog.newInstance(
            resources.getString(R.string.contact_us),
            resources.getString(R.string.still_having_issues)
        )

        val root = findViewById<ViewGroup>(android.R.id.content)

        // The sheet's only button closes both the sheet and the activity.
        val noButton = layoutInflater.inflate(R.layout.alert_sheet_button, root, false) as MaterialButton
        noButton.setText(R.string.ignore)
        noButton.setOnClickListener {
            sheet.dismiss()
            finish()
        }

        sheet.addButton(noButton)
        sheet.show(supportFragmentManager, RatingTag)
    }

    private fun showHelpOptionsSheet() {
        val sheet = AlertSheetDialog.newInstance(
            resources.getString(R.string.whats_going_on),
            resources.getString(R.string.how_can_we_help_you)
        )

        val root = findViewById<ViewGroup>(android.R.id.content)

        val negativeButton = layoutInflater.inflate(R.layout.alert_sheet_button, root, false) as MaterialButton
        negativeButton.setText(R.string.close)
        negativeButton.setOnClickListener {
            sheet.dismiss()
            finish()
        }

        // The primary button finishes this activity before launching the help articles screen with
        // the order id, which is null when no order was loaded.
        val positiveButton = layoutInflater.inflate(R.layout.alert_sheet_primary_button, root, false) as MaterialButton
        positiveButton.setText(R.string.help_articles)
        positiveButton.setOnClickListener {
            sheet.dismiss()
            finish()
            val intent = Intent(positiveButton.context, HelpArticlesActivity::class.java)
            intent.putExtra(ORDER_FLAG, order?.id)
            helpLauncher.launch(intent)
        }

        sheet.addButton(negativeButton)
        sheet.addButton(positiveButton)
        sheet.show(supportFragmentManager, RatingTag)
    }

    private fun openAppStoreForReview() {
        val reviewIntent = Intent(Intent.ACTION_VIEW)
        val isGoogleServicesAvailable = isGooglePlayServicesAvailable(this)
        // The Play Store package is preferred when Play services are present and its review URL
        // resolves; otherwise the second store's URL and package are tried.
        if (isGoogleServicesAvailable && hasPlayStore()) {
            val appUri =
                resources.getString(R.string.review_app_url1)
            reviewIntent.data = Uri.parse(appUri)
            reviewIntent.setPackage(PlayStore)
        } else if (hasHuaweiStore()) {
            val appUri =
                resources.getString(R.string.review_app_url2)
            reviewIntent.data = Uri.parse(appUri)
            reviewIntent.setPackage(HuaweiStore)
        }

        // If neither store matched, the intent has no data, and it is launched only when some
        // activity resolves it.
        if (reviewIntent.resolveActivity(packageManager) != null) {
            storeLauncher.launch(reviewIntent)
        }
    }

    /**
     * Checks only that some installed activity can open the review URL; the store package is not
     * set here.
     */
    private fun hasPlayStore(): Boolean {
        val reviewIntent = Intent(Intent.ACTION_VIEW)
        val appUri =
            resources.getString(R.string.review_app_url1)
        reviewIntent.data = Uri.parse(appUri)

        return reviewIntent.resolveActivity(packageManager) != null
    }

    private fun hasHuaweiStore(): Boolean {
        val reviewIntent = Intent(Intent.ACTION_VIEW)
        val appUri =
            resources.getString(R.string.review_app_url2)
        reviewIntent.data = Uri.parse(appUri)

        return reviewIntent.resolveActivity(packageManager) != null
    }

    /**
     * True when either review URL can be opened; passed to the view model to decide whether the
     * store prompt may appear.
     */
    private fun canOpenStore(): Boolean {
        return hasPlayStore() || hasHuaweiStore()
    }


    companion object {
        /**
         * Extra key used both to read the order id at launch and to pass it on to the help
         * articles screen.
         */
        private const val ORDER_FLAG = "order_id"
        private const val LOADING_FRAGMENT_TAG = "loading_fragment"
        private const val RatingTag = "RatingTag"
        /**
         * Package names set on the review intent so it opens in that specific store.
         */
        private const val PlayStore = "com.android.vending"
        private const val HuaweiStore = "com.huawei.appmarket"
    }

    /** Views that RatingActivity_ViewBinding (ButterKnife) sets by id. */
    @JvmField var tvRestaurantName: android.widget.TextView? = null
    @JvmField var tvRatingDelivery: android.widget.TextView? = null
    @JvmField var ivRatingDelivery: android.widget.ImageView? = null
    @JvmField var ivRatingFood: android.widget.ImageView? = null
    @JvmField var ratingBarDelivery: android.widget.RatingBar? = null
    @JvmField var ratingBarFood: android.widget.RatingBar? = null
}
