/*
 * Loads a restaurant's reviews from the API once and shows them in a RecyclerView, with loading,
 * connection error and empty states. The id comes either from the "restaurant_id" argument in
 * onViewCreated or from setRestaurantId, and both paths call fetchReviews. fetchReviews does
 * nothing once reviewsData is held. A successful response is stored and passed to bindReviews,
 * which stacks three adapters: the review rows inside a header adapter inside a loading footer
 * adapter.
 */
package com.galvevo.food.presentation.restaurants.detail.reviews;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.reviews.RestaurantReviewsDTO;
import com.galvevo.food.core.mrDFoodApi.ApiClient;
import com.galvevo.food.common.analytics.ErrorLogger;
import com.galvevo.food.presentation.BaseActivity;
import com.galvevo.food.presentation.BaseFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RestaurantReviewFragment extends BaseFragment {

    private int restaurantId;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.layout_connection_error)
    View layoutConnectionError;
    @BindView(R.id.layout_review_empty)
    View layoutReviewEmpty;

    private RestaurantReviewsDTO reviewsData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retained instance keeps reviewsData when the view is rebuilt, so onViewCreated
        // rebinds it and fetchReviews skips a new request.
        setRetainInstance(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_restaurant_review;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // A missing argument gives -1, which fetchReviews rejects and logs as an invalid id.
            restaurantId = getArguments().getInt("restaurant_id", -1);
            fetchReviews(restaurantId);
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // Reviews that arrived before this view was made (the activity asks for them at start,
        // before the pager adds this page) are shown now.
        if (reviewsData != null) bindReviews(reviewsData);
    }

    /**
     * Stores the id and asks fetchReviews for reviews. The view fields it touches may not be bound
     * yet, which is why that path null-checks them.
     */
    public void setRestaurantId(int restaurantId) {
        this.restaurantId = restaurantId;
        fetchReviews(restaurantId);
    }

    /**
     * The header text stays null unless the count passes the limit and the fragment is visible,
     * and a null text makes RestaurantReviewHeaderAdapter add no header row. Averages stay 0 when
     * absent, and a 0 delivery average hides the header's delivery part. For example, count 120
     * with averages 4.5 and 4.2 gives a header with those values, while count 30 gives none.
     */
    private void bindReviews(@Nullable RestaurantReviewsDTO reviews){
        String averageRatingText = null;
        float overallFoodRating = 0f;
        float overallDeliveryRating = 0f;

        // The header is only shown for restaurants with more than 50 reviews
        if (reviews != null && reviews.count > 50 && isVisible()) {
            Resources resources = getResources();
            averageRatingText = resources.getQuantityString(R.plurals.restaurant_rating_label,
                    reviews.count, reviews.count);

            if (reviews.average != null) {
                overallFoodRating = reviews.average.foodQualityRating;
                overallDeliveryRating = reviews.average.driverRating;
            }
        }

        // With no list view or no data, the empty layout is shown instead. If its field has been
        // cleared, it is looked up again from the root view.
        if (recyclerView != null && reviews != null) {
            RestaurantReviewAdapter adapter = new RestaurantReviewAdapter(reviews.reviews, getActivity());
            LoadingFooterAdapter footerAdapter = new LoadingFooterAdapter(
                    new RestaurantReviewHeaderAdapter(adapter, averageRatingText, overallFoodRating, overallDeliveryRating, getActivity()));
            recyclerView.swapAdapter(footerAdapter, false);
        } else {
            if (layoutReviewEmpty == null) layoutReviewEmpty = getView().findViewById(R.id.layout_review_empty);
            layoutReviewEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void fetchReviews(int restaurantId) {
        // Only one successful load is kept per instance: once reviewsData is set, later calls from
        // onViewCreated or setRestaurantId return here. Ids below 1, including the -1 default, are
        // logged and never requested.
        if (reviewsData != null) return;

        if (restaurantId < 1) {
            ErrorLogger.INSTANCE.log("Fetch reviews for invalid restaurant id: " + restaurantId);
            return;
        }

        // Any earlier connection error is cleared and the loading view shown before the call. The
        // view fields are null-checked because the binding's unbind sets them to null.
        if (layoutConnectionError != null) layoutConnectionError.setVisibility(View.GONE);
        showLoadingView();
        ApiClient.getService().getReviews(restaurantId).enqueue(new Callback<RestaurantReviewsDTO>() {
            @Override
            public void onResponse(Call<RestaurantReviewsDTO> call, Response<RestaurantReviewsDTO> response) {
                // On success the body is stored even when the fragment is detached, so
                // onViewCreated can bind it later. Binding and hiding the footer only run while an
                // activity is attached.
                if (response.isSuccessful()) {
                    reviewsData = response.body();

                    if (getActivity() != null) {
                        bindReviews(reviewsData);
                        hideLoadingFooter();
                    }
                } else {
                    // An HTTP error shows a notification while the activity is still running and
                    // is logged either way. reviewsData stays null, so a later call can retry.
                    if (getActivity() != null && !getActivity().isFinishing())
                        ((BaseActivity)getActivity()).showErrorNotification(R.string.notification_message_fetch_restaurant_detail, new HttpException(response));
                    ErrorLogger.INSTANCE.logError("Unable to fetch reviews for restaurant id: " + restaurantId, new HttpException(response));
                }

                // Reached on both branches, so the loading view is hidden after any response.
                hideLoadingView();
            }

            @Override
            public void onFailure(Call<RestaurantReviewsDTO> call, Throwable t) {
                // A network failure hides the loading view and shows the connection error layout.
                // Nothing is logged, and reviewsData stays null.
                hideLoadingView();
                if (layoutConnectionError != null) layoutConnectionError.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideLoadingView() {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when the list's current adapter is the footer wrapper that bindReviews installs.
     */
    private void hideLoadingFooter() {
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof LoadingFooterAdapter) ((LoadingFooterAdapter) adapter).hideFooter();
        }
    }
}
