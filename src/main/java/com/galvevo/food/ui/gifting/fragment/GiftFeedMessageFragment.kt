/*
 * Shows a gift feed list with a message text and two buttons, and reports button presses to a
 * listener. newInstance puts the texts and the primary button's action in the arguments bundle and
 * sets the view model and listener as plain fields. onCreateView must run first so the binding
 * exists when onViewCreated attaches the adapter, observes the items and wires the buttons.
 */
package com.galvevo.food.ui.gifting.fragment

import gifting.GiftActionListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import app.databinding.RecyclerListBinding2
import app.gift.ui.GiftFeedAdapter
import app.viewmodel.GiftFeedViewModel
import com.galvevo.food.core.datamodel.dto.gifting.GiftFeedItemDTO

@StabilityInferred(parameters = 0)
class GiftFeedMessageFragment : Fragment() {

    private lateinit var binding: RecyclerListBinding2
    /**
     * Null unless set by newInstance; every use goes through ?. so a null value means no binding
     * data, no observing and no callbacks.
     */
    private var viewModel: GiftFeedViewModel? = null
    private var delegate: GiftActionListener? = null
    /**
     * Made once per fragment and reattached to each new view in onViewCreated.
     */
    private val adapter = GiftFeedAdapter()

    private fun submitList(it: List<GiftFeedItemDTO>?) {
        adapter.setItems(it)
    }

    private fun onRetryClicked(v : View) {
        delegate?.onAction(GiftActionListener.ActionType.RETRY, this)
    }

    private fun onActionClicked(v : View) {
        // Relies on newInstance having stored the action; if the entry or arguments are missing,
        // the non-null cast throws.
        val action = arguments?.getSerializable("button_action") as GiftActionListener.ActionType
        delegate?.onAction(action, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerListBinding2.inflate(inflater, container, false)
        // Lets LiveData expressions in the layout update while the view is alive.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        // Tied to the view lifecycle so the observer is removed when the view is destroyed.
        viewModel?.items?.observe(viewLifecycleOwner) { submitList(it) }
        binding.secondaryButton.setOnClickListener { onRetryClicked(it) }
        binding.emptyText.text = arguments?.getString("message_text")
        binding.primaryButton.text = arguments?.getString("button_text")
        binding.primaryButton.setOnClickListener { onActionClicked(it) }
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        fun newInstance(messageText: String,
                        buttonText: String,
                        buttonAction: GiftActionListener.ActionType,
                        viewModel: GiftFeedViewModel,
                        delegate: GiftActionListener) :
                GiftFeedMessageFragment {

            val fragment = GiftFeedMessageFragment()
            fragment.arguments = Bundle().apply {
                putString("message_text", messageText)
                putString("button_text", buttonText)
                putSerializable("button_action", buttonAction)
            }
            fragment.viewModel = viewModel
            fragment.delegate = delegate
            return fragment
        }
    }

}
