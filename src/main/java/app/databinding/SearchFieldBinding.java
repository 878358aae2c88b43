/*
 * Abstract binding for R.layout.fragment_grocery_loyalty_points that exposes the layout's input
 * layout, edit field, helper ComposeView, icon, progress bar, switch and label. It also holds a
 * nullable GroceryCheckoutViewModel in searchCallback. A subclass such as SearchBarBinding2
 * locates the views and passes them to the protected constructor. The inflate overloads create the
 * binding, and the shorter one fills in DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

import app.checkout.grocery.GroceryCheckoutViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.galvevo.food.presentation.customViews.MRDTextInputLayout;
import com.galvevo.food.R;

public abstract class SearchFieldBinding extends ViewDataBinding {

    @NonNull
    public final MRDTextInputLayout inputLayout;
    @NonNull
    public final ComposeView composeHelper;
    @NonNull
    public final TextInputEditText inputEdit;
    @NonNull
    public final ImageView clearIcon;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final SwitchCompat toggle;
    @NonNull
    public final TextView label;
    /**
     * Assigned by the subclass's setter; it stays null until a model is supplied.
     */
    @Nullable
    protected GroceryCheckoutViewModel searchCallback;

    protected SearchFieldBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            MRDTextInputLayout inputLayout,
            ComposeView composeHelper,
            TextInputEditText inputEdit,
            ImageView clearIcon,
            ProgressBar progressBar,
            SwitchCompat toggle,
            TextView label
    ) {
        super(bindingComponent, root, localFieldCount);
        this.inputLayout = inputLayout;
        this.composeHelper = composeHelper;
        this.inputEdit = inputEdit;
        this.clearIcon = clearIcon;
        this.progressBar = progressBar;
        this.toggle = toggle;
        this.label = label;
    }

    @NonNull
    public static SearchFieldBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        return inflate(
                inflater,
                root,
                attachToRoot,
                androidx.databinding.DataBindingUtil.getDefaultComponent()
        );
    }

    @NonNull
    public static SearchFieldBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object bindingComponent
    ) {
        // inflateInternal returns the layout's binding cast to this type and throws if that
        // binding is another class. With attachToRoot true the view is added to root; a null root
        // leaves it detached.
        return (SearchFieldBinding) inflateInternal(
                inflater,
                R.layout.fragment_grocery_loyalty_points,
                root,
                attachToRoot,
                bindingComponent
        );
    }

}
