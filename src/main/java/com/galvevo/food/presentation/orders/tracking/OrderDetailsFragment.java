/*
 * Shows what was ordered: the item list, restaurant name, optional notes, subtotals and, when the
 * order allows it, a button that emails the invoice again. newInstance puts the order id in the
 * arguments. onCreate looks the Order up and keeps the host as a BaseActivity for dialogs and
 * toasts. onViewCreated sets up the list and, if an order was found, fills everything through
 * bindOrder. Tapping resend logs an analytics event and opens a dialog prefilled with the order's
 * email, and its positive button checks the typed address before sending the request.
 */
package com.galvevo.food.presentation.orders.tracking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.order.ResendInvoiceDTO;
import com.galvevo.food.core.mrDFoodApi.ApiClient;
import com.galvevo.food.model.Order;
import com.galvevo.food.presentation.BaseActivity;
import com.galvevo.food.presentation.BaseFragment;
import com.galvevo.food.presentation.cart.OrderItemsAdapter;
import com.galvevo.food.presentation.orders.SubtotalsFragment;
import app.model2.EmailInputFilter;
import com.galvevo.food.common.analytics.Analytics;
import com.galvevo.food.common.analytics.ErrorLogger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailsFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tvRestaurantName)
    TextView tvRestaurantName;

    @BindView(R.id.btnResendInvoice)
    Button btnResendInvoice;

    @BindView(R.id.cvNotes)
    CardView cvNotes;

    @BindView(R.id.tvNotesDescription)
    TextView tvNotesDescription;

    @Nullable
    protected Order order;
    int orderId;

    private OrderItemsAdapter adapter;

    private BaseActivity activity;

    private void bindOrder(@NonNull Order order) {
        // Expects a SubtotalsFragment in flSubtotals by the time the view exists.
        SubtotalsFragment subtotalsFragment = (SubtotalsFragment) getChildFragmentManager().findFragmentById(R.id.flSubtotals);

        subtotalsFragment.bindOrder(order);

        tvRestaurantName.setText(order.getRestaurantName());

        // The notes card is only made visible here; a null note leaves it as the layout sets it.
        if (order.getNotes() != null) {
            cvNotes.setVisibility(View.VISIBLE);
            tvNotesDescription.setText(order.getNotes());
        }

        // The button is shown and wired only when canResendInvoice is true.
        if (order != null && order.canResendInvoice()) {
            btnResendInvoice.setVisibility(View.VISIBLE);
            btnResendInvoice.setOnClickListener(this::onResendInvoiceClick);
        }
    }

    private void onResendInvoiceClick(View view) {
        Analytics.trackEvent("tap_resend_invoice_on_order_details");

        showResendInvoiceDialog();
    }

    private void resendInvoice2(EditText editText, DialogInterface dialog, int which) {
        String email = editText.getText().toString().toLowerCase().trim();

        if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Call<ResponseBody> dto = ApiClient.getService().resendInvoice(orderId, new ResendInvoiceDTO(email));
            // The request runs asynchronously. Any HTTP response reaches onResponse and is not
            // inspected; only onFailure, such as a network error, is logged.
            dto.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ErrorLogger.LoggerHolder.logError(new Exception("Resend Invoice failed.", t));
                }
            });

            // The confirmation shows right after the call is queued, before any reply arrives.
            activity.showToast(R.string.resend_invoice_confirmation);
        } else {
            activity.showToast(R.string.resend_invoice_email_invalid);
        }
    }

    public static OrderDetailsFragment newInstance(Order order) {
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("order_id", order.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_details;
    }

    private void showResendInvoiceDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_resend_invoice, null);

        EditText edtEmail = view.findViewById(R.id.edtEmail);

        EmailInputFilter.CharacterInputFilterBuilder emailFilter = new EmailInputFilter.CharacterInputFilterBuilder();
        edtEmail.setFilters(new EmailInputFilter[]{emailFilter});

        // Prefilled with the order's email, so the user can send it as it is or edit it.
        edtEmail.setText(order.getEmail());

        // The positive button passes the email field to resendInvoice2.
        activity.showDialogWithView(R.string.resend_invoice, R.string.resend_invoice_description, view, R.string.resend,
            (d, w) -> resendInvoice2(edtEmail, d, w), android.R.string.cancel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderId = getArguments().getInt("order_id", -1);
        order = Order.findById(orderId);

        // Kept because the dialog and toast helpers live on BaseActivity; the cast throws if the
        // host is another kind of activity.
        activity = ((BaseActivity) getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off, so the list moves with its parent instead of scrolling on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);

        if (order != null) {
            // The items come from the order converted with toActiveOrder.
            adapter = new OrderItemsAdapter(getContext(), order != null ? order.toActiveOrder() : null);

            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            bindOrder(order);
        }
    }
}
