/*
 * Callback for a restaurant click, passing the view, position and card width.
 */
package com.galvevo.food.presentation.interfaces;

import android.view.View;

public interface OnRestaurantClickListener {
    void onRestaurantClicked(View view, int position, int cardWidth);
}
