/*
 * Base binding for a layout with a card: its button, list, card, divider, footer, text views and
 * nested toolbar binding are exposed as final public fields, all set once by the protected
 * constructor. It also holds one StatusViewModel variable. getViewModel reads mViewModel, and the
 * abstract setViewModel leaves both storing the model and rebinding to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.session.StatusViewModel;

@SuppressWarnings("unchecked")
public abstract class BaseItemBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final LinearLayout content;
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final View divider;
    @NonNull
    public final View footer;
    @NonNull
    public final RecyclerView list;

    /**
     * Binding of an included toolbar layout, not a plain view.
     */
    @NonNull
    public final ToolbarBackBinding toolbar;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView detail;

    @NonNull
    public final TextView amount;
    // variables
    protected StatusViewModel mViewModel;

    protected BaseItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialButton button
        , LinearLayout content
        , MaterialCardView card
        , View divider
        , View footer
        , RecyclerView list
        , ToolbarBackBinding toolbar
        , TextView title
        , TextView subtitle
        , TextView detail
        , TextView amount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.content = content;
        this.card = card;
        this.divider = divider;
        this.footer = footer;
        this.list = list;
        this.toolbar = toolbar;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.amount = amount;
    }
    /**
     * Nothing in this class writes mViewModel, so an implementation must store the value there for
     * getViewModel to return it.
     */
    public abstract void setViewModel(StatusViewModel viewModel);

    /**
     * Returns null until a subclass has stored a model.
     */
    @Nullable
    public StatusViewModel getViewModel() {
        return mViewModel;
    }
}
