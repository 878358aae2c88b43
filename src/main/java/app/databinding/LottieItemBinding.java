/*
 * Holds six views of the fragment_splash layout and the model they bind to, and inflates that
 * layout through the data binding library with either the default or a caller-chosen component.
 * mViewModel is protected so the subclass's setViewModel can store the model there, and
 * getViewModel reads that field back.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.signin.StreamAddressViewModel;

/**
 * Views of the fragment_splash layout, plus the address view model that the layout's expressions read.
 */
public abstract class LottieItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationView;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat containerLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView actionText;

    /**
     * Null until the subclass stores a model, and protected so that subclass can assign it.
     */
    protected StreamAddressViewModel mViewModel;

    protected LottieItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView iconView, LottieAnimationView animationView, LinearLayoutCompat containerLayout, TextView titleText,
                                TextView subtitleText, TextView actionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.animationView = animationView;
        this.containerLayout = containerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
    }
    @NonNull
    public static LottieItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so both overloads inflate the same layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LottieItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot follow LayoutInflater rules: a null root gives no parent layout
        // params, and attachToRoot true adds the view to root.
        return ViewDataBinding.<LottieItemBinding>inflateInternal(inflater, app.R.layout.fragment_splash, root, attachToRoot, component);
    }

    /**
     * Implemented by the subclass. getViewModel returns only what that implementation stored in
     * mViewModel.
     */
    public abstract void setViewModel(@Nullable StreamAddressViewModel viewModel);

    @Nullable
    public StreamAddressViewModel getViewModel() {
        // Returns null before any model has been stored.
        return mViewModel;
    }
}
