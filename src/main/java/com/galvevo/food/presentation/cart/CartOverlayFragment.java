/*
 * Shows a cart summary bar with the item count and total price from the shared CartFacade, and
 * opens ViewCartActivity when its button is tapped. The figures are read in onResume, so they
 * refresh each time the fragment comes back into view, such as after returning from the cart
 * screen.
 */
package com.galvevo.food.presentation.cart;

import com.galvevo.food.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.galvevo.food.facades.CartFacade;
import com.galvevo.food.presentation.BaseFragment;

public class CartOverlayFragment extends BaseFragment {

    @BindView(com.galvevo.food.R.id.viewCartButton)
    View viewCartButton;

    @BindView(com.galvevo.food.R.id.tvNumItems)
    TextView tvNumItems;

    @BindView(R.id.tv_total)
    TextView tvTotal;


    public static CartOverlayFragment newInstance() {
        return new CartOverlayFragment();
    }

    @Override
    public void onResume() {
        super.onResume();

        CartFacade facade = CartFacade.getInstance();

        // The count is passed twice: once to choose the plural form and once as the format
        // argument, so a count of 1 picks the singular text and fills it with 1.
        tvNumItems.setText(getResources().getQuantityString(R.plurals.items, facade.getItemCount(), facade.getItemCount()));
        tvTotal.setText(getString(R.string.price_text, facade.getTotalPrice()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewCartButton.setOnClickListener(this::onViewCartClicked);
    }

    private void onViewCartClicked(View view) {
        Intent intent = new Intent(getActivity(), ViewCartActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart_overlay;
    }

}
