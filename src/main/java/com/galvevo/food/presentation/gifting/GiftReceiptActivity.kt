/*
 * Shows a receipt for one gift. onCreate records the view in analytics and then reads the "gift"
 * extra. With no gift it finishes. Otherwise populateGiftDetails stores the gift in the view
 * model, inflates the data-bound layout and copies the gift's fields into the value and details
 * sections. The up arrow in the toolbar acts as back.
 */
package com.galvevo.food.presentation.gifting

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.databinding.GiftReceiptBinding
import com.galvevo.food.common.analytics.Analytics
import kotlinx.android.synthetic.main.activity_gift_receipt.*

class GiftReceiptActivity : AppCompatActivity() {
    private lateinit var viewModel: GiftReceiptViewModel
    private lateinit var binding: GiftReceiptBinding

    private fun populateGiftDetails(gift: GiftDTO) {
        // ViewModelProvider gives back the same view model for this activity across configuration
        // changes. It then holds the gift it was last given.
        viewModel = ViewModelProvider(this)[GiftReceiptViewModel::class.java]
        viewModel.giftData().value = gift

        // The layout is inflated only here, so when no gift is passed, no content view is ever set
        // before the activity finishes.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gift_receipt)
        // Must come after setContentView, because the toolbar view only exists once the layout is
        // inflated.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.vGiftValue.tvValue.text =
            this.getString(R.string.gift_title_with_amount, gift.giftValue)
        binding.vGiftValue.tvMessage.text = this.getString(R.string.gift_no_purchase)

        binding.vGiftDetails.tvOrderNo.text = gift.invoiceNumber
        binding.vGiftDetails.username.text = gift.recipientName
        // The phone row is hidden when the recipient phone is an empty string, instead of showing
        // a blank line.
        if (gift.recipientPhone.isNotEmpty()) {
            binding.vGiftDetails.phoneNo.visibility = View.VISIBLE
            binding.vGiftDetails.phoneNo.text = gift.recipientPhone
        } else {
            binding.vGiftDetails.phoneNo.visibility = View.GONE
        }
        binding.vGiftDetails.tvExpDate.text = gift.expiredAtDate
        binding.vGiftDetails.date.text = gift.createdAtDate
        binding.vGiftDetails.paymentMethod.text = gift.paymentType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tracked before checking for the gift, so the view is recorded even when the screen
        // closes right away.
        Analytics.trackGiftReceiptViewed()

        val gift = intent.getSerializableExtra("gift") as GiftDTO?
        gift?.let { populateGiftDetails(it) }
            ?: run { finish() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
