/*
 * Holds typed references to the views of the view_message_banner layout: a LinearLayout root with
 * a messageText TextView. inflate ends in bind, and bind either returns a binding whose
 * messageText is set or throws naming the missing id.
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
 * Views of the view_message_banner layout.
 */
public final class ViewMessageBannerBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView messageText;

  private ViewMessageBannerBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMessageBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root in the XML are not turned into layout
    // params, and the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMessageBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_message_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMessageBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.messageText;
      // Yields null instead of throwing when no view under rootView has this id; the check below
      // turns that into the exception path.
      android.widget.TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new ViewMessageBannerBinding((android.widget.LinearLayout) rootView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
