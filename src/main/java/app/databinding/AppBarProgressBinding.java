/*
 * Holds typed references to the views of one layout: an app bar with back and close buttons, a
 * divider, a spacer, a Compose area and a circular progress indicator, plus a slot for a
 * RestaurantViewModel. Callers get an instance through inflate, which inflates the layout resource
 * and returns the concrete binding. They then read the view fields directly and call setViewModel
 * to supply the model that the concrete subclass binds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.RestaurantViewModel;
import com.galvevo.food.R;

public abstract class AppBarProgressBinding extends ViewDataBinding {


    // views
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton backButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton closeButton;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView composeContent;
    @NonNull
    public final android.view.View spacer;
    @NonNull
    public final com.google.android.material.progressindicator.CircularProgressIndicator progressIndicator;
    // variables
    @Nullable
    protected RestaurantViewModel mViewModel;

    /**
     * Stores each view reference exactly as passed, so the caller must supply them in parameter
     * order. _localFieldCount tells the base binding how many observable slots to track.
     */
    protected AppBarProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , android.view.View divider
        , androidx.appcompat.widget.AppCompatImageButton backButton
        , androidx.appcompat.widget.AppCompatImageButton closeButton
        , androidx.compose.ui.platform.ComposeView composeContent
        , android.view.View spacer
        , com.google.android.material.progressindicator.CircularProgressIndicator progressIndicator
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.divider = divider;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.composeContent = composeContent;
        this.spacer = spacer;
        this.progressIndicator = progressIndicator;
    }
    /**
     * Left abstract so the concrete binding decides how the model is stored and which views it
     * refreshes; the annotation allows a null model.
     */
    public abstract void setViewModel(@Nullable RestaurantViewModel ViewModel);

    @NonNull
    public static AppBarProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component from DataBindingUtil; callers that need a
        // custom component use the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AppBarProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.fragment_menu and casts the result, which holds only while that layout
        // maps to this binding type. When attachToRoot is true, root must be non-null, as
        // LayoutInflater requires.
        return (AppBarProgressBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_menu, root, attachToRoot, bindingComponent);
    }
}
