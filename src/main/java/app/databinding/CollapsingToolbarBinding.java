package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;

import restaurant.landing.LandingViewModel;

/**
 * Base binding for collapsing_toolbar with one LandingViewModel variable.
 */
public abstract class CollapsingToolbarBinding extends ViewDataBinding {
    /**
 * Sets the ViewModel for this binding.
 *
 * @param vm the `LandingViewModel` object
 */
    public abstract void setViewModel(@Nullable LandingViewModel vm);

    /**
     * Null until setViewModel runs, and may be set back to null.
     */
    protected LandingViewModel viewModel;
    // views
    @NonNull
    /** The app bar layout. */
    public final AppBarLayout appBar;

    /** The card view of the collapsing toolbar. */
    public final MaterialCardView cardView;

    /** The collapsing toolbar layout. */
    public final CollapsingToolbarLayout collapsingToolbar;

    /** The top Compose view. */
    public final ComposeView composeTop;

    /** The content frame layout. */
    public final FrameLayout contentFrame;

    /** The image view. */
    public final ImageView imageView;

    /** The toolbar. */
    public final Toolbar toolbar;

    /** The bottom Compose view. */
    public final ComposeView composeBottom;

    /**
     * Inflates the layout into a new binding.
     *
     * @param inflater the layout inflater
     * @param root the parent view group
     * @param attachToRoot whether to attach the inflated view to the parent
     * @return the binding
     */
    @SuppressWarnings("deprecation")
    @NonNull
    public static CollapsingToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout into a new binding.
     *
     * @param inflater the layout inflater
     * @param root the parent view group
     * @param attachToRoot whether to attach the inflated view to the parent
     * @param bindingComponent the binding component
     * @return the binding
     */
    @SuppressWarnings({"unchecked"})
    @NonNull
    public static CollapsingToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // The cast holds because this layout is bound to a CollapsingToolbarBinding. With a null
        // root nothing is attached whatever attachToRoot says, and the root's XML layout params
        // are ignored.
        return (CollapsingToolbarBinding) ViewDataBinding.inflateInternal(inflater,
                app.R.layout.collapsing_toolbar, root, attachToRoot, bindingComponent);
    }

    /**
     * Initializes a new instance of the `CollapsingToolbarBinding` class.
     *
     * @param bindingComponent the binding component
     * @param viewRoot the root view of the binding
     * @param localFieldCount the number of local fields in the binding
     * @param appBar the app bar layout
     * @param cardView the card view
     * @param collapsingToolbar the collapsing toolbar layout
     * @param composeTop the top Compose view
     * @param contentFrame the content frame layout
     * @param imageView the image view
     * @param toolbar the toolbar
     * @param composeBottom the bottom Compose view
     */
    protected CollapsingToolbarBinding(@Nullable Object bindingComponent, @NonNull View viewRoot,
            int localFieldCount, @NonNull AppBarLayout appBar,
            @NonNull MaterialCardView cardView,
            @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull ComposeView composeTop,
            @NonNull FrameLayout contentFrame,
            @NonNull ImageView imageView,
            @NonNull Toolbar toolbar,
            @NonNull ComposeView composeBottom) {
        // The superclass must be constructed before the view fields are assigned.
        super(bindingComponent, viewRoot, localFieldCount);
        this.appBar = appBar;
        this.cardView = cardView;
        this.collapsingToolbar = collapsingToolbar;
        this.composeTop = composeTop;
        this.contentFrame = contentFrame;
        this.imageView = imageView;
        this.toolbar = toolbar;
        this.composeBottom = composeBottom;
    }
}
