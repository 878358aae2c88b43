/*
 * Abstract view holder that the footer binding targets, built without an item view.
 */
package com.galvevo.food.presentation.cart;

import androidx.recyclerview.widget.RecyclerView;

abstract class MealQuantityFooterAdapter$FooterViewHolder extends RecyclerView.ViewHolder {

    protected MealQuantityFooterAdapter$FooterViewHolder() {
        super(null);
    }
}
