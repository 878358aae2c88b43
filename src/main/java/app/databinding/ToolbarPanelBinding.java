/*
 * Holds references to the views of the fragment_restaurant_cart layout: buttons, cards, icons,
 * linear containers, a RecyclerView, a toggle group, a Toolbar, seven labels and three
 * ComposeViews. Instances come from the two inflate overloads, which route through
 * ViewDataBinding.inflateInternal. They return a concrete subclass that fills every field through
 * the single constructor. The class declares no variables, so callers drive the views directly
 * through these final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public abstract class ToolbarPanelBinding extends ViewDataBinding {

    @Nullable
    public final androidx.compose.ui.platform.ComposeView headerCompose$$;
    @NonNull
    public final com.google.android.material.button.MaterialButton primaryButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton secondaryButton;
    @NonNull
    public final com.google.android.material.card.MaterialCardView firstCard;
    @NonNull
    public final com.google.android.material.button.MaterialButton tertiaryButton;
    @NonNull
    public final LinearLayout firstLinear;
    @NonNull
    public final com.google.android.material.card.MaterialCardView secondCard;
    @Nullable
    public final androidx.compose.ui.platform.ComposeView footerCompose$$;
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final ImageButton iconButton;
    @NonNull
    public final ImageView firstIcon;
    @NonNull
    public final ImageView secondIcon;
    @NonNull
    public final LinearLayout containerOne;
    @NonNull
    public final LinearLayout containerTwo;
    @NonNull
    public final LinearLayout containerThree;
    @NonNull
    public final LinearLayout containerFour;
    @NonNull
    public final LinearLayout containerFive;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final MaterialButtonToggleGroup toggleGroup;
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelFour;
    @NonNull
    public final TextView labelFive;
    @NonNull
    public final TextView labelSix;
    @NonNull
    public final TextView labelSeven;

    /**
     * Declared after the labels but received before them in the constructor. Subclasses must pass
     * arguments in parameter order, with bannerCompose$ right after toolbar; the assignments below
     * go by name, so field order does not matter.
     */
    @Nullable
    public final androidx.compose.ui.platform.ComposeView bannerCompose$$;
    @SuppressWarnings("unchecked")
    protected ToolbarPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ComposeView headerCompose$
            , MaterialButton primaryButton
            , MaterialButton secondaryButton
            , MaterialCardView firstCard
            , MaterialButton tertiaryButton
            , LinearLayout firstLinear
            , MaterialCardView secondCard
            , ComposeView footerCompose$
            , FrameLayout rootFrame
            , ImageButton iconButton
            , ImageView firstIcon
            , ImageView secondIcon
            , LinearLayout containerOne
            , LinearLayout containerTwo
            , LinearLayout containerThree
            , LinearLayout containerFour
            , LinearLayout containerFive
            , RecyclerView listView
            , MaterialButtonToggleGroup toggleGroup
            , Toolbar toolbar
            , ComposeView bannerCompose$
            , TextView labelOne
            , TextView labelTwo
            , TextView labelThree
            , TextView labelFour
            , TextView labelFive
            , TextView labelSix
            , TextView labelSeven
    ) {
        // Each field is assigned once here, and as finals they keep the views from this inflation
        // for the binding's lifetime.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerCompose$$ = headerCompose$;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.firstCard = firstCard;
        this.tertiaryButton = tertiaryButton;
        this.firstLinear = firstLinear;
        this.secondCard = secondCard;
        this.footerCompose$$ = footerCompose$;
        this.rootFrame = rootFrame;
        this.iconButton = iconButton;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.containerOne = containerOne;
        this.containerTwo = containerTwo;
        this.containerThree = containerThree;
        this.containerFour = containerFour;
        this.containerFive = containerFive;
        this.listView = listView;
        this.toggleGroup = toggleGroup;
        this.toolbar = toolbar;
        this.bannerCompose$$ = bannerCompose$;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
    }

    @NonNull
    public static ToolbarPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default component, which is null when none was set.
        return ToolbarPanelBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolbarPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated root is added to root; otherwise root only supplies
        // layout params. The cast relies on fragment_restaurant_cart being bound to a subclass of
        // this type.
        return (ToolbarPanelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_restaurant_cart, root, attachToRoot, bindingComponent);
    }
}
