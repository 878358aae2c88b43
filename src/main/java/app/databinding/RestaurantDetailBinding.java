/*
 * Abstract binding for a restaurant detail layout, holding two MaterialButtons, an app bar, an
 * image, a ScrollView and the binding of an included toolbar layout. A subclass maps these views
 * and passes them to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RestaurantDetailBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.button.MaterialButton actionButton;
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final ScrollView scrollView;
    /**
     * Unlike the other fields, this holds a nested binding object rather than a View, so the
     * included layout's views are reached through it.
     */
    @NonNull
    public final ToolbarBackBinding contentView;
    @NonNull
    public final com.google.android.material.button.MaterialButton secondaryButton;

    /**
     * appBarLayout comes last among the parameters but second among the fields. Arguments must
     * follow this parameter order, not the declaration order.
     */
    protected RestaurantDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton actionButton
        , android.widget.ImageView imageView
        , ScrollView scrollView
        , ToolbarBackBinding contentView
        , com.google.android.material.button.MaterialButton secondaryButton
        , com.google.android.material.appbar.AppBarLayout appBarLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.appBarLayout = appBarLayout;
        this.contentView = contentView;
        this.imageView = imageView;
        this.scrollView = scrollView;
        this.secondaryButton = secondaryButton;
    }
}
