/*
 * Builds the product sheet's binding by passing findViewById lookups straight to the superclass
 * constructor, with no id table or tree walk. setProduct and setQuantity only store their values
 * in the superclass fields. Nothing is observed and executeBindings is empty, so a rebind changes
 * no view.
 */
package com.galvevo.food.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.domain.model.grocery.product.ProductDTO;
import com.galvevo.food.R;

import app.databinding.ProductDetailBinding;

/**
 * Binding of product_detail.xml (the grocery product sheet), the class the data-binding compiler
 * would make for it. It finds the views and holds the product and quantity; the sheet and its
 * Compose parts show them, so the layout has no expressions to bind.
 */
public class ProductDetailSheetBindingImpl extends ProductDetailBinding {

    public ProductDetailSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Each argument is a plain findViewById, so an id missing from the inflated layout reaches
        // the superclass as null. The argument order must match the superclass's parameter order,
        // because nothing else pairs a view with its field.
        super(bindingComponent, root, 0, root.findViewById(R.id.cardHeader), root.findViewById(R.id.divider),
                root.findViewById(R.id.primaryButton), root.findViewById(R.id.secondaryButton), root.findViewById(R.id.overlay),
                root.findViewById(R.id.chip), root.findViewById(R.id.contentLayout), root.findViewById(R.id.footerLayout),
                root.findViewById(R.id.composeTop), root.findViewById(R.id.composeBottom), root.findViewById(R.id.cardImage),
                root.findViewById(R.id.cardInfo), root.findViewById(R.id.priceLayout), root.findViewById(R.id.cardAddress),
                root.findViewById(R.id.cardPayment), root.findViewById(R.id.spacer), root.findViewById(R.id.backButton),
                root.findViewById(R.id.imageMain), root.findViewById(R.id.imageSecondary), root.findViewById(R.id.actionsRow),
                root.findViewById(R.id.headerLayout), root.findViewById(R.id.infoColumn), root.findViewById(R.id.ratingRow),
                root.findViewById(R.id.badgeLayout), root.findViewById(R.id.iconLeft), root.findViewById(R.id.iconRight),
                root.findViewById(R.id.productRecycler), root.findViewById(R.id.scrollView), root.findViewById(R.id.divider2),
                root.findViewById(R.id.divider3), root.findViewById(R.id.extrasRow), root.findViewById(R.id.tabFirst),
                root.findViewById(R.id.tabSecond), root.findViewById(R.id.tabThird), root.findViewById(R.id.toolbarCompat),
                root.findViewById(R.id.imageBadge), root.findViewById(R.id.bottomLayout), root.findViewById(R.id.imageExtra),
                root.findViewById(R.id.titleText), root.findViewById(R.id.subtitleText), root.findViewById(R.id.priceText),
                root.findViewById(R.id.oldPriceText), root.findViewById(R.id.discountText), root.findViewById(R.id.unitText),
                root.findViewById(R.id.descriptionText), root.findViewById(R.id.ratingText), root.findViewById(R.id.vpToggleInfo));
        // Clears the root's plain tag before setRootTag stores this binding on the root.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setProduct(@Nullable ProductDTO product) {
        // Only stored: with no observed fields and an empty executeBindings, setting the product
        // triggers no rebind.
        this.product = product;
    }

    @Override
    public void setQuantity(@Nullable Integer quantity) {
        this.quantity = quantity;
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
        // Returns false for every id, so product and quantity cannot be set through the generic
        // variable-id path. Callers must use the typed setters.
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
