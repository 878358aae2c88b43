/*
 * Holds typed references to a search screen: a back button and a search input in an app bar, three
 * linear layouts, a toolbar, two recycler views and a nested ButtonRowBinding for an included
 * layout. The class only stores what a subclass constructor passes in. It declares no inflate
 * helper and no variables.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ListSearchBinding extends ViewDataBinding {


    // views
    @NonNull
    public final android.widget.RelativeLayout containerLayout;
    @NonNull
    public final android.widget.ImageButton backButton;
    @NonNull
    public final android.widget.EditText searchInput;
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final android.widget.LinearLayout topLayout;
    @NonNull
    public final android.widget.LinearLayout middleLayout;
    @NonNull
    public final android.widget.LinearLayout bottomLayout;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat toolbar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView primaryList;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView secondaryList;
    /**
     * The included layout's own binding; its views are reached through this object rather than
     * through fields here.
     */
    @NonNull
    public final app.databinding.ButtonRowBinding includedBinding;

    /**
     * Each argument is stored unchanged. Several parameters share a type, so a swapped argument
     * would still compile, and the subclass must pass them in exactly this order.
     */
    protected ListSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout containerLayout
        , android.widget.ImageButton backButton
        , android.widget.EditText searchInput
        , com.google.android.material.appbar.AppBarLayout appBar
        , android.widget.LinearLayout topLayout
        , android.widget.LinearLayout middleLayout
        , android.widget.LinearLayout bottomLayout
        , androidx.appcompat.widget.LinearLayoutCompat toolbar
        , androidx.recyclerview.widget.RecyclerView primaryList
        , androidx.recyclerview.widget.RecyclerView secondaryList
        , app.databinding.ButtonRowBinding includedBinding
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.backButton = backButton;
        this.searchInput = searchInput;
        this.appBar = appBar;
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
        this.toolbar = toolbar;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.includedBinding = includedBinding;
    }
}
