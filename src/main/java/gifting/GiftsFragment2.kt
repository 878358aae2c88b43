/*
 * Bottom-sheet fragment listing one kind of gift: those that can be applied, those sent, or those
 * received, chosen by a view type that newInstance stores in the arguments. onCreateView reads
 * that type and inflates the matching bottom layout. onViewCreated attaches the list adapter and
 * observes the view model's items. Each onResume calls loadGifts, which sets loading and calls the
 * repository method for the type. Every repository callback goes through publishResults, which
 * posts items, loading and error to the view model and tells the refresh listener; the items
 * observer then pushes the list into the adapter. The host supplies listeners by implementing
 * their interfaces, checked in onAttach.
 */
package gifting

import gifting.CloseListener
import gifting.GiftActionListener2
import gifting.GiftsRefreshListener
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.analytics7.AnalyticsTracker
import app.databinding.RecyclerSheetBinding
import app.gift.ui.GiftListAdapter2
import app.gift.ui.GiftListAdapter2.GiftViewType
import app.viewmodel.ErrorOrderViewModel
import com.google.android.material.button.MaterialButton
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.core.repositories.GiftsRepository

class GiftsFragment2 : Fragment() {
    /**
     * Set in onCreateView; null before that.
     */
    private var binding: RecyclerSheetBinding? = null
    private var viewModel: ErrorOrderViewModel? = null

    private var listener: GiftActionListener2? = null
    private var actionListener: CloseListener? = null
    private var refreshListener: GiftsRefreshListener? = null
    private var giftsAdapter: GiftListAdapter2? = null
    /**
     * Picks the repository call, the bottom layout and the action for the shared button.
     */
    private var giftViewType: GiftViewType? = null

    /**
     * Keeps only gifts with a positive balance, e.g. balances 5, 0 and 12 leave two gifts; the
     * analytics count is the unfiltered size, or 0 for a null response.
     */
    private fun onValidGiftsLoaded(response: List<GiftDTO>?, error: ErrorResponseDTO?) {
        val results: List<GiftDTO>? = response
            ?.filter { it.balance > 0 }
            ?.toList()

        publishResults(results, error)
        AnalyticsTracker.viewApplyGiftsOrderReview(response?.size ?: 0)
    }

    private fun onSentGiftsLoaded(response: List<GiftDTO>?, error: ErrorResponseDTO?) {
        publishResults(response, error)

        // Shown only when at least one gift came back and the fragment is still added, since
        // getString needs an attached context.
        if (!response.isNullOrEmpty() && isAdded) {
            binding?.let {
                it.primaryButton.visibility = View.VISIBLE
                it.primaryButton.text = getString(R.string.send_more)
                it.primaryButton.setOnClickListener { view: View -> onSendGiftsClicked(view) }
            }
        }
    }

    private fun onSendGiftsClicked(view: View) {
        actionListener?.onAction(CloseListener.CloseAction.SEND_GIFTS)
    }

    private fun onReceivedGiftsLoaded(response: List<GiftDTO>?, error: ErrorResponseDTO?) {
        publishResults(response, error)

        if (!response.isNullOrEmpty() && isAdded) {
            binding?.let {
                it.primaryButton.visibility = View.VISIBLE
                it.primaryButton.text = getString(R.string.order_now)
                it.primaryButton.setOnClickListener { view: View? -> onOrderNowClicked(view) }
            }
        }
    }

    private fun onOrderNowClicked(view: View?) {
        actionListener?.onAction(CloseListener.CloseAction.ORDER_NOW)
    }

    private fun updateGiftsList(value: List<GiftDTO>?) {
        giftsAdapter?.setGifts(value)
    }

    /**
     * Maps the view type to a close action; a null type does nothing.
     */
    private fun onButtonClicked(view: View?) {
        when (giftViewType) {
            GiftViewType.SELECT ->
                actionListener?.onAction(CloseListener.CloseAction.CANCEL)
            GiftViewType.SENT ->
                actionListener?.onAction(CloseListener.CloseAction.SEND_GIFTS)
            GiftViewType.RECEIVED ->
                actionListener?.onAction(CloseListener.CloseAction.ADD_FRIENDS)
            else -> {}
        }
    }

    private fun onRetryClicked(view: View?) {
        loadGifts()
    }

    /**
     * postValue lets this run from the repository callback off the main thread; the items observer
     * then updates the adapter.
     */
    private fun publishResults(response: List<GiftDTO>?, error: ErrorResponseDTO?) {
        viewModel?.items?.postValue(response)
        viewModel?.loading?.postValue(false)
        viewModel?.error?.postValue(error)
        refreshListener?.onGiftsRefreshed(response, error)
    }

    /**
     * Loading is set true here and cleared by publishResults when the matching callback arrives.
     */
    fun loadGifts() {
        viewModel?.loading?.postValue(true)
        when (giftViewType) {
            GiftViewType.SELECT ->
                GiftsRepository.instance.getValidGifts { gifts: List<GiftDTO>?, error: ErrorResponseDTO? ->
                    onValidGiftsLoaded(gifts, error)
                }
            GiftViewType.SENT ->
                GiftsRepository.instance.getSentGifts { gifts: List<GiftDTO>?, error: ErrorResponseDTO? ->
                    onSentGiftsLoaded(gifts, error)
                }
            GiftViewType.RECEIVED ->
                GiftsRepository.instance.getReceivedGifts { gifts: List<GiftDTO>?, error: ErrorResponseDTO? ->
                    onReceivedGiftsLoaded(gifts, error)
                }
            else -> {}
        }
    }

    /**
     * Each listener is kept only if the host context implements its interface; otherwise it stays
     * null and its actions are skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is GiftActionListener2) {
            listener = context
        }
        if (context is CloseListener) {
            actionListener = context
        }
        if (context is GiftsRefreshListener) {
            refreshListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerSheetBinding.inflate(inflater, container, false)
        // Stops the container's layout transition from animating its parent views.
        binding!!.container.layoutTransition.setAnimateParentHierarchy(false)
        binding?.lifecycleOwner = viewLifecycleOwner
        viewModel = ViewModelProvider(this).get(ErrorOrderViewModel::class.java)
        // The lifecycle owner set above lets the layout's bindings follow the view model's
        // LiveData.
        binding?.setItem(viewModel)

        val args = arguments
        // Read under the same key that newInstance writes.
        giftViewType = (args?.getSerializable("gifts_view_type") as GiftViewType)

        when (giftViewType) {
            GiftViewType.SELECT ->
                inflater.inflate(R.layout.gift_select_orders_layout,
                    binding?.root?.findViewById(R.id.bottom_layout), true)
            GiftViewType.SENT ->
                inflater.inflate(R.layout.gift_sent_orders_layout,
                    binding?.root?.findViewById(R.id.bottom_layout), true)
            GiftViewType.RECEIVED ->
                inflater.inflate(R.layout.gift_received_orders_layout,
                    binding?.root?.findViewById(R.id.bottom_layout), true)
            else -> {}
        }

        return binding!!.root
    }

    /**
     * Fetches again on each resume, so the list is current whenever the fragment returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        loadGifts()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to SELECT when no type was read.
        giftsAdapter = GiftListAdapter2(
            requireContext(),
            listener,
            giftViewType ?: GiftViewType.SELECT
        )
        binding?.recyclerView?.adapter = giftsAdapter
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed.
        viewModel?.items?.observe(viewLifecycleOwner) { value: List<GiftDTO>? ->
            updateGiftsList(value)
        }

        val button = binding?.root?.findViewById<MaterialButton>(R.id.action_button)
        button?.setOnClickListener { click: View? -> this.onButtonClicked(click) }

        val retry = binding?.root?.findViewById<MaterialButton>(R.id.retry_button)
        retry?.setOnClickListener { click: View? -> onRetryClicked(click) }
    }

    companion object {
        /**
         * The type goes into arguments so it is still there when the system recreates the
         * fragment.
         */
        fun newInstance(viewType: GiftViewType): GiftsFragment2 {
            val fragment = GiftsFragment2()
            val args = Bundle()
            args.putSerializable("gifts_view_type", viewType)
            fragment.arguments = args
            return fragment
        }
    }
}
