/*
 * Shows a restaurant's reviews in a list, driven by the activity-scoped
 * RestaurantLandingViewModel. onCreateView inflates the binding and attaches the view model.
 * onViewCreated then asks the view model to load reviews and observes reviewsLiveData, building a
 * new list adapter on each non-null emission.
 */
package reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.galvevo.food.core.datamodel.dto.reviews.RestaurantReviewsDTO
import app.databinding.RatingItemBinding
import landing.RestaurantLandingViewModel
import com.galvevo.food.presentation.BaseFragment

class RestaurantReviewsFragment : BaseFragment() {

    private lateinit var binding: RatingItemBinding
    private lateinit var restaurantAndShopDetailViewModel: RestaurantLandingViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RatingItemBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        // Scoped to the activity, so fragments of the same activity share this instance and the
        // data it has loaded.
        restaurantAndShopDetailViewModel = ViewModelProvider(requireActivity())[RestaurantLandingViewModel::class.java]
        binding.viewModel = restaurantAndShopDetailViewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fetch reviews
        restaurantAndShopDetailViewModel.loadReviews()

        // Observe LiveData → update adapter
        restaurantAndShopDetailViewModel.reviewsLiveData.observe(viewLifecycleOwner) { dto ->
            updateReviews(dto)
        }
    }

    private fun updateReviews(dto: RestaurantReviewsDTO?) {
        // A null value leaves the current adapter and list unchanged.
        if (dto != null) {
            binding.itemList.adapter = ReviewsAdapter(dto.reviews)
        }
    }

}
