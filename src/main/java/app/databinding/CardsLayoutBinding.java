/*
 * Holds the views of the cards_layout layout as public final fields that a generated subclass
 * fills once through the protected constructor. These are a container, three cards each with a
 * title, two divider views, a ComposeView and a footer text. The two static inflate overloads are
 * how callers get an instance. The three-argument one forwards with the default binding component,
 * and the four-argument one inflates R.layout.cards_layout through ViewDataBinding and casts the
 * result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public abstract class CardsLayoutBinding extends ViewDataBinding {
    public final LinearLayout cardContainer;
    public final MaterialCardView firstCard;
    public final TextView firstTitle;
    public final View firstDivider;
    public final MaterialCardView secondCard;
    public final TextView secondTitle;
    public final View secondDivider;
    public final MaterialCardView thirdCard;
    public final TextView thirdTitle;
    public final ComposeView composeView;
    public final TextView footerText;

    /**
     * Arguments arrive in a different order from the field declarations, so a subclass must pass
     * each view in this parameter order. The first three arguments go straight to ViewDataBinding.
     */
    protected CardsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView composeView2, MaterialCardView firstCard2, MaterialCardView secondCard2, MaterialCardView thirdCard2, View firstDivider2, View secondDivider2, LinearLayout cardContainer2, TextView firstTitle2, TextView secondTitle2, TextView thirdTitle2, TextView footerText2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeView = composeView2;
        this.firstCard = firstCard2;
        this.secondCard = secondCard2;
        this.thirdCard = thirdCard2;
        this.firstDivider = firstDivider2;
        this.secondDivider = secondDivider2;
        this.cardContainer = cardContainer2;
        this.firstTitle = firstTitle2;
        this.secondTitle = secondTitle2;
        this.thirdTitle = thirdTitle2;
        this.footerText = footerText2;
    }

    public static CardsLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast throws ClassCastException if the binding registered for this layout is not a
     * CardsLayoutBinding. attachToRoot decides whether the inflated view is added to root.
     */
    public static CardsLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (CardsLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.cards_layout, root, attachToRoot, component);
    }
}
