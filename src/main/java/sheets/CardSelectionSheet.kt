package sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ItemListBinding
import app.ui.savedcards.SavedCardsAdapter
import app.ui3.AnimatedBottomSheet
import cards.CardSheetContract
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.food.ui.order_review.viewmodel.GroceryOrderReviewViewModel

/**
 * Lists the saved cards of the grocery order review and reports the tapped position to
 * cardSelectionListener. The sheet itself does not dismiss; the listener decides.
 */
class CardSelectionSheet : AnimatedBottomSheet(), SavedCardsAdapter.CardDeleteListener,
    SavedCardsAdapter.PositionSelectListener {

    companion object {
        fun newInstance(editMode: Boolean): CardSelectionSheet {
            val sheet = CardSelectionSheet()
            sheet.editMode = editMode
            return sheet
        }
    }

    var cardSelectionListener: CardSheetContract.CardSelectionListener? = null

    private lateinit var binding: ItemListBinding
    private val viewModel: GroceryOrderReviewViewModel by activityViewModels()

    private var editMode = false
    private var selectedUuid: String = ""
    private var selectedPosition: Int? = null

    /**
     * The card with this uuid is shown as selected the next time the list is built.
     */
    fun setSelectedUuid(uuid: String) {
        selectedUuid = uuid
        selectedPosition = null
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ItemListBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val cards = (viewModel.getSavedCardsLive().value as? List<SavedCardDTO>).orEmpty()
        if (cards.isEmpty()) {
            binding.rvSavedCards.visibility = View.GONE
            binding.layoutNoCards.visibility = View.VISIBLE
            return
        }
        val selected = selectedPosition
            ?: cards.indexOfFirst { it.uuid == selectedUuid }.takeIf { it >= 0 }
        val adapter = SavedCardsAdapter(requireContext(), cards, this, this, selected)
        // Cards are only chosen here; editing them (editMode) is not offered by this sheet.
        binding.tvEditCards.visibility = View.GONE
        binding.rvSavedCards.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rvSavedCards.adapter = adapter
        binding.rvSavedCards.visibility = View.VISIBLE
        binding.layoutNoCards.visibility = View.GONE
    }

    // Cards are not deleted from this sheet.
    override fun onDeleteCard(card: SavedCardDTO) {}

    override fun onPositionSelected(position: Int) {
        cardSelectionListener?.onCardSelected(position)
    }
}
