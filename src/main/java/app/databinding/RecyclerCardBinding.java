/*
 * Gives typed access to the views of fragment_view_order_details: a card with a button, a Compose
 * host, a RecyclerView, an icon and three text views. Unlike the inflate-based bindings, it
 * attaches to a view that already exists through the static bind methods, and it binds no data
 * itself.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public abstract class RecyclerCardBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialCardView contentCard;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  protected RecyclerCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton actionButton, MaterialCardView contentCard, ComposeView composeView,
      RecyclerView itemList, ImageView iconImage, TextView titleText, TextView subtitleText,
      TextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.contentCard = contentCard;
    this.composeView = composeView;
    this.itemList = itemList;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
  }

  public static RecyclerCardBinding bind(@NonNull View view) {
    // Uses the default DataBindingComponent, which is null unless the app installed one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RecyclerCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view inflated from fragment_view_order_details and casts the result to this type;
    // the view must already exist, because nothing is inflated here.
    return (RecyclerCardBinding)bind(component, view, R.layout.fragment_view_order_details);
  }
}
