package com.galvevo.food.presentation.cart;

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

    @BindView(2131362985)
    TextView tvTotal;


    public static CartOverlayFragment newInstance() {
        CartOverlayFragment fragment = new CartOverlayFragment();

        return fragment;
    }

    /**
     * Reads the count and total on every resume, so the overlay shows changes made in the cart
     * screen opened from it.
     */
    @Override
    public void onResume() {
        super.onResume();

        CartFacade facade = CartFacade.getInstance();

        // The count is passed twice: once to pick the plural form and once as the format argument.
        // So 1 gives the singular text and 3 the plural.
        tvNumItems.setText(getResources().getQuantityString(2131755012, facade.getItemCount(), facade.getItemCount()));
        tvTotal.setText(getString(2131886587, facade.getTotalPrice()));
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
        return 2131558585;
    }

}
