/*
 * Binds a layout of buttons, cards, Compose views, images and text to an OrderTrackingViewModel.
 * The model's order error and refund info are read through plain getters, not LiveData, so no
 * observer is registered. The values refresh only when setViewModel or invalidateAll marks the
 * binding dirty. executeBindings puts the refund help text on the primary button, hides the
 * content layout when that text is empty, and shows the order error's footer in valueText.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.domain.model.order.error.OrderErrorDTO;
import com.galvevo.domain.model.order.refund.RefundInfoDTO;

import app.viewmodel.OrderTrackingViewModel;
import com.galvevo.food.R;

public class RefundErrorBinding extends HeaderCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-mapped views take slots 4 to 19; slots 0 to 3 are located through layout tags.
        sViewsWithIds.put(R.id.view_01c2, 4);
        sViewsWithIds.put(R.id.view_01ff, 5);
        sViewsWithIds.put(R.id.view_0450, 6);
        sViewsWithIds.put(R.id.view_0840, 7);
        sViewsWithIds.put(R.id.view_083f, 8);
        sViewsWithIds.put(R.id.view_02d4, 9);
        sViewsWithIds.put(R.id.view_0547, 10);
        sViewsWithIds.put(R.id.view_01ca, 11);
        sViewsWithIds.put(R.id.view_046f, 12);
        sViewsWithIds.put(R.id.view_08c9, 13);
        sViewsWithIds.put(R.id.view_08c8, 14);
        sViewsWithIds.put(R.id.view_02e6, 15);
        sViewsWithIds.put(R.id.view_02cc, 16);
        sViewsWithIds.put(R.id.primaryButton_4, 17);
        sViewsWithIds.put(R.id.composeMiddle, 18);
        sViewsWithIds.put(app.R.id.bodyText, 19);
    }
    // views
    @NonNull
    private final RelativeLayout root;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public RefundErrorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 20 is one past the highest slot, 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private RefundErrorBinding(DataBindingComponent bindingComponent, View root
        , Object[] bindings
        ) {
        // Zero observable fields, which matches onFieldChange returning false for every id.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[3]
            , (MaterialButton) bindings[17]
            , (LinearLayoutCompat) bindings[4]
            , (MaterialCardView) bindings[11]
            , (ConstraintLayout) bindings[5]
            , (ComposeView) bindings[16]
            , (MaterialCardView) bindings[9]
            , (ComposeView) bindings[18]
            , (ComposeView) bindings[15]
            , (ImageView) bindings[6]
            , (ImageView) bindings[12]
            , (LinearLayout) bindings[2]
            , (View) bindings[10]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[1]
            , (TextView) bindings[14]
            , (TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            );
        this.buttonPrimary.setTag(null);
        this.layoutContent.setTag(null);
        // Slot 0 is not passed to the base constructor, so the root RelativeLayout is held here.
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.valueText.setTag(null);
        // root here is the constructor's View parameter, which shadows the field of the same name.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit and 0x1 the view-model bit; executeBindings acts
                // when either is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Id 8 selects the view model; any other id leaves the binding unchanged and returns
            // false.
            if (8 == variableId) {
                setViewModel((OrderTrackingViewModel) variable);
            }
        
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable OrderTrackingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 makes the next pass re-read error and refund data from the new model;
            // requestRebind below schedules that pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock keeps a concurrent setViewModel from losing
        // its bit.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderTrackingViewModel viewModel = mViewModel;
        // 0x3 tests both bits, so any pending change reads the model again from scratch.
        long viewModelFlags = dirtyFlags & 0x3L;
        // 0 is View.VISIBLE, so the content layout stays shown unless the help text is found
        // empty.
        int helpTextVisibility = 0;
        String refundInfoGetHelpText = null;
        String orderErrorGetFooter;

        if (viewModelFlags != 0) {
                OrderErrorDTO viewModelOrderError;
                RefundInfoDTO viewModelRefundInfo;
                if (viewModel != null) {
                    viewModelOrderError = viewModel.getOrderError();
                    viewModelRefundInfo = viewModel.getRefundInfo();
                } else {
                    viewModelRefundInfo = null;
                    viewModelOrderError = null;
                }

                // A null model or a null error leaves the footer null.
                orderErrorGetFooter = viewModelOrderError != null ? viewModelOrderError.getFooter() : null;
                if (viewModelRefundInfo != null) {
                    refundInfoGetHelpText = viewModelRefundInfo.getHelpText();
                }

                boolean helpTextEmpty;
                // A null help text counts as not empty. Example: help text "" gives helpTextEmpty
                // true and View.GONE, while null gives View.VISIBLE and null button text.
                if (refundInfoGetHelpText != null) {
                    helpTextEmpty = refundInfoGetHelpText.isEmpty();
                } else {
                    helpTextEmpty = false;
                }
                if (viewModelFlags != 0) {
                    dirtyFlags |= helpTextEmpty ? 0x8L : 0x4L;
                }
                if (helpTextEmpty) {
                    helpTextVisibility = View.GONE;
                }
        } else {
            orderErrorGetFooter = null;
        }

        // All three views are written together on either bit, so a new model updates the button
        // text, the layout visibility and the footer in one pass.
        if ((dirtyFlags & 0x3L) != 0) {
                TextViewBindingAdapter.setText(this.buttonPrimary, refundInfoGetHelpText);
                this.layoutContent.setVisibility(helpTextVisibility);
                TextViewBindingAdapter.setText(this.valueText, orderErrorGetFooter);
        }
    }
}
