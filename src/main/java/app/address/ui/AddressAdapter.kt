/*
 * Shows addresses in a RecyclerView with one search mode for the whole list. The mode decides both
 * which holder class is created and how each row is bound: NEW rows get only a row click, and
 * other rows also get an action-icon click.
 */
package app.address.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.IconPairBinding
import com.galvevo.domain.model.address.AddressDTO

/**
 * Rows are read from this list by index. The adapter has no method to replace it.
 */
class AddressAdapter(
    private val addresses: List<AddressDTO>,
    private val searchType: SearchType
) : RecyclerView.Adapter<AddressViewHolder>() {

    /**
     * Both listeners start null, which binds rows whose clicks do nothing. Each holder gets the
     * current value at bind time, so a listener set later reaches only rows bound after that.
     */
    private var onItemClick: ((AddressDTO) -> Unit)? = null
    private var onActionClick: ((AddressDTO) -> Unit)? = null

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        // Every position reports searchType's ordinal, so all rows take the same branch. For
        // RECENT, the cast matches the RecentAddressViewHolder that onCreateViewHolder builds.
        when (getItemViewType(position)) {
            SearchType.NEW.ordinal -> {
                holder.bind(addresses[position], onItemClick)
            }
            else -> {
                (holder as RecentAddressViewHolder).bindRecent(
                    address = addresses[position],
                    onAddressClick = onItemClick,
                    onActionClick = onActionClick
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        // Both branches inflate the same layout unattached, because RecyclerView adds the row
        // itself. Only the holder class differs.
        return when (searchType) {
            SearchType.RECENT -> {
                val binding = IconPairBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                RecentAddressViewHolder(binding)
            }
            else -> {
                val binding = IconPairBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AddressViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int = addresses.size

    override fun getItemViewType(position: Int): Int {
        return searchType.ordinal // Return the type of the item based on the searchType
    }

    // Set the click listener for address selection
    fun setOnItemClickListener(listener: ((AddressDTO) -> Unit)?) {
        onItemClick = listener
    }

    // Set the click listener for the action (icon)
    fun setOnActionClickListener(listener: ((AddressDTO) -> Unit)?) {
        onActionClick = listener
    }

}
