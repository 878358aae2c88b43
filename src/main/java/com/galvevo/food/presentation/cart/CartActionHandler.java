package com.galvevo.food.presentation.cart;

import androidx.annotation.NonNull;

import com.galvevo.food.core.datamodel.dto.menu.ItemDTO;

/**
 * The cart screen's handling of what is done to a cart item in its list (CartItemsAdapter passes
 * each row's actions on with the row's item).
 */
public interface CartActionHandler {
    void removeItem(ItemDTO item);

    void decreaseQuantity(@NonNull ItemDTO item);

    void increaseQuantity(@NonNull ItemDTO item);

    void openItem(ItemDTO item);
}
