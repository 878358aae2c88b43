/*
 * Gives typed access to a card view and its label text in one inflated layout. inflate builds the
 * view tree and returns the binding, after which callers read cardView and labelText directly. No
 * variables are declared, so nothing is bound from data.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class CardTitleBinding extends ViewDataBinding {


    // views
    @NonNull
    public final com.google.android.material.card.MaterialCardView cardView;
    @NonNull
    public final android.widget.TextView labelText;

    /**
     * Keeps the two view references exactly as supplied by the concrete binding that located them.
     */
    protected CardTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.card.MaterialCardView cardView
        , android.widget.TextView labelText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.labelText = labelText;
    }

    @NonNull
    public static CardTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so most callers need not pass one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CardTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.promo_label_view under root, attaching only when attachToRoot is true,
        // and casts the result to this type.
        return (CardTitleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.promo_label_view, root, attachToRoot, bindingComponent);
    }
}
