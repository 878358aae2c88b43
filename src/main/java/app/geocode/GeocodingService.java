/*
 * Declares Flow-returning lookups of places by id or by coordinates. A static helper applies
 * Kotlin default arguments to reverseGeocodeLocation.
 */
package app.geocode;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.Flow;

import java.util.Locale;

public interface GeocodingService {

    Flow reverseLookup(CoroutineScope scope, long id);

    Flow geocodeLocation(double lat, double lng);

    Flow getPlaceById(long id);

    Flow reverseGeocodeLocation(double lat, double lng, Locale country, Integer language);

    // Applies Kotlin default arguments: bits 4 and 8 of the mask reset country and language to null.
    static Flow reverseGeocodeLocation$default(GeocodingService service, double lat, double lng, Locale country, Integer language, int mask, Object handler) {
        // A non-null handler marks a super call with defaults, which is rejected.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reverseGeocodeLocation");
        }
        // For example, mask 12 passes null for both country and language, while mask 4 nulls only
        // country and keeps language.
        return service.reverseGeocodeLocation(lat, lng, (mask & 4) != 0 ? null : country, (mask & 8) != 0 ? null : language);
    }


}
