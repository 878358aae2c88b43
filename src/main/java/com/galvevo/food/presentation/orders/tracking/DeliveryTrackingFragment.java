/*
 * Lists an order's tracking messages and acts on commands tapped in them. setMessages supplies the
 * messages whenever they arrive: it creates the TrackingMessageAdapter once and updates it after
 * that, and onViewCreated attaches the adapter to the list. The fragment is the adapter's
 * ActionListener, so taps come back to onCommandClicked.
 */
package com.galvevo.food.presentation.orders.tracking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.order.ActionCommand;
import com.galvevo.food.core.datamodel.dto.order.TrackingMessageDTO;
import com.galvevo.food.presentation.BaseFragment;

import java.util.ArrayList;

public class DeliveryTrackingFragment extends BaseFragment implements TrackingMessageAdapter.ActionListener {
    @BindView(R.id.rvMessages)
    RecyclerView recyclerView;

    private TrackingMessageAdapter adapter;

    @Override
    public void onCommandClicked(ActionCommand actionCommand) {
        // Only the driver tracking command is handled, and any other command is ignored. Its
        // details sit in a JSON object under the same key inside the payload.
        if (actionCommand.command.equals("cmd_driver_tracking_firebase")) {
            String documentId = actionCommand.payload.getAsJsonObject("cmd_driver_tracking_firebase").get("document_id").getAsString();
            String collectionId = actionCommand.payload.getAsJsonObject("cmd_driver_tracking_firebase").get("collection_id").getAsString();
            String firebaseToken = actionCommand.payload.getAsJsonObject("cmd_driver_tracking_firebase").get("custom_token").getAsString();

            Intent intent = new Intent(getActivity(), DriverTrackingActivity.class);
            // document_id is parsed as an int and sent as the order id; a non-numeric value makes
            // parseInt throw NumberFormatException.
            intent.putExtra("order_id", Integer.parseInt(documentId));
            intent.putExtra("firebaseCollectionId", collectionId);
            intent.putExtra("firebaseToken", firebaseToken);
            startActivity(intent);
        }
    }

    /**
     * The adapter is attached to the list in onViewCreated, or here when the list already exists
     * (the first messages came after the view was created).
     */
    void setMessages(ArrayList<TrackingMessageDTO> messages) {
        if (adapter == null) {
            adapter = new TrackingMessageAdapter(messages, this);
            if (recyclerView != null) recyclerView.setAdapter(adapter);
        } else {
            // Later lists go to the existing adapter instead of a new one.
            adapter.setMessages(messages);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_delivery_tracking;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        // adapter is still null if no messages have come yet; setMessages attaches it when they
        // do.
        recyclerView.setAdapter(adapter);
    }
}
