/*
 * Binds each saved address to a row and keeps one selected address in the adapter. A row tap
 * stores that address, rebinds every row so only its row shows a checked radio button, then
 * reports the address to the listener if one is set.
 */
package com.galvevo.food.presentation.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.address.AddressDTO;

import java.util.List;

/**
 * The user's saved addresses in the location sheet of the legacy restaurant screens: one row per
 * address (its title and full address); a tap selects it and reports it to the listener.
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {

    public interface OnAddressSelectedListener {
        void onAddressSelected(AddressDTO address);
    }

    private final Context context;
    private final List<AddressDTO> addresses;
    private OnAddressSelectedListener listener;
    /**
     * Compared by reference, not by equality; null until the first tap, so at first no row shows a
     * radio button.
     */
    private AddressDTO selectedAddress;

    public AddressListAdapter(Context context, List<AddressDTO> addresses) {
        this.context = context;
        // The list is kept as given, not copied, and may be null; getItemCount then reports zero
        // rows.
        this.addresses = addresses;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        AddressDTO address = addresses.get(position);
        holder.titleText.setText(address.getTitle());
        holder.subtitleText.setText(address.getFullAddress());
        // Unselected rows hide the radio button entirely instead of showing it unchecked.
        boolean selected = address == selectedAddress;
        holder.radioButton.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.radioButton.setChecked(selected);
        holder.itemView.setOnClickListener(v -> {
            selectedAddress = address;
            // Refreshing all rows is what clears the mark on the previously selected row.
            notifyDataSetChanged();
            // The listener is optional; with none set, a tap still moves the selection.
            if (listener != null) {
                listener.onAddressSelected(address);
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView subtitleText;
        final RadioButton radioButton;

        AddressViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txt_title);
            subtitleText = itemView.findViewById(R.id.txt_subtitle);
            radioButton = itemView.findViewById(R.id.radio_button);
        }
    }
}
