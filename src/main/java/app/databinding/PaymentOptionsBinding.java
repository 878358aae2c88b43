/*
 * Binds a payment-options layout that has no data variables. Twenty-two view IDs map to slots 1 to
 * 22, mapBindings builds a 23-slot array under the root, and the private constructor casts each
 * slot to its view type and passes them to the base class in parameter order. Construction ends
 * with invalidateAll, which schedules one rebind; executeBindings only clears the dirty flag
 * because no values are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class PaymentOptionsBinding extends PaymentMethodBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    static {
        // Every slot from 1 to 22 comes from this table, and slot 0 is the root LinearLayout.
        viewIdToIndex.put(R.id.menuButton, 1);
        viewIdToIndex.put(R.id.addCardButton, 2);
        viewIdToIndex.put(R.id.cash_button, 3);
        viewIdToIndex.put(R.id.bank_button, 4);
        viewIdToIndex.put(R.id.card_button, 5);
        viewIdToIndex.put(R.id.wallet_button, 6);
        viewIdToIndex.put(R.id.btn_amex, 7);
        viewIdToIndex.put(R.id.btn_gift, 8);
        viewIdToIndex.put(R.id.btn_token, 9);
        viewIdToIndex.put(R.id.btn_cc, 10);
        viewIdToIndex.put(R.id.infoCod, 11);
        viewIdToIndex.put(R.id.infoGoogle, 12);
        viewIdToIndex.put(R.id.icon_laybuy, 13);
        viewIdToIndex.put(R.id.icon_klarna, 14);
        viewIdToIndex.put(R.id.icon_gift, 15);
        viewIdToIndex.put(R.id.mainGiftCard, 16);
        viewIdToIndex.put(R.id.infoLaybuy, 17);
        viewIdToIndex.put(R.id.infoKlarna, 18);
        viewIdToIndex.put(R.id.label_laybuy, 19);
        viewIdToIndex.put(R.id.optionsLayout, 20);
        viewIdToIndex.put(R.id.payment_list, 21);
        viewIdToIndex.put(R.id.titleText_10, 22);
    }


    // views
    @NonNull
    private final LinearLayout rootLayout7;

    // miscellaneous
    private long dirtyFlags = -1L;

    /**
     * Constructor.
     */
    public PaymentOptionsBinding(@NonNull DataBindingComponent bindings, @NonNull View root) {
        // 23 is one more than the highest slot, 22.
        this(bindings, root, mapBindings(bindings, root, 23, includedLayouts, viewIdToIndex));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing bound, the pass only clears the pending state set by invalidateAll.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero flag keeps hasPendingBindings true until the next executeBindings.
            dirtyFlags = 0x01L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No local fields are observed, so no field change ever requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for every id and keeps no value.
        return true;
    }

    // Private constructor called by the public one
    private PaymentOptionsBinding(@NonNull DataBindingComponent bindings,
                                  @NonNull View root,
                                  @NonNull Object[] components) {

        // The 0 means no observable local fields. Casts follow the base constructor's parameter
        // order, so each slot must hold a view of the cast type or construction throws
        // ClassCastException.
        super(bindings, root, 0,
                (com.google.android.material.button.MaterialButton) components[3],
                (com.google.android.material.button.MaterialButton) components[5],
                (com.google.android.material.button.MaterialButton) components[6],
                (com.google.android.material.button.MaterialButton) components[4],
                (com.galvevo.food.presentation.orders.payment.PaymentButton) components[7],
                (com.galvevo.food.presentation.orders.payment.PaymentButton) components[9],
                (com.galvevo.food.presentation.orders.payment.PaymentButton) components[10],
                (com.galvevo.food.presentation.orders.payment.PaymentButton) components[8],
                (android.widget.ImageView) components[13],
                (android.widget.ImageView) components[14],
                (android.widget.ImageView) components[15],
                (android.widget.ImageView) components[17],
                (android.widget.RelativeLayout) components[11],
                (android.widget.LinearLayout) components[20],
                (android.widget.LinearLayout) components[21],
                (android.widget.ProgressBar) components[19],
                (com.google.android.material.button.MaterialButtonToggleGroup) components[2],
                (android.widget.LinearLayout) components[12],
                (android.widget.TextView) components[18],
                (android.widget.TextView) components[16],
                (android.widget.TextView) components[22],
                (android.widget.TextView) components[1]
        );

        // Init root layout
        this.rootLayout7 = (LinearLayout) components[0];
        // Clears the binding tag on the root; setRootTag next records this binding on it for later
        // lookup.
        this.rootLayout7.setTag(null);

        // Root tag
        setRootTag(root);

        // Invalidates everything
        invalidateAll();
    }
}
