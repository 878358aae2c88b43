/*
 * Binds one address row: the street part goes to the title and the area part to the second text.
 */
package app.address.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.IconPairBinding
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.areaAddress
import com.galvevo.domain.model.address.streetAddress

open class AddressViewHolder(private val binding: IconPairBinding) :
    RecyclerView.ViewHolder(binding.root) {
    open fun bind(address: AddressDTO, onAddressClick: ((AddressDTO) -> Unit)?) {
        getBinding().tvTitle.text = address.streetAddress
        getBinding().tvValueDate.text = address.areaAddress

        // Clicking anywhere on the row passes this address to the callback. A null callback makes
        // the click do nothing.
        itemView.setOnClickListener { onAddressClick?.invoke(address) }
    }

    open fun getBinding(): IconPairBinding = binding
}
