package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

/**
 * Base for a search screen with an input, submit and clear buttons, a card, empty and content
 * containers, a loading indicator, a results RecyclerView and a count text. It declares no
 * variables.
 */
public abstract class SearchListBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton submitButton;
    @NonNull
    public final ImageButton clearButton;
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final LinearLayout emptyContainer;
    @NonNull
    public final LinearLayout contentContainer;
    @NonNull
    public final ProgressBar loadingIndicator;
    @NonNull
    public final RecyclerView resultsList;
    @NonNull
    public final TextView countText;

    public final databinding.ViewToolbarBinding emptyState;

    protected SearchListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                MaterialButton submitButton, ImageButton clearButton,
                                MaterialCardView cardView, EditText searchInput,
                                LinearLayout emptyContainer, LinearLayout contentContainer,
                                ProgressBar loadingIndicator, RecyclerView resultsList,
                                TextView countText, databinding.ViewToolbarBinding emptyState) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.clearButton = clearButton;
        this.cardView = cardView;
        this.searchInput = searchInput;
        this.emptyContainer = emptyContainer;
        this.contentContainer = contentContainer;
        this.loadingIndicator = loadingIndicator;
        this.resultsList = resultsList;
        this.countText = countText;
        this.emptyState = emptyState;
    }

    /**
     * Same as the four-argument form, using the default component.
     */
    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot,
                                            @Nullable Object component) {
        // attachToRoot only matters when root is non-null; the cast assumes this fixed layout id
        // maps to a SearchListBinding subclass.
        return (SearchListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_friends, root, attachToRoot, component);
    }
}
