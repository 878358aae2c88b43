/*
 * Declares the views of the activity_invite_accept layout as public final fields, set once by the
 * protected constructor. They are an accept-all button, a close ImageButton, a content frame, a
 * progress bar named loading, the invitesList RecyclerView, and header and subtitle texts. No
 * bindable variable is declared. The static inflate and bind overloads pass
 * R.layout.activity_invite_accept to ViewDataBinding, so the mapper decides which concrete
 * subclass comes back, and those without a component use DataBindingUtil.getDefaultComponent().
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
 * Views of the activity_invite_accept layout.
 */
public abstract class ActivityInviteAcceptanceBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton acceptAllButton;

  @NonNull
  public final android.widget.ImageButton closeButton;

  @NonNull
  public final android.widget.FrameLayout contentContainer;

  /**
   * The progress bar is named loading, so search for that name rather than a progress-style one.
   */
  @NonNull
  public final android.widget.ProgressBar loading;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView invitesList;

  @NonNull
  public final android.widget.TextView headerText;

  @NonNull
  public final android.widget.TextView subtitleText;

  /**
   * Parameters follow the field order; headerText and subtitleText are adjacent TextViews, so
   * swapping them compiles but puts each text in the other's view.
   */
  protected ActivityInviteAcceptanceBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton acceptAllButton, android.widget.ImageButton closeButton, android.widget.FrameLayout contentContainer, android.widget.ProgressBar loading, androidx.recyclerview.widget.RecyclerView invitesList, android.widget.TextView headerText, android.widget.TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptAllButton = acceptAllButton;
    this.closeButton = closeButton;
    this.contentContainer = contentContainer;
    this.loading = loading;
    this.invitesList = invitesList;
    this.headerText = headerText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static ActivityInviteAcceptanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params; with true, the inflated layout is
    // also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ActivityInviteAcceptanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityInviteAcceptanceBinding>inflateInternal(inflater, R.layout.activity_invite_accept, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInviteAcceptanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInviteAcceptanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root view's layout_ attributes are not applied and nothing is
    // attached.
    return ViewDataBinding.<ActivityInviteAcceptanceBinding>inflateInternal(inflater, R.layout.activity_invite_accept, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_invite_accept, using the default component.
   */
  public static ActivityInviteAcceptanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInviteAcceptanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the mapper to return an ActivityInviteAcceptanceBinding for this layout id.
    return (ActivityInviteAcceptanceBinding)bind(component, view, R.layout.activity_invite_accept);
  }
}
