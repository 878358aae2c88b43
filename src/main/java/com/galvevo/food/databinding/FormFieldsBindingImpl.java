/*
 * Collects the card form's views into typed fields. sViewsWithIds maps seventeen view ids to slots
 * 1 to 17, and mapBindings fills an eighteen-slot array with the root in slot 0. The private
 * constructor then casts each slot to its view type in that same order. The form has no variables
 * or observed fields, so invalidateAll only requests a rebind whose executeBindings does nothing.
 */
package com.galvevo.food.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

import app.databinding.FormFieldsBinding;

/**
 * Binding of form_fields.xml (a loyalty programme's card form in the order review), the class the
 * data-binding compiler would make for it. It finds the views; the layout has no expressions to bind.
 */
public class FormFieldsBindingImpl extends FormFieldsBinding {

    /**
     * The slot numbers must match the indices the constructor casts. Swapping two entries would
     * put views into the wrong fields or make a cast throw.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.saveButton, 1);
        sViewsWithIds.put(R.id.inputLayout, 2);
        sViewsWithIds.put(R.id.inputField, 3);
        sViewsWithIds.put(R.id.contentFrame, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.buttonLayout, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
        sViewsWithIds.put(R.id.formLayout, 8);
        sViewsWithIds.put(R.id.switchField, 9);
        sViewsWithIds.put(R.id.switchLabel, 10);
        sViewsWithIds.put(R.id.titleText, 11);
        sViewsWithIds.put(R.id.subtitleText, 12);
        sViewsWithIds.put(R.id.toggleSwitch, 13);
        sViewsWithIds.put(R.id.listLayout, 14);
        sViewsWithIds.put(R.id.container, 15);
        sViewsWithIds.put(R.id.imageView, 16);
        sViewsWithIds.put(R.id.footerText, 17);
    }

    public FormFieldsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array size: the root plus the seventeen ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }

    private FormFieldsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. The casts are positional: for example, bindings[2] must be the
        // MRDTextInputLayout, and both bindings[9] and bindings[13] must be SwitchCompat views.
        super(bindingComponent, root, 0,
                (com.google.android.material.button.MaterialButton) bindings[1],
                (com.galvevo.food.presentation.customViews.MRDTextInputLayout) bindings[2],
                (com.google.android.material.textfield.TextInputEditText) bindings[3],
                (android.widget.FrameLayout) bindings[4],
                (android.widget.ImageView) bindings[5],
                (android.widget.LinearLayout) bindings[6],
                (android.widget.ProgressBar) bindings[7],
                (android.widget.RelativeLayout) bindings[8],
                (androidx.appcompat.widget.SwitchCompat) bindings[9],
                (android.widget.TextView) bindings[10],
                (android.widget.TextView) bindings[11],
                (android.widget.TextView) bindings[12],
                (androidx.appcompat.widget.SwitchCompat) bindings[13],
                (android.widget.LinearLayout) bindings[14],
                (android.widget.LinearLayout) bindings[15],
                (android.widget.ImageView) bindings[16],
                (android.widget.TextView) bindings[17]);
        ((View) bindings[0]).setTag(null);
        // Tags the root so that the root view leads back to this binding.
        setRootTag(root);
        // Requests a bind pass right after construction, as the other bindings here do.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because nothing is ever waiting to be bound.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist for this layout, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so false: no change schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
