/*
 * Shows a fixed list of addresses as selectable cards in a RecyclerView and reports taps to a
 * registered listener. onCreateViewHolder inflates each row into an AddressViewHolder.
 * onBindViewHolder compares the row with selectedAddress to decide whether it is selected, then
 * passes that flag to showAddress, which sets the icon, texts and selection styling. A tap stores
 * the tapped address in selectedAddress and forwards it to the listener. The stored selection is
 * read only when rows are bound.
 */
package app.presentation.address

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.extensions.AddressIconMapper
import app.ui2.dpToPx
import com.google.android.material.card.MaterialCardView
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.fullAddress
import com.galvevo.domain.model.address.addressWithoutStreet
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.domain.model.address.isSavedAddress
import com.galvevo.domain.model.address.streetAddress
import com.galvevo.domain.model.address.title
import com.galvevo.food.R

class AddressListAdapter(
    private val context: Context,
    private val addresses: List<AddressDTO>
) : RecyclerView.Adapter<AddressListAdapter.AddressViewHolder>() {
    /**
     * This is null until the first tap. While it is null, every row binds as unselected.
     */
    private var selectedAddress : AddressDTO? = null
    interface OnAddressSelectedListener {
        fun onAddressSelected(address: AddressDTO)
    }
    /**
     * This is optional. Taps still update selectedAddress when no listener is set.
     */
    private var listener :OnAddressSelectedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The adapter's context is handed to the holder, but the row is inflated from the parent's
        // context.
        return AddressViewHolder(inflater, parent,context)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        // A row is selected when isSameStreetAddress holds. For saved addresses, addressType must
        // also match, so two saved entries at one street with different addressType values are not
        // both marked.
        selectedAddress?.let {
            var isSelected = it.isSameStreetAddress(addresses[position])
            if(addresses[position].isSavedAddress()) {
                isSelected = isSelected && selectedAddress?.addressType == addresses[position].addressType
            }
            holder.showAddress(addresses[position],isSelected)
        } ?: kotlin.run {
            holder.showAddress(addresses[position],false)
        }
        // The click listener is reattached on every bind because holders are recycled. It reads
        // addresses[position] using the position captured at bind time.
        holder.itemView.setOnClickListener {
            val address = addresses[position]
            selectedAddress = address
            listener?.onAddressSelected(address)
        }
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    fun setOnAddressSelectedListener(listener:OnAddressSelectedListener) {
        this.listener = listener
    }

    /**
     * The holder looks up its child views once at construction and reuses them for every address
     * it is bound to.
     */
    class AddressViewHolder(inflater: LayoutInflater, parent: ViewGroup, private val context: Context
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_address, parent, false)) {
        private val iconView: ImageView = itemView.findViewById(R.id.ic_address)
        private val titleText: TextView = itemView.findViewById(R.id.txt_title)
        private val subtitleText: TextView = itemView.findViewById(R.id.txt_subtitle)
        private val radioButton: RadioButton = itemView.findViewById(R.id.radio_button)
        private val cardView: MaterialCardView = itemView.findViewById(R.id.card_view)
        fun showAddress(address: AddressDTO,isSelected: Boolean) {
            iconView.setImageResource(AddressIconMapper.iconFor(address))
            // Addresses of type "recent" show the street as the title and the rest of the address
            // as the subtitle. Every other type shows title and fullAddress.
            if (address.addressType == "recent"){
                titleText.text = address.streetAddress
                subtitleText.text =address.addressWithoutStreet
            } else {
                titleText.text = address.title
                subtitleText.text = address.fullAddress
            }
            // Both branches set the radio visibility and the stroke width, so a recycled card
            // never keeps styling from a previously selected row.
            if(isSelected) {
                radioButton.visibility = View.VISIBLE
                cardView.strokeWidth = 2F.dpToPx()
                cardView.setStrokeColor(ContextCompat.getColor(itemView.context,R.color.md_theme_primary))
            } else {
                radioButton.visibility = View.GONE
                cardView.strokeWidth = 0
            }
            // The checked state follows isSelected even when the radio button is hidden.
            radioButton.isChecked = isSelected
        }
    }
}
