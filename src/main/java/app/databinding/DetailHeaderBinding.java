/*
 * Binds an invoice header: three LiveData strings from GroceryInvoiceViewModel fill four text
 * views, and an included subtitle toolbar is bound in the same pass. setViewModel, invalidateAll
 * and LiveData changes only set bits in dirtyFlags. The pass that requestRebind schedules takes
 * and clears those bits under the monitor, re-reads and re-registers only the LiveData whose bits
 * are set, and writes the matching views. The bits are 0x1 title, 0x2 amount, 0x4 toolbar, 0x8
 * subtitle, 0x10 view model and 0x20 invalidate-all. LiveData observers return through
 * onFieldChange with local field ids 0, 1 and 3, and id 2 is the toolbar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import app.viewmodel.GroceryInvoiceViewModel;
import com.galvevo.food.R;

public class DetailHeaderBinding extends BaseHeaderBinding {
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    private static final IncludedLayouts includedLayouts;

  private static final SparseIntArray viewIdMap;
    static {
        // Seventeen slots: the toolbar_back_subtile include inside slot 1 yields its binding in
        // slot 6, slots 2 to 5 hold the tagged text views, and slots 7 to 16 come from viewIdMap.
        includedLayouts = new IncludedLayouts(17);
        includedLayouts.setIncludes(
                1,
                new String[] {"toolbar_back_subtile"},
                new int[] {6},
                new int[] {R.layout.toolbar_back_subtile}
        );
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.view_01fe, 7);
        viewIdMap.put(R.id.view_08fc, 8);
        viewIdMap.put(R.id.labelOne_2, 9);
        viewIdMap.put(R.id.labelTwo_2, 10);
        viewIdMap.put(R.id.recyclerView_2, 11);
        viewIdMap.put(R.id.listContainer, 12);
        viewIdMap.put(R.id.labelFive_2, 13);
        viewIdMap.put(R.id.firstFragmentContainer, 14);
        viewIdMap.put(R.id.view_03b4, 15);
        viewIdMap.put(R.id.view_0145, 16);
    }


    public DetailHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap));
    }

    /**
     * Each onChange handler accepts only fieldId 0 and records it as one dirty bit; any other id
     * is reported as unhandled.
     */
    private boolean onChangeToolbarBinding(ToolbarBackSubtitleBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x4 is in none of the masks that executeBindings tests, so this bit only keeps
                // hasPendingBindings true; the toolbar rebinds through executeBindingsOn.
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(MutableLiveData<String> subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAmount(MutableLiveData<String> amount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(MutableLiveData<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable GroceryInvoiceViewModel viewModel) {
        // 0x10 is in every read mask, so a new view model makes the next pass re-read and
        // re-register all three LiveData; id 8 is the same id that setVariable accepts.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and resets the flags in one step, so changes that arrive during the pass are kept
        // for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        GroceryInvoiceViewModel viewModel = this.mViewModel;
        String titleValue = null;
        String amountValue = null;
        String subtitleValue = null;
        // 0x3b is the union of the three read masks below; if only 0x4 is set, nothing is read.
        if ((dirtyFlags & 0x3bL) != 0L) {
            // Example: the title changes, onChangeTitle sets 0x1, and 0x1 & 0x31 is nonzero, so
            // only title is read and awaitingDriverText is set; 0x1 & 0x32 and 0x1 & 0x38 are both
            // zero.
            if ((dirtyFlags & 0x31L) != 0L) {
                LiveData<String> title = null;
                if (viewModel != null) {
                    title = viewModel.getTitle();
                }
                // Observes the current LiveData as field 0 in place of any earlier one; with a
                // null view model this passes null, stops observing, and the view's text is set to
                // null.
                updateLiveDataRegistration(0, title);
                if (title != null) {
                    titleValue = title.getValue();
                }
            }
            if ((dirtyFlags & 0x32L) != 0L) {
                LiveData<String> amount = null;
                if (viewModel != null) {
                    amount = viewModel.getAmount();
                }
                updateLiveDataRegistration(1, amount);
                if (amount != null) {
                    amountValue = amount.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0L) {
                LiveData<String> subtitle = null;
                if (viewModel != null) {
                    subtitle = viewModel.getSubtitle();
                }
                updateLiveDataRegistration(3, subtitle);
                if (subtitle != null) {
                    subtitleValue = subtitle.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x31L) != 0L) {
            TextViewBindingAdapter.setText(awaitingDriverText, titleValue);
        }
        if ((dirtyFlags & 0x38L) != 0L) {
            TextViewBindingAdapter.setText(storeName, subtitleValue);
        }
        if ((dirtyFlags & 0x32L) != 0L) {
            // Both views receive the same amount string.
            TextViewBindingAdapter.setText(textView222, amountValue);
            TextViewBindingAdapter.setText(textView2222, amountValue);
        }
        // The included toolbar binds after this binding's own views, in the same pass.
        ViewDataBinding.executeBindingsOn(header);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 lies in every mask, so the next pass refreshes all views; invalidating header
            // as well makes it rebind in full.
            dirtyFlags = 0x20L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitle((MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeAmount((MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeToolbarBinding((ToolbarBackSubtitleBinding) object, fieldId);
            case 3:
                return onChangeSubtitle((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The included header gets the same owner, so its LiveData bindings follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (8 == variableId) {
            setViewModel((GroceryInvoiceViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Local field count 4 covers ids 0 to 3 used by onFieldChange, and the slot order must match
     * the superclass parameter order.
     */
    private DetailHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4, (AppBarLayout) bindings[1], (MaterialButton) bindings[16],
                (FragmentContainerView) bindings[7], (FragmentContainerView) bindings[14],
                (FragmentContainerView) bindings[15], (LinearLayout) bindings[12], (RecyclerView) bindings[11],
                (ToolbarBackSubtitleBinding) bindings[6], (TextView) bindings[4], (TextView) bindings[3],
                (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[8], (TextView) bindings[2],
                (TextView) bindings[5], (TextView) bindings[13]);
        appBarLayout.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        // Routes rebind requests from the included toolbar through this binding.
        setContainedBinding(header);
        awaitingDriverText.setTag(null);
        storeName.setTag(null);
        textView222.setTag(null);
        textView2222.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
