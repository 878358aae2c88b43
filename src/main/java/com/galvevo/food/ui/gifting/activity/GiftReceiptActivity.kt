/*
 * Shows the receipt for one gift passed as a serialized "gift" extra: its value, invoice number,
 * recipient, expiry and creation dates, and payment type. onCreate logs the view, then either
 * builds the screen through showReceipt or closes at once when the extra is missing, so the layout
 * and view model are only set up for a real gift. The toolbar's back icon and the action bar's
 * home item both close the screen.
 */
package com.galvevo.food.ui.gifting.activity

import app.analytics7.AnalyticsTracker
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import app.databinding.DualActionBinding
import app.session.DataViewModel

@StabilityInferred(parameters = 0)
class GiftReceiptActivity : Hilt_GiftReceiptActivity() {

    private lateinit var binding: DualActionBinding
    private lateinit var viewModel: DataViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsTracker.viewPurchaseReceiptMyGifts()

        val gift = intent.getSerializableExtra("gift") as GiftDTO?
        if (gift != null) {
            showReceipt(gift)
        } else {
            finish()
        }
    }

    private fun showReceipt(gift: GiftDTO) {
        viewModel = ViewModelProvider(this).get(DataViewModel::class.java)
        viewModel.data.value = gift

        binding = DataBindingUtil.setContentView(this, R.layout.activity_gift_receipt)

        binding.primaryButton.leftIcon.setOnClickListener { onBackClicked(this, it) }
        binding.primaryButton.titleView.text = "Receipt"

        // giftValue is passed to the currency string as it is, unlike the balance on the details
        // screen, which is divided by 100 first.
        binding.secondaryButton.subtitle.text =
            getString(R.string.general_dollar_sign, gift.giftValue)
        binding.secondaryButton.list.text = getString(R.string.gift_receipt_description)
        binding.secondaryButton.toolbar.text = gift.invoiceNumber

        binding.secondaryButton.detail.text = gift.recipientName

        // An empty phone hides its row entirely instead of showing a blank line.
        if (gift.recipientPhone.isNotEmpty()) {
            binding.secondaryButton.divider.visibility = View.VISIBLE
            binding.secondaryButton.divider.text = gift.recipientPhone
        } else {
            binding.secondaryButton.divider.visibility = View.GONE
        }

        binding.secondaryButton.footer.text = gift.expiredAtDate

        binding.secondaryButton.button.text = gift.createdAtDate
        binding.secondaryButton.card.text = gift.paymentType

    }


    /**
     * Button Actions
     */
    private fun onBackClicked(activity: GiftReceiptActivity, view: View) {
        activity.finish()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The home (up) item is routed through onBackPressed, so it behaves like the
                // system back action.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
