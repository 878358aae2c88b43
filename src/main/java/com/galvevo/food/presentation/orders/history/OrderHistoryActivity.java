/*
 * Hosts the order history list, loads orders from the repository and routes a tapped order to the
 * next screen. onCreate and every regained connection start a load, and the callback puts the
 * result into the fragment found at R.id.fragment and hides its loading view. A tap opens the
 * acceptance or details screen, or, when the activity was launched with the help flag, opens help
 * articles for a result. A result code of 1 from that screen finishes this activity with the same
 * code, passing it back to its own caller.
 */
package com.galvevo.food.presentation.orders.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.galvevo.food.R;
import com.galvevo.food.common.analytics.Analytics;
import com.galvevo.food.common.domain.order.status.OrderStatusUtils;
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO;
import com.galvevo.food.core.datamodel.dto.order.OrderListDTO;
import com.galvevo.food.core.datamodel.dto.order.OrderResponseDTO;
import com.galvevo.food.core.repositories.OrdersRepository;
import com.galvevo.food.presentation.BaseActivity;
import com.galvevo.food.presentation.help.HelpArticlesActivity;
import com.galvevo.food.presentation.orders.acceptance.OrderAcceptanceActivity;
import com.galvevo.food.session.OrderSession;

import kotlin.Unit;

public class OrderHistoryActivity
    extends BaseActivity
    implements OrderHistoryFragment.OnOrderSelectedListener
{

    /**
     * Obtained once per activity instance and used for every load.
     */
    private final OrdersRepository ordersRepository = OrdersRepository.Companion.getInstance();
    /**
     * Set from the intent extra in onCreate; onOrderSelected reads the extra again rather than
     * this field.
     */
    Boolean helpOrderQuery;


    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_order_history;
    }


    private void openOrderDetails(OrderResponseDTO order)
    {
        // The chosen order id is stored in the session before either screen starts.
        OrderSession.setCurrentOrderId(order.id);

        // needsAcceptance decides the target: true opens the acceptance screen, anything else
        // opens details; both receive the id under "order_id".
        if (OrderStatusUtils.needsAcceptance(order.status))
        {
            Intent intent = new Intent(this, OrderAcceptanceActivity.class);
            intent.putExtra("order_id", order.id);
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(this, OrderHistoryDetailsActivity.class);
            intent.putExtra("order_id", order.id);
            startActivity(intent);
        }
    }

    private void openHelpArticles(OrderResponseDTO order)
    {
        Intent intent = new Intent(this, HelpArticlesActivity.class);
        intent.putExtra("order_id", order.id);
        // Request code 0; onActivityResult checks only the result code.
        startActivityForResult(intent, 0);
    }

    private OrderHistoryFragment getHistoryFragment()
    {
        return (OrderHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * An error hides the loading indicator and shows a short message. A missing fragment is
     * ignored here. The method returns Unit because the repository takes a Kotlin
     * function.
     */
    private Unit onOrdersLoaded(OrderListDTO response, ErrorResponseDTO error)
    {
        OrderHistoryFragment fragment = getHistoryFragment();
        // When both response and error are null, nothing changes and the loading indicator stays
        // as it is.
        if (response != null && fragment != null)
        {
            fragment.setOrders(response.items);
            hideLoading();
        }
        else if (error != null)
        {
            hideLoading();
            Toast.makeText(this, "Could not load orders", Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }

    private void loadOrders()
    {
        // Each call refills the fragment's list through setOrders, which replaces its contents, so
        // a reload after reconnecting does not duplicate rows.
        ordersRepository.refreshOrders(10, this::onOrdersLoaded);
    }

    @Override
    protected void onConnectivityChanged(boolean hasInternetConnectivity)
    {
        // Losing connectivity does nothing; only regaining it triggers a reload.
        if (hasInternetConnectivity)
            loadOrders();
    }

    @Override
    public void onOrderSelected(OrderResponseDTO order)
    {
        if(getIntent().getBooleanExtra("key_help_order_query", false))
        {
            openHelpArticles(order);
            return;
        }
        openOrderDetails(order);
    }


    //region Loading indicator

    @Override
    public void hideLoading()
    {
        // The fragment may be absent, so the lookup is checked before setLoading is called.
        if (getHistoryFragment() != null)
        {
            getHistoryFragment().setLoading(false);
        }
    }

    //endregion Loading indicator


    //region Life Cycle

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 closes this activity too; any other code leaves the list open.
        if (resultCode == 1)
        {
            this.setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Analytics.trackScreen("view_order_hist_list");

        helpOrderQuery = getIntent().getBooleanExtra("key_help_order_query", false);
        if (helpOrderQuery)
        {
            Analytics.Help.trackHelpViewed();
            getSupportActionBar().setTitle("An Existing Order");
        }

        loadOrders();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The action bar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //endregion Life Cycle

}
