package credentials.option

import android.os.Bundle
import androidx.credentials.GetCustomCredentialOption

/**
 * A custom credential option: the subclass supplies the credential type, its request and
 * candidate-query data and whether a system provider is required; they go to the parent as given.
 */
abstract class BaseCredentialOption protected constructor(
    type: String,
    requestData: Bundle,
    candidateQueryData: Bundle,
    isSystemProviderRequired: Boolean,
) : GetCustomCredentialOption(type, requestData, candidateQueryData, isSystemProviderRequired) {
    companion object {
    }
}
