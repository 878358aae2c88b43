/*
 * Shows one gift's balance and transaction history, with a toolbar that offers back and help
 * actions. onCreate binds the layout to a StatusViewModel, then initViews prepares the list and
 * retry button before loadGift requests the history from GiftsRepository using the "gift" integer
 * extra. The repository callback, onGiftHistoryLoaded, writes the balance and list items into the
 * views, then publishes result, error and loading to the view model that the layout observes. The
 * retry button reruns loadGift, so the same request can be made any number of times.
 */
package com.galvevo.food.ui.gifting.activity

import app.analytics7.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftHistoryDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftTransactionsAdapter
import com.galvevo.food.core.repositories.GiftsRepository
import com.galvevo.food.presentation.help.HelpArticlesActivity
import config.DebugFlags
import app.databinding.BaseItemBinding
import app.session.StatusViewModel

@StabilityInferred(parameters = 0)
class GiftDetailsActivity : Hilt_GiftDetailsActivity() {

    private lateinit var binding: BaseItemBinding
    private lateinit var viewModel: StatusViewModel

    /**
     * Created in initViews and filled by the repository callback, so initViews must run before
     * loadGift.
     */
    private lateinit var giftAdapter: GiftTransactionsAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this).get(StatusViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gift_details)
        binding.viewModel = viewModel
        // Setting the lifecycle owner lets the layout observe the view model's live values, such
        // as loading, result and error.
        binding.lifecycleOwner = this

        binding.toolbar.leftIcon.setOnClickListener { onBackClicked(this, it) }
        binding.toolbar.titleView.text = "Gift Details"
        binding.toolbar.actionText.visibility = View.VISIBLE
        binding.toolbar.actionText.text = "Help"
        binding.toolbar.actionText.setOnClickListener {
            onHelpClicked(this, it)
        }

        AnalyticsTracker.viewGiftDetailsMyGifts()

        initViews()
        loadGift()

    }

    private fun initViews() {
        binding.detail.text = getString(R.string.gift_details_subtitle)
        binding.title.text = getString(R.string.general_balance)

        giftAdapter = GiftTransactionsAdapter(this)

        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = giftAdapter

        binding.button.setOnClickListener {
            onRetryClicked(this, it)
        }
    }


    private fun loadGift() {
        // -1 is the fallback when the extra is missing, and any id below 0 skips the request.
        val giftId = intent.getIntExtra("gift", -1)

        viewModel.loading.value = true

        if (giftId > -1) {
            GiftsRepository.instance.getGiftHistory(giftId) { result, error ->
                onGiftHistoryLoaded(this, result, error)
            }
        }
    }

    /**
     * Button Actions
     */
    private fun onBackClicked(activity: GiftDetailsActivity, view: View) {
        activity.finish()
    }

    private fun onHelpClicked(activity: GiftDetailsActivity, view: View) {
        activity.openHelp()
    }

    private fun onRetryClicked(activity: GiftDetailsActivity, view: View) {
        activity.loadGift()
    }

    /**
     * Callbacks
     */
    private fun onGiftHistoryLoaded(
        activity: GiftDetailsActivity,
        result: GiftHistoryDTO?,
        error: ErrorResponseDTO?
    ) {
        if (result != null) {
            // The balance is divided by 100 as a float before formatting, so a balance of 1250 is
            // passed as 12.5.
            activity.binding.amount.text =
                getString(R.string.general_dollar_sign, result.balance / 100f)

            if (result.items != null) {
                activity.giftAdapter.setGiftTransactions(result.items!!)
            }
        }

        // These are set whether or not the call succeeded; when result is null, the amount and
        // list keep their previous contents.
        activity.viewModel.result.value = result
        activity.viewModel.error.value = error
        activity.viewModel.loading.value = false
    }


    /**
     * Actions
     */
    private fun openHelp() {
        val intent = Intent(this, HelpArticlesActivity::class.java)
        intent.putExtra("help_section_id", DebugFlags.HELP_SECTION_GIFTS.toString())
        intent.putExtra("help_section_name", "gifts")
        startActivity(intent)
    }

}
