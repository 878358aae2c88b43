package ratinginjection;

import com.galvevo.food.presentation.ratings.RatingActivity;

/**
 * What Hilt_RatingActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface RatingActivityInjector {
  void inject(RatingActivity instance);
}
