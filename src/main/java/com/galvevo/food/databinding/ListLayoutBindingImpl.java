/*
 * Builds the help-list screen's binding straight from an inflated root. Plain views are looked up
 * by id, and the two included layouts are found by the tags on their roots and bound. Views are
 * resolved only in the constructor. There are no variables and no observed fields, so every hook
 * below reports nothing to do.
 */
package com.galvevo.food.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.galvevo.food.R;

import app.databinding.ConnectErrorBinding;
import app.databinding.ListLayoutBinding;
import app.databinding.ToolbarSubtitleBinding;

/**
 * Binding of list_layout.xml (the help articles list), the class the data-binding compiler would
 * make for it: no variables, its views and the bindings of its two included layouts.
 */
public class ListLayoutBindingImpl extends ListLayoutBinding {

    public ListLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observed fields. Each included root is found by its layout tag
        // string and passed to DataBindingUtil.bind, whose result is cast to that include's
        // binding type.
        super(bindingComponent, root, 0,
                (ConnectErrorBinding) DataBindingUtil.bind(root.findViewWithTag("layout/include_layout_connect_error_0"), bindingComponent),
                (LinearLayout) root.findViewById(R.id.contentLayout),
                (ListView) root.findViewById(R.id.itemList),
                (ProgressBar) root.findViewById(R.id.pbFaqLoading),
                (ToolbarSubtitleBinding) DataBindingUtil.bind(root.findViewWithTag("layout/toolbar_back_subtile_0"), bindingComponent),
                (TextView) root.findViewById(R.id.titleText));
        // Stores this binding on the root, so DataBindingUtil.getBinding(root) can return it
        // later.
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
        // Returns false for every variable id, so nothing can be set through the generic variable
        // path.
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
