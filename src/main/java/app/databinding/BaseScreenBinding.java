/*
 * Gives typed access to the views of the activity_help_sections layout: a ListView, a ProgressBar,
 * a LinearLayout and two TextViews. It also holds the bindings of two included layouts. The static
 * factories either inflate the layout or bind an existing tree, all with the same layout id. The
 * concrete subclass passes the views it found to the protected constructor, which stores each one
 * once.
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
 * Views of the activity_help_sections layout.
 */
public abstract class BaseScreenBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView textView;

  /**
   * This is the binding of an included layout, not a view. Its views are reached through this
   * object's own fields.
   */
  @NonNull
  public final app.databinding.ConnectErrorBinding connectError;

  @NonNull
  public final android.widget.LinearLayout contentContainer;

  /**
   * Typed as ListView despite its name, so its rows come from a ListAdapter rather than from
   * adding child views.
   */
  @NonNull
  public final android.widget.ListView detailArticleContainer;

  /**
   * The binding only holds this ProgressBar. Showing or hiding it is up to whoever uses the
   * binding.
   */
  @NonNull
  public final android.widget.ProgressBar homeLoading;

  /**
   * This is also the binding of an included layout. The widgets inside it are reached through its
   * own fields.
   */
  @NonNull
  public final app.databinding.ToolbarBackBinding toolbar;

  @NonNull
  public final android.widget.TextView textView2;

  /**
   * Assigns each argument without checks. _localFieldCount goes to ViewDataBinding to size its
   * table of observed fields.
   */
  protected BaseScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView textView, app.databinding.ConnectErrorBinding connectError, android.widget.LinearLayout contentContainer, android.widget.ListView detailArticleContainer, android.widget.ProgressBar homeLoading, app.databinding.ToolbarBackBinding toolbar, android.widget.TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.connectError = connectError;
    this.contentContainer = contentContainer;
    this.detailArticleContainer = detailArticleContainer;
    this.homeLoading = homeLoading;
    this.toolbar = toolbar;
    this.textView2 = textView2;
  }

  @NonNull
  public static BaseScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static BaseScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root or only takes layout
    // parameters from it.
    return ViewDataBinding.<BaseScreenBinding>inflateInternal(inflater, R.layout.activity_help_sections, root, attachToRoot, component);
  }

  @NonNull
  public static BaseScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned view.
    return ViewDataBinding.<BaseScreenBinding>inflateInternal(inflater, R.layout.activity_help_sections, null, false, component);
  }

  public static BaseScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an activity_help_sections tree.
    return (BaseScreenBinding)bind(component, view, R.layout.activity_help_sections);
  }
}
