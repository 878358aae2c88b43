package locationservice

/**
 * Hands the view models the app's single [LocationService].
 */
class GetLocationServiceUseCase(private val locationService: LocationService) {

    operator fun invoke(): LocationService = locationService
}
