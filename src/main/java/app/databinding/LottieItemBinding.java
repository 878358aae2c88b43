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
 * Views of the lottie_item layout, plus the address view model that the layout's expressions read.
 */
public abstract class LottieItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivSelectAddressIcon;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottie;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mainLayout;
    @NonNull
    public final android.widget.TextView tvSelectAddressTitle;
    @NonNull
    public final android.widget.TextView tvSelectAddressLabel;
    @NonNull
    public final android.widget.TextView tvSelectAddressAdd;

    /**
     * Set only through setViewModel, and null until the first call.
     */
    protected StreamAddressViewModel mViewModel;

    protected LottieItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView ivSelectAddressIcon, LottieAnimationView lottie, LinearLayoutCompat mainLayout, TextView tvSelectAddressTitle,
                                TextView tvSelectAddressLabel, TextView tvSelectAddressAdd) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSelectAddressIcon = ivSelectAddressIcon;
        this.lottie = lottie;
        this.mainLayout = mainLayout;
        this.tvSelectAddressTitle = tvSelectAddressTitle;
        this.tvSelectAddressLabel = tvSelectAddressLabel;
        this.tvSelectAddressAdd = tvSelectAddressAdd;
    }
    @NonNull
    public static LottieItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LottieItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every call inflates a new tree; the returned binding owns these views and nothing else.
        return ViewDataBinding.<LottieItemBinding>inflateInternal(inflater, app.R.layout.lottie_item, root, attachToRoot, component);
    }

    /**
     * Null is accepted here.
     */
    public abstract void setViewModel(@Nullable StreamAddressViewModel viewModel);
}
