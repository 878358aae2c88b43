/*
 * Abstract binding for the card payments sheet layout, holding eleven views: two progress
 * indicators, two LinearLayouts, two RecyclerViews and five TextViews. A subclass maps these views
 * and passes them to the constructor. Callers create the binding through inflate, which inflates
 * the layout resource and casts the resulting binding to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class ItemListBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.progressindicator.CircularProgressIndicator progressIndicator;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView footerText;
    @NonNull
    public final com.google.android.material.progressindicator.CircularProgressIndicator cardsLoader;
    @NonNull
    public final android.widget.LinearLayout layoutNoCards;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSavedCards;
    @NonNull
    public final android.widget.TextView tvEditCards;
    @NonNull
    public final android.widget.TextView tvEditDone;

    /**
     * Parameters come in the same order as the field declarations. _localFieldCount is the number
     * of observable fields the subclass watches, and it is forwarded unchanged to ViewDataBinding.
     */
    protected ItemListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.progressindicator.CircularProgressIndicator progressIndicator
        , android.widget.LinearLayout container
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , android.widget.TextView footerText
        , com.google.android.material.progressindicator.CircularProgressIndicator cardsLoader
        , android.widget.LinearLayout layoutNoCards
        , androidx.recyclerview.widget.RecyclerView rvSavedCards
        , android.widget.TextView tvEditCards
        , android.widget.TextView tvEditDone
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressIndicator = progressIndicator;
        this.container = container;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.cardsLoader = cardsLoader;
        this.layoutNoCards = layoutNoCards;
        this.rvSavedCards = rvSavedCards;
        this.tvEditCards = tvEditCards;
        this.tvEditDone = tvEditDone;
    }

    @NonNull
    public static ItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using DataBindingUtil's default component, so bindings created this way use
        // whichever component was set as the default.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates fragment_card_payments_sheet into root, attaching it only when
        // attachToRoot is true, and returns its binding. The cast throws ClassCastException if
        // that layout's binding is not an ItemListBinding.
        return (ItemListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_card_payments_sheet, root, attachToRoot, component);
    }
}
