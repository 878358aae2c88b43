/*
 * Abstract binding for the grocery nutrition layout, exposing a header, a tags row, an item list
 * and four TextViews, with a ProductStockViewModel as its variable. setViewModel is left to a
 * subclass, while getViewModel returns mViewModel. Callers create the binding through inflate,
 * which builds it from the layout resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ProductStockViewModel;
import com.galvevo.food.R;

public abstract class RestaurantItemBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView itemsList;
    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.LinearLayout tagsLayout;
    /**
     * Null until a subclass's setViewModel assigns it; the code shown here never writes it.
     */
    protected ProductStockViewModel mViewModel;

    /**
     * rootLayout and tagsLayout come second and third here but sixth and eighth among the fields.
     * Arguments follow this parameter order.
     */
    protected RestaurantItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout headerLayout
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.LinearLayout tagsLayout
        , androidx.recyclerview.widget.RecyclerView itemsList
        , android.widget.TextView nameText
        , android.widget.TextView priceText
        , android.widget.TextView timeText
        , android.widget.TextView messageText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.itemsList = itemsList;
        this.messageText = messageText;
        this.nameText = nameText;
        this.priceText = priceText;
        this.rootLayout = rootLayout;
        this.timeText = timeText;
        this.tagsLayout = tagsLayout;
    }

    public abstract void setViewModel(@Nullable ProductStockViewModel viewModel);

    @Nullable
    public ProductStockViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static RestaurantItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RestaurantItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_groceries_silo_nutrition and casts its binding to this type. The view
        // is attached to root only when attachToRoot is true.
        return (RestaurantItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_groceries_silo_nutrition, root, attachToRoot, component);
    }
}
