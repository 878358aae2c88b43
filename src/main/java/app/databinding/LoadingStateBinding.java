package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import app.R;

/**
 * Base binding for R.layout.loading_state, exposing ten views.
 */
public abstract class LoadingStateBinding extends ViewDataBinding {
    /**
     * Every view field is final and set once in the constructor.
     */
    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final MaterialButton secondaryButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LottieAnimationView loadingAnimation;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ConstraintLayout stateLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final TextView footerText;

    /**
     * Creates a new LoadingStateBinding instance.
     *
     * @param bindingComponent the binding component
     * @param viewRoot the view to bind
     * @param localFieldCount the number of local fields
     * @param primaryButton the primary button in the layout
     * @param secondaryButton the secondary button in the layout
     * @param progressBar the progress bar in the layout
     * @param loadingAnimation the loading animation in the layout
     * @param contentLayout the content layout in the layout
     * @param stateLayout the state layout in the layout
     * @param titleText the title text in the layout
     * @param messageText the message text in the layout
     * @param actionText the action text in the layout
     * @param footerText the footer text in the layout
     */
    protected LoadingStateBinding(
            Object bindingComponent,
            View viewRoot,
            int localFieldCount,
            MaterialButton primaryButton,
            MaterialButton secondaryButton,
            ProgressBar progressBar,
            LottieAnimationView loadingAnimation,
            LinearLayout contentLayout,
            ConstraintLayout stateLayout,
            TextView titleText,
            TextView messageText,
            TextView actionText,
            TextView footerText
    ) {
        // The superclass must be constructed before the fields are assigned.
        super(bindingComponent, viewRoot, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.progressBar = progressBar;
        this.loadingAnimation = loadingAnimation;
        this.contentLayout = contentLayout;
        this.stateLayout = stateLayout;
        this.titleText = titleText;
        this.messageText = messageText;
        this.actionText = actionText;
        this.footerText = footerText;
    }

    @NonNull
    public static LoadingStateBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean forceBinding) {
        // Uses the process-wide default component.
        return inflate(inflater, viewGroup, forceBinding, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @NonNull
    public static LoadingStateBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean forceBinding, Object bindingComponent) {
        // forceBinding is passed in the attachToRoot position. True adds the inflated root to
        // viewGroup, false only uses viewGroup for layout params.
        return (LoadingStateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.loading_state, viewGroup, forceBinding, bindingComponent);
    }
}
