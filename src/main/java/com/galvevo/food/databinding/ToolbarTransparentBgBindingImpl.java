/*
 * Wraps a transparent toolbar's back button and title, both looked up by id from the given root,
 * in a binding with no variables and no observed fields.
 */
package com.galvevo.food.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

import app.databinding.ToolbarTransparentBgBinding;

/** Binding of the back button and title of a transparent toolbar (add_friends.xml's toolbarTransparentBg). */
public class ToolbarTransparentBgBindingImpl extends ToolbarTransparentBgBinding {

    public ToolbarTransparentBgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The constructor only hands the two cast views to the superclass. It neither stores the
        // binding on the root nor requests a rebind, so DataBindingUtil.getBinding on this root
        // finds nothing from here.
        super(bindingComponent, root, 0,
                (ImageView) root.findViewById(R.id.btnBack),
                (TextView) root.findViewById(R.id.tvTitle));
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
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
