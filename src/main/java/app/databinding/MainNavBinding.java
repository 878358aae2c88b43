package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.viewmodel.MainTabViewModel;
import com.galvevo.food.R;

/**
 * Base for the main screen: bottom navigation, an included search bar, the fragment container, and
 * a bindable MainTabViewModel.
 */
public abstract class MainNavBinding extends ViewDataBinding {
    @NonNull
    public final BottomNavigationView navigationBar;
    /**
     * This comes from an included layout, so it is exposed as its own binding rather than as a
     * view.
     */
    @NonNull
    public final GuidedCardBinding searchBar;
    @NonNull
    public final FragmentContainerView landingBottomNavContainer;
    @Bindable
    protected MainTabViewModel mViewModel;

    protected MainNavBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             BottomNavigationView navigationBar, GuidedCardBinding searchBar,
                             FragmentContainerView landingBottomNavContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navigationBar = navigationBar;
        this.searchBar = searchBar;
        this.landingBottomNavContainer = landingBottomNavContainer;
    }

    public abstract void setViewModel(@Nullable MainTabViewModel viewModel);

    @Nullable
    public MainTabViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static MainNavBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainNavBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup root, boolean attachToRoot,
                                         @Nullable Object component) {
        return (MainNavBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_landing, root, attachToRoot, component);
    }
}
