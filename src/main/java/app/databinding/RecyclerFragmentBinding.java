/*
 * Holds seven views of the fragment_menu_search layout and a protected model field, and inflates
 * that layout through the data binding library, which builds the concrete subclass. The subclass
 * supplies the views through the constructor and implements setViewModel. This class has no model
 * getter, so the model is reachable only from subclasses.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.MenuItemViewModel;

/**
 * Views of the fragment_menu_search layout: a search field, two action rows and a RecyclerView,
 * plus the model that the layout's expressions read.
 */
public abstract class RecyclerFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton btnMyAddressesBack;
    @NonNull
    public final android.widget.ImageButton btnMyAddressesClear;
    @NonNull
    public final android.widget.EditText etMyAddressesSearch;
    @NonNull
    public final android.widget.ImageView ivMyAddressesSearchIcon;
    @NonNull
    public final android.widget.LinearLayout llMyAddressesActions;
    @NonNull
    public final android.widget.LinearLayout llMyAddressesCollectionActions;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMyAddresses;

    /**
     * Null until the subclass stores a model. With no public getter, outside code cannot read it
     * back through this class.
     */
    protected MenuItemViewModel mViewModel;

    /**
     * Positional like the fields: a subclass must pass the two ImageButtons first, then the
     * EditText, the ImageView, the two LinearLayouts and the RecyclerView.
     */
    protected RecyclerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      ImageButton btnMyAddressesBack, ImageButton btnMyAddressesClear, EditText etMyAddressesSearch, ImageView ivMyAddressesSearchIcon,
                                      LinearLayout llMyAddressesActions, LinearLayout llMyAddressesCollectionActions, RecyclerView rvMyAddresses) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnMyAddressesBack = btnMyAddressesBack;
        this.btnMyAddressesClear = btnMyAddressesClear;
        this.etMyAddressesSearch = etMyAddressesSearch;
        this.ivMyAddressesSearchIcon = ivMyAddressesSearchIcon;
        this.llMyAddressesActions = llMyAddressesActions;
        this.llMyAddressesCollectionActions = llMyAddressesCollectionActions;
        this.rvMyAddresses = rvMyAddresses;
    }
    @NonNull
    public static RecyclerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so both overloads inflate the same layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecyclerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a null root the view gets no parent layout params. With attachToRoot true it is
        // added to root at once.
        return ViewDataBinding.<RecyclerFragmentBinding>inflateInternal(inflater, app.R.layout.fragment_menu_search, root, attachToRoot, component);
    }

    /**
     * Implemented by the subclass, and null is allowed by the annotation.
     */
    public abstract void setViewModel(@Nullable MenuItemViewModel viewModel);
}
