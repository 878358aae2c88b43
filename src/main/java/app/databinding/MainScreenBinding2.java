/*
 * Describes a screen built around a coordinator layout with a collapsing motion app bar, a
 * swipe-to-refresh recycler, three Compose views, a fragment container and empty, loading and
 * error views, plus a LandingViewModel slot. inflate creates the view tree without a parent and
 * returns the binding. The caller places getRoot() into its hierarchy, then calls setViewModel so
 * the concrete subclass can bind the model to these views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.address.LandingViewModel;
import com.galvevo.food.R;

public abstract class MainScreenBinding2 extends ViewDataBinding {


    // views
    @NonNull
    public final androidx.compose.ui.platform.ComposeView addressViewLayout;
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    /**
     * A custom motion layout type; its collapsing behaviour belongs to that class, not to this
     * binding.
     */
    @NonNull
    public final com.galvevo.food.presentation.view.CollapsingToolbarMotionLayout motionLayout;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView errorComposeView;
    @NonNull
    public final android.widget.RelativeLayout relativeContainer;
    @NonNull
    public final android.widget.LinearLayout linearContent;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView statusComposeView;
    @NonNull
    public final androidx.fragment.app.FragmentContainerView fragmentContainer;
    @NonNull
    public final android.view.View emptyView;
    @NonNull
    public final android.view.View loadingView;
    @NonNull
    public final android.view.View errorView;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
    // variables
    @Nullable
    protected LandingViewModel mViewModel;

    /**
     * Copies sixteen view references into final fields. Three are ComposeView and four are plain
     * View, so a misordered argument of the same type would compile and swap the views.
     */
    protected MainScreenBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.compose.ui.platform.ComposeView addressViewLayout
        , com.google.android.material.appbar.AppBarLayout appBar
        , com.galvevo.food.presentation.view.CollapsingToolbarMotionLayout motionLayout
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinator
        , androidx.compose.ui.platform.ComposeView errorComposeView
        , android.widget.RelativeLayout relativeContainer
        , android.widget.LinearLayout linearContent
        , androidx.constraintlayout.widget.ConstraintLayout constraintRoot
        , androidx.recyclerview.widget.RecyclerView recycler
        , androidx.compose.ui.platform.ComposeView statusComposeView
        , androidx.fragment.app.FragmentContainerView fragmentContainer
        , android.view.View emptyView
        , android.view.View loadingView
        , android.view.View errorView
        , android.view.View divider
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressViewLayout = addressViewLayout;
        this.appBar = appBar;
        this.motionLayout = motionLayout;
        this.coordinator = coordinator;
        this.errorComposeView = errorComposeView;
        this.relativeContainer = relativeContainer;
        this.linearContent = linearContent;
        this.constraintRoot = constraintRoot;
        this.recycler = recycler;
        this.statusComposeView = statusComposeView;
        this.fragmentContainer = fragmentContainer;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.errorView = errorView;
        this.divider = divider;
        this.swipeRefresh = swipeRefresh;
    }
    /**
     * Implemented by the concrete binding; the annotation allows a null model.
     */
    public abstract void setViewModel(@Nullable LandingViewModel ViewModel);

    @NonNull
    public static MainScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Takes no parent; the default component is used, and the caller must attach the returned
        // root.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MainScreenBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates R.layout.fragment_shops with a null parent and attachToRoot false. The view is
        // not added anywhere, and its root layout attributes are not resolved against a parent.
        return (MainScreenBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_shops, null, false, bindingComponent);
    }
}
