/*
 * Shows secondary filters as MaterialButtons and checks each one whose name appears in a shared
 * MutableLiveData list of selected filters. A click forwards the filter to a FilterListener and
 * then restyles the button from its current checked state. The LiveData is only read during
 * binding and never written here. When a row is attached to the window, its item is reported to
 * LandingCallbacks as viewed. Any failure in that step is recorded to Crashlytics instead of being
 * thrown.
 */
package app.adapters

import android.content.res.ColorStateList
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import app.R
import app.listeners.FilterListener
import listeners.LandingCallbacks

import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO

class SecondaryFilterAdapter(
    private val selectedSecondaryFilters: MutableLiveData<MutableList<FilterSelectorsDTO.SecondaryFilterDTO>>,
    private var onFilterClickedListenerV3: FilterListener,
    private var onLandingViewHolderAttachedListener: LandingCallbacks,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = arrayListOf<FilterSelectorsDTO.SecondaryFilterDTO>()

    /**
     * Styling is derived from the button's own isChecked, so this must run after isChecked is set.
     * A checked button gets bold text and a neutral_60 stroke; an unchecked one gets regular text
     * and a neutral_20 stroke.
     */
    private fun updateButtonStyle(viewHolder: SecondaryFilterViewHolder) {
        when (viewHolder.button.isChecked) {
            true -> {
                TextViewCompat.setTextAppearance(
                    viewHolder.button, R.style.TextAppearance_Food_TitleMediumBold,
                )
                viewHolder.button.strokeColor = ColorStateList.valueOf(
                    ContextCompat.getColor(viewHolder.itemView.context, R.color.neutral_60),
                )
            }
            false -> {
                TextViewCompat.setTextAppearance(
                    viewHolder.button, R.style.TextAppearance_Food_TitleMedium,
                )
                viewHolder.button.strokeColor = ColorStateList.valueOf(
                    ContextCompat.getColor(viewHolder.itemView.context, R.color.neutral_20),
                )
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * Click handlers read this field when the click happens, so rows that are already bound switch
     * to the new listener too.
     */
    fun setOnFilterClickedListener(
        onFilterClickedListenerV3: FilterListener,
    ) {
        this.onFilterClickedListenerV3 = onFilterClickedListenerV3
    }

    /**
     * Stores the caller's ArrayList itself rather than a copy, then redraws every row.
     */
    fun setItems(items: ArrayList<FilterSelectorsDTO.SecondaryFilterDTO>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val item = items[position]
        val viewHolder = holder as SecondaryFilterViewHolder
        viewHolder.button.text = item.name
        // Matches by name. A null LiveData value makes the comparison false, so no button is
        // checked.
        viewHolder.button.isChecked =
            selectedSecondaryFilters.value?.map { it.name }?.contains(item.name) == true
        // A recycled button may still carry the previous row's style, so the style is recomputed
        // after isChecked is assigned.
        updateButtonStyle(viewHolder)
        viewHolder.button.isHapticFeedbackEnabled = true
        // Restyles from whatever isChecked holds after the listener is told. The shared selection
        // list is not updated here.
        viewHolder.button.setOnClickListener {
            it.performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY, 0,
            )
            onFilterClickedListenerV3.onSecondaryFilterClicked(item)
            updateButtonStyle(viewHolder)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Passing the parent with attachToRoot false builds layout params from the parent without
        // adding the view to it.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_food_merch_secondary_filter, parent, false)
        return SecondaryFilterViewHolder(itemView)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        try {
            // bindingAdapterPosition can be NO_POSITION (-1), for example once the item has been
            // removed. items[-1] then throws, and the catch records the exception instead of
            // crashing.
            val itemPosition: Int = holder.bindingAdapterPosition
            if (holder is SecondaryFilterViewHolder) {
                val item = items[itemPosition]
                onLandingViewHolderAttachedListener.onSecondaryFilterViewed(item)
            }
        } catch (e: Exception) {
            // Recorded rather than rethrown, so a failed view report never breaks attaching the
            // row.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    class SecondaryFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder, so each later bind reuses the same button reference.
         */
        val button: MaterialButton = itemView.findViewById(R.id.item_button)
    }
}
