/*
 * Holds the image, subtitle and title of the empty-state layout under its LinearLayout root. Both
 * inflate overloads end in bind, which fetches the three views by id in a fixed order: image,
 * subtitle, title. It builds the binding only when all three exist and otherwise throws a
 * NullPointerException naming the first absent id.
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
 * Views of the layout_empty_state layout.
 */
public final class LayoutEmptyStateBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView ivImage;

  @NonNull
  public final android.widget.TextView tvSubtitle;

  @NonNull
  public final android.widget.TextView tvTitle;

  private LayoutEmptyStateBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView ivImage, @NonNull android.widget.TextView tvSubtitle, @NonNull android.widget.TextView tvTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is not given the view here; it is added below only when attachToParent is set, so
    // bind sees the layout's own root.
    View root = inflater.inflate(R.layout.layout_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyStateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every failed lookup below breaks to the same two lines after the block, using whatever id
    // was set last.
    missingId: {
      id = R.id.ivImage;
      android.widget.ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      android.widget.TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // If both tvSubtitle and tvTitle are missing, only tvSubtitle is reported, because its check
      // runs first and ends the block.
      id = R.id.tvTitle;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException.
      return new LayoutEmptyStateBinding((android.widget.LinearLayout) rootView, ivImage, tvSubtitle, tvTitle);
    }
    // Reached only through a break, when id holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
