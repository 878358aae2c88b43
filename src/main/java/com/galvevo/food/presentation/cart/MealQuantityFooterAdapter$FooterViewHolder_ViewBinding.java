/*
 * Binding for the footer holder. It looks up the required R.id.tv_count view as a TextView, which
 * throws when the view is missing or has another type, and then always throws instead of
 * returning. Because no instance is ever completed, unbind has nothing to clear.
 */
package com.galvevo.food.presentation.cart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galvevo.food.R;

public class MealQuantityFooterAdapter$FooterViewHolder_ViewBinding implements Unbinder {

    @UiThread
    public MealQuantityFooterAdapter$FooterViewHolder_ViewBinding(MealQuantityFooterAdapter$FooterViewHolder mealQuantityFooterAdapter$FooterViewHolder, View view) {
        // The holder declares no tvCount field, so the binding cannot complete.
        TextView tvCount = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_count, "field 'tvCount'", TextView.class);
        throw null;
    }

    @CallSuper
    @Override
    public void unbind() {
    }
}
