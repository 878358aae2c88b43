/*
 * Holds the card, image and caption views of R.layout.layout_0229 and inflates that layout into a
 * binding. A subclass resolves the three views and passes them to the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public abstract class CardIconBinding extends ViewDataBinding {

    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView captionView;

    protected CardIconBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            MaterialCardView cardView,
            ImageView imageView,
            TextView captionView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.imageView = imageView;
        this.captionView = captionView;
    }

    /**
     * Unlike the other inflate entry points in this package, this one takes no parent: it uses the
     * default binding component and always leaves the view detached.
     */
    @NonNull
    public static CardIconBinding inflate(
            @NonNull LayoutInflater inflater
    ) {
        return inflate(
                inflater,
                androidx.databinding.DataBindingUtil.getDefaultComponent()
        );
    }

    @NonNull
    public static CardIconBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent
    ) {
        // A null root with attachToRoot false returns the view unattached and without parent
        // layout params, so the caller must add it to a container itself. The cast throws if the
        // layout's binding is not a CardIconBinding.
        return (CardIconBinding) inflateInternal(
                inflater,
                R.layout.layout_0229,
                null,
                false,
                bindingComponent
        );
    }

}
