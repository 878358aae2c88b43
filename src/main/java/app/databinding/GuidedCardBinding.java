/*
 * Holds a card layout's views as public final fields that a subclass sets once through the
 * constructor. These are the card, its inner ConstraintLayout, two Guidelines, an image, a popup
 * view and a close button. No inflate helper or binding variable is declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class GuidedCardBinding extends ViewDataBinding {
    public final MaterialCardView card;
    public final ConstraintLayout content;
    public final Guideline endGuideline;
    public final ImageView image;
    public final Guideline startGuideline;
    public final View popup;
    public final ImageView closeButton;

    /**
     * Parameters come in a different order from the fields, so callers must follow this order
     * exactly.
     */
    protected GuidedCardBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialCardView card2, Guideline startGuideline2, Guideline endGuideline2, ImageView image2, ConstraintLayout content2, View popup2, ImageView closeButton2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card2;
        this.startGuideline = startGuideline2;
        this.endGuideline = endGuideline2;
        this.image = image2;
        this.content = content2;
        this.popup = popup2;
        this.closeButton = closeButton2;
    }
}
