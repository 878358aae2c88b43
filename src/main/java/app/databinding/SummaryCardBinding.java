/*
 * Binds a card to ProductStockViewModel: three LiveData integers set the visibility of tagsLayout,
 * nameText and priceText, and a LiveData string sets nameText's text. setViewModel, invalidateAll
 * and LiveData callbacks only set bits in dirtyFlags and request a rebind. executeBindings later
 * swaps the bits out under the monitor, reads and re-registers just the LiveData whose bits are
 * set, and applies the values. The bits are 0x1 empty, 0x2 button, 0x4 spinner, 0x8 message, 0x10
 * view model and 0x20 invalidate-all. Each LiveData mask also includes 0x10 and 0x20.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.viewmodel.ProductStockViewModel;
import com.galvevo.food.R;

public class SummaryCardBinding extends RestaurantItemBinding {

    @Nullable
        private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;

        @Nullable
        private static final android.util.SparseIntArray viewIdMap;

        static {
            // Nine slots: the root in slot 0, tagged views in slots 1 to 3, and slots 4 to 8 from
            // viewIdMap.
            includedLayouts = null;
            viewIdMap = new android.util.SparseIntArray();
            viewIdMap.put(R.id.headerLayout, 4);
            viewIdMap.put(R.id.rootLayout, 5);
            viewIdMap.put(R.id.timeText, 6);
            viewIdMap.put(R.id.messageText, 7);
            viewIdMap.put(R.id.itemsList, 8);
    }

    /**
     * The initial all-ones value is replaced by 0x20 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    private final android.widget.FrameLayout rootLayout3;

    public SummaryCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }

    private SummaryCardBinding(
        androidx.databinding.DataBindingComponent bindingComponent,
        android.view.View root,
        Object[] bindings
    ) {
            // Local field count 4 matches the LiveData ids 0 to 3 handled in onFieldChange, and
            // the slot order must follow the superclass parameters.
            super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
        );
            // Clears the binding tags on the views this class writes to and on the root.
            this.tagsLayout.setTag(null);
            this.rootLayout3 = (android.widget.FrameLayout) bindings[0];
            this.rootLayout3.setTag(null);
            this.nameText.setTag(null);
            this.priceText.setTag(null);
            setRootTag(root);
            invalidateAll();
        }

        @Override
        protected void executeBindings() {
            long dirtyFlags = 0;
            synchronized (this) {
                // The swap happens under the monitor, so a change arriving mid-pass sets a bit for
                // the next pass instead of being lost.
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
            }
            ProductStockViewModel viewModel = mViewModel;
            // These are defaults for skipped sections; each value is applied only under the same
            // mask that computes it.
            int emptyVisibilityViewModel = 0;
            int buttonVisibilityViewModel = 0;
            int spinnerVisibilityViewModel = 0;
            java.lang.String viewModelMessageTextGetValue = null;

            // Example: only the spinner LiveData changed, so dirtyFlags is 0x4; 0x4 & 0x34 is
            // nonzero, so only spinnerVisibility is read and nameText's visibility is set, while
            // the 0x31, 0x32 and 0x38 sections are skipped.
            if ((dirtyFlags & 0x3fL) != 0) {
                if ((dirtyFlags & 0x31L) != 0) {
                    LiveData<java.lang.Integer> emptyVisibility = null;
                    if (viewModel != null) {
                        emptyVisibility = viewModel.getEmptyVisibility();
                    }
                    // Observes the current LiveData as field 0 in place of any previous one; with
                    // a null view model this stops observing.
                    updateLiveDataRegistration(0, emptyVisibility);
                    // safeUnbox turns a null LiveData or null value into 0, which is View.VISIBLE,
                    // so the view is shown until a value arrives.
                    emptyVisibilityViewModel = ViewDataBinding.safeUnbox(emptyVisibility != null ? emptyVisibility.getValue() : null);
                }
                if ((dirtyFlags & 0x32L) != 0) {
                    LiveData<java.lang.Integer> buttonVisibility = null;
                    if (viewModel != null) {
                        buttonVisibility = viewModel.getButtonVisibility();
                    }
                    updateLiveDataRegistration(1, buttonVisibility);
                    buttonVisibilityViewModel = ViewDataBinding.safeUnbox(buttonVisibility != null ? buttonVisibility.getValue() : null);
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    LiveData<java.lang.Integer> spinnerVisibility = null;
                    if (viewModel != null) {
                        spinnerVisibility = viewModel.getSpinnerVisibility();
                    }
                    updateLiveDataRegistration(2, spinnerVisibility);
                    spinnerVisibilityViewModel = ViewDataBinding.safeUnbox(spinnerVisibility != null ? spinnerVisibility.getValue() : null);
                }
                if ((dirtyFlags & 0x38L) != 0) {
                    LiveData<java.lang.String> messageText = null;
                    if (viewModel != null) {
                        messageText = viewModel.getMessageText();
                    }
                    updateLiveDataRegistration(3, messageText);
                    if (messageText != null) {
                        viewModelMessageTextGetValue = messageText.getValue();
                    }
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                // Visibility ints go straight to setVisibility, so the LiveData must hold
                // View.VISIBLE, INVISIBLE or GONE.
                this.tagsLayout.setVisibility(emptyVisibilityViewModel);
            }
            if ((dirtyFlags & 0x38L) != 0) {
                // nameText takes both the message text and the spinner visibility; the two masks
                // are independent, so either can update alone.
                TextViewBindingAdapter.setText(this.nameText, viewModelMessageTextGetValue);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                this.nameText.setVisibility(spinnerVisibilityViewModel);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                this.priceText.setVisibility(buttonVisibilityViewModel);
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
                    // 0x20 is in every mask, so the next pass re-reads all four LiveData and sets
                    // every view.
                    dirtyFlags = 0x20L;
            }
            requestRebind();
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // These ids are the first arguments passed to updateLiveDataRegistration in
            // executeBindings; a handler returns true only when it marks a bit, which lets a
            // rebind be requested.
            switch (localFieldId) {
                case 0 :
                    return onChangeViewModelEmptyVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
                case 1 :
                    return onChangeViewModelButtonVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
                case 2 :
                    return onChangeViewModelSpinnerVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
                case 3 :
                    return onChangeViewModelMessageText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            }
            return false;
        }
        private boolean onChangeViewModelEmptyVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelEmptyVisibility, int fieldId) {
            // Only fieldId 0 counts as a change; other ids return false and leave the flags alone.
            switch (fieldId) {
                case 0: {
                    synchronized (this) {
                            dirtyFlags |= 0x1L;
                    }
                    return true;
                }
            }
            return false;
        }
        private boolean onChangeViewModelMessageText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMessageText, int fieldId) {
            switch (fieldId) {
                case 0: {
                    synchronized (this) {
                            dirtyFlags |= 0x8L;
                    }
                    return true;
                }
            }
            return false;
        }
        private boolean onChangeViewModelSpinnerVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSpinnerVisibility, int fieldId) {
            switch (fieldId) {
                case 0: {
                    synchronized (this) {
                            dirtyFlags |= 0x4L;
                    }
                    return true;
                }
            }
            return false;
        }
        private boolean onChangeViewModelButtonVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelButtonVisibility, int fieldId) {
            switch (fieldId) {
                case 0: {
                    synchronized (this) {
                            dirtyFlags |= 0x2L;
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Only id 8, the id that setViewModel announces, is accepted; any other id returns
            // false and changes nothing.
            boolean variableSet = true;
            if (8 == variableId) {
                    setViewModel((ProductStockViewModel) variable);
            }
            else {
                variableSet = false;
            }
                return variableSet;
        }

        @Override
        public void setViewModel(@Nullable ProductStockViewModel ViewModel) {
            // The model is stored before the flag is set, so the following pass reads the new
            // model; 0x10 in every mask makes that pass re-read all four LiveData.
            this.mViewModel = ViewModel;
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(8);
            super.requestRebind();
        }

    }
