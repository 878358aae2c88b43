/*
 * Shows the signed-in user's saved cards and lets the user delete them one at a time from an edit
 * mode. onCreate starts an asynchronous Retrofit fetch. A non-empty result becomes the list that
 * backs SavedCardsAdapter, and the adapter reports deletions back through onDeleteCard. A
 * successful delete removes the card from that same list and refreshes the adapter. The Edit and
 * Done menu items are captured when the options menu is built, and the options handler toggles
 * them together with the adapter's selectable state.
 */
package com.galvevo.food.presentation.user

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.order.SavedCardsResponseDTO
import com.galvevo.food.core.mrDFoodApi.ApiClient
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.BaseActivity
import app.ui.savedcards.SavedCardsAdapter
import com.galvevo.food.common.analytics.ErrorLogger
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Screen listing the user's saved cards. Cards are fetched once in onCreate, and the adapter asks
 * for deletions through CardDeleteListener.
 */
class PaymentsActivity : BaseActivity(), SavedCardsAdapter.CardDeleteListener {

    /**
     * This is the same list instance handed to the adapter, so removing an entry here changes what
     * the adapter shows after a refresh. It is assigned only when the fetch returns at least one
     * card.
     */
    lateinit var savedCards: ArrayList<SavedCardDTO>
    lateinit var savedCardsAdapter: SavedCardsAdapter
    /**
     * Both menu items are assigned in onCreateOptionsMenu. The load and delete callbacks set their
     * visibility, so the menu must already exist when those callbacks run.
     */
    lateinit var menuItemEdit: MenuItem
    lateinit var menuItemDone: MenuItem
    /**
     * These getters call findViewById on every access instead of caching the view.
     */
    private val rvSavedCards: RecyclerView get() = findViewById(R.id.rvSavedCards)
    private val layoutNoCards: View get() = findViewById(R.id.layoutNoCards)
    private val loadingIndicator: View get() = findViewById(R.id.loadingIndicator)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadSavedCards()
    }

    private fun loadSavedCards() {
        ApiClient.api().fetchSavedCards(UserFacade.getInstance().userId).enqueue(object :
            Callback<SavedCardsResponseDTO> {

            override fun onResponse(call: Call<SavedCardsResponseDTO>, response: Response<SavedCardsResponseDTO>) {
                if (response.isSuccessful) {
                    // The body is asserted non-null whenever the HTTP status is successful.
                    val res = response.body()!!
                    // With zero items, the else branch runs: savedCards and savedCardsAdapter stay
                    // unassigned, and the Edit item's visibility is not touched.
                    if (res.items.size > 0) {
                        savedCards = ArrayList(res.items)
                        savedCardsAdapter = SavedCardsAdapter(this@PaymentsActivity, savedCards, this@PaymentsActivity, null, null)
                        rvSavedCards.layoutManager = LinearLayoutManager(this@PaymentsActivity, LinearLayoutManager.VERTICAL, false)
                        rvSavedCards.adapter = savedCardsAdapter

                        rvSavedCards.visibility = View.VISIBLE
                        layoutNoCards.visibility = View.GONE

                        // Editing is only offered once there are cards to edit
                        menuItemEdit.isVisible = true
                    } else {
                        rvSavedCards.visibility = View.GONE
                        layoutNoCards.visibility = View.VISIBLE
                    }
                } else {
                    // For an error status, the response is wrapped in an HttpException and sent
                    // through reportError. The list's visibility is left as it was, and only the
                    // empty-state view is shown.
                    ErrorLogger.reportError(Exception("Error loading saved cards", HttpException(response)))
                    layoutNoCards.visibility = View.VISIBLE
                    Toast.makeText(
                        this@PaymentsActivity,
                        "Error loading your saved cards. Please try again later.", Toast.LENGTH_LONG
                    ).show()
                }
                // The indicator is hidden after both branches, success and error status alike.
                loadingIndicator.visibility = View.GONE
            }

            // Called when no HTTP response arrives or the body cannot be parsed. This path logs
            // with logError rather than reportError.
            override fun onFailure(call: Call<SavedCardsResponseDTO>, t: Throwable) {
                ErrorLogger.logError("Error loading saved cards", t)
                loadingIndicator.visibility = View.GONE
                layoutNoCards.visibility = View.VISIBLE
                Toast.makeText(
                    this@PaymentsActivity,
                    "Error loading your saved cards. Please try again later.", Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    /**
     * The server is told which card to delete by its uuid. The local list is changed only after
     * the server confirms, so a failed call leaves the screen unchanged.
     */
    override fun onDeleteCard(card: SavedCardDTO) {
        ApiClient.api().deleteSavedCard(UserFacade.getInstance().userId, card.uuid).enqueue(object :
            Callback<ResponseBody> {

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // remove drops the first element equal to card, as decided by SavedCardDTO's
                    // equals.
                    savedCards.remove(card)
                    savedCardsAdapter.notifyDataSetChanged()

                    // Last card removed: show the empty state and hide the edit actions
                    if (savedCards.size < 1) {
                        rvSavedCards.visibility = View.GONE
                        layoutNoCards.visibility = View.VISIBLE
                        menuItemEdit.isVisible = false
                        menuItemDone.isVisible = false
                    }

                } else {
                    Toast.makeText(
                        this@PaymentsActivity,
                        "Error deleting your card. Please try again later.", Toast.LENGTH_LONG
                    ).show()
                    ErrorLogger.logError("Error deleting saved card", HttpException(response))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Toast.makeText(
                    this@PaymentsActivity,
                    "Error deleting your card. Please try again later.", Toast.LENGTH_LONG
                ).show()
                ErrorLogger.logError("Error deleting saved card", t)
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_payments

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.edit_done, menu)
        // menu is asserted non-null, so a null menu throws here.
        menuItemEdit = menu!!.findItem(R.id.action_edit)
        menuItemDone = menu.findItem(R.id.action_done)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow behaves the same as the system back action.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else if (item == menuItemEdit) {
            // Edit and Done are swapped so that only one is visible at a time. The adapter's
            // delete buttons follow the same state.
            menuItemEdit.isVisible = false
            menuItemDone.isVisible = true
            // savedCardsAdapter is only created by a non-empty load, so this call needs that load
            // to have finished first.
            savedCardsAdapter.setSelectable(true)
            true
        } else if (item == menuItemDone) {
            menuItemDone.isVisible = false
            menuItemEdit.isVisible = true
            savedCardsAdapter.setSelectable(false)
            true
        } else super.onOptionsItemSelected(item)
    }
}
