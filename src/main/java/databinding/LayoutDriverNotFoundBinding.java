/*
 * Collects the back button, warning image and message text of the driver-not-found layout under
 * its LinearLayout root. inflate creates the tree and passes it to bind, which looks up the three
 * views in turn. At the first one that is absent, bind breaks out of the labelled block and throws
 * with that view's resource name, so a binding never holds a null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvevo.food.R;

/**
 * Views of the layout_driver_not_found layout.
 */
public final class LayoutDriverNotFoundBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnBack;

  @NonNull
  public final android.widget.ImageView ivWarning;

  @NonNull
  public final android.widget.TextView tvMessage;

  private LayoutDriverNotFoundBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.button.MaterialButton btnBack, @NonNull android.widget.ImageView ivWarning, @NonNull android.widget.TextView tvMessage) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivWarning = ivWarning;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDriverNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDriverNotFoundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines so that bind receives the inflated layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.layout_driver_not_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDriverNotFoundBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets each failed lookup jump to one shared error path instead of
    // repeating it three times.
    missingId: {
      id = R.id.btnBack;
      com.google.android.material.button.MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Reached only once btnBack was found. If ivWarning is missing, id now names ivWarning and
      // the error reports that view alone.
      id = R.id.ivWarning;
      android.widget.ImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      android.widget.TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new LayoutDriverNotFoundBinding((android.widget.LinearLayout) rootView, btnBack, ivWarning, tvMessage);
    }
    // getResourceName gives the full name, of the form package:id/tvMessage, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
