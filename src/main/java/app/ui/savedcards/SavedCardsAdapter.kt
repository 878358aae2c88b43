/*
 * Shows saved cards in a RecyclerView in one of two modes, chosen by whether a select listener is
 * given. With a listener, tapping a row's toggle container records its position, reports it and
 * redraws every row so only that row's toggle is checked. Without one, tapping delete swaps the
 * button for a spinner and passes the card to the delete listener. The selectable flag only
 * controls whether delete buttons are visible. Every bind resets icons, texts, colours and the
 * spinner, so recycled holders never keep an earlier card's state.
 */
package app.ui.savedcards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.extensions.cardSchemeIconRes
import app.ui3.AnimatedBottomSheet
import app.ui3.AnimatedBottomSheet.Companion.hide
import app.ui3.AnimatedBottomSheet.Companion.show2
import app.ui2.isDarkMode
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.food.R
import app.model2.FeatureFlags

/**
 * Adapter used for the list of saved cards
 */
@Suppress("UNUSED_PARAMETER")
class SavedCardsAdapter(
    private val context: Context, private val savedCards: List<SavedCardDTO>,
    private var cardDeleteListener: CardDeleteListener,
    private val selectListener: PositionSelectListener?,
    private var selectedIndex: Int?
) : RecyclerView.Adapter<SavedCardsAdapter.SavedCardViewHolder>() {

    /**
     * Passed to each bind as showDelete, so it controls delete button visibility, not selection;
     * it is false until setSelectable is called.
     */
    private var selectable = false

    interface CardDeleteListener {
        fun onDeleteCard(card: SavedCardDTO)
    }

    interface PositionSelectListener {
        fun onPositionSelected(position: Int)
    }

    /**
     * No position equals -1, so after the redraw no row's toggle is checked.
     */
    fun clearSelection() {
        selectedIndex = -1
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return savedCards.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedCardViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return SavedCardViewHolder(layoutInflater, parent)
    }

    /**
     * Every row is redrawn because the flag is only read in onBindViewHolder.
     */
    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
        notifyDataSetChanged()
    }

    /**
     * The click lambdas capture this bind's position, so they are set again on each bind to match
     * the row the recycled holder now shows.
     */
    override fun onBindViewHolder(holder: SavedCardViewHolder, position: Int) {
        val cardItem = savedCards[position]
        // A row is checked only when its position equals selectedIndex, so a null or -1 index
        // checks none. The toggle is shown only when a select listener exists.
        holder.bind(cardItem, selectable, selectedIndex == position, selectListener != null)

        // selectListener is a val, so the mode is fixed for the adapter's life, and in select mode
        // no delete click handler is ever attached.
        if (selectListener != null) {
            // The user is selecting this card
            holder.selectionContainer.setOnClickListener {
                // remember the selection, notify the listener and redraw the list
                selectedIndex = position;
                selectListener.onPositionSelected(position)
                // A full redraw unchecks the old row and checks the new one. For example, moving
                // from 0 to 2 rebinds both rows.
                notifyDataSetChanged()
            }
        } else {
            holder.deleteButton.setOnClickListener {
                holder.deleteButton.hide()
                // The spinner stays until this row is rebound, because bind hides the progress
                // bar.
                holder.progressBar.show2()
                cardDeleteListener.onDeleteCard(savedCards[position])
            }
        }


    }

    class SavedCardViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.li_saved_card, parent, false)) {

        private val root = itemView // root view of this item
        private val primaryIcon: ImageView = root.findViewById(R.id.primary_icon)
        private val secondaryIcon: ImageView = root.findViewById(R.id.secondary_icon)
        private val schemeText: TextView = root.findViewById(R.id.scheme)
        private val labelText: TextView = root.findViewById(R.id.label)
        /**
         * This is captured before any recolouring, so a non-expired card gets the layout's
         * original colours back after the holder showed an expired one.
         */
        private val defaultLabelColors = labelText.textColors
        val deleteButton: AppCompatImageButton = root.findViewById(R.id.delete)
        val selectionContainer: LinearLayoutCompat = root.findViewById(R.id.toggle_container)
        val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)
        private val defaultToggle: ToggleButton = root.findViewById(R.id.default_toggle)


        /**
         * Bind a saved card to the views of this view holder
         * @param savedCard card shown in this row
         */
        fun bind(
            savedCard: SavedCardDTO,
            showDelete: Boolean,
            toggleChecked: Boolean,
            showToggle: Boolean
        ) {

            // A positive value is taken as a drawable resource, and zero or less hides both icons.
            // A card whose scheme is "New card" uses the secondary icon slot instead of the
            // primary.
            val cardSchemeIconRes = savedCard.cardSchemeIconRes()
            if (cardSchemeIconRes > 0) {
                if (!savedCard.cardScheme.equals("New card")) {
                    primaryIcon.setImageResource(savedCard.cardSchemeIconRes())
                    primaryIcon.show2()
                    secondaryIcon.hide()
                } else {
                    secondaryIcon.setImageResource(savedCard.cardSchemeIconRes())
                    secondaryIcon.show2()
                    primaryIcon.hide()
                }
            }else{
                primaryIcon.hide()
                secondaryIcon.hide()
            }

            if (savedCard.cardScheme != null) {
                schemeText.text = savedCard.cardScheme
                schemeText.show2()
            } else {
                schemeText.hide()
            }
            if (savedCard.label != null) {
                labelText.text =
                    savedCard.label?.replaceFirstChar { it.uppercase() }
                labelText.show2()
                // The expired colour depends on the theme: orange in dark mode, the accent colour
                // otherwise.
                if (savedCard.expired) {
                    if (labelText.context.isDarkMode) {
                        labelText.setTextColor(
                            ContextCompat.getColor(
                                labelText.context,
                                R.color.orange
                            )
                        )
                    } else {
                        labelText.setTextColor(
                            ContextCompat.getColor(
                                labelText.context,
                                R.color.colorAccent
                            )
                        )
                    }
                } else {
                    labelText.setTextColor(defaultLabelColors)
                }
            } else {
                labelText.hide()
            }

            if (showDelete) {
                deleteButton.show2()

            } else {
                deleteButton.hide()
            }
            // This runs on every bind, which ends a spinner started by a delete click once the row
            // is rebound.
            progressBar.hide()

            // The checked state is set on every bind in select mode, so a recycled row shows the
            // current selection.
            if (showToggle) {
                defaultToggle.show2()
                defaultToggle.isChecked = toggleChecked
            }

        }
    }
}
