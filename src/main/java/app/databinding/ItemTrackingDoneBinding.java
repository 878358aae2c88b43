/*
 * Binds the item_tracking_done layout with view binding. inflate creates the view tree and hands
 * its root to bind, which looks up six required children by id and wraps them, together with the
 * root, in one object whose fields never change. bind stops at the first id it cannot find and
 * throws with that id's name, so a layout that drops or renames one of these views fails at bind
 * time instead of later. getRoot returns the LinearLayout that holds the whole item.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvevo.food.R;

/**
 * Views of the item_tracking_done layout.
 */
public final class ItemTrackingDoneBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.FrameLayout containerFrame;

  @NonNull
  public final android.widget.ImageView iconView;

  @NonNull
  public final android.widget.TextView messageView;

  @NonNull
  public final android.widget.TextView subtitleView;

  @NonNull
  public final android.widget.TextView timeView;

  @NonNull
  public final android.widget.TextView titleView;

  /**
   * Private so instances come only from bind, which has already checked every view for null.
   */
  private ItemTrackingDoneBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.FrameLayout containerFrame, @NonNull android.widget.ImageView iconView, @NonNull android.widget.TextView messageView, @NonNull android.widget.TextView subtitleView, @NonNull android.widget.TextView timeView, @NonNull android.widget.TextView titleView) {
    this.rootView = rootView;
    this.containerFrame = containerFrame;
    this.iconView = iconView;
    this.messageView = messageView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackingDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackingDoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the returned view is the layout root and not
    // the parent; attaching is done by hand below. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.item_tracking_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackingDoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.containerFrame;
      android.widget.FrameLayout containerFrame = ViewBindings.findChildViewById(rootView, id);
      if (containerFrame == null) {
        break missingId;
      }

      id = R.id.iconView;
      android.widget.ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.messageView;
      android.widget.TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      android.widget.TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.timeView;
      android.widget.TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.titleView;
      android.widget.TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout, otherwise a
      // ClassCastException is thrown.
      return new ItemTrackingDoneBinding((android.widget.LinearLayout) rootView, containerFrame, iconView, messageView, subtitleView, timeView, titleView);
    }
    // getResourceName turns the numeric id into its full resource name, such as one ending in
    // id/titleView, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
