/*
 * Bottom sheet that lists the user's saved payment cards and lets them pick one, add a new one or
 * delete existing ones. It first obtains the user from the activity-scoped OrderReviewViewModel,
 * then calls the saved-cards API and stores the result in viewModel.savedCardsList, which the
 * adapter, deletions and selection all read and write. The index of the chosen card is kept in
 * viewModel.orderCount, shared with the host activity. A selection writes that index, dismisses
 * the sheet and passes the card to the callback given to create.
 */
package app.ui3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.R
import app.ui.savedcards.SavedCardsAdapter
import app.viewmodel.OrderReviewViewModel
import app.databinding.ItemListBinding
import app.checkout.state.RestaurantAndShopOrderReviewUIState
import app.network2.ApiClientFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.datamodel.dto.order.SavedCardsResponseDTO
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.orders.review.OrderReviewActivity
import com.galvevo.food.presentation.orders.review.PaymentMethodFragment
import com.galvevo.food.presentation.gifting.GiftSendActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import okhttp3.ResponseBody
import retrofit2.Response

class SavedCardsSheet : AnimatedBottomSheet(), SavedCardsAdapter.CardDeleteListener,
    SavedCardsAdapter.PositionSelectListener {

    companion object {
        /**
         * The options are set on the new instance's fields, so create must be used before the
         * sheet is shown for editMode and the callback to apply.
         */
        fun create(
            editMode: Boolean,
            onCardSelected: (SavedCardDTO?) -> Unit = { }
        ): SavedCardsSheet {
            val sheet = SavedCardsSheet()
            sheet.editMode = editMode
            sheet.onCardSelected = onCardSelected
            return sheet
        }
    }

    lateinit var binding: ItemListBinding

    private var editMode = false
    private var onCardSelected: ((SavedCardDTO?) -> Unit)? = null
    /**
     * Scoped to the host activity, so the card list and selected index outlive this sheet and are
     * shared with the activity and its other fragments.
     */
    private val viewModel by activityViewModels<OrderReviewViewModel>()


    /**
     * Only assigned in updateCardList when the fetched list is non-empty.
     */
    lateinit var savedCardsAdapter: SavedCardsAdapter

    private var paymentMethodFragment: PaymentMethodFragment? = null

    fun attachPaymentMethodFragment(paymentMethodFragment: PaymentMethodFragment) {
        this.paymentMethodFragment = paymentMethodFragment
    }

    override fun getTheme(): Int {
        return R.style.RoundedTopDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The Done button starts hidden; the Edit button is shown by updateCardList only in edit
        // mode with a non-empty list.
        binding = ItemListBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.tvEditDone.setGone()
        binding.tvEditCards.setOnClickListener {
            enterEditMode(it)
        }
        binding.tvEditDone.setOnClickListener {
            exitEditMode(it)
        }

        loadSavedCards()
        updateTitle()
        return binding.root
    }

    private fun updateTitle() {

        // Only in these three hosts is the footer text replaced; elsewhere the layout's own text
        // stays.
        if (requireActivity() is OrderReviewActivity || requireActivity() is GiftSendActivity || requireActivity() is LandingActivity
        ) {
            binding.footerText.text = getString(R.string.add_new_card)

        }
    }

    private fun loadSavedCards() {
        binding.cardsLoader.visibility = View.VISIBLE
        // Cards are fetched only once the view model delivers the user, which may be null.
        viewModel.loadDonationOptions {
            fetchCards(it)
        }
    }

    private fun fetchCards(userData: UserDTO?) {
        // A missing user falls back to id 0.
        ApiClientFactory.apiInterface.fetchSavedCards(userData?.id ?: 0)
            .enqueue(object : Callback<SavedCardsResponseDTO> {
                override fun onResponse(
                    call: Call<SavedCardsResponseDTO>,
                    response: Response<SavedCardsResponseDTO>
                ) {
                    // The call can complete after the sheet has been dismissed; returning here
                    // avoids touching the binding or context of a detached fragment.
                    if (!isAdded) return
                    binding.cardsLoader.visibility = View.GONE
                    if (response.isSuccessful) {
                        // A null body or items list leaves savedCardsList null, so the placeholder
                        // add is skipped and updateCardList shows the empty state.
                        val result = response.body()?.items?.toMutableList()
                        viewModel.savedCardsList = result

                        // The placeholder is added in the order review and gift hosts regardless
                        // of mode, and elsewhere only outside edit mode. For example, two fetched
                        // cards outside edit mode give three entries, with the placeholder at
                        // index 2.
                        if ((requireActivity() is OrderReviewActivity
                                    || requireActivity() is GiftSendActivity
                                    || !editMode)

                        ) {
                            // This placeholder is an ordinary SavedCardDTO, so callers of
                            // onCardSelected get it like a real card and must tell it apart by its
                            // uuid.
                            val newCard =
                                SavedCardDTO(uuid = "NEW_CARD", label = "New card")

                            viewModel.savedCardsList?.add(newCard)
                        }


                        updateCardList()
                    } else {

                        // The HTTP error is wrapped so the report carries both the message and the
                        // response status.
                        FirebaseCrashlytics.getInstance().recordException(
                            Exception(
                                "Error loading saved cards",
                                HttpException(
                                    response
                                )
                            )
                        )

                        binding.layoutNoCards.setVisible()
                        Toast.makeText(
                            requireContext(),
                            "Error loading your saved cards. Please try again later.",
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }

                    binding.cardsLoader.setGone()
                }

                override fun onFailure(call: Call<SavedCardsResponseDTO>, t: Throwable) {
                    if (!isAdded) return
                    binding.cardsLoader.visibility = View.GONE
                    FirebaseCrashlytics.getInstance().recordException(Throwable("Error loading saved cards", t))
                    binding.cardsLoader.setGone()
                    binding.layoutNoCards.setVisible()

                    Toast.makeText(
                        requireContext(),
                        "Error loading your saved cards. Please try again later.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })

    }

    private fun deleteCard(card: SavedCardDTO, dto: UserDTO?) {
        // A card without a uuid is sent with an empty string.
        ApiClientFactory.apiInterface.deleteSavedCard(
            dto?.id ?: 0,
            card.uuid ?: ""
        )
            .enqueue(
                object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        if (!isAdded || context == null) return

                        if (response.isSuccessful) {
                            // The card is removed from the shared list by equality, and the whole
                            // adapter is refreshed.
                            viewModel.savedCardsList?.remove(card)
                            savedCardsAdapter.notifyDataSetChanged()

                            // Once the list is empty, the list and both edit buttons are hidden
                            // and the empty layout is shown.
                            if (viewModel.savedCardsList?.isEmpty() == true) {
                                binding.rvSavedCards.setGone()
                                binding.layoutNoCards.setVisible()
                                binding.tvEditDone.setGone()
                                binding.tvEditCards.setGone()
                            }
                        } else {
                            Toast.makeText(
                                requireContext(),
                                "Error deleting your card. Please try again later.",
                                Toast.LENGTH_LONG
                            ).show()

                            FirebaseCrashlytics.getInstance().recordException(
                                Throwable(
                                    "Error deleting saved card",
                                    HttpException(response)
                                )
                            )
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        if (!isAdded || context == null) return
                        Toast.makeText(
                            requireContext(),
                            "Error deleting your card. Please try again later.",
                            Toast.LENGTH_LONG
                        ).show()

                        FirebaseCrashlytics.getInstance().recordException(Throwable("Error deleting saved card", t))
                    }
                })
    }

    private fun enterEditMode(view: View) {
        binding.tvEditDone.setVisible()
        binding.tvEditCards.setGone()

        // Turns on the adapter's selectable mode; exitEditMode turns it off and swaps the buttons
        // back.
        savedCardsAdapter.setSelectable(true)
    }

    private fun exitEditMode(view: View) {
        binding.tvEditCards.setVisible()
        binding.tvEditDone.setGone()

        savedCardsAdapter.setSelectable(false)
    }

    private fun updateCardList() {

        // Finds the previously chosen card by uuid and stores its index; with several matches the
        // last one wins, and with none orderCount keeps its old value. A null uuid equals a null
        // selected uuid, so a card without a uuid matches when nothing is selected.
        viewModel.savedCardsList?.forEachIndexed { i, it ->
            val uuid = it.uuid

            if (uuid.equals(viewModel.uiState.value.selectedCard?.uuid)
            ) {
                viewModel.orderCount.value = i
            }
        }

        if (viewModel.savedCardsList?.isNotEmpty() == true) {

            if (editMode) {
                binding.tvEditCards.setVisible()
            }

            // The adapter gets the shared list itself when present, and the index found above as
            // its initial selection.
            savedCardsAdapter = SavedCardsAdapter(
                requireContext(),
                viewModel.savedCardsList ?: listOf(),
                this,
                this,
                selectedIndex = viewModel.orderCount.value
            )

            binding.rvSavedCards.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            binding.rvSavedCards.adapter = savedCardsAdapter
            binding.rvSavedCards.setVisible()
            binding.layoutNoCards.setGone()

        } else {
            binding.rvSavedCards.setGone()
            binding.layoutNoCards.setVisible()
            binding.tvEditCards.setGone()
        }
    }

    override fun onDeleteCard(card: SavedCardDTO) {
        // The user is fetched again before each delete, so the call uses the view model's current
        // user.
        viewModel.loadDonationOptions {
            deleteCard(card, it)
        }
    }

    override fun onPositionSelected(position: Int) {

        // Only these hosts record the tapped index in the shared view model.
        if (requireActivity() is OrderReviewActivity || requireActivity() is GiftSendActivity || requireActivity() is LandingActivity) {
            viewModel.orderCount.value = position
        }


        savedCardsAdapter.clearSelection()
        // Dismissal happens before the callback runs. getOrNull gives null for a position outside
        // the list, so the callback can receive null.
        dismissAllowingStateLoss()
        onCardSelected?.invoke(viewModel.savedCardsList?.getOrNull(position))
    }
}
