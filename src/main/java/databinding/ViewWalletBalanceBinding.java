/*
 * Holds typed references to the views of the view_wallet_balance layout: a LinearLayout root with
 * a balanceText TextView. WalletBinding keeps one of these in its balanceCard field. bind fills it
 * from an inflated view or throws naming the missing id.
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
 * Views of the view_wallet_balance layout.
 */
public final class ViewWalletBalanceBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView balanceText;

  private ViewWalletBalanceBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView balanceText) {
    this.rootView = rootView;
    this.balanceText = balanceText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWalletBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root comes back unattached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWalletBalanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so a null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.view_wallet_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWalletBalanceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.balanceText;
      android.widget.TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      return new ViewWalletBalanceBinding((android.widget.LinearLayout) rootView, balanceText);
    }
    // Example: if balanceText is absent, the message is "Missing required view with ID: " followed
    // by the package-qualified name ending in id/balanceText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
