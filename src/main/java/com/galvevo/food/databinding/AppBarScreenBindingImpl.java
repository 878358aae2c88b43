package com.galvevo.food.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.galvevo.food.R;
import com.google.android.material.appbar.AppBarLayout;

import app.databinding.AppBarScreenBinding;
import app.databinding.ToolbarBackBinding;

/**
 * Binding of app_bar_screen.xml (the order error screen's frame), the class the data-binding
 * compiler would make for it: no variables, the app bar, the fragment container and the included
 * toolbar's binding.
 */
public class AppBarScreenBindingImpl extends AppBarScreenBinding {

    public AppBarScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                (AppBarLayout) root.findViewById(R.id.appBar),
                (FrameLayout) root.findViewById(R.id.container),
                (ToolbarBackBinding) DataBindingUtil.bind(root.findViewWithTag("layout/toolbar_back_0"), bindingComponent));
        setRootTag(root);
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
