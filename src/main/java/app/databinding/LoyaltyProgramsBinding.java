/*
 * Binds the loyalty_programs layout with view binding. inflate creates the tree and passes its
 * root to bind, which looks up the single required LinearLayout child by id and wraps it with the
 * NestedScrollView root. A missing child makes bind throw, naming the id's resource, instead of
 * returning a partial binding.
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
 * Views of the loyalty_programs layout.
 */
public final class LoyaltyProgramsBinding implements ViewBinding {
  @NonNull
  private final androidx.core.widget.NestedScrollView rootView;

  @NonNull
  public final android.widget.LinearLayout programContainer;

  private LoyaltyProgramsBinding(@NonNull androidx.core.widget.NestedScrollView rootView, @NonNull android.widget.LinearLayout programContainer) {
    this.rootView = rootView;
    this.programContainer = programContainer;
  }

  @Override
  @NonNull
  public androidx.core.widget.NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyProgramsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyProgramsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached so the returned view is the layout root; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.loyalty_programs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyProgramsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of the block to the shared error path, with id still holding the
    // missing id.
    missingId: {
      id = R.id.programContainer;
      android.widget.LinearLayout programContainer = ViewBindings.findChildViewById(rootView, id);
      if (programContainer == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a NestedScrollView.
      return new LoyaltyProgramsBinding((androidx.core.widget.NestedScrollView) rootView, programContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
