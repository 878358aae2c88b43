/*
 * Binds the cardview_v3_section_header layout: a ConstraintLayout plus two AppCompatTextViews for
 * a title and a subtitle. ItemCardBindingImpl supplies these from its mapped views, and the static
 * inflate methods build the layout and return it typed as this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class ItemCardBinding3 extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * The subclass passes the title from slot 2 and the subtitle from slot 1 of its bindings
     * array, so the argument order here, not the slot order, decides which field gets which view.
     */
    protected ItemCardBinding3(Object _bindingComponent, View _root, int _localFieldCount,
                               ConstraintLayout root, AppCompatTextView titleText,
                               AppCompatTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static ItemCardBinding3 inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Delegates to inflateInternal with the header layout id; the three-argument overload reaches
     * this method with the default component.
     */
    @NonNull
    public static ItemCardBinding3 inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root, boolean attachToRoot,
                                           @Nullable Object component) {
        return (ItemCardBinding3) ViewDataBinding.inflateInternal(inflater, R.layout.cardview_v3_section_header, root, attachToRoot, component);
    }
}
