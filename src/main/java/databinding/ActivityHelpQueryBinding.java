/*
 * Gives the help query screen a typed handle to its layout: one public final field for each view
 * with an id, set once by the constructor, plus static factories that make a binding either by
 * inflating R.layout.activity_help_query or by attaching to a view already inflated from it. The
 * shorter factory overloads only fill in the default DataBindingComponent or a null parent and
 * then forward. Every path therefore ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout's id. The concrete subclass finds the views and runs the
 * binding lifecycle, and callers reach the views through these fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/**
 * Views of the activity_help_query layout.
 */
public abstract class ActivityHelpQueryBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout addImagePlaceholder;

  @NonNull
  public final android.widget.TextView articleHeading;

  @NonNull
  public final android.widget.TextView articleTitle;

  @NonNull
  public final android.widget.ImageView clearImageButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton contactButton;

  @NonNull
  public final android.widget.EditText descriptionInput;

  @NonNull
  public final android.widget.ImageView downvoteButton;

  @NonNull
  public final com.galvevo.food.presentation.customViews.MRDMessageIconLabel emailError;

  @NonNull
  public final android.widget.EditText emailInput;

  @NonNull
  public final android.widget.TextView feedbackThanks;

  @NonNull
  public final android.widget.LinearLayout formSection;

  @NonNull
  public final android.widget.LinearLayout helpfulPrompt;

  @NonNull
  public final android.widget.ImageView imagePreview;

  @NonNull
  public final android.widget.FrameLayout imagePreviewContainer;

  @NonNull
  public final com.galvevo.food.presentation.customViews.MRDMessageIconLabel messageBanner;

  @NonNull
  public final com.galvevo.food.presentation.customViews.MRDMessageIconLabel nameError;

  @NonNull
  public final android.widget.EditText nameInput;

  @NonNull
  public final android.widget.TextView orderNumberText;

  @NonNull
  public final android.widget.ImageView removeImageButton;

  @NonNull
  public final androidx.core.widget.NestedScrollView scrollView;

  @NonNull
  public final android.widget.LinearLayout signInPrompt;

  @NonNull
  public final com.google.android.material.button.MaterialButton submitButton;

  @NonNull
  public final android.widget.ProgressBar submitProgress;

  @NonNull
  public final android.widget.TextView supportTitle;

  /**
   * Unlike the other fields, this is a nested binding for an included layout rather than a View,
   * so the toolbar's own views are reached through its fields.
   */
  @NonNull
  public final databinding.ToolbarHelpBinding toolbar;

  @NonNull
  public final android.widget.ImageView upvoteButton;

  @NonNull
  public final android.webkit.WebView webView;

  @NonNull
  public final android.widget.ProgressBar webViewProgress;

  /**
   * _localFieldCount goes to ViewDataBinding, which uses it to size its table of observed fields.
   * The view arguments follow the fields' alphabetical order, so any reordering here has to be
   * matched exactly in the subclass's super call.
   */
  protected ActivityHelpQueryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout addImagePlaceholder, android.widget.TextView articleHeading, android.widget.TextView articleTitle, android.widget.ImageView clearImageButton, com.google.android.material.button.MaterialButton contactButton, android.widget.EditText descriptionInput, android.widget.ImageView downvoteButton, com.galvevo.food.presentation.customViews.MRDMessageIconLabel emailError, android.widget.EditText emailInput, android.widget.TextView feedbackThanks, android.widget.LinearLayout formSection, android.widget.LinearLayout helpfulPrompt, android.widget.ImageView imagePreview, android.widget.FrameLayout imagePreviewContainer, com.galvevo.food.presentation.customViews.MRDMessageIconLabel messageBanner, com.galvevo.food.presentation.customViews.MRDMessageIconLabel nameError, android.widget.EditText nameInput, android.widget.TextView orderNumberText, android.widget.ImageView removeImageButton, androidx.core.widget.NestedScrollView scrollView, android.widget.LinearLayout signInPrompt, com.google.android.material.button.MaterialButton submitButton, android.widget.ProgressBar submitProgress, android.widget.TextView supportTitle, databinding.ToolbarHelpBinding toolbar, android.widget.ImageView upvoteButton, android.webkit.WebView webView, android.widget.ProgressBar webViewProgress) {
    // The superclass has to be set up before the fields, since it records the component and root
    // the binding works from.
    super(_bindingComponent, _root, _localFieldCount);
    this.addImagePlaceholder = addImagePlaceholder;
    this.articleHeading = articleHeading;
    this.articleTitle = articleTitle;
    this.clearImageButton = clearImageButton;
    this.contactButton = contactButton;
    this.descriptionInput = descriptionInput;
    this.downvoteButton = downvoteButton;
    this.emailError = emailError;
    this.emailInput = emailInput;
    this.feedbackThanks = feedbackThanks;
    this.formSection = formSection;
    this.helpfulPrompt = helpfulPrompt;
    this.imagePreview = imagePreview;
    this.imagePreviewContainer = imagePreviewContainer;
    this.messageBanner = messageBanner;
    this.nameError = nameError;
    this.nameInput = nameInput;
    this.orderNumberText = orderNumberText;
    this.removeImageButton = removeImageButton;
    this.scrollView = scrollView;
    this.signInPrompt = signInPrompt;
    this.submitButton = submitButton;
    this.submitProgress = submitProgress;
    this.supportTitle = supportTitle;
    this.toolbar = toolbar;
    this.upvoteButton = upvoteButton;
    this.webView = webView;
    this.webViewProgress = webViewProgress;
  }

  @NonNull
  public static ActivityHelpQueryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component held by DataBindingUtil, so a component installed
    // there applies to bindings made through this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ActivityHelpQueryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds the binding registered for this layout id.
    // When root is given it supplies layout parameters for the new view, and attachToRoot decides
    // whether the view is also added to it.
    return ViewDataBinding.<ActivityHelpQueryBinding>inflateInternal(inflater, R.layout.activity_help_query, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHelpQueryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form with the default component: no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHelpQueryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent, the root of the layout gets no parent-built layout parameters and stays
    // detached until the caller adds it somewhere.
    return ViewDataBinding.<ActivityHelpQueryBinding>inflateInternal(inflater, R.layout.activity_help_query, null, false, component);
  }

  public static ActivityHelpQueryBinding bind(@NonNull View view) {
    // For a view already inflated from activity_help_query, for example by setContentView; the
    // default component is used.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHelpQueryBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind builds the binding mapped to this layout id for the given view, and the
    // cast narrows that result to this type.
    return (ActivityHelpQueryBinding)bind(component, view, R.layout.activity_help_query);
  }
}
