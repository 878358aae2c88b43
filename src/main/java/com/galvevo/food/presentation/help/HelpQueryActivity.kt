/*
 * Shows one help article and a support form, then files the user's query as a Zendesk ticket.
 * onCreate reads the order id, group id and order type from the intent, fills the header from the
 * grocery or restaurant order repository (or switches to the FAQ layout), loads the article into a
 * WebView and wires every button. A picked or captured photo goes through loadImageFromUri, which
 * copies, decodes, downscales and re-saves it as the PNG held in imageFile. On submit the form is
 * checked, a Zendesk identity is set, imageFile is uploaded if present, and createZendeskRequest
 * builds the ticket. The article, invoiceNumber, storeName and ticketFormId fields are filled by
 * asynchronous callbacks and only read at submit time, so a submit made before they load sends
 * them as null.
 */
package com.galvevo.food.presentation.help

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.HelpCenterSettingDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.analytics7.AnalyticsTracker.HelpEvents
import config.DebugFlags
import databinding.ActivityHelpQueryBinding
import app.feedback.AlertSheetDialog
import app.extensions.launchRepeatOnLifecycle
import app.model2.IconLoader
import session.SessionViewModel
import app.util2.getFullName
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import zendesk.support.Article
import zendesk.support.CreateRequest
import zendesk.support.CustomField
import zendesk.support.Request
import zendesk.support.Support
import zendesk.support.UploadResponse

/**
 * Screen for one help article plus its "contact us" form; its result code 1 is set both when a
 * ticket is confirmed and when the article is upvoted.
 */
class HelpQueryActivity : HelpQueryBaseActivity() {

    private lateinit var binding: ActivityHelpQueryBinding

    /**
     * Current attachment. launchCamera and loadImageFromUri set it, clearImagePreview nulls it, a
     * non-null value makes submit upload it, and onDestroy deletes whatever file it points to
     * last.
     */
    private var imageFile: File? = null
    /**
     * Set by refreshOrderHeader for orders or by the no-order branch of onCreate, and copied into
     * the ticket by createZendeskRequest.
     */
    private var ticketFormId: Long? = null
    /**
     * Filled by the getArticle callback; its title becomes the ticket subject and its first label
     * name becomes a custom field.
     */
    var article: Article? = null
    private var sectionName: String? = null
    /**
     * Compared against "GROC" (grocery) and "DFD"; any other value, including null, takes the
     * non-grocery paths.
     */
    private var orderType: String? = null
    /**
     * Becomes a ticket tag; only set when a positive group id arrives with order type "DFD", e.g.
     * group 42 gives "group_42".
     */
    private var groupIdentifier: String? = null

    /**
     * Both filled from the order lookup in onCreate and passed to createZendeskRequest; they stay
     * null when the order is not found or there is no order.
     */
    private var storeName: String? = null
    private var invoiceNumber: String? = null
    private var orderId = -1 // -1 signifies no order id
    /**
     * Same -1 convention as orderId; only values above zero produce a group tag.
     */
    private var groupId = -1

    /**
     * Activity-result launchers are registered as properties because registration has to happen
     * before the activity is started. A null uri means the user left the picker without choosing,
     * and nothing changes.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let { loadImageFromUri(it) }
    }

    /**
     * The camera writes into the file launchCamera just created, so on success that same file is
     * fed through loadImageFromUri; on cancel or failure the preview is reset.
     */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success) imageFile?.let { loadImageFromUri(it.toUri()) } else clearImagePreview()
    }

    private val viewModel: SessionViewModel by viewModels()

    /**
     * The toolbar is only shown when a store name is known, while the order number text is always
     * written. For invoice "A12" this gives the subtitle "Order #A12" and the body text "#A12".
     * Either way the ticket form switches to the order form.
     */
    private fun refreshOrderHeader(
        toolbarTitle: String?,
        invoiceNumber: String?
    ) {
        if (toolbarTitle != null) {
            binding.toolbar.root.visibility = View.VISIBLE
            binding.toolbar.title.text = toolbarTitle
            binding.toolbar.subtitle.text = "Order #%s".format(invoiceNumber)
            binding.toolbar.subtitle.visibility = View.VISIBLE
        }
        binding.orderNumberText.text = "#%s".format(invoiceNumber)
        ticketFormId = DebugFlags.orderTicketFormId
    }

    /**
     * Copies the content first so decoding reads a local file. It then decodes, shrinks large
     * images and re-saves the result as the PNG that is later uploaded. A failed copy is logged to
     * Crashlytics and leaves the preview as it was.
     */
    private fun loadImageFromUri(uri: Uri) {
        try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
            imageFile = File(cacheDir, "selected_image_$timeStamp.jpg")
            contentResolver.openInputStream(uri)?.use { input ->
                imageFile?.let { file ->
                    FileOutputStream(file).use { output ->
                        input.copyTo(output)
                    }
                }
            }
        } catch (handlerException: Exception) {
            handlerException.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(
                Throwable(
                    message = "Error retrieving media bitmap.",
                    cause = handlerException
                )
            )
            return
        }

        // A decode that returns null, or a copy that produced no file, ends in clearImagePreview
        // rather than a stale preview.
        var bitmap: Bitmap? = null
        imageFile?.let {
            if (it.exists()) {
                bitmap = FileInputStream(it).use { stream -> BitmapFactory.decodeStream(stream, null, null) }
                // The 800x600 check only decides whether scaleBitmap is called; scaleBitmap
                // applies its own 1000 limit. For example, a 900x500 image passes this check but
                // comes back unchanged.
                if (bitmap != null && (bitmap!!.width > 800 || bitmap!!.height > 600)) bitmap = scaleBitmap(bitmap!!)
            }
        }

        val loadedBitmap = bitmap
        if (loadedBitmap != null) {
            // imageFile is repointed from the copied JPEG to the re-encoded PNG, so the upload
            // sends the possibly scaled bitmap and matches the "image/png" type used in
            // uploadAttachment.
            imageFile = saveBitmapToCache(loadedBitmap)
            binding.imagePreview.setImageBitmap(loadedBitmap)
            binding.imagePreviewContainer.visibility = View.VISIBLE
            binding.addImagePlaceholder.visibility = View.GONE
        } else clearImagePreview()
    }

    /**
     * Used on cancel, failed decode and both remove buttons. Resource 0 empties the ImageView, and
     * nulling imageFile makes submit skip the upload.
     */
    private fun clearImagePreview() {
        binding.imagePreview.setImageResource(0)
        binding.imagePreviewContainer.visibility = View.GONE
        binding.addImagePlaceholder.visibility = View.VISIBLE
        imageFile = null
    }

    /**
     * Keeps the aspect ratio by using the smaller of the two ratios. For example, 1200x900 gives
     * min(0.833, 1.111) = 0.833, so the result is 1000x750; an image within 1000x1000 is returned
     * as is.
     */
    private fun scaleBitmap(bitmap: Bitmap): Bitmap {
        val maxDimension = 1000
        if (bitmap.width <= maxDimension && bitmap.height <= maxDimension) return bitmap
        val scale = minOf(maxDimension.toFloat() / bitmap.width, maxDimension.toFloat() / bitmap.height)
        val matrix = Matrix().apply { postScale(scale, scale) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Each of the three inputs scrolls the form to its end when it gains focus. The 300 ms post
     * lets the scroll run after the focus change and any inset padding change have been handled.
     */
    private fun setupFocusScrolling() {
        listOf(binding.descriptionInput, binding.nameInput, binding.emailInput).forEach { editText ->
            editText.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) view.postDelayed({ scrollToBottom() }, 300)
            }
        }
    }

    private fun scrollToBottom() {
        binding.scrollView.smoothScrollTo(0, binding.scrollView.bottom)
    }

    /**
     * The photo goes to the app's external Pictures directory. The content URI needs a
     * FileProvider declared with the authority packageName + ".fileprovider", or getUriForFile
     * throws.
     */
    private fun launchCamera() {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        imageFile = File(applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + "/IMG_$timeStamp.jpg")
        val uri = FileProvider.getUriForFile(this, packageName + ".fileprovider", imageFile!!)
        takePictureLauncher.launch(uri)
    }

    /**
     * Uploads the file and then always creates the ticket. On success the upload token is
     * attached; on error an empty token is passed, so the ticket is filed tagged
     * "no_image_attached" and the user is asked to email the image.
     */
    private fun uploadAttachment(file: File) {
        Support.INSTANCE.provider()?.uploadProvider()?.uploadAttachment(file.name, file, "image/png", object : ZendeskCallback<UploadResponse>() {
            override fun onSuccess(response: UploadResponse) {
                createZendeskRequest(response.token ?: "", invoiceNumber, storeName)
            }

            override fun onError(error: ErrorResponse) {
                createZendeskRequest("", invoiceNumber, storeName)
                Toast.makeText(this@HelpQueryActivity, "Failed to upload image, please attach your image to the support email for this query.", Toast.LENGTH_SHORT).show()
                FirebaseCrashlytics.getInstance().recordException(Exception("Error uploading attachment to zendesk", Exception(error.toString())))
            }
        })
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; a failure to start it is
     * recorded and does not stop the analytics event. Grocery is checked first, so a grocery order
     * with id 5 logs the grocery category, and any order id of 0 or below logs "FAQ".
     */
    private fun dialCallCenter(callCenterNumber: String?) {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = "tel:$callCenterNumber".toUri()
            startActivity(intent)
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
        when {
            orderType == "GROC" -> HelpEvents.callSupport("grocery_order")
            orderId > 0 -> HelpEvents.callSupport("resutaurant_order")
            else -> HelpEvents.callSupport("FAQ")
        }
    }

    /**
     * Bottom sheet with two choices. Each dismisses the sheet before starting the photo picker or
     * the camera, whose results come back through the launchers above.
     */
    private fun showContactDialog() {
        val dialog = AlertSheetDialog.newInstance(resources.getString(R.string.help_center_modal_title_alternate), null)
        val contentView = findViewById<ViewGroup>(android.R.id.content)

        val pickPhotoBtn = layoutInflater.inflate(R.layout.button_default, contentView, false) as MaterialButton
        pickPhotoBtn.text = getString(R.string.help_center_text_select_photo)
        pickPhotoBtn.icon = ContextCompat.getDrawable(this, R.drawable.ic_open_in_new_tab)

        pickPhotoBtn.setOnClickListener {
            dialog.dismiss()
            try {
                pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(Exception("Error launching photo picker", e))
            }
        }

        val takePhotoBtn = layoutInflater.inflate(R.layout.button_dark, contentView, false) as MaterialButton
        takePhotoBtn.text = getString(R.string.help_center_text_take_photo)
        takePhotoBtn.icon = ContextCompat.getDrawable(this, R.drawable.ic_camera)

        takePhotoBtn.setOnClickListener {
            dialog.dismiss()
            launchCamera()
        }

        dialog.addButton(pickPhotoBtn)
        dialog.addButton(takePhotoBtn)
        dialog.show(supportFragmentManager, "mrd_alert_dialog")
    }

    /**
     * Always writes the same cache file name, so each new image overwrites the previous one. The
     * PNG format ignores the quality value.
     */
    private fun saveBitmapToCache(bitmap: Bitmap): File {
        val file = File(cacheDir, "mrdtemp.png")
        val out = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
        out.flush()
        out.close()
        return file
    }

    /**
     * Runs in lifecycleScope so the saved user can be read before the request is built. The ticket
     * form, custom fields, subject, description, tags and attachment are assembled, then sent
     * through the Zendesk request provider.
     */
    private fun createZendeskRequest(attachmentToken: String, invoiceNumber: String?, storeName: String?) {
        lifecycleScope.launch {
            val user = viewModel.getSavedUser()
            val request = CreateRequest()
            request.ticketFormId = ticketFormId
            val fields: MutableList<CustomField> = ArrayList()
            // Only the first label name of the article is sent; an article with no labels adds no
            // label field.
            article?.let { art ->
                art.labelNames?.takeIf { it.isNotEmpty() }?.let {
                    fields.add(CustomField(DebugFlags.labelFieldId, it[0]))
                }
            }

            var articleTitle = article?.title
            fields.add(CustomField(DebugFlags.invoiceNumberFieldId, invoiceNumber))
            fields.add(CustomField(DebugFlags.storeNameFieldId, storeName))
            // The brand field value is chosen by order type: "GROC" maps to groceries and every
            // other type, including none, maps to food.
            if (orderType == "GROC") fields.add(CustomField(DebugFlags.brandFieldId, "groceries__groc_")) else fields.add(CustomField(DebugFlags.brandFieldId, "food__dfd_"))
            // For invoice "A12" and the title "Late order", the subject becomes "Late order -
            // A12".
            if (invoiceNumber != null) articleTitle += " - $invoiceNumber"
            if (user?.statistics != null) fields.add(CustomField(DebugFlags.orderCountFieldId, user.statistics?.numberOfOrders))

            request.customFields = fields
            request.subject = articleTitle
            val description = binding.descriptionInput.text.toString().trim()
            request.description = description
            val tags = ArrayList<String>()

            groupIdentifier?.let { tags.add(it) }
            // Tags are what separate tickets with a group, an empty description or no image. The
            // attachment list is only set when an upload token exists.
            if (description.isBlank()) tags.add("no_description")

            if (attachmentToken.isBlank()) {
                tags.add("no_image_attached")
            } else {
                request.attachments = listOf(attachmentToken)
            }
            request.tags = tags

            val requestProvider = Support.INSTANCE.provider()?.requestProvider()
            requestProvider?.createRequest(request, object : ZendeskCallback<Request?>() {
                // The toast is shown in every case, but the thank-you sheet only appears while the
                // activity is still alive. Its button sets result 1 and finishes.
                override fun onSuccess(response: Request?) {
                    Toast.makeText(this@HelpQueryActivity, "Ticket created.", Toast.LENGTH_SHORT).show()
                    if (!isFinishing) {
                        val closeBtn = layoutInflater.inflate(R.layout.button_default, findViewById(android.R.id.content), false) as MaterialButton
                        closeBtn.text = getString(R.string.got_it_button)
                        closeBtn.setOnClickListener {
                            setResult(1)
                            finish()
                        }

                        val icon = ContextCompat.getDrawable(this@HelpQueryActivity, R.drawable.ic_eye_open)
                        if (icon != null) {
                            // The icon tint follows the app-wide night mode setting rather than
                            // the system theme.
                            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                                IconLoader.tintDrawable(icon, R.color.white)
                            } else {
                                IconLoader.tintDrawable(icon, R.color.colorOnSurfaceStatic)
                            }
                        }

                        AlertSheetDialog.newInstance(
                            "Thank you",
                            "Check your email for confirmation and tracking of the issue.").apply {
                                this.icon = icon
                                addButton(closeBtn)
                            }.show(supportFragmentManager,"mrd_alert_dialog")

                        binding.submitProgress.visibility = View.GONE
                    }
                }

                // Restores the form so the user can try again. The response body is parsed for
                // analytics, and if it cannot be read as an error DTO, the code "520" is reported
                // instead.
                override fun onError(error: ErrorResponse) {
                    Toast.makeText(this@HelpQueryActivity, error.reason, Toast.LENGTH_SHORT).show()
                    FirebaseCrashlytics.getInstance().recordException(Exception("Error creating zendesk ticket.", Exception(error.toString())))
                    binding.submitProgress.visibility = View.GONE
                    binding.formSection.visibility = View.VISIBLE
                    val errorResponse = Gson().fromJson(error.responseBody, ErrorResponseDTO::class.java)
                    errorResponse?.error?.let { HelpEvents.reportHelpCentreError(it.errorCode, it.developerMessage, "submit_query") } ?: HelpEvents.reportHelpCentreError("520", "Error response is null", "submit_query")
                }
            })
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_help_query)

        // The app bar gets top and side padding, while the scroll view's bottom padding follows
        // the keyboard when it is open. For example, IME 800 with nav bar 48 gives 800, and a
        // closed keyboard gives 48. Returning CONSUMED stops child views from applying the same
        // insets again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

            val appBarContainer = binding.toolbar.root.parent
            if (appBarContainer is AppBarLayout) {
                appBarContainer.setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    0
                )
            }

            val bottomInset = if (imeInsets.bottom > 0) imeInsets.bottom else systemBars.bottom
            binding.scrollView.setPadding(
                binding.scrollView.paddingLeft,
                binding.scrollView.paddingTop,
                binding.scrollView.paddingRight,
                bottomInset
            )

            WindowInsetsCompat.CONSUMED
        }

        binding.toolbar.backButton.setOnClickListener { finish() }

        // Missing extras fall back to -1, which the checks below treat as "no order" and "no
        // group".
        orderId = intent.getIntExtra("order_id", -1)
        groupId = intent.getIntExtra("group_id", -1)
        orderType = intent.getStringExtra("order_type")
        if (groupId > 0 && orderType == "DFD") groupIdentifier = "group_$groupId"
        // The sign-in prompt is only revealed for signed-out users; the name and email checks on
        // submit use the same test.
        viewModel.viewModelScope.launch {
            val signedIn = viewModel.isSignedIn()
            if (!signedIn) binding.signInPrompt.visibility = View.VISIBLE
        }

        // Help-centre settings are read as JSON from default preferences. A parse failure is
        // recorded and leaves the call icon hidden.
        var helpCenterSettings: HelpCenterSettingDTO? = null
            try {
                val settingsString = PreferenceManager.getDefaultSharedPreferences(MrDApp.instance).getString("helpCenterIconsSetting", "")
                if (settingsString != null) helpCenterSettings = Gson().fromJson(settingsString, HelpCenterSettingDTO::class.java)
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
            }

            if (helpCenterSettings != null && helpCenterSettings.showCallIcon) {
                binding.toolbar.callIcon.visibility = View.VISIBLE
                // Grocery orders dial the grocery call centre number and everything else dials the
                // general number.
                binding.toolbar.callIcon.setOnClickListener { if (orderType == "GROC") dialCallCenter(helpCenterSettings.callCenterNumberGroc) else dialCallCenter(helpCenterSettings.callCenterNumber) }
            }

            if (orderId > 0) {
                if (orderType == "GROC") {
                    // Takes the grocery order's current LiveData value without observing it, so an
                    // order not yet in the repository leaves the header and invoice fields unset.
                    val orderLiveData = GroceryOrderRepository.getInstance().getOrders()[orderId]
                    val groceryOrder = orderLiveData?.value

                    if (groceryOrder != null) {
                        invoiceNumber = groceryOrder.invoiceNumber
                        storeName = groceryOrder.store?.name

                        runOnUiThread {
                            refreshOrderHeader(
                                toolbarTitle = storeName,
                                invoiceNumber = invoiceNumber
                            )
                        }

                    }
                } else {
                    // Restaurant orders are read from the first value of the repository flow
                    // inside launchRepeatOnLifecycle at STARTED on the main dispatcher, and the
                    // header is refreshed each time that block runs.
                    launchRepeatOnLifecycle(lifecycleScope, this@HelpQueryActivity, Lifecycle.State.STARTED, Dispatchers.Main) {
                        val order = RestaurantOrdersRepository.instance.getOrderById(orderId).first()

                        invoiceNumber = order?.invoiceNumber
                        storeName = order?.restaurant?.name
                        runOnUiThread {
                            refreshOrderHeader(
                                toolbarTitle = storeName,
                                invoiceNumber = invoiceNumber
                            )
                        }
                    }
                }
            } else {
                // With no order, the screen becomes a generic FAQ page: the order number is
                // hidden, the support title changes, and the no-order ticket form is used.
                binding.toolbar.title.text = getString(R.string.label_help_and_faqs)
                binding.toolbar.subtitle.visibility = View.GONE
                binding.toolbar.backButton.setOnClickListener { finish() }
                binding.orderNumberText.visibility = View.GONE
                binding.supportTitle.text = getString(R.string.label_still_need_help)
                ticketFormId = DebugFlags.noOrderTicketFormId
            }

            binding.contactButton.setOnClickListener { showContactDialog() }

            binding.removeImageButton.setOnClickListener { clearImagePreview() }
            binding.clearImageButton.setOnClickListener { clearImagePreview() }

            binding.submitButton.setOnClickListener {
                // Only the exact -1 sentinel counts as "FAQ", so any other id, even 0, is logged
                // as an existing order.
                val source = if (orderId == -1) "FAQ" else "existing_order"
                HelpEvents.submitQuery(article?.title, sectionName, article?.labelNames?.getOrNull(0), source, imageFile != null)

                // A blank or whitespace-only description blocks submission before any network
                // call.
                if (binding.descriptionInput.text.toString().trim().isEmpty()) {
                    binding.messageBanner.showMessage("More info required", R.drawable.ic_severity_error_message, false)
                    return@setOnClickListener
                }

                lifecycleScope.launch {
                    val identityBuilder = AnonymousIdentity.Builder()

                    // Signed-out users must type both a name and an email, checked in that order,
                    // and only the first missing one is flagged. Signed-in users use their saved
                    // email and full name, each only when present.
                    if (!viewModel.isSignedIn()) {
                        if (binding.nameInput.text.toString().isEmpty()) {
                            binding.nameError.showMessage(msg = "Name required", R.drawable.ic_severity_error_message, dismiss = false)
                            return@launch
                        }
                        if (binding.emailInput.text.toString().isEmpty()) {
                            binding.emailError.showMessage(msg = "Email required", R.drawable.ic_severity_error_message, dismiss = false)
                            return@launch
                        }
                        identityBuilder.withNameIdentifier(binding.nameInput.text.toString())
                        identityBuilder.withEmailIdentifier(binding.emailInput.text.toString())
                    } else {
                        val user = viewModel.getSavedUser()
                        if (!user?.profile?.email.isNullOrEmpty()) identityBuilder.withEmailIdentifier(user.profile?.email)
                        user?.let { u -> identityBuilder.takeIf { !u.getFullName().isNullOrBlank() }?.withNameIdentifier(u.getFullName()) }
                    }

                    // The identity has to be set before upload and ticket creation so the ticket
                    // is filed under this user. The form is hidden and progress shown until a
                    // request callback runs.
                    Zendesk.INSTANCE.setIdentity(identityBuilder.build())
                    binding.submitProgress.visibility = View.VISIBLE
                    binding.formSection.visibility = View.GONE
                    // Having an image routes through uploadAttachment, which creates the ticket
                    // itself; without one the ticket is created straight away with no token.
                    imageFile?.let { uploadAttachment(it) } ?: createZendeskRequest("", invoiceNumber, storeName)
                }
            }// on submit clicked

            val supportProvider = Support.INSTANCE.provider()
            val helpCenterProvider = supportProvider?.helpCenterProvider()
            // Defaults to 0 when the intent carries no article id.
            val articleId = intent.getLongExtra("help_article", 0)

            // The callback stores the article for later submission, fills both title views and
            // loads the body into the WebView. Errors are only reported to analytics, leaving the
            // page without article content.
            helpCenterProvider?.getArticle(articleId, object : ZendeskCallback<Article>() {
                override fun onSuccess(t: Article) {
                    article = t
                    sectionName = intent.getStringExtra("help_section_name")
                    binding.articleTitle.text = t.title
                    // Colour 0 makes the WebView background transparent so the layout's own
                    // background shows through.
                    binding.webView.setBackgroundColor(0)
                    if (t.body != null) {
                        HelpEvents.openFaqArticle(sectionName, t.title, t.labelNames)
                        binding.webView.webViewClient = object : WebViewClient() {
                            override fun onPageFinished(view: WebView, url: String) {
                                binding.webViewProgress.visibility = View.GONE
                                binding.webView.visibility = View.VISIBLE
                            }

                            // Returning true keeps the WebView from navigating itself. A
                            // "?a=logquery" link inside the article opens the contact form, and
                            // any other link opens in an external app.
                            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                                if (url.contains("?a=logquery")) {
                                    binding.helpfulPrompt.visibility = View.GONE
                                    binding.formSection.visibility = View.VISIBLE
                                } else startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
                                return true
                            }
                        }
                        // When the body is null the WebView is not loaded, so its progress
                        // indicator stays visible and the view stays hidden.
                        binding.webView.loadData(t.body ?: "...", "text/html", "UTF-8")
                    }
                    binding.articleHeading.text = t.title
                    helpCenterProvider.submitRecordArticleView(t, Locale.ENGLISH, null)
                    HelpEvents.openOrderArticle(sectionName, t.title, t.labelNames.lastOrNull())
                }

                override fun onError(error: ErrorResponse) {
                    val errorResponse = Gson().fromJson(error.responseBody, ErrorResponseDTO::class.java)
                    errorResponse?.error?.let { HelpEvents.reportHelpCentreError(it.errorCode, it.developerMessage, "load_article") } ?: HelpEvents.reportHelpCentreError("520", "Error response is null", "load_article")
                }
            })

            // An upvote counts as the question being answered: result 1 is set and the screen
            // closes.
            binding.upvoteButton.setOnClickListener {
                Support.INSTANCE.provider()?.helpCenterProvider()?.upvoteArticle(articleId, null)
                setResult(1)
                finish()
            }

            // A downvote opens the contact form in place of the helpful prompt, so the user can
            // file a query.
            binding.downvoteButton.setOnClickListener {
                Support.INSTANCE.provider()?.helpCenterProvider()?.downvoteArticle(articleId, null)
                binding.helpfulPrompt.visibility = View.GONE
                binding.formSection.visibility = View.VISIBLE
                binding.feedbackThanks.visibility = View.GONE
            }

            setupFocusScrolling()
        }

        /**
         * Only the file imageFile points to at the end is removed; a cleared preview has already
         * nulled it, so nothing is deleted in that case.
         */
        override fun onDestroy() {
            super.onDestroy()
            imageFile?.delete()
        }

        companion object
}
