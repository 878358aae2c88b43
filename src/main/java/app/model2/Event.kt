package app.model2

/**
 * The one-shot LiveData value under its shorter name; see [BooleanEvent].
 */
typealias Event<T> = BooleanEvent<T>
