/*
 * Extends the plain address row for recent entries. It keeps the base texts and row click, then
 * shows the action icon and gives it its own callback.
 */
package app.address.ui

import android.view.View
import app.databinding.IconPairBinding
import com.galvevo.domain.model.address.AddressDTO

class RecentAddressViewHolder(private val binding: IconPairBinding) :
    AddressViewHolder(binding) {
    fun bindRecent(
        address: AddressDTO,
        onAddressClick: ((AddressDTO) -> Unit)?,
        onActionClick: ((AddressDTO) -> Unit)?
    ) {
        super.bind(address, onAddressClick)

        // The icon is never hidden again, so every recent row shows it.
        getBinding().ivValueIcon.visibility = View.VISIBLE
        // A null action listener leaves the icon visible, but tapping it does nothing.
        getBinding().ivValueIcon.setOnClickListener { onActionClick?.invoke(address) }
    }
    override fun getBinding(): IconPairBinding = binding
}
