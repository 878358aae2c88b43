/*
 * Collects the views of a filter icon card. The constructor fills a three-slot array from the root
 * and two children found by id, passes the card, image and caption to the base class, and
 * schedules a bind. Nothing is observed, so bind passes do nothing.
 */
package com.galvevo.food.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

import app.databinding.CardIconBinding;

/**
 * Binding of layout_0229.xml (the icon card of a primary food filter), the class the data-binding
 * compiler would make for it. It finds the views; the layout has no expressions to bind.
 */
public class CardIconBindingImpl extends CardIconBinding {

    /**
     * Slot 0 is the root; slots 1 and 2 are the image and the caption, matching the constructor's
     * casts.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.captionView, 2);
    }

    public CardIconBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private CardIconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root itself is passed as the card, so the layout's root must be a MaterialCardView
        // or this cast throws ClassCastException.
        super(bindingComponent, root, 0, (com.google.android.material.card.MaterialCardView) bindings[0],
                (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Requests an initial bind; with nothing to bind it has no visible effect.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so false: no change ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
