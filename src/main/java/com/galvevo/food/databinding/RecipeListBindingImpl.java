package com.galvevo.food.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

import app.databinding.RecipeListBinding;
import app.viewmodel.ProductAvailabilityViewModel;

/**
 * Binding of recipe_list.xml (a product's ingredients tab), the class the data-binding compiler
 * would make for it. It finds the views and holds the view model; the layout has no expressions.
 */
public class RecipeListBindingImpl extends RecipeListBinding {

    public RecipeListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0, root.findViewById(R.id.itemList), root.findViewById(R.id.subtitleText));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ProductAvailabilityViewModel viewModel) {
        mViewModel = viewModel;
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
