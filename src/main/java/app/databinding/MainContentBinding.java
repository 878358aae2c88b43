package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.grocery.SelectedAddressViewModel;

/**
 * Base binding for main_content with one SelectedAddressViewModel variable.
 */
public abstract class MainContentBinding extends ViewDataBinding {

    /**
     * No setter here. It is read and written only through subclasses, and stays null until set.
     */
    protected SelectedAddressViewModel viewModel;
    // views
    @NonNull

    public final com.google.android.material.button.MaterialButton primaryButton;
    /**
     * The only view allowed to be null, so callers must check it before use.
     */
    @Nullable

    public final com.google.android.material.button.MaterialButton secondaryButton;
    @NonNull

    public final androidx.compose.ui.platform.ComposeView composeView;
    @NonNull

    public final View dividerView;
    @NonNull

    public final android.widget.EditText searchField;
    @NonNull

    public final ImageView closeIcon;
    @NonNull

    public final ImageView backIcon;
    @NonNull

    public final ImageView filterIcon;
    @NonNull

    public final LinearLayout headerLayout;
    @NonNull

    public final ConstraintLayout toolbarLayout;
    @NonNull

    public final com.google.android.material.card.MaterialCardView listCard;
    @NonNull

    public final RecyclerView recyclerView;
    @NonNull

    public final ConstraintLayout bottomLayout;
    @NonNull

    public final View bottomDivider;
    @NonNull

    public final ConstraintLayout footerLayout;
    @NonNull

    public final TextView titleText;
    @NonNull

    public final TextView countText;

    /**
     * Inflates the layout into a new binding.
     *
     * @param inflater the layout inflater to use
     * @param root the parent view group
     * @param attachToRoot whether to attach the inflated view to the parent
     * @return the new binding
     */
    @NonNull
    public static MainContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout into a new binding with a binding component.
     *
     * @param inflater the layout inflater to use
     * @param root the parent view group
     * @param attachToRoot whether to attach the inflated view to the parent
     * @param bindingComponent the binding component to use
     * @return the new binding
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @NonNull
    public static MainContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // The cast holds because this layout is bound to a MainContentBinding. With a null root
        // nothing is attached whatever attachToRoot says.
        return (MainContentBinding) ViewDataBinding.inflateInternal(inflater,
                app.R.layout.main_content, root, attachToRoot, bindingComponent);
    }

    /**
     * Creates a new binding.
     *
     * @param bindingComponent the binding component to use
     * @param viewRoot the root view of the binding
     * @param localFieldCount the number of local fields
     * @param primaryButton the primary button
     * @param secondaryButton the secondary button
     * @param composeView the compose view
     * @param dividerView the divider view
     * @param searchField the search field
     * @param closeIcon the close icon
     * @param backIcon the back icon
     * @param filterIcon the filter icon
     * @param headerLayout the header layout
     * @param toolbarLayout the toolbar layout
     * @param listCard the list card
     * @param recyclerView the recycler view
     * @param bottomLayout the bottom layout
     * @param bottomDivider the bottom divider
     * @param footerLayout the footer layout
     * @param titleText the title text
     * @param countText the count text
     */
    protected MainContentBinding(@Nullable Object bindingComponent, @NonNull View viewRoot,
            int localFieldCount, @NonNull com.google.android.material.button.MaterialButton primaryButton,
            @Nullable com.google.android.material.button.MaterialButton secondaryButton,
            @NonNull androidx.compose.ui.platform.ComposeView composeView,
            @NonNull View dividerView,
            @NonNull android.widget.EditText searchField,
            @NonNull ImageView closeIcon,
            @NonNull ImageView backIcon,
            @NonNull ImageView filterIcon,
            @NonNull LinearLayout headerLayout,
            @NonNull ConstraintLayout toolbarLayout,
            @NonNull com.google.android.material.card.MaterialCardView listCard,
            @NonNull RecyclerView recyclerView,
            @NonNull ConstraintLayout bottomLayout,
            @NonNull View bottomDivider,
            @NonNull ConstraintLayout footerLayout,
            @NonNull TextView titleText,
            @NonNull TextView countText) {
        // Each view is assigned once. secondaryButton is stored as given, including null.
        super(bindingComponent, viewRoot, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.composeView = composeView;
        this.dividerView = dividerView;
        this.searchField = searchField;
        this.closeIcon = closeIcon;
        this.backIcon = backIcon;
        this.filterIcon = filterIcon;
        this.headerLayout = headerLayout;
        this.toolbarLayout = toolbarLayout;
        this.listCard = listCard;
        this.recyclerView = recyclerView;
        this.bottomLayout = bottomLayout;
        this.bottomDivider = bottomDivider;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.countText = countText;
    }
}
