package app.ratings

/**
 * The view models' name for the store of which order the rating prompt last dealt with: the
 * instance the DI graph provides for it is the RatingPromptRepository built by
 * provideRemoteConfigRepository, so the two names are one type.
 */
typealias RatingsDataRepository = RatingPromptRepository
