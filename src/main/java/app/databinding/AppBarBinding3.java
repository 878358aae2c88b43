/*
 * Holds typed references to the views of one app bar layout, plus a slot for a LandingViewModel2,
 * and inflates that layout through the data binding library. The static inflate methods return the
 * concrete subclass produced by ViewDataBinding.inflateInternal. Callers then pass a view model
 * through setViewModel, which is implemented by that subclass.
 */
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;

import restaurant.landing.LandingViewModel2;
import com.galvevo.food.R;

public abstract class AppBarBinding3 extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final ComposeView composeViewHidden;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView imageView;
    /**
     * Not final and not set by the constructor, so it stays null until something assigns it.
     */
    protected LandingViewModel2 viewModel;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final CoordinatorLayout wrapperLayout;

    /**
     * The int goes straight to ViewDataBinding as the count of observed local fields. The views
     * are stored in parameter order, so the two ComposeView arguments must come as the visible one
     * first and then the hidden one.
     */
    protected AppBarBinding3(Object obj, View view, int i, AppBarLayout appBarLayout, MaterialCardView materialCardView, CollapsingToolbarLayout collapsingToolbarLayout, ComposeView composeView2, ComposeView composeView3, FrameLayout frameLayout, ImageView imageView2, Toolbar toolbar2, CoordinatorLayout coordinatorLayout) {
        super(obj, view, i);
        this.appBar = appBarLayout;
        this.cardView = materialCardView;
        this.collapsingToolbar = collapsingToolbarLayout;
        this.composeView = composeView2;
        this.composeViewHidden = composeView3;
        this.container = frameLayout;
        this.imageView = imageView2;
        this.toolbar = toolbar2;
        this.wrapperLayout = coordinatorLayout;
    }

    @NonNull
    public static AppBarBinding3 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Falls back to the app-wide default DataBindingComponent, which may be null if none has
        // been set.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppBarBinding3 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // z is the attach-to-parent flag passed on to the inflater. When z is false, viewGroup
        // only supplies layout params.
        return (AppBarBinding3) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_00ca, viewGroup, z, obj);
    }

    /**
     * Abstract here, so the behaviour depends on the subclass returned by inflate.
     */
    public abstract void setViewModel(@Nullable LandingViewModel2 landingViewModel2);
}
