/*
 * Wraps the add friends screen's root view. Each child view is looked up by id once, at
 * construction, and the included toolbar gets its own binding built on the toolbar's subview. With
 * no variables or observed fields, every bind pass does nothing.
 */
package com.galvevo.food.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

import app.databinding.AddFriendsBinding;

/**
 * Binding of add_friends.xml (AddFriendsActivity), the class the data-binding compiler would make
 * for it: no variables, its views and the binding of its back-and-title toolbar.
 */
public class AddFriendsBindingImpl extends AddFriendsBinding {

    public AddFriendsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields, since nothing is observed. findViewById returns null for an id
        // missing from the inflated layout, and that null is passed on to the base class as is.
        super(bindingComponent, root, 0,
                (MaterialButton) root.findViewById(R.id.btnConnectContacts),
                (ImageButton) root.findViewById(R.id.imageButton),
                (MaterialCardView) root.findViewById(R.id.noResultsLayout),
                (EditText) root.findViewById(R.id.etSearch),
                (LinearLayout) root.findViewById(R.id.connectContactsLayout),
                (LinearLayout) root.findViewById(R.id.contentLayout),
                (ProgressBar) root.findViewById(R.id.progressBar),
                (RecyclerView) root.findViewById(R.id.friendsRecycler),
                new ToolbarTransparentBgBindingImpl(bindingComponent, root.findViewById(R.id.toolbarTransparentBg)),
                (TextView) root.findViewById(R.id.tvTerms));
        // Tags the root so that the root view leads back to this binding.
        setRootTag(root);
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is registered, so no change is handled and no rebind is scheduled.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
