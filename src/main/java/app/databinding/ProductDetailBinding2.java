/*
 * Concrete product-detail binding that maps 47 views and fills four of them from three variables:
 * product, quantity and view model. Each setter stores its value, sets its dirty bit and asks for
 * a rebind. executeBindings then reads and clears the bits under a lock and updates only the views
 * whose mask matches. The view model's quantity LiveData is registered as local field 0, so a new
 * value re-enters through onFieldChange, sets bit 1 and triggers another pass. Bits are 1
 * LiveData, 2 product, 4 quantity, 8 view model and 16 full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.library.baseAdapters.BR;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.galvevo.domain.model.grocery.product.ProductDTO;
import com.galvevo.food.R;
import com.galvevo.food.presentation.customViews.MRDUnderLinedTab;

import app.viewmodel.ProductDetailViewModel;

public class ProductDetailBinding2 extends ProductDetailBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        // There are no included layouts. Slots 0 to 4 are absent from this id map, so mapBindings
        // must find them by binding tag. Slots 5 to 46 come from view ids, which is why 47 slots
        // are requested below.
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.badge, 5);
        sViewsWithIds.put(R.id.badgeIcon, 6);
        sViewsWithIds.put(R.id.badgeText, 7);
        sViewsWithIds.put(R.id.addToFavoritesIcon, 8);
        sViewsWithIds.put(R.id.addToFavoritesText, 9);
        sViewsWithIds.put(R.id.productTopTextText, 10);
        sViewsWithIds.put(R.id.productHeaderTitle, 11);
        sViewsWithIds.put(R.id.productHeaderDetailText, 12);
        sViewsWithIds.put(R.id.productHeaderMeasureText, 13);
        sViewsWithIds.put(R.id.closeButton, 14);
        sViewsWithIds.put(R.id.ratingText, 15);
        sViewsWithIds.put(R.id.ratingRecycler_compose, 16);
        sViewsWithIds.put(R.id.productTopLabel, 17);
        sViewsWithIds.put(R.id.productBottomTextText, 18);
        sViewsWithIds.put(R.id.attributesRecyclerView, 19);
        sViewsWithIds.put(R.id.optionsRecycler, 20);
        sViewsWithIds.put(R.id.divider0, 21);
        sViewsWithIds.put(R.id.productOptionalToppingsTitle, 22);
        sViewsWithIds.put(R.id.maxAllowedCard, 23);
        sViewsWithIds.put(R.id.maxAllowedArrowCompose, 24);
        sViewsWithIds.put(R.id.maxAllowedForPurchaseText, 25);
        sViewsWithIds.put(R.id.maxAllowedForPurchaseValue, 26);
        sViewsWithIds.put(R.id.maxAllowedNoteText, 27);
        sViewsWithIds.put(R.id.productCountry, 28);
        sViewsWithIds.put(R.id.productCountryLabel, 29);
        sViewsWithIds.put(R.id.nutritionMainCard, 30);
        sViewsWithIds.put(R.id.nutritionMainCardprogram, 31);
        sViewsWithIds.put(R.id.nutritionInfoRecycler, 32);
        sViewsWithIds.put(R.id.nutritionInfoText, 33);
        sViewsWithIds.put(R.id.perServingCalories, 34);
        sViewsWithIds.put(R.id.similarItemsRecycler_compose, 35);
        sViewsWithIds.put(R.id.relatedImagesCard, 36);
        sViewsWithIds.put(R.id.relatedItemsLogo2029, 37);
        sViewsWithIds.put(R.id.calcheeseLl, 38);
        sViewsWithIds.put(R.id.relatedItemsList2029, 39);
        sViewsWithIds.put(R.id.prop65sWarningCard, 40);
        sViewsWithIds.put(R.id.prop65title, 41);
        sViewsWithIds.put(R.id.prop65sWarningInfoImagesRecycler, 42);
        sViewsWithIds.put(R.id.prop65description, 43);
        sViewsWithIds.put(R.id.divider1, 44);
        sViewsWithIds.put(R.id.addToCartBtn, 45);
        sViewsWithIds.put(R.id.buyNowText, 46);
    }

    public ProductDetailBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }

    private ProductDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes a slot for the next ProductDetailBinding parameter. The local field
        // count of 1 is the single LiveData slot that executeBindings registers.
        super(bindingComponent, root, 1, (MaterialCardView) bindings[22], (View) bindings[5], (MaterialButton) bindings[44], (MaterialButton) bindings[38], (View) bindings[18], (Chip) bindings[17], (ConstraintLayout) bindings[35], (ConstraintLayout) bindings[2], (ComposeView) bindings[8], (ComposeView) bindings[6], (MaterialCardView) bindings[46], (MaterialCardView) bindings[31], (ConstraintLayout) bindings[30], (MaterialCardView) bindings[9], (MaterialCardView) bindings[41], (View) bindings[16], (ImageButton) bindings[14], (ImageView) bindings[36], (ImageView) bindings[28], (LinearLayout) bindings[33], (ConstraintLayout) bindings[32], (LinearLayout) bindings[39], (LinearLayout) bindings[40], (RelativeLayout) bindings[0], (ImageView) bindings[42], (ImageView) bindings[43], (RecyclerView) bindings[20], (NestedScrollView) bindings[7], (View) bindings[21], (View) bindings[29], (LinearLayout) bindings[1], (MRDUnderLinedTab) bindings[11], (MRDUnderLinedTab) bindings[12], (MRDUnderLinedTab) bindings[13], (LinearLayoutCompat) bindings[10], (ImageView) bindings[24], (ConstraintLayout) bindings[23], (ImageView) bindings[26], (TextView) bindings[37], (TextView) bindings[19], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[45], (TextView) bindings[34], (TextView) bindings[25], (TextView) bindings[27], (ViewPager2) bindings[15]);
        // All bits are set until invalidateAll below overwrites them with 16.
        this.mDirtyFlags = -1;
        // Clears the tags of these five views after mapping, and setRootTag then records this
        // binding on the root.
        this.footerLayout.setTag((Object) null);
        this.badgeLayout.setTag((Object) null);
        this.extrasRow.setTag((Object) null);
        this.priceText.setTag((Object) null);
        this.oldPriceText.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setProduct(ProductDTO Product) {
        this.product = Product;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setQuantity(Integer Quantity) {
        this.quantity = Quantity;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Bit 8 falls in mask 25, so a new view model re-registers its quantity LiveData and resets
     * the divider visibility.
     */
    public void setViewModel(ProductDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (6 == variableId) {
            setProduct((ProductDTO) variable);
        } else if (7 == variableId) {
            setQuantity((Integer) variable);
        } else if (8 != variableId) {
            return false;
        } else {
            setViewModel((ProductDetailViewModel) variable);
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is part of all three masks 18, 20 and 25, so a full invalidation refreshes every
            // bound view.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    private boolean onLiveDataChanged(MutableLiveData<Integer> liveData, int fieldId) {
        // Only a whole-value change counts; the LiveData's new value is read later in
        // executeBindings.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onLiveDataChanged((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int quantityLiveDataVisibility = 0;
        synchronized (this) {
            // Copying then clearing under the lock means a setter running during this pass sets
            // fresh bits and gets its own rebind instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ProductDTO product2 = this.product;
        Integer quantity3 = this.quantity;
        ProductDetailViewModel productDetailViewModel = this.viewModel;
        String priceTextText = null;
        String quantityTextString = null;
        if ((18 & dirtyFlags) != 0) {
            // A null product falls back to 0, and the count is formatted into the
            // max_quantity_label string. For example, a maxOrderQuantity of 5 is passed as the
            // format argument 5.
            int maxOrderQuantity = product2 != null ? product2.getMaxOrderQuantity() : 0;
            priceTextText = this.priceText.getResources().getString(R.string.max_quantity_label, Integer.valueOf(maxOrderQuantity));
        }
        // A null quantity leaves the string null, and setText below writes that to oldPriceText.
        if ((20 & dirtyFlags) != 0 && quantity3 != null) {
            quantityTextString = quantity3.toString();
        }
        if ((dirtyFlags & 25) != 0) {
            LiveData<Integer> quantityLiveData = null;
            if (productDetailViewModel != null) {
                quantityLiveData = productDetailViewModel.getQuantityLiveData();
            }
            // Replaces any earlier observer in local field 0, with null when the view model is
            // missing. LiveData updates reach onFieldChange only once a lifecycle owner is set on
            // the binding.
            updateLiveDataRegistration(0, quantityLiveData);
            // safeUnbox turns a null value into 0, which is View.VISIBLE; a value of View.GONE (8)
            // hides the divider.
            quantityLiveDataVisibility = ViewDataBinding.safeUnbox(quantityLiveData != null ? quantityLiveData.getValue() : null);
        }
        // The divider is written only when bit 1, 8 or 16 is set; with other bits
        // quantityLiveDataVisibility stays 0 and is not applied.
        if ((dirtyFlags & 25) != 0) {
            this.divider.setVisibility(quantityLiveDataVisibility);
        }
        if ((dirtyFlags & 18) != 0) {
            TextViewBindingAdapter.setText(this.priceText, priceTextText);
        }
        if ((dirtyFlags & 20) != 0) {
            TextViewBindingAdapter.setText(this.oldPriceText, quantityTextString);
        }
    }
}
