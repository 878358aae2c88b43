/*
 * Base binding for a search screen layout that exposes its back and submit buttons, card,
 * EditText, two linear layouts, progress bar, RecyclerView and title as public final views, plus
 * the binding of an included layout.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public abstract class SearchListBinding3 extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * emptyState is an IconTitleBinding for an included layout, so its views are reached through
   * that binding rather than held here.
   */
  @NonNull
  public final IconTitleBinding emptyState;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters are stored as given in the fields of the same name; no inflate method is declared
   * here, so instances come from subclasses.
   */
  protected SearchListBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, MaterialButton submitButton, MaterialCardView cardView,
      EditText searchInput, LinearLayout headerLayout, LinearLayout contentLayout,
      ProgressBar progressBar, RecyclerView recyclerView, IconTitleBinding emptyState,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.submitButton = submitButton;
    this.cardView = cardView;
    this.searchInput = searchInput;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.emptyState = emptyState;
    this.titleText = titleText;
  }
}
