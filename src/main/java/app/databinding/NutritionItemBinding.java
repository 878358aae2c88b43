/*
 * Finds the views of the nutrition_item layout by id once and keeps them in final fields. Both
 * inflate forms inflate the layout, attach it if asked, and hand the root to bind. bind looks up
 * seven required children in a fixed order and builds the holder only when every one is found. The
 * first missing id ends the search and is reported by resource name in a NullPointerException, so
 * a layout edit that drops or renames a view fails at bind time.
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
 * Views of the nutrition_item layout.
 */
public final class NutritionItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout container;

  @NonNull
  public final android.widget.TextView labelText;

  @NonNull
  public final android.widget.TextView valueText;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView per100Text;

  @NonNull
  public final android.widget.TextView perServingText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView subLevelList;

  private NutritionItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout container, @NonNull android.widget.TextView labelText, @NonNull android.widget.TextView valueText, @NonNull android.widget.TextView titleText, @NonNull android.widget.TextView per100Text, @NonNull android.widget.TextView perServingText, @NonNull androidx.recyclerview.widget.RecyclerView subLevelList) {
    this.rootView = rootView;
    this.container = container;
    this.labelText = labelText;
    this.valueText = valueText;
    this.titleText = titleText;
    this.per100Text = per100Text;
    this.perServingText = perServingText;
    this.subLevelList = subLevelList;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NutritionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout params for the root, and the
    // caller decides where the view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NutritionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view afterwards, so root stays the inflated
    // LinearLayout rather than becoming the parent. When attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.nutrition_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NutritionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labelled block: any failed lookup breaks out with id still holding the missing view's id, so
    // one throw site serves all seven lookups.
    missingId: {
      id = R.id.container;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // that id.
      android.widget.LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.labelText;
      android.widget.TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.valueText;
      android.widget.TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.titleText;
      android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.per100Text;
      android.widget.TextView per100Text = ViewBindings.findChildViewById(rootView, id);
      if (per100Text == null) {
        break missingId;
      }

      id = R.id.perServingText;
      android.widget.TextView perServingText = ViewBindings.findChildViewById(rootView, id);
      if (perServingText == null) {
        break missingId;
      }

      id = R.id.subLevelList;
      androidx.recyclerview.widget.RecyclerView subLevelList = ViewBindings.findChildViewById(rootView, id);
      if (subLevelList == null) {
        break missingId;
      }

      // Reaching this line means all seven children were found. rootView must be the LinearLayout
      // root of nutrition_item for the cast to succeed.
      return new NutritionItemBinding((android.widget.LinearLayout) rootView, container, labelText, valueText, titleText, per100Text, perServingText, subLevelList);
    }
    // Reached only through a break. For example, if titleText is absent, id is R.id.titleText and
    // the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
