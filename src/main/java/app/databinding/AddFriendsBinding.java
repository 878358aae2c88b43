/*
 * Holds the views of the add-friends layout as public final fields: the connect-contacts controls,
 * the search box, the results list, a no-results card, a progress bar and an included toolbar.
 * Static inflate and bind overloads create the binding for activity_add_friends. The ones without
 * a component pass DataBindingUtil.getDefaultComponent(), and the rest go straight to
 * ViewDataBinding. A concrete subclass calls the protected constructor with views already found in
 * the inflated tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/**
 * Views of the activity_add_friends layout.
 */
public abstract class AddFriendsBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton btnConnectContacts;

  @NonNull
  public final android.widget.ImageButton imageButton;

  @NonNull
  public final com.google.android.material.card.MaterialCardView noResultsLayout;

  @NonNull
  public final android.widget.EditText etSearch;

  @NonNull
  public final android.widget.LinearLayout connectContactsLayout;

  @NonNull
  public final android.widget.LinearLayout contentLayout;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView friendsRecycler;

  /**
   * This field holds a binding, not a view. The included toolbar layout has its own
   * ToolbarTransparentBgBinding, and its views are reached through that object.
   */
  @NonNull
  public final app.databinding.ToolbarTransparentBgBinding toolbarTransparentBg;

  @NonNull
  public final android.widget.TextView tvTerms;

  /**
   * The parameter order is fixed and must match what the concrete subclass passes.
   * _localFieldCount goes to ViewDataBinding for tracking observable fields.
   */
  protected AddFriendsBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton btnConnectContacts, android.widget.ImageButton imageButton, com.google.android.material.card.MaterialCardView noResultsLayout, android.widget.EditText etSearch, android.widget.LinearLayout connectContactsLayout, android.widget.LinearLayout contentLayout, android.widget.ProgressBar progressBar, androidx.recyclerview.widget.RecyclerView friendsRecycler, app.databinding.ToolbarTransparentBgBinding toolbarTransparentBg, android.widget.TextView tvTerms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConnectContacts = btnConnectContacts;
    this.imageButton = imageButton;
    this.noResultsLayout = noResultsLayout;
    this.etSearch = etSearch;
    this.connectContactsLayout = connectContactsLayout;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.friendsRecycler = friendsRecycler;
    this.toolbarTransparentBg = toolbarTransparentBg;
    this.tvTerms = tvTerms;
  }

  @NonNull
  public static AddFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static AddFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_add_friends into the optional parent and returns the
    // binding registered for that layout.
    return ViewDataBinding.<AddFriendsBinding>inflateInternal(inflater, R.layout.activity_add_friends, root, attachToRoot, component);
  }

  @NonNull
  public static AddFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null parent with attachToRoot false returns the tree detached from any container.
    return ViewDataBinding.<AddFriendsBinding>inflateInternal(inflater, R.layout.activity_add_friends, null, false, component);
  }

  public static AddFriendsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddFriendsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an activity_add_friends inflation.
    return (AddFriendsBinding)bind(component, view, R.layout.activity_add_friends);
  }
}
