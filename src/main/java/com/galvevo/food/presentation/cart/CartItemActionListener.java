package com.galvevo.food.presentation.cart;

/**
 * The buttons of a cart item row, reported with the row's adapter position.
 */
public interface CartItemActionListener {
    void incrementItem(int position);

    void decrementItem(int position);

    void removeItem(int position);

    void onItemClick(int position);
}
