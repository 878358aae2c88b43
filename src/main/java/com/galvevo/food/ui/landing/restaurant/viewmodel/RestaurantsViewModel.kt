package com.galvevo.food.ui.landing.restaurant.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ai.BooleanEvent
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO
import com.galvevo.food.core.repositories.EventRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import qr.Resource

class RestaurantsViewModel: ViewModel() {

	private class TooltipViewCountIncrement(private val context: Context) {
		suspend operator fun invoke() {
			val currentCount = EventRepository.instance.getRestaurantAddressChangeTooltipViewCount(context)
			EventRepository.instance.saveRestaurantAddressChangeTooltipViewCount(context, currentCount + 1)
		}
	}

	private object EmptyEventHandler : (Resource<*>) -> Unit {
		override fun invoke(p1: Resource<*>) {
			// ignore
		}

	}

	private class TooltipViewCountCheck(
		private val context: Context,
		private val model: RestaurantsViewModel
	) {
		suspend operator fun invoke() {
			val saveCount = EventRepository.instance.getRestaurantAddressChangeTooltipViewCount(context)
			val shownCount = model.preferences.getLong("ADDRESS_TOOLTIP_VIEW_COUNT", 0L)
			// The result is true while the saved count is at most the stored preference value. For
			// example, 2 against 3 gives true. With no stored value, only counts of 0 or less
			// pass.
			model.consentResult.value = BooleanEvent(saveCount <= shownCount)
		}
	}

	private class EmptyResultCallback(
		private val callback: (Boolean, LandingListDTO?, ErrorResponseDTO?) -> Unit
	) {
		operator fun invoke() {
			// A false flag with both values null means no result.
			callback.invoke(false, null, null)
		}
	}

	private class ResultCallback(
		private val callback: (Boolean, LandingListDTO?, ErrorResponseDTO?) -> Unit,
		private val dto: LandingListDTO?,
		private val errorDto: ErrorResponseDTO?
	) {
		operator fun invoke() {
			callback.invoke(true, dto, errorDto)
		}
	}

	private class DelayedAction(
		private val delayMillis: Long,
		private val action: () -> Unit
	) {
		suspend operator fun invoke() {
			// If the job is cancelled during the delay, the action never runs.
			delay(delayMillis)
			action()
		}
	}

	// Available restaurants first, then collect-only ones, unavailable ones last.
	private class RestaurantAvailabilityComparator : Comparator<RestaurantsDTO.RestaurantLayoutDTO> {
		override fun compare(
			o1: RestaurantsDTO.RestaurantLayoutDTO,
			o2: RestaurantsDTO.RestaurantLayoutDTO
		): Int {
			// A null restaurant ranks 2, the same as an unavailable one. Collect-only counts only
			// when the restaurant is available.
			val rank1 = if (o1.restaurant?.isAvailable != true) 2 else if (o1.restaurant?.isCollectOnly == true) 1 else 0
			val rank2 = if (o2.restaurant?.isAvailable != true) 2 else if (o2.restaurant?.isCollectOnly == true) 1 else 0

			return compareValues(rank1, rank2)
		}
	}

	private class SwimlaneSortComparator(
		private val swimlane: SwimlaneDTO
	) : Comparator<RestaurantsDTO.RestaurantLayoutDTO> {
		override fun compare(
			o1: RestaurantsDTO.RestaurantLayoutDTO,
			o2: RestaurantsDTO.RestaurantLayoutDTO
		): Int {
			// Outside DYNAMIC swimlanes every pair compares equal. compareValues puts a null
			// dynamic sort before any number.
			val sort1 = if (swimlane.sort == SwimlaneDTO.SwimlaneSortType.DYNAMIC.value) o1.restaurant?.dynamic?.sort else 0
			val sort2 = if (swimlane.sort == SwimlaneDTO.SwimlaneSortType.DYNAMIC.value) o2.restaurant?.dynamic?.sort else 0

			return compareValues(sort1, sort2)
		}
	}

	private class ResultHandler(
		private val viewModel: RestaurantsViewModel,
		private val callback: (Boolean, LandingListDTO?, ErrorResponseDTO?) -> Unit
	): (LandingListDTO?, ErrorResponseDTO?) -> Unit {
		override fun invoke(p1: LandingListDTO?, p2: ErrorResponseDTO?) {
			// This switches to Main before calling back and is dropped once the ViewModel is
			// cleared.
			viewModel.viewModelScope.launch(Dispatchers.Main) {
				ResultCallback(callback, p1, p2).invoke()
			}
		}
	}

	private class UserCallback(
		private val callback: (UserDTO) -> Unit,
		private val user: UserDTO
	) {
		operator fun invoke() {
			callback.invoke(user)
		}
	}

	private class LayoutSortKeyComparator : Comparator<LandingListDTO.LayoutDTO?> {
		override fun compare(
			o1: LandingListDTO.LayoutDTO?,
			o2: LandingListDTO.LayoutDTO?
		): Int {
			// A null layout or null sortKey orders before any non-null key.
			val sort1 = o1?.sortKey
			val sort2 = o2?.sortKey

			return compareValues(sort1, sort2)
		}
	}
}
