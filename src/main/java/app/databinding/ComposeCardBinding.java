/*
 * Holds direct references to the views of the fragment_coupon layout, including two nested
 * bindings for included layouts, plus the PromoViewModel the layout is bound to. Instances come
 * only from the static inflate methods, which go through ViewDataBinding.inflateInternal. The
 * returned object is a concrete subclass that supplies the constructor arguments and implements
 * setViewModel. The fields are final and set once in the constructor, so they keep pointing at the
 * views inflated with this binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.PromoViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public abstract class ComposeCardBinding extends ViewDataBinding {

    public final MaterialButton actionButton;

    public final ImageButton closeButton;

    public final ConstraintLayout rootLayout;

    public final MaterialCardView cardView;

    public final ComposeView composeView;

    public final View divider;
    /**
     * These two are bindings of included layouts rather than plain views; their own fields reach
     * the views inside those layouts.
     */
    public final EditTextCardBinding bodyState;
    public final StatusPanelBinding footerState;
    public final FrameLayout contentFrame;

    public final TextView titleView;
    public final android.widget.FrameLayout snackbarPosition;

    /**
     * Protected so the subclass that implements setViewModel can store the model and read it while
     * binding.
     */
    protected PromoViewModel viewModel;
    @SuppressWarnings("unchecked")
    protected ComposeCardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MaterialButton actionButton
            , ImageButton closeButton
            , ConstraintLayout rootLayout
            , MaterialCardView cardView
            , ComposeView composeView
            , View divider
            , EditTextCardBinding bodyState
            , StatusPanelBinding footerState
            , FrameLayout contentFrame
            , TextView titleView
            , android.widget.FrameLayout snackbarPosition
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.closeButton = closeButton;
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.composeView = composeView;
        this.divider = divider;
        this.bodyState = bodyState;
        this.footerState = footerState;
        this.contentFrame = contentFrame;
        this.titleView = titleView;
        this.snackbarPosition = snackbarPosition;
    }

    @NonNull
    public static ComposeCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component registered with DataBindingUtil, which is null when
        // none was set.
        return ComposeCardBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ComposeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so no parent layout params are applied
        // and the caller must add the root view itself. The cast relies on this layout being bound
        // to a subclass of this type.
        return (ComposeCardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_coupon, null, false, bindingComponent);
    }

    public abstract void setViewModel( @Nullable PromoViewModel viewModel);
}
