/*
 * Fetches the help-centre sections from the Zendesk Support SDK and shows them in a list, with an
 * empty-text fallback and an error banner. A fetch starts whenever SettingsRepository's
 * connectivity LiveData reports connected while the activity is not finishing. The isLoading flag
 * stops requests from overlapping: showLoadingState sets it, and onLoadComplete clears it in both
 * SDK callbacks. Failures are reported to analytics, using the codes from the parsed error body
 * when there is one.
 */
package com.galvevo.food.presentation.help

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import app.analytics7.AnalyticsTracker
import app.databinding.BaseScreenBinding
import config.BuildConfig
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.repositories.SettingsRepository
import com.galvevo.food.presentation.help.HelpSectionsAdapter
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import zendesk.support.Section
import zendesk.support.Support

class HelpSectionsActivity : HelpSectionsBaseActivity() {

    private lateinit var binding: BaseScreenBinding

    /**
     * Stays true from showLoadingState until a callback calls onLoadComplete; while it is true,
     * further calls to loadHelpSections do nothing.
     */
    private var isLoading = false

    private fun loadHelpSections() {
        if (!isLoading) {
            showLoadingState()
            val provider = Support.INSTANCE.provider()?.helpCenterProvider()
            provider?.getSections(BuildConfig.HELP_CENTRE_ID, object :
                ZendeskCallback<List<Section>>() {
                override fun onSuccess(sections: List<Section>) {
                    onLoadComplete(false)
                    // An empty result is a success, not an error: the list is hidden and textView2
                    // is shown in its place.
                    if (sections.isEmpty()) {
                        binding.detailArticleContainer.visibility = View.GONE
                        binding.textView2.visibility = View.VISIBLE
                    } else {
                        val adapter = HelpSectionsAdapter(this@HelpSectionsActivity, sections)
                        binding.detailArticleContainer.adapter = adapter
                        binding.detailArticleContainer.visibility = View.VISIBLE
                        binding.textView2.visibility = View.GONE
                    }
                }

                override fun onError(error: ErrorResponse) {
                    onLoadComplete(true)
                    // A null or empty body cannot be parsed, so the fixed code "500" is reported
                    // together with the raw body.
                    if (error.responseBody.isNullOrEmpty()) {
                        AnalyticsTracker.HelpEvents.reportHelpCentreError(
                            "500",
                            error.responseBody,
                            "load_category"
                        )
                    } else {
                        // Otherwise the body is treated as JSON in the shape of ErrorResponseDTO,
                        // and its errorCode and developerMessage are reported.
                        val errorResponseDTO = Gson().fromJson(
                            error.responseBody,
                            ErrorResponseDTO::class.java
                        )
                        AnalyticsTracker.HelpEvents.reportHelpCentreError(
                            errorResponseDTO.error.errorCode,
                            errorResponseDTO.error.developerMessage,
                            "load_category"
                        )
                    }
                }
            })
        }
    }

    /**
     * Called from both SDK callbacks: it clears the busy flag and the spinner, and shows the
     * connection banner only when error is true.
     */
    fun onLoadComplete(error: Boolean) {
        isLoading = false
        binding.homeLoading.visibility = View.GONE
        if (error) {
            setEmptyState(false, "")
            setEmptyState(
                true,
                "We are having trouble fetching help options. Please check your connection."
            )
        } else {
            setEmptyState(false, "")
        }
    }

    /**
     * The label text is set even when hiding, so onLoadComplete and showLoadingState reset it to
     * "" whenever they hide the banner.
     */
    fun setEmptyState(show: Boolean, msg: String?) {
        binding.connectError.label.text = msg
        binding.connectError.root.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    fun showLoadingState() {
        isLoading = true
        binding.homeLoading.visibility = View.VISIBLE
        setEmptyState(false, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = DataBindingUtil.setContentView(this, R.layout.activity_help_sections)

        // The top inset goes on the app bar and the side and bottom insets go on the content,
        // which keeps its existing top padding. Returning CONSUMED stops child views from applying
        // the insets a second time.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            (binding.toolbar.root.parent as? AppBarLayout)?.setPadding(
                insets.left,
                insets.top,//set top inset on app bar
                insets.right,
                0
            )

            binding.contentContainer.setPadding(
                insets.left,
                binding.contentContainer.paddingTop,
                insets.right,
                insets.bottom
            )

            WindowInsetsCompat.CONSUMED
        }

        binding.toolbar.leftIcon.setOnClickListener {
            onNavigateBackClicked(this, it)
        }
        binding.toolbar.titleView.text = getString(R.string.title_help_sections)

        AnalyticsTracker.HelpEvents.openFaqSections()

        // A LiveData observer also fires with the current value once the activity starts, so a
        // connection that is already up triggers the first load. Each later change to true tries
        // again, subject to the isLoading guard.
        SettingsRepository.instance.isConnected.observe(this) { connected: Boolean ->
            if (connected && !isFinishing) {
                loadHelpSections()
            }
        }
    }

    companion object {

        /**
         * Uses finish() instead of back dispatch, so the toolbar icon always closes this screen.
         */
        private fun onNavigateBackClicked(activity: HelpSectionsActivity, view: View) {
            activity.finish()
        }

    }

    /** Views that HelpSectionsActivity_ViewBinding (ButterKnife) sets by id. */
    @JvmField var tvHelpOptions: android.widget.TextView? = null
    @JvmField var pbFaqLoading: android.widget.ProgressBar? = null
    @JvmField var lvFaqs: android.widget.ListView? = null
    @JvmField var tvError: android.widget.TextView? = null
}
