/*
 * Wraps a card layout with a progress bar and a message text inside a relative layout. inflate
 * builds R.layout.view_bubble and returns the binding, whose fields callers use to show progress
 * and set the message.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class ProgressCardBinding2 extends ViewDataBinding {


    // views
    @NonNull
    public final android.widget.RelativeLayout container;
    @NonNull
    public final com.google.android.material.card.MaterialCardView cardView;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView messageText;

    /**
     * Assigns the four views in parameter order; all the fields are final.
     */
    protected ProgressCardBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout container
        , com.google.android.material.card.MaterialCardView cardView
        , android.widget.ProgressBar progressBar
        , android.widget.TextView messageText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.cardView = cardView;
        this.progressBar = progressBar;
        this.messageText = messageText;
    }

    @NonNull
    public static ProgressCardBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProgressCardBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Attaches to root only when attachToRoot is true; the cast requires this layout to map to
        // this class.
        return (ProgressCardBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.view_bubble, root, attachToRoot, bindingComponent);
    }
}
