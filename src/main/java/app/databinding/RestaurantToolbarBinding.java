/*
 * Abstract binding for a restaurant and shop group screen. It holds an app bar with two collapsing
 * toolbars and a Toolbar, a header layout, a content frame, a fragment container, and four
 * ComposeViews named top, middle, bottom and overlay. The fields are filled only by the
 * constructor, whose parameters follow the declaration order, and inflate builds the binding from
 * the layout resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class RestaurantToolbarBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout secondaryCollapsingToolbar;
    /**
     * Each ComposeView is exposed as a plain view, and no Compose content is set on any of them
     * here.
     */
    @NonNull
    public final androidx.compose.ui.platform.ComposeView topComposeView;
    @NonNull
    public final android.widget.FrameLayout contentFrame;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView middleComposeView;
    /**
     * The binding only holds the FragmentContainerView; nothing here adds a fragment to it.
     */
    @NonNull
    public final androidx.fragment.app.FragmentContainerView fragmentContainer;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView bottomComposeView;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView overlayComposeView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Parameters follow the field order, so a subclass passes its mapped views in this sequence
     * before the fields are assigned.
     */
    protected RestaurantToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar
        , com.google.android.material.appbar.CollapsingToolbarLayout secondaryCollapsingToolbar
        , androidx.compose.ui.platform.ComposeView topComposeView
        , android.widget.FrameLayout contentFrame
        , androidx.compose.ui.platform.ComposeView middleComposeView
        , androidx.fragment.app.FragmentContainerView fragmentContainer
        , androidx.compose.ui.platform.ComposeView bottomComposeView
        , androidx.compose.ui.platform.ComposeView overlayComposeView
        , androidx.constraintlayout.widget.ConstraintLayout headerLayout
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.secondaryCollapsingToolbar = secondaryCollapsingToolbar;
        this.topComposeView = topComposeView;
        this.contentFrame = contentFrame;
        this.middleComposeView = middleComposeView;
        this.fragmentContainer = fragmentContainer;
        this.bottomComposeView = bottomComposeView;
        this.overlayComposeView = overlayComposeView;
        this.headerLayout = headerLayout;
        this.toolbar = toolbar;
    }

    @NonNull
    public static RestaurantToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RestaurantToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_restaurant_and_shop_group and casts the result. A ClassCastException
        // follows if that layout's binding is of another type.
        return (RestaurantToolbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_restaurant_and_shop_group, root, attachToRoot, component);
    }
}
