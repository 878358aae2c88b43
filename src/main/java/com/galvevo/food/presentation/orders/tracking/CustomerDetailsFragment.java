/*
 * Shows the customer's side of an order: whether it is delivered or collected, with the matching
 * address in a child fragment, plus contact name, phone, an optional alternate contact, payment
 * method, delivery instructions and subtotals. newInstance stores the order id in the arguments,
 * onCreate looks the Order up by it, and onViewCreated passes it to bindOrder when one was found.
 * bindOrder picks delivery or collection, fills the text views, then hands the order to the
 * SubtotalsFragment in flCustomerSubtotals. Each show method clears the reference to the other
 * kind of address fragment and removes a child of the wrong type from flOrderTypeContainer.
 */
package com.galvevo.food.presentation.orders.tracking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.address.AddressDTO;
import com.galvevo.food.model.Order;
import com.galvevo.food.presentation.BaseFragment;
import com.galvevo.food.presentation.orders.SubtotalsFragment;
import com.galvevo.food.presentation.orders.review.CollectionAddressFragment;
import com.galvevo.food.presentation.orders.review.DeliveryAddressReadOnlyFragment;

public class CustomerDetailsFragment extends BaseFragment {
  @BindView(R.id.tvOrderTypeHeading)
  TextView tvOrderTypeHeading;

  @BindView(R.id.tvContactDetailsName)
  TextView tvContactDetailsName;

  @BindView(R.id.tvContactDetailsCell)
  TextView tvContactDetailsCell;

  @BindView(R.id.tvAlternateContact)
  TextView tvAlternateContact;

  @BindView(R.id.tvPaymentMethod)
  TextView tvPaymentMethod;

  @BindView(R.id.tvDeliveryInstructions)
  TextView tvDeliveryInstructions;

  @BindView(R.id.tvDeliveryInstructionsHeading)
  TextView tvDeliveryInstructionsHeading;

  @BindView(R.id.cvDeliveryInstructions)
  CardView cvDeliveryInstructions;

  /**
   * After either show method runs, at most one of these two references is set.
   */
  @Nullable
  private DeliveryAddressReadOnlyFragment deliveryAddressFragment;

  @Nullable
  private CollectionAddressFragment collectionAddressFragment;

  @NonNull
  protected Order order;
  int orderId;

  /**
   * replace swaps out whatever sits in the container; commitAllowingStateLoss lets the change go
   * through even after state has been saved, where commit would throw.
   */
  private void addChildFragment(Fragment fragment) {
    getChildFragmentManager()
        .beginTransaction()
        .replace(R.id.flOrderTypeContainer, fragment)
        .commitAllowingStateLoss();
  }

  private void showCollectionAddress() {
    tvOrderTypeHeading.setText(R.string.collect_from);

    deliveryAddressFragment = null;

    FragmentManager fm = getChildFragmentManager();
    // After a restore the fragment manager may already hold a child here, and a matching one is
    // reused instead of adding a second copy.
    Fragment fragment = fm.findFragmentById(R.id.flOrderTypeContainer);

    if (fragment != null) {
      if (fragment instanceof CollectionAddressFragment) {
        collectionAddressFragment = (CollectionAddressFragment) fragment;
      } else {
        fm.beginTransaction().remove(fragment).commit();
      }
    }

    if (collectionAddressFragment == null) {
      collectionAddressFragment = CollectionAddressFragment.newInstance(orderId);
      addChildFragment(collectionAddressFragment);
    }
  }

  private void showDeliveryAddress(AddressDTO deliveryAddress) {
    tvOrderTypeHeading.setText(R.string.deliver_to);

    collectionAddressFragment = null;

    FragmentManager fm = getChildFragmentManager();
    Fragment fragment = fm.findFragmentById(R.id.flOrderTypeContainer);

    if (fragment != null) {
      if (fragment instanceof DeliveryAddressReadOnlyFragment) {
        deliveryAddressFragment = (DeliveryAddressReadOnlyFragment) fragment;
      } else {
        fm.beginTransaction().remove(fragment).commit();
      }
    }

    if (deliveryAddressFragment == null) {
      deliveryAddressFragment = DeliveryAddressReadOnlyFragment.newInstance(deliveryAddress.toDomain());
      addChildFragment(deliveryAddressFragment);
    }
  }

  private void showDeliveryInstructions(String deliveryInstructions) {
    tvDeliveryInstructionsHeading.setVisibility(View.VISIBLE);
    cvDeliveryInstructions.setVisibility(View.VISIBLE);
    tvDeliveryInstructions.setText(deliveryInstructions);
  }

  private void bindOrder(@NonNull Order order) {
    if (order.isDelivery()) {
      showDeliveryAddress(order.getDeliveryAddress());

      // The instructions card and heading are only made visible here; with null instructions their
      // visibility stays as the layout sets it.
      if (order.getDeliveryInstructions() != null) {
        showDeliveryInstructions(order.getDeliveryInstructions());
      }
    } else {
      showCollectionAddress();
    }

    tvContactDetailsName.setText(order.getContactName());
    tvContactDetailsCell.setText(order.getContactPhone());

    String alternateContact = order.getAlternateContact();

    // TextUtils.isEmpty is true for null or an empty string, and GONE hides the line without
    // leaving space.
    if (TextUtils.isEmpty(alternateContact)) {
      tvAlternateContact.setVisibility(View.GONE);
    } else{
      tvAlternateContact.setVisibility(View.VISIBLE);
      tvAlternateContact.setText(alternateContact);
    }

    tvPaymentMethod.setText(order.getPaymentMethod());

    // Expects a SubtotalsFragment already attached in flCustomerSubtotals by the time the view is
    // bound.
    SubtotalsFragment subtotalsFragment =
        (SubtotalsFragment) getChildFragmentManager().findFragmentById(R.id.flCustomerSubtotals);
    subtotalsFragment.bindOrder(order);
  }

  public static CustomerDetailsFragment newInstance(Order order) {
    CustomerDetailsFragment fragment = new CustomerDetailsFragment();
    Bundle args = new Bundle();
    args.putInt("order_id", order.getId());
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A missing argument gives -1.
    orderId = getArguments().getInt("order_id", -1);
    order = Order.findById(orderId);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // When findById finds nothing, the views stay unfilled.
    if (order != null) {
      bindOrder(order);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_customer_details;
  }
}
