/*
 * Shows a list of Zendesk help-centre articles, either for an FAQ section passed in the intent or
 * for a section picked from an order's delivered status. onCreate reads the intent and saved
 * state. For an order id above zero it looks up the order and showOrderInfo sets the section and
 * loads it. Otherwise a load starts whenever the connectivity LiveData reports connected.
 * loadArticles fills the list, shows an empty label, or shows an error dialog. Picking an article
 * opens HelpQueryActivity for a result, and a result code of 1 closes this screen as well.
 */
package com.galvevo.food.presentation.help

import app.analytics7.AnalyticsTracker
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.HelpCenterSettingDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.core.repositories.SettingsRepository
import config.DebugFlags
import app.databinding.ListLayoutBinding
import app.extensions.launchRepeatOnLifecycle
import feedback.MessageDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import app.extensions.toTitleCase
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import zendesk.support.Article
import zendesk.support.Support

class HelpArticlesActivity : HelpArticlesBaseActivity(), ArticleListAdapter.ArticleClickListener {
    private lateinit var binding: ListLayoutBinding
    /**
     * -1 means no id was passed; the checks use > 0, so an id of 0 is also treated as absent.
     */
    private var orderId: Int = -1
    private var groupId: Int = -1
    /**
     * A null section is sent as 0 both when requesting articles and when saving state.
     */
    private var sectionId: Long? = null
    private var sectionName: String? = null
    private var orderType: String? = null
    private var orderStatus: String? = null

    private var articles: List<Article>? = null

    /**
     * Parsed from JSON kept in default shared preferences; it stays null if the read or parse
     * throws, which keeps the call button hidden.
     */
    private var helpCenterSettings: HelpCenterSettingDTO? = null
    private lateinit var preferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = DataBindingUtil.setContentView(this, R.layout.list_layout)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets -> applyWindowInsets(v, insets) }
        
        binding.toolbar.icon.setOnClickListener { closeActivity(it) }
        orderId = intent.getIntExtra("order_id", -1)
        groupId = intent.getIntExtra("group_id", -1)
        orderType = intent.getStringExtra("order_type")

        // A parse or read failure is only recorded to Crashlytics, so the screen still opens
        // without settings.
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.instance)
            val serviceIconData =
                preferences.getString("helpCenterIconsSetting", "")
            serviceIconData?.let {
                helpCenterSettings = Gson().fromJson(serviceIconData, HelpCenterSettingDTO::class.java)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        if (helpCenterSettings?.showCallIcon == true) {
            binding.toolbar.actionButton.visibility = View.VISIBLE
            binding.toolbar.actionButton.setOnClickListener { onCallClick(it) }
        }
        if (orderId > 0) {
            // Grocery orders are read synchronously from the repository's map by id; if the id is
            // missing, no title is set and no articles are loaded.
            if (orderType == "GROC") {
                val order =
                    GroceryOrderRepository.getInstance().getOrders()[orderId]?.value
                if (order != null) {
                    orderStatus = order.status
                    showOrderInfo(
                        order.store?.name,
                        order.invoiceNumber.orEmpty(), order.status
                    )
                }
            } else {
                // Restaurant orders come from a flow read on Dispatchers.IO, and firstOrNull takes
                // only its first emission. showOrderInfo can therefore run off the main thread,
                // which is why it posts UI work with runOnUiThread.
                lifecycleScope.launchRepeatOnLifecycle(
                    this,
                    Lifecycle.State.STARTED,
                    Dispatchers.IO
                ) {
                    val order = RestaurantOrdersRepository.instance.getOrderById(orderId).firstOrNull();
                    order?.let {
                        orderStatus = it.status
                        showOrderInfo(
                            it.restaurant?.name, "${it.invoiceNumber}",
                            it.status
                        )
                    }
                }
            }
        } else {
            // On recreation the saved id wins over the intent; it was saved as 0 when no section
            // was set. The intent extra is a string, and toLong throws on non-numeric text.
            sectionId = if (savedInstanceState != null) {
                savedInstanceState.getLong(STATE_HELP_SECTION_ID)
            } else {
                intent.getStringExtra("help_section_id")?.toLong()
            }
            sectionName = intent.getStringExtra("help_section_name")

            binding.toolbar.apply {
                // With no section name the subtitle falls back to the generic FAQ title and the
                // second toolbar line is hidden.
                if (sectionName.isNullOrEmpty()) {
                    subtitleText.text = getString(R.string.zd_faq_title)
                    toolbarSubtitle.visibility = View.GONE
                } else {
                    subtitleText.text = sectionName!!.toTitleCase()
                    AnalyticsTracker.HelpEvents.openFaqArticleList(sectionName!!)
                }
            }
            // Each emission of true triggers a load, and loadArticles ignores calls while a load
            // is in flight.
            SettingsRepository.instance.isConnected.observe(this) {
                onConnectionChanged(it)
            }
        }
    }

    /**
     * The app bar gets the top and side insets, and the content gets the sides and bottom while
     * keeping its own top padding. Returning CONSUMED stops the insets from reaching child views.
     */
    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val appBarLayout = binding.toolbar.root.parent as? AppBarLayout
        appBarLayout?.setPadding(insets.left, insets.top, insets.right, 0)
        binding.contentLayout.setPadding(insets.left, binding.contentLayout.paddingTop, insets.right, insets.bottom)
        return WindowInsetsCompat.CONSUMED
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // A null section id is stored as 0L, which is what onCreate reads back on recreation.
        savedInstanceState.putLong(STATE_HELP_SECTION_ID, sectionId ?: 0L)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 1 from HelpQueryActivity is passed up and this screen finishes, so a
        // chain of help screens closes together.
        if (resultCode == 1) {
            setResult(resultCode)
            finish()
        }
    }

    override fun onArticleSelected(article: Article) {
        val intent = Intent(this, HelpQueryActivity::class.java)
        intent.putExtra("help_article", article.id.toLong())
        if (orderId > 0) {
            intent.putExtra("order_id", orderId)
        }
        // order_type is put even when null, while the ids are added only when above zero and the
        // name only when non-empty.
        intent.putExtra("order_type", orderType)
        if (groupId > 0) {
            intent.putExtra("group_id", groupId)
        }
        if (sectionName?.isNotEmpty() == true) {
            intent.putExtra("help_section_name", sectionName)
        }
        startActivityForResult(intent, 0)
    }

    private fun loadArticles() {
        // The visible progress bar serves as the in-flight flag, so a second call during a request
        // returns at once.
        if (binding.pbFaqLoading.visibility == View.VISIBLE) {
            return
        }
        // View changes are posted with runOnUiThread because this can be reached from the IO
        // coroutine through showOrderInfo.
        runOnUiThread { showStatus(false, "") }
        val helpCenterProvider = Support.INSTANCE.provider()?.helpCenterProvider()
        runOnUiThread { showLoading() }
        val guid = sectionId ?: 0L
        // If there is no provider, the safe call skips the request entirely.
        helpCenterProvider?.getArticles(guid, object : ZendeskCallback<List<Article>>() {
            override fun onSuccess(articles: List<Article>) {
                setArticles(articles)

                // An empty result shows the titleText label in place of the list.
                if (articles.isNotEmpty()) {
                    val articleListAdapter = ArticleListAdapter(
                        baseContext, articles, this@HelpArticlesActivity
                    )
                    binding.itemList.adapter = articleListAdapter
                    binding.itemList.visibility = View.VISIBLE
                    binding.titleText.visibility = View.GONE
                } else {
                    binding.itemList.visibility = View.GONE
                    binding.titleText.visibility = View.VISIBLE
                }
                binding.pbFaqLoading.visibility = View.GONE
                binding.contentLayout.visibility = View.VISIBLE
                // When an order status is known, the section name is replaced by the order tag and
                // an order analytics event is sent. For example, "delivered" gives
                // "existing_order_delivered", and any other status gives
                // "existing_order_not_delivered".
                orderStatus?.let {
                    val tag = if ("delivered" == it) {
                        "existing_order_delivered"
                    } else {
                        "existing_order_not_delivered"
                    }
                    sectionName = tag
                    AnalyticsTracker.HelpEvents.openOrderArticleList(tag)
                }
            }

            override fun onError(errorResponse: ErrorResponse) {
                binding.itemList.visibility = View.GONE
                binding.titleText.visibility = View.VISIBLE
                binding.contentLayout.visibility = View.GONE
                binding.pbFaqLoading.visibility = View.GONE
                // A single inflated button labelled Ok becomes the dialog's only action.
                val actionButtons = MutableList<MaterialButton>(1) {
                    val button: MaterialButton = layoutInflater.inflate(
                        R.layout.button_row, null
                    ) as MaterialButton
                    button.text = "Ok"
                    button
                }

                // The dialog is looked up by tag so repeated failures reuse one dialog. The
                // dismiss listener is attached only when a new dialog is created.
                val errorDialog = supportFragmentManager.findFragmentByTag("error_dialog_fragment") as MessageDialog?
                    ?: MessageDialog.create(
                        null,
                        "We are having trouble fetching help options. Please check your connection.",
                        null,
                        R.style.DialogMessageStyle,
                        ArrayList(actionButtons),
                        false
                    ).also { dialog ->
                        actionButtons[0].setOnClickListener {
                            dialog.dismissAllowingStateLoss()
                        }
                    }

                // Showing a fragment that is already added would throw, so show is called only
                // when it is not attached.
                if (!errorDialog.isAdded) {
                    errorDialog.show(supportFragmentManager, "error_dialog_fragment")
                }
                AnalyticsTracker.HelpEvents.reportHelpCentreError(
                    errorResponse.reason, errorResponse.responseBody,
                    "load_category"
                )
                // The response body is wrapped in a Throwable so Crashlytics can record it as a
                // non-fatal exception.
                FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.responseBody))
            }
        })
    }

    private fun showLoading() {
        binding.pbFaqLoading.visibility = View.VISIBLE
    }

    private fun showStatus(show: Boolean, message: String) {
        binding.connectErrorLayout.label.text = message
        binding.connectErrorLayout.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun onConnectionChanged(isConnected: Boolean) {
        if (isConnected && !isFinishing) {
            loadArticles()
        }
    }

    private fun showOrderInfo(title: String?, subTitle: String, status: String?) {
        runOnUiThread {
            setToolbarTitle(title, subTitle)
        }
        // The status picks both the Zendesk section and the analytics name. Only the exact string
        // "delivered" selects the delivered section, and null or any other value selects the
        // not-delivered one.
        sectionId = if ("delivered" == status) {
            DebugFlags.ZENDESK_SECTION_EXISTING_DELIVERED_ORDER
        } else {
            DebugFlags.ZENDESK_SECTION_EXISTING_NOT_DELIVERED_ORDER
        }
        sectionName = if ("delivered" == status) {
            "existing_order_delivered"
        } else {
            "existing_order_not_delivered"
        }
        // sectionName was assigned just above, so the non-null assertion holds here.
        AnalyticsTracker.HelpEvents.openOrderArticleList(sectionName!!)
        loadArticles()
    }

    private fun setToolbarTitle(message: String?, subTitle: String?) {
        binding.toolbar.subtitleText.text = message
        binding.toolbar.toolbarSubtitle.text = "Order #$subTitle"
        binding.toolbar.toolbarSubtitle.visibility = View.VISIBLE
    }

    private fun closeActivity(view: View) {
        finish()
    }

    private fun onCallClick(view: View) {
        // Grocery orders use the grocery number. A missing settings object or number falls back to
        // an empty string, so the dialer opens with "tel:" and no digits.
        val callCenterNumber = if (orderType == "GROC") {
            helpCenterSettings?.callCenterNumberGroc ?: ""
        } else {
            helpCenterSettings?.callCenterNumber ?: ""
        }
        dialCallCenter(callCenterNumber)
    }

    private fun dialCallCenter(callCenterNumber: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$callCenterNumber")
        startActivity(intent)
        // The analytics label checks grocery first, then any order id above zero, and otherwise
        // falls back to the FAQ label.
        if (orderType == "GROC") {
            AnalyticsTracker.HelpEvents.callSupport("grocery_order")
        } else if (orderId > 0) {
            AnalyticsTracker.HelpEvents.callSupport("resutaurant_order")
        } else {
            AnalyticsTracker.HelpEvents.callSupport("FAQ")
        }
    }

    fun setArticles(articles: List<Article>?) {
        this.articles = articles
    }

    companion object {
        private const val STATE_HELP_SECTION_ID = "state_help_section_id"
    }
}
