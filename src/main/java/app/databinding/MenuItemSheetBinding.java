/*
 * Holds the 26 views of the fragment_menu_item_detail layout in fields a to z, along with the
 * MenuItemViewModel read by the layout. A subclass finds the views, passes them to the constructor
 * and implements setViewModel. getViewModel returns whatever is in mViewModel. The static inflate
 * and bind overloads reach the base class with the same layout id, and the shorter ones use
 * DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

import app.viewmodel.MenuItemViewModel;

/**
 * Views of the fragment_menu_item_detail layout (the menu item sheet), plus the menu item view
 * model that its expressions read. The views keep their short names, in the order the subclass
 * passes them.
 */
public abstract class MenuItemSheetBinding extends ViewDataBinding {
  /** The exposure address sheet. */
  @NonNull
  public final View a;

  /** The add-to-cart button. */
  @NonNull
  public final MaterialButton b;

  /** Close. */
  @NonNull
  public final ImageButton c;

  @NonNull
  public final ImageButton d;

  @NonNull
  public final ImageButton e;

  /** The item image. */
  @NonNull
  public final ImageView f;

  /** The image placeholder. */
  @NonNull
  public final View g;

  /** The unavailable / sold-out icon. */
  @NonNull
  public final ImageView h;

  @NonNull
  public final LinearLayout i;

  @NonNull
  public final MaterialCardView j;

  @NonNull
  public final LinearLayout k;

  /** Add-on groups. */
  @NonNull
  public final RecyclerView l;

  /** Option and extra groups. */
  @NonNull
  public final RecyclerView m;

  /** Variants. */
  @NonNull
  public final RecyclerView n;

  @NonNull
  public final NestedScrollView o;

  /** The add button's label. */
  @NonNull
  public final TextView p;

  @NonNull
  public final TextView q;

  @NonNull
  public final TextView r;

  @NonNull
  public final TextView s;

  @NonNull
  public final TextView t;

  /** The variant group title, marked red when no variant is selected. */
  @NonNull
  public final TextView u;

  @NonNull
  public final TextView v;

  @NonNull
  public final AppCompatTextView w;

  /** Unavailable / sold-out message. */
  @NonNull
  public final TextView x;

  /** Unavailable / sold-out title. */
  @NonNull
  public final TextView y;

  /** Unavailable / sold-out container. */
  @NonNull
  public final FlexboxLayout z;

  @Bindable
  protected MenuItemViewModel mViewModel;

  /**
   * The argument order must match the subclass's casts exactly. Types alone would not catch a
   * swap: p to v, x and y are all TextView, l to n are all RecyclerView, and c to e are all
   * ImageButton.
   */
  protected MenuItemSheetBinding(Object _bindingComponent, View _root, int _localFieldCount, View a, MaterialButton b, ImageButton c, ImageButton d, ImageButton e, ImageView f, View g, ImageView h, LinearLayout i, MaterialCardView j, LinearLayout k, RecyclerView l, RecyclerView m, RecyclerView n, NestedScrollView o, TextView p, TextView q, TextView r, TextView s, TextView t, TextView u, TextView v, AppCompatTextView w, TextView x, TextView y, FlexboxLayout z) {
    super(_bindingComponent, _root, _localFieldCount);
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
    this.j = j;
    this.k = k;
    this.l = l;
    this.m = m;
    this.n = n;
    this.o = o;
    this.p = p;
    this.q = q;
    this.r = r;
    this.s = s;
    this.t = t;
    this.u = u;
    this.v = v;
    this.w = w;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * Abstract, so storing the model and any rebinding that follows are left to the subclass.
   */
  public abstract void setViewModel(@Nullable MenuItemViewModel viewModel);

  @Nullable
  public MenuItemViewModel getViewModel() {
    // Returns null until a model has been set.
    return mViewModel;
  }

  @NonNull
  public static MenuItemSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, so any binding adapters set there apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MenuItemSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_menu_item_detail and builds its binding. It attaches to
    // root only when attachToRoot is true.
    return ViewDataBinding.<MenuItemSheetBinding>inflateInternal(inflater, R.layout.fragment_menu_item_detail, root, attachToRoot, component);
  }

  public static MenuItemSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MenuItemSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_menu_item_detail.
    return (MenuItemSheetBinding)bind(component, view, R.layout.fragment_menu_item_detail);
  }
}
