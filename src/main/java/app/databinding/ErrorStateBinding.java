/*
 * Binds a screen that switches between normal content and an error panel according to error live
 * data exposed by a social view model, and hosts an included toolbar binding. setViewModel marks
 * the binding dirty. executeBindings then reads the live data, observes it in local slot 1, sets
 * the visibility of the content and option rows, fills in the error title and message, and picks
 * the action button's icon and label from the shutout flag. The included binding is invalidated,
 * checked for pending work, given the lifecycle owner and executed along with this one.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO;

import app.R;
import app.viewmodel.SocialViewModel;

public class ErrorStateBinding extends ViewPagerListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray viewIdToIndex;

    static {
        // Sized for all 25 component slots. The include placed in the view at slot 1 inflates
        // toolbar_gifts into slot 9, which is later cast to ToolbarButtonsBinding.
        includedLayouts = new ViewDataBinding.IncludedLayouts(25);
        includedLayouts.setIncludes(1, new String[]{"toolbar_gifts"},
                new int[]{9}, new int[]{R.layout.toolbar_gifts});
        viewIdToIndex = new SparseIntArray();
        // Slots 10 to 24 come from view IDs; slots 1 to 8 come from the layout's binding tags and
        // slot 9 from the include, with slot 0 the root.
        viewIdToIndex.put(R.id.contactUs3, 10);
        viewIdToIndex.put(R.id.openDeliveryAddressSearchWrapper, 11);
        viewIdToIndex.put(R.id.pageIndicator, 12);
        viewIdToIndex.put(R.id.socialOption1, 13);
        viewIdToIndex.put(R.id.mainLayout, 14);
        viewIdToIndex.put(R.id.locationOptions, 15);
        viewIdToIndex.put(R.id.updateStore, 16);
        viewIdToIndex.put(R.id.trackOrder, 17);
        viewIdToIndex.put(R.id.message1, 18);
        viewIdToIndex.put(R.id.enterAnotherAddress, 19);
        viewIdToIndex.put(R.id.deliver, 20);
        viewIdToIndex.put(R.id.pickup, 21);
        viewIdToIndex.put(R.id.menu, 22);
        viewIdToIndex.put(R.id.help, 23);
        viewIdToIndex.put(R.id.categories, 24);
    }


    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * These two text views belong only to this subclass and are assigned from slots 6 and 7 in the
     * private constructor.
     */
    @NonNull
    private final TextView titleText3;
    @NonNull
    private final TextView messageText;

    // miscellaneous
    private long dirtyFlags = -1L;

    /**
     * Constructor.
     */
    public ErrorStateBinding(@NonNull DataBindingComponent bindings, @NonNull View root) {
        // 25 is one more than the highest slot, 24.
        this(bindings, root, mapBindings(bindings, root, 25, includedLayouts, viewIdToIndex));
    }

    /**
     * Makes sure we listen to the changes in the {@link ToolbarButtonsBinding}.
     */
    private boolean onToolbarGiftsChanged(@Nullable ToolbarButtonsBinding binding, int fieldId) {
        boolean handled = false;
        // Evaluate field
        if (fieldId == 0) {
            // Only field id 0 is handled. It sets bit 0x01, which lies outside the 0x0E mask used
            // in executeBindings, so on its own it refreshes none of this layout's views.
            handled = true;
            synchronized (this) {
                dirtyFlags |= 0x01L;
            }
        }
        // Return
        return handled;
    }

    /**
     * Marks the bindings dirty when the error live data changes.
     */
    private boolean onErrorDataChanged(@Nullable MutableLiveData<ErrorResponseDTO> value, int fieldId) {

        boolean handled = false;

        // Evaluate field
        //noinspection SwitchIntDef
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 0x02 marks the error live data as changed and falls inside the 0x0E
                    // mask.
                    dirtyFlags |= 0x02L;
                }
                handled = true;
                break;
        }

        // Return
        return handled;
    }

    /**
     * Stores a reference to the social view model.
     */
    @Override
    public void setViewModel(@Nullable SocialViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x04 marks a new view model and falls inside the 0x0E mask.
            dirtyFlags |= 0x04L;
        }
        // 8 is the same variable id that setVariable accepts.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;
        SocialViewModel viewModel;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Taking and zeroing the flags under the lock keeps any change that lands mid-bind for
            // the next pass.
            this.dirtyFlags = 0L;
        }

        // Get view model
        viewModel = this.mViewModel;

        // Error state
        int actionRowVisibility = 0;
        int scrollViewVisibility = 0;
        int summaryCardVisibility = 0;

        // Action button
        Drawable icon = null;
        String actionText = null;

        // Options
        int optionsVisibility = 0;

        // Data binding
        ErrorResponseDTO data = null;
        ErrorResponseDTO.ErrorDTO error = null;

        // Common texts
        String message = null;
        String title = null;
        boolean isShutout = false;

        // 0x0E is 0x02 | 0x04 | 0x08, which covers error data, view model and invalidateAll. A
        // toolbar-only change (0x01) gives 0x01 & 0x0E = 0, so this block and the view updates are
        // skipped and only the included binding is run.
        if ((dirtyFlags & 0x0EL) != 0) {

            // Get live data
            LiveData<ErrorResponseDTO> model = null;
            // Without a view model the live data stays null, so data is null and the screen shows
            // its normal content.
            if (viewModel != null) {
                model = viewModel.getNumInvites2();
            }
            // Observes the live data in local slot 1, the same slot onFieldChange routes to
            // onErrorDataChanged; a null model leaves the slot unobserved.
            updateLiveDataRegistration(1, model);

            // Extract model
            if (model != null) {
                data = model.getValue();
            }

            // Determine if present
            boolean dataMissing = data == null;
            boolean dataPresent = data != null;

            // Assign flags
            if ((dirtyFlags & 0x0EL) != 0) {
                dirtyFlags |= (dataMissing ? 0x200L : 0x100L);
            }

            if ((dirtyFlags & 0x0EL) != 0) {
                dirtyFlags |= (dataPresent ? 128L : 64L);
            }

            // Load data
            if (data != null) {
                error = data.error;
            }

            // Content shown while there is no error
            actionRowVisibility = dataMissing ? View.VISIBLE : View.GONE;
            scrollViewVisibility = dataMissing ? View.VISIBLE : View.GONE;
            summaryCardVisibility = dataMissing ? View.VISIBLE : View.GONE;

            // Shown only when an error is present
            optionsVisibility = dataPresent ? View.VISIBLE : View.GONE;

            // Extract body
            if (error != null) {
                message = error.getFriendlyMessage();
                isShutout = error.isShutout();
                title = error.getTitle();
            }

            // Assign flags
            if ((dirtyFlags & 0x0EL) != 0) {
                dirtyFlags |= (isShutout ? 0x820L : 0x410L);
            }

            // Update action: icon only when not shut out, text depends on shutout
            icon = isShutout ? null : AppCompatResources.getDrawable(this.tertiaryButton.getContext(), R.drawable.ic_refresh);
            actionText = isShutout
                    ? this.tertiaryButton.getResources().getString(R.string.string_684)
                    : this.tertiaryButton.getResources().getString(R.string.string_5ea);
        }

        // Update state of text views
        if ((dirtyFlags & 0x0EL) != 0) {
            // Action row
            this.actionRow.setVisibility(actionRowVisibility);
            // Tertiary button
            TextViewBindingAdapter.setText(this.tertiaryButton, actionText);
            this.tertiaryButton.setIcon(icon);
            // Scroll view
            this.scrollView.setVisibility(scrollViewVisibility);
            // Summary card
            this.summaryCard.setVisibility(summaryCardVisibility);
            // Options display
            this.optionsRow.setVisibility(optionsVisibility);
            // Text views
            TextViewBindingAdapter.setText(this.titleText3, title);
            TextViewBindingAdapter.setText(this.messageText, message);
        }

        // Bind included layout
        ViewDataBinding.executeBindingsOn(this.emptyState);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts, so a parent that asks this binding
        // sees it.
        return emptyState.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x08L;
        }
        // Invalidates the included binding too, so both bind fully on the next pass.
        emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {

        // Delegate to handlers
        //noinspection SwitchIntDef
        return switch (localFieldId) {
            // Slot 0 belongs to the included toolbar binding and slot 1 to the error live data,
            // and the casts rely on that assignment.
            case 0 -> onToolbarGiftsChanged((ToolbarButtonsBinding) object, fieldId);
            case 1 -> onErrorDataChanged((MutableLiveData<ErrorResponseDTO>) object, fieldId);
            default -> false;
        };
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on lets live data inside the included layout be observed under the
        // same lifecycle.
        emptyState.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Only id 8 is accepted; any other returns false.
        if (8 == variableId) {
            setViewModel((SocialViewModel) value);
        } else {
            return false;
        }
        return true;
    }

    // Private constructor called by the public one
    private ErrorStateBinding(@NonNull DataBindingComponent bindings,
                              @NonNull View root,
                              @NonNull Object[] components) {

        // The 2 reserves two observable local fields, slots 0 and 1, matching onFieldChange.
        // Arguments follow the base constructor's parameter order, and slot 9 is the included
        // ToolbarButtonsBinding rather than a view.
        super(bindings, root, 2,
                (android.view.View) components[10],
                (com.google.android.material.button.MaterialButton) components[23],
                (com.google.android.material.button.MaterialButton) components[22],
                (android.widget.LinearLayout) components[3],
                (com.google.android.material.button.MaterialButton) components[8],
                (com.google.android.material.card.MaterialCardView) components[15],
                (android.widget.ProgressBar) components[11],
                (android.widget.FrameLayout) components[24],
                (androidx.core.widget.NestedScrollView) components[2],
                (com.google.android.material.card.MaterialCardView) components[4],
                (android.widget.LinearLayout) components[5],
                (android.widget.RadioButton) components[20],
                (android.widget.RadioButton) components[19],
                (android.widget.RadioGroup) components[18],
                (androidx.recyclerview.widget.RecyclerView) components[14],
                (ToolbarButtonsBinding) components[9],
                (com.google.android.material.appbar.AppBarLayout) components[1],
                (android.widget.TextView) components[16],
                (android.widget.TextView) components[17],
                (android.widget.TextView) components[12],
                (android.widget.TextView) components[13],
                (androidx.viewpager2.widget.ViewPager2) components[21]
        );

        // Component binding
        this.actionRow.setTag(null);
        this.tertiaryButton.setTag(null);
        this.scrollView.setTag(null);
        this.summaryCard.setTag(null);
        this.optionsRow.setTag(null);

        // Init root layout
        this.rootLayout = (ConstraintLayout) components[0];
        this.rootLayout.setTag(null);

        // Init text views
        this.titleText3 = (TextView) components[6];
        // Slots 6 and 7 are not listed among the view IDs; they come from the layout's binding
        // tags.
        this.titleText3.setTag(null);
        this.messageText = (TextView) components[7];
        this.messageText.setTag(null);

        // Init binding components
        setContainedBinding(this.emptyState);
        // The app bar at slot 1 hosts the include, and its tag is cleared like those of the other
        // bound views.
        this.appBar.setTag(null);

        // Root tag
        setRootTag(root);

        // Invalidates all
        invalidateAll();
    }
}
