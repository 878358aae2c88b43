/*
 * Shows a coloured card with a header and a description that includes a restaurant name, and
 * reports taps to the hosting activity. newInstance packs the name and three resource ids into the
 * arguments, onCreate copies them into fields, and onViewCreated applies them to the views. The
 * activity must implement Callback2, which onAttach checks, and onDetach swaps in a no-op callback
 * so a tap after detaching does nothing.
 */
package com.galvevo.food.presentation.orders.acceptance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.galvevo.food.R;
import com.galvevo.food.presentation.BaseFragment;

public class OrderAcceptanceProgressFragment
    extends BaseFragment
{

    /**
     * Shared no-op callback used before attach and after detach, so callback is never null when a
     * tap arrives.
     */
    private static Callback2 EMPTY_CALLBACK = new Callback2()
    {

        @Override
        public void onAction()
        {
        }
    };

    private Callback2 callback = EMPTY_CALLBACK;

    @BindView(R.id.card_view)
    CardView cardView;

    @BindView(R.id.tv_header)
    TextView tvHeader;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    /**
     * Copied from the arguments in onCreate; they keep their defaults, null and 0, when no
     * arguments were set.
     */
    String restaurantName;
    int backgroundRes;
    int headerRes;
    int descriptionRes;

    //region Lifecycle

    public static OrderAcceptanceProgressFragment newInstance(String restaurantName,
                                                              @ColorRes int backgroundRes,
                                                              @StringRes int headerRes,
                                                              @StringRes int descriptionRes)
    {
        OrderAcceptanceProgressFragment fragment = new OrderAcceptanceProgressFragment();

        Bundle args = new Bundle();
        args.putString("restaurantName", restaurantName);
        args.putInt("background", backgroundRes);
        args.putInt("header", headerRes);
        args.putInt("desc", descriptionRes);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Failing at attach time surfaces a host that lacks the callback at once rather than at
        // the first tap.
        if (!(activity instanceof Callback2))
        {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        callback = (Callback2) activity;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            restaurantName = getArguments().getString("restaurantName");
            backgroundRes = getArguments().getInt("background");
            headerRes = getArguments().getInt("header");
            descriptionRes = getArguments().getInt("desc");
        }
    }


    @Override
    public void onDetach()
    {
        super.onDetach();
        callback = EMPTY_CALLBACK;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The listener goes on the root view passed in, not on cardView.
        view.setOnClickListener(view1 -> onCardClicked(view1));
        // getColor resolves the colour resource id to an ARGB value, which setCardBackgroundColor
        // needs instead of a resource id.
        cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), backgroundRes));
        tvHeader.setText(headerRes);
        // descriptionRes is used as a format string with restaurantName as its first argument; for
        // example, a string "Waiting for %1$s" with "Pasta Place" would become "Waiting for Pasta
        // Place".
        tvDescription.setText(getContext().getString(descriptionRes, restaurantName));
    }


    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_order_acceptance_progress;
    }

    //endregion

    private void onCardClicked(View view)
    {
        // Goes to the activity while attached and to the no-op callback otherwise.
        callback.onAction();
    }

    public interface Callback2
    {

        void onAction();
    }

}
