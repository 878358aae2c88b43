/*
 * Yields true only when an address exists and the deeplink result requires additional information.
 */
package app.address

import com.galvevo.domain.model.address.AddressDTO
import deeplink2.DeeplinkResult

private suspend inline fun LandingViewModel.addressValidityCheck(
    address: AddressDTO?,
    deeplinkResult: DeeplinkResult
) = address != null && deeplinkResult is DeeplinkResult.RequiresAdditionalInformation
