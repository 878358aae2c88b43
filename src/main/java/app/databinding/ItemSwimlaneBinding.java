/*
 * Holds the single RecyclerView of a swimlane layout, found by id, with the FrameLayout root kept
 * behind getRoot. Both inflate overloads end in bind, which throws if the list view is missing.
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
 * Views of the item_swimlane layout.
 */
public final class ItemSwimlaneBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSwimlane;

  private ItemSwimlaneBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView rvSwimlane) {
    this.rootView = rootView;
    this.rvSwimlane = rvSwimlane;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwimlaneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwimlaneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind always gets the layout root; attaching is done afterwards by hand.
    View root = inflater.inflate(R.layout.item_swimlane, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwimlaneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before the lookup, so a break leaves the missing view's id in place for the
    // message.
    missingId: {
      id = R.id.rvSwimlane;
      androidx.recyclerview.widget.RecyclerView rvSwimlane = ViewBindings.findChildViewById(rootView, id);
      if (rvSwimlane == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of another class throws a ClassCastException.
      return new ItemSwimlaneBinding((android.widget.FrameLayout) rootView, rvSwimlane);
    }
    // The numeric id is turned into its resource name so the message says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
