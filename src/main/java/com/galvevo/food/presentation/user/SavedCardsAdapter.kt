package com.galvevo.food.presentation.user

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.food.R

/**
 * Rows of the saved cards screen. In edit mode each row shows its delete button, which hands the
 * card to the listener; the listener removes it from the same list and notifies the adapter.
 */
class SavedCardsAdapter(
    context: Context,
    private val savedCards: List<SavedCardDTO>,
    private val listener: CardActionListener
) : RecyclerView.Adapter<SavedCardsAdapter.SavedCardViewHolder>() {

    interface CardActionListener {
        fun deleteCard(card: SavedCardDTO)
    }

    private val inflater = LayoutInflater.from(context)

    var editMode = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = savedCards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedCardViewHolder =
        SavedCardViewHolder(inflater.inflate(R.layout.li_saved_card, parent, false))

    override fun onBindViewHolder(holder: SavedCardViewHolder, position: Int) {
        holder.bind(savedCards[position])
    }

    inner class SavedCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val scheme: TextView = view.findViewById(R.id.scheme)
        private val label: TextView = view.findViewById(R.id.label)
        private val delete: View = view.findViewById(R.id.delete)

        fun bind(card: SavedCardDTO) {
            scheme.text = card.cardScheme
            label.text = card.label ?: card.cardNumber
            delete.visibility = if (editMode) View.VISIBLE else View.GONE
            delete.setOnClickListener { listener.deleteCard(card) }
        }
    }
}
