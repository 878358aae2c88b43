/*
 * Switches between a progress indicator and an icon depending on whether the
 * CartCrossSellViewModel reports its sheet as showing. setState, or setVariable with id 8, stores
 * the model and sets bit 0x1; invalidateAll sets 0x2; executeBindings reads isSheetShowing
 * whenever either bit is set. The three views held only here (the root, the indicator and the
 * icon) occupy slots 0 to 2 and are found by tag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.CartCrossSellViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.galvevo.food.R;

public class ProgressButtonBinding extends ProgressActionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Slots 3 to 5 are found by id and go to ProgressActionBinding; slots 0 to 2 have no id
        // entry.
        viewIds.put(R.id.actionButton_8, 3);
        viewIds.put(R.id.titleText_6, 4);
        viewIds.put(R.id.detailText_2, 5);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final CircularProgressIndicator progressIndicator;
    @NonNull
    private final ImageView iconView;

    /**
     * 0x1 marks a new state and 0x2 a full invalidation; the starting value of -1 keeps a pass
     * pending until the first one runs.
     */
    private long dirtyFlags = -1L;

    public ProgressButtonBinding(
            @NonNull DataBindingComponent root,
            @NonNull View view
    ) {
        this(
                root,
                view,
                ViewDataBinding.mapBindings(root, view, 6, includedLayouts, viewIds)
        );
    }

    private ProgressButtonBinding(
            DataBindingComponent root,
            View view,
            Object[] bindings
    ) {
        super(root, view, 0,
                (MaterialButton) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[5]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressIndicator = (CircularProgressIndicator) bindings[1];
        this.progressIndicator.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setState(@Nullable CartCrossSellViewModel state) {
        // state is written before the dirty bit, so the scheduled pass reads the new value.
        this.state = state;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setState((CartCrossSellViewModel) variable);

        }else{
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock means a setState that arrives mid-pass sets a
            // fresh bit and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CartCrossSellViewModel state = this.state;
        int progressVisibility = 0;
        int iconVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            boolean stateSheetShowing = false;
            // A null state counts as not showing, so the indicator ends up GONE and the icon
            // VISIBLE.
            if (state != null) {
                stateSheetShowing = state.isSheetShowing();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= stateSheetShowing ? 40L : 20L;
            }
            // the progress indicator replaces the icon while the sheet is showing
            progressVisibility = stateSheetShowing ? View.VISIBLE : View.GONE;
            iconVisibility = stateSheetShowing ? View.GONE : View.VISIBLE;
        }
        // Visibility is applied only when bit 0x1 or 0x2 was set. For example, after
        // setState(model) with isSheetShowing() true the flags are 0x1, so the indicator becomes
        // VISIBLE and the icon GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            this.progressIndicator.setVisibility(progressVisibility);
            this.iconView.setVisibility(iconVisibility);
        }
    }

}
