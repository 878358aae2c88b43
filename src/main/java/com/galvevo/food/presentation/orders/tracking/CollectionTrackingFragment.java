/*
 * Shows a collection order's pickup details: the collection time, instructions that name the
 * restaurant and invoice, and a button that opens the restaurant's location in a maps app.
 * newInstance copies four order values into the argument bundle. onCreate reads them back from
 * saved state or from those arguments, and onSaveInstanceState writes them under the same keys.
 * onViewCreated then renders them into the views held by the annotated fields. Attaching to any
 * host other than TrackingTabActivity fails.
 */
package com.galvevo.food.presentation.orders.tracking;

import app.util.DateUtils;
import app.model2.InstallSource;

import com.galvevo.food.presentation.BaseFragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;
import com.galvevo.food.R;
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity;

import order.ActiveRestaurantOrder;

public class CollectionTrackingFragment extends BaseFragment {

    /**
     * Raw time passed to DateUtils.formatTime; zero or less, including the default when no order
     * was given, hides both the time label and value.
     */
    private long collectionTime;
    private String restaurantName;
    /**
     * Null hides the map button and makes openMap return without doing anything.
     */
    private LatLng restaurantLatLng;
    private String invoiceNumber;

    @BindView(R.id.tv_collect_eta_label)
    TextView tvCollectEtaLabel;

    @BindView(R.id.tv_collect_eta)
    TextView tvCollectEta;

    @BindView(R.id.tv_collect_instructions)
    TextView tvCollectInstructions;

    @BindView(R.id.btn_map)
    Button btnMap;

    /**
     * Builds a geo query URI that drops a labelled pin at the coordinates, e.g. 51.5, -0.12 with
     * name "Pizza Place" gives geo:0,0?q=51.5,-0.12(Pizza%20Place); encoding the name keeps spaces
     * and brackets in it from breaking the query.
     */
    private void openMap(LatLng latLng) {
        if (latLng == null) return;
        String uri = "geo:0,0?q=" + latLng.latitude + "," + latLng.longitude + "(" + Uri.encode(restaurantName) + ")";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

        InstallSource helper = InstallSource.INSTANCE;

        // Prefer an installed maps app, otherwise let the system choose
        if (helper.isInstalled("com.google.android.apps.maps", getContext())) {
            intent.setPackage("com.google.android.apps.maps");
        } else if (helper.isInstalled("com.huawei.maps.app", getContext())) {
            intent.setPackage("com.huawei.maps.app");
        }

        // Starts the activity only when some app can handle the intent, since startActivity throws
        // when none can.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * A null order leaves the bundle empty, so onCreate reads a zero time and a null name,
     * location and invoice.
     */
    public static CollectionTrackingFragment newInstance(ActiveRestaurantOrder order) {
        CollectionTrackingFragment fragment = new CollectionTrackingFragment();
        Bundle arguments = new Bundle();
        if (order != null) {
            arguments.putLong("collection_time", order.getCollectionTime());
            arguments.putString("restaurant_name", order.getRestaurantName());
            arguments.putParcelable("restaurant_lat_lng", order.getRestaurantLatLng());
            arguments.putString("invoice_number", order.getInvoiceNumber());
        }

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Failing here surfaces a wrong host as soon as the fragment is attached rather than at
        // some later call.
        if (!(activity instanceof TrackingTabActivity)) {
            throw new IllegalStateException("CollectionTrackingFragment can only be attached to a TrackingTabActivity");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_collection_tracking;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments so values survive recreation; both sources use the
        // same four keys.
        if (savedInstanceState != null) {
            collectionTime = savedInstanceState.getLong("collection_time");
            restaurantName = savedInstanceState.getString("restaurant_name");
            restaurantLatLng = savedInstanceState.getParcelable("restaurant_lat_lng");
            invoiceNumber = savedInstanceState.getString("invoice_number");
        } else if (getArguments() != null) {
            collectionTime = getArguments().getLong("collection_time");
            restaurantName = getArguments().getString("restaurant_name");
            restaurantLatLng = getArguments().getParcelable("restaurant_lat_lng");
            invoiceNumber = getArguments().getString("invoice_number");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("collection_time", collectionTime);
        outState.putString("restaurant_name", restaurantName);
        outState.putParcelable("restaurant_lat_lng", restaurantLatLng);
        outState.putString("invoice_number", invoiceNumber);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skips rendering once the fragment is no longer added to its host, since getString below
        // needs it attached.
        if (!isAdded()) return;

        if (collectionTime > 0) {
            tvCollectEta.setText(DateUtils.formatTime(collectionTime));
        } else {
            tvCollectEtaLabel.setVisibility(View.GONE);
            tvCollectEta.setVisibility(View.GONE);
        }

        // The string resource is filled with the name and invoice, then the span covers the last
        // 10 characters, e.g. a 42-character text is bold from index 32 to 42.
        SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.collection_instructions, restaurantName, invoiceNumber));
        // Bold the last 10 characters of the instructions
        text.setSpan(new StyleSpan(Typeface.BOLD), text.length() - 10, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCollectInstructions.setText(text);
        // The click listener reads restaurantLatLng when clicked, so it uses the current field
        // value.
        btnMap.setVisibility(restaurantLatLng != null ? View.VISIBLE : View.GONE);
        btnMap.setOnClickListener(v -> openMap(restaurantLatLng));
    }
}
