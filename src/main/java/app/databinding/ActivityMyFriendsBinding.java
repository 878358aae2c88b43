/*
 * Declares the views of the activity_my_friends layout as public final fields, filled once by the
 * protected constructor. Among them are the rvFriends list, the etSearch input, a progress bar,
 * and the empty, error and no-results containers. It also holds toolbarBinding, a nested
 * IconTitleBinding rather than a plain view. No bindable variable is declared. The static inflate
 * and bind overloads pass R.layout.activity_my_friends to ViewDataBinding, and those without a
 * component use DataBindingUtil.getDefaultComponent().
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
 * Views of the activity_my_friends layout.
 */
public abstract class ActivityMyFriendsBinding extends ViewDataBinding {
  /**
   * btnAddFriend and btnRetry are both MaterialButtons, with imageButton between them in every
   * declaration and argument list.
   */
  @NonNull
  public final com.google.android.material.button.MaterialButton btnAddFriend;

  @NonNull
  public final android.widget.ImageButton imageButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnRetry;

  @NonNull
  public final com.google.android.material.card.MaterialCardView materialCardView;

  @NonNull
  public final android.widget.EditText etSearch;

  @NonNull
  public final android.widget.TextView tvErrorMessage;

  /**
   * emptyLayout and noResultsLayout are both LinearLayouts, while errorLayout between them is a
   * FrameLayout, so code treating all three as one type needs the common View type.
   */
  @NonNull
  public final android.widget.LinearLayout emptyLayout;

  @NonNull
  public final android.widget.FrameLayout errorLayout;

  @NonNull
  public final android.widget.LinearLayout noResultsLayout;

  /**
   * Adjacent to noResultsLayout with the same LinearLayout type, so the constructor's argument
   * order alone keeps the two apart.
   */
  @NonNull
  public final android.widget.LinearLayout searchContainer;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvFriends;

  /**
   * A binding, not a view: the toolbar's own views are reached through toolbarBinding's fields,
   * and its layout is bound by its own class.
   */
  @NonNull
  public final app.databinding.IconTitleBinding toolbarBinding;

  @NonNull
  public final android.widget.TextView tvTerms;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The view parameters
   * follow the field order above, and adjacent same-typed pairs such as noResultsLayout and
   * searchContainer compile even when swapped. Swapped pairs bind the wrong view.
   */
  protected ActivityMyFriendsBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton btnAddFriend, android.widget.ImageButton imageButton, com.google.android.material.button.MaterialButton btnRetry, com.google.android.material.card.MaterialCardView materialCardView, android.widget.EditText etSearch, android.widget.TextView tvErrorMessage, android.widget.LinearLayout emptyLayout, android.widget.FrameLayout errorLayout, android.widget.LinearLayout noResultsLayout, android.widget.LinearLayout searchContainer, android.widget.ProgressBar progressBar, androidx.recyclerview.widget.RecyclerView rvFriends, app.databinding.IconTitleBinding toolbarBinding, android.widget.TextView tvTerms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddFriend = btnAddFriend;
    this.imageButton = imageButton;
    this.btnRetry = btnRetry;
    this.materialCardView = materialCardView;
    this.etSearch = etSearch;
    this.tvErrorMessage = tvErrorMessage;
    this.emptyLayout = emptyLayout;
    this.errorLayout = errorLayout;
    this.noResultsLayout = noResultsLayout;
    this.searchContainer = searchContainer;
    this.progressBar = progressBar;
    this.rvFriends = rvFriends;
    this.toolbarBinding = toolbarBinding;
    this.tvTerms = tvTerms;
  }

  @NonNull
  public static ActivityMyFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params for the inflated root view; with
    // true, the layout is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ActivityMyFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is handed on as the binding's DataBindingComponent.
    return ViewDataBinding.<ActivityMyFriendsBinding>inflateInternal(inflater, R.layout.activity_my_friends, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so layout_ attributes on the layout's root view are dropped and nothing
    // is attached.
    return ViewDataBinding.<ActivityMyFriendsBinding>inflateInternal(inflater, R.layout.activity_my_friends, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_my_friends, using the default component.
   */
  public static ActivityMyFriendsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyFriendsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding the mapper builds, and the cast expects an
    // ActivityMyFriendsBinding for it.
    return (ActivityMyFriendsBinding)bind(component, view, R.layout.activity_my_friends);
  }
}
