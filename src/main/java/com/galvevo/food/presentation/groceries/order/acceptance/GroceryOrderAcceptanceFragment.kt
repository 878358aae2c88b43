/*
 * Shows a waiting screen for a grocery order the store has not yet accepted. It selects the order
 * from the "orderId" argument on an activity-scoped checkout view model and shows the order's
 * items in a five-column grid. It fills the description and footer texts with the store name set
 * in a bold asset typeface, and moves them through two timed waiting stages. A looping dots
 * animation runs on the footer alongside. An observer on orderLiveData cancels the stage timer and
 * leaves the screen once the order is tracking or complete.
 */
package com.galvevo.food.presentation.groceries.order.acceptance

import grocery.adapters.ProductPreviewAdapter
import app.analytics7.GroceryAnalyticsTracker
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.checkout.grocery.GroceryCheckoutViewModel
import com.galvevo.domain.model.order.isStatusComplete
import com.galvevo.domain.model.order.isTracking
import com.galvevo.food.R
import com.galvevo.food.core.utils.MRDTypefaceSpan
import com.galvevo.food.presentation.help.HelpArticlesActivity
import com.galvevo.food.ui.landing.grocery.fragment.GroceriesFragmentDirections
import app.databinding.TextRecyclerBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui2.navigateSafely
import app.ui2.popBackStackSafely

class GroceryOrderAcceptanceFragment : GroceryOrderAcceptanceFragmentBase() {
    private lateinit var binding: TextRecyclerBinding
    private lateinit var viewModel: GroceryCheckoutViewModel
    /**
     * Holds the stage-timer coroutine so the observer can stop it through cancelJob.
     */
    private var job: Job? = null
    private val defaultStoreName = "PnP"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view model is scoped to the activity, so the selected order is shared with other
        // fragments of that activity.
        viewModel = ViewModelProvider(requireActivity())[GroceryCheckoutViewModel::class.java]
        binding = TextRecyclerBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Binding to the view lifecycle makes bound views follow LiveData only while this view
        // exists.
        binding.lifecycleOwner = viewLifecycleOwner


        // getInt yields 0 when the key is absent; the value is null only when there are no
        // arguments at all.
        val order = arguments?.getInt("orderId")
        // The order is selected before the setup calls below because they read orderLiveData.value
        // at once. If no value is set yet, they fall back to an empty list, the default name, ""
        // or 0.
        viewModel.selectOrder(order)
        observeViewModel()
        setupRecyclerView()
        setupClickListeners()
        // Dispatchers.Main posts the coroutine rather than running it inline, so its first dot
        // strip acts on the footer text set by populateOrderTexts.
        startDotsAnimation()
        populateOrderTexts()
        GroceryAnalyticsTracker.instance.trackViewAwaitingStore(
            viewModel.orderLiveData.value?.store?.storeID ?: "",
            viewModel.orderLiveData.value?.id ?: 0
        )

        return binding.root
    }

    private fun setupRecyclerView() {
        // The item list is read once here, so later order updates do not change this adapter's
        // data.
        binding.mRecyclerView.adapter = ProductPreviewAdapter(
            viewModel.orderLiveData.value?.items ?: arrayListOf(), true, 29
        )
        binding.mRecyclerView.layoutManager = GridLayoutManager(requireContext(), 5)
    }

    /**
     * Sets the bold typeface over the first occurrence of storeName in fullText. For "Order at
     * Acme is waiting", it covers only "Acme". Callers pass the view's current text so the span
     * offsets match it. Nothing happens when the fragment has no context.
     */
    private fun applyStoreNameSpan(storeName: String, fullText: String, textView: TextView) {
        context?.let { ctx ->
            val customTypeface = Typeface.createFromAsset(ctx.assets, "mallory_compact_bold.otf")
            val typefaceSpan = MRDTypefaceSpan("", customTypeface)

            val spannable = SpannableStringBuilder(fullText)
            spannable.setSpan(
                typefaceSpan,
                fullText.indexOf(storeName),
                fullText.indexOf(storeName) + storeName.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            textView.text = spannable
        }
    }

    /**
     * Does nothing if no timer was started.
     */
    private fun cancelJob() {
        job?.cancel()
    }

    private fun populateOrderTexts() {
        var count = 0
        val invoiceNumber = viewModel.orderLiveData.value?.invoiceNumber ?: ""
        binding.mFooter.text = getString(R.string.groceryOrder_toaster_awaitingStore_footer)
        binding.tvDescription.text = getString(
            R.string.groceryOrder_toaster_awaitingStore_body,
            getString(R.string.common_text_invoiceNumberLabel, invoiceNumber),
            viewModel.orderLiveData.value?.store?.name ?: defaultStoreName
        )

        // Must run after the description text is set, since it spans the text the view already
        // shows.
        applyStoreNameSpan(
            viewModel.orderLiveData.value?.store?.name ?: defaultStoreName,
            binding.tvDescription.text.toString(),
            binding.tvDescription
        )
        val coroutineScope = viewLifecycleOwner.lifecycleScope
        // Every minute the texts move on to the next waiting stage; after the second one the job stops
        job = coroutineScope.launch {
            while (true) {
                delay(60000)
                // While the fragment is not added, the turn is skipped, but the loop keeps
                // waiting.
                if (isAdded) {
                    launch {
                        count++
                        if (count == 1) {
                            binding.mFooter.text = getString(R.string.groceryOrder_toaster_awaitingStore_secondaryFooter)
                            val invoiceNumber = viewModel.orderLiveData.value?.invoiceNumber ?: ""
                            binding.tvDescription.text = getString(
                                R.string.groceryOrder_toaster_awaitingStore_1stNoMvd_body,
                            getString(R.string.common_text_invoiceNumberLabel, invoiceNumber),
                            viewModel.orderLiveData.value?.store?.name ?: defaultStoreName
                        )
                            applyStoreNameSpan(
                                viewModel.orderLiveData.value?.store?.name ?: defaultStoreName,
                                binding.tvDescription.text.toString(),
                                binding.tvDescription
                            )
                        } else if (count == 2) {
                            binding.mFooter.text = getString(R.string.groceryOrder_toaster_awaitingStore_2ndNoMvd_footer)
                            val invoiceNumber = viewModel.orderLiveData.value?.invoiceNumber ?: ""
                            // This string takes the store name before the invoice label, the
                            // reverse of the other two bodies.
                            binding.tvDescription.text = getString(
                                R.string.groceryOrder_toaster_awaitingStore_2ndNoMvd_body,
                                viewModel.orderLiveData.value?.store?.name ?: defaultStoreName,
                                getString(R.string.common_text_invoiceNumberLabel, invoiceNumber)
                            )
                            applyStoreNameSpan(
                                viewModel.orderLiveData.value?.store?.name ?: defaultStoreName,
                                binding.tvDescription.text.toString(),
                                binding.tvDescription
                            )
                            // Cancelling the job ends the while loop at its next delay.
                            job?.cancel()
                        } else {
                            job?.cancel()
                        }
                    }
                }
            }
        }
        job?.start()
    }

    /**
     * One cycle lasts four seconds: it strips every period from the footer, then adds one per
     * second, for example "Waiting" to "Waiting." to "Waiting..", then "Waiting...".
     */
    private fun startDotsAnimation() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // replace removes every period in the footer, including any inside the sentence, not
            // only the trailing dots.
            binding.mFooter.text = binding.mFooter.text.toString().replace(".", "")
            delay(1000)
            binding.mFooter.text = "${binding.mFooter.text}."
            delay(1000)
            binding.mFooter.text = "${binding.mFooter.text}."
            delay(1000)
            binding.mFooter.text = "${binding.mFooter.text}."
            delay(1000)

            // Each cycle launches a fresh one only while isTracking is exactly false. A null order
            // or a tracking order stops the loop.
            if (viewModel.orderLiveData.value?.isTracking == false) startDotsAnimation()
        }
    }

    private fun setupClickListeners() {
        binding.mTitle.setOnClickListener { openHelpArticles(it) }
    }

    private fun openHelpArticles(view: View){
        val intent = Intent(requireContext(), HelpArticlesActivity::class.java)
        // Both extras are null when no order is loaded.
        intent.putExtra("order_type", viewModel.orderLiveData.value?.getVertical())
        intent.putExtra("order_id", viewModel.orderLiveData.value?.id)
        startActivityForResult(intent, 0)
    }

    private fun observeViewModel() {
        viewModel.orderLiveData.observe(viewLifecycleOwner) { order ->
            if (order?.isTracking == true || order?.isStatusComplete == true) {
                // The timer is stopped before leaving so it no longer writes to this screen's
                // texts.
                cancelJob()
                findNavController().navigateSafely((GroceriesFragmentDirections.actionToOrderVertical("GROC", order.id)))
                findNavController().popBackStackSafely()
            }
        }
    }
}
