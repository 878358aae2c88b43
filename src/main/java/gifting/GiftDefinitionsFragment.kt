/*
 * Shows the available gift definitions in a list and passes the chosen gift to the host activity
 * when the send button is tapped. The fragment acts as the list adapter's selection listener: a
 * tap there only reveals the send button and logs analytics, while the send click reads the
 * adapter's current selection and hands it to the host. The host receives gifts only if it
 * implements GiftSelectionListener. Loading starts once the view exists. A failed load shows a
 * retry prompt, but only when the host is a GiftSendActivity.
 */
package gifting

import gifting.GiftSelectionListener
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.analytics7.AnalyticsTracker
import app.databinding.ButtonRecyclerBinding
import app.gift.ui.GiftSelectAdapter
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDefinitionDTO
import com.galvevo.food.core.repositories.GiftsRepository
import com.galvevo.food.presentation.gifting.GiftSendActivity

class GiftDefinitionsFragment : Fragment(), GiftSelectionListener {
    private lateinit var binding: ButtonRecyclerBinding
    private var listener: GiftSelectionListener? = null
    private var adapter: GiftSelectAdapter? = null
    private val giftsRepository = GiftsRepository.instance

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host leaves listener null, so send taps are silently ignored.
        if (context is GiftSelectionListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ButtonRecyclerBinding.inflate(inflater, container, false)
        // Keeps the root layout's transition animations from spreading to parent layouts.
        binding.rootLayout.layoutTransition.setAnimateParentHierarchy(false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading is started only after this adapter is attached, so a callback that arrives has
        // somewhere to put the gifts.
        adapter = GiftSelectAdapter(view.context, this)
        binding.recyclerView.adapter = adapter
        binding.button.setOnClickListener { onSendClick(it) }
        loadGiftDefinitions()
    }

    override fun onGiftSelected(gift: GiftDefinitionDTO) {
        binding.button.visibility = View.VISIBLE
        AnalyticsTracker.tapGift(gift)
    }

    private fun onSendClick(view: View) {
        val gift = adapter?.selectedGift
        // With nothing selected in the adapter, a send tap does nothing.
        if (gift != null) {
            listener?.onGiftSelected(gift)
        }
    }

    private fun loadGiftDefinitions() {
        giftsRepository.getGiftDefinitions(this::onGiftDefinitionsLoaded)
    }

    private fun onGiftDefinitionsLoaded(
        giftDefinitions: List<GiftDefinitionDTO>?,
        dto: ErrorResponseDTO?
    ) {
        // The list and the error are checked separately, so a response carrying both fills the
        // list and also shows the error.
        if (giftDefinitions != null) {
            adapter?.setGifts(giftDefinitions)
        }
        if (dto != null) {
            val activity: FragmentActivity? = getActivity()
            // Under any other host the error is dropped; the retry lambda repeats the same
            // repository request.
            if (activity is GiftSendActivity) {
                val giftSendActivity: GiftSendActivity =
                    activity
                giftSendActivity.showErrorWithRetry(dto) { this.loadGiftDefinitions() }
            }
        }
    }
}
