/*
 * Exposes the views of R.layout.fragment_settings and a SettingsViewModel slot. The views are
 * three cards with images and titles, a button, two switches, detail and action layouts, and an
 * included header binding. Callers create it through the inflate pair, which returns the binding
 * made for that layout. A concrete subclass supplies the views in the constructor and decides in
 * setViewModel how the model reaches them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

import app.settings2.SettingsViewModel;

public abstract class DetailCardsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView primaryCard;

  @NonNull
  public final ImageView primaryImage;

  @NonNull
  public final TextView primaryTitle;

  @NonNull
  public final com.google.android.material.button.MaterialButton primaryButton;

  @NonNull
  public final MaterialCardView secondaryCard;

  @NonNull
  public final ImageView secondaryImage;

  @NonNull
  public final TextView secondaryTitle;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final MaterialCardView tertiaryCard;

  @NonNull
  public final ImageView tertiaryImage;

  @NonNull
  public final TextView tertiaryTitle;

  @NonNull
  public final LinearLayout tertiaryLayout;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat actionsLayout;

  @NonNull
  public final SwitchCompat primarySwitch;

  @NonNull
  public final SwitchCompat secondarySwitch;

  @NonNull
  public final IconTextBinding headerBinding;

  /**
   * Set by the subclass's setViewModel; null until then, and nothing in this class reads it.
   */
  protected SettingsViewModel viewModel;

  /**
   * Stores each reference exactly as passed after the base binding is built; several parameters
   * share a type (three cards, three images, three titles, two switches), so the caller's argument
   * order alone decides which view lands in which field.
   */
  protected DetailCardsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView primaryCard, ImageView primaryImage, TextView primaryTitle,
      com.google.android.material.button.MaterialButton primaryButton, MaterialCardView secondaryCard,
      ImageView secondaryImage, TextView secondaryTitle, LinearLayout detailsLayout,
      MaterialCardView tertiaryCard, ImageView tertiaryImage, TextView tertiaryTitle,
      LinearLayout tertiaryLayout, LinearLayoutCompat actionsLayout, SwitchCompat primarySwitch,
      SwitchCompat secondarySwitch, IconTextBinding headerBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryCard = primaryCard;
    this.primaryImage = primaryImage;
    this.primaryTitle = primaryTitle;
    this.primaryButton = primaryButton;
    this.secondaryCard = secondaryCard;
    this.secondaryImage = secondaryImage;
    this.secondaryTitle = secondaryTitle;
    this.detailsLayout = detailsLayout;
    this.tertiaryCard = tertiaryCard;
    this.tertiaryImage = tertiaryImage;
    this.tertiaryTitle = tertiaryTitle;
    this.tertiaryLayout = tertiaryLayout;
    this.actionsLayout = actionsLayout;
    this.primarySwitch = primarySwitch;
    this.secondarySwitch = secondarySwitch;
    this.headerBinding = headerBinding;
  }

  /**
   * Implemented by the subclass; the annotation allows null.
   */
  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

  @NonNull
  public static DetailCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set as the default with DataBindingUtil, which is null unless the app
    // registered one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DetailCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_settings. When root is given, its layout params apply, and with
    // attachToRoot true the new view is added to it. The returned object is the binding created
    // for that layout, typed as this class.
    return ViewDataBinding.<DetailCardsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }
}
