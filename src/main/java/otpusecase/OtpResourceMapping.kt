package otpusecase

import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.UserDTO
import resource.Resource

/**
 * A fetched result must carry a UserDTO and an error state an ErrorResponseDTO; anything else
 * is reported as loading.
 */
internal fun FetchState.toUserResource(): Resource<UserDTO> = when (this) {
    is FetchState.Fetched -> Resource.ResourceSuccess(result as UserDTO)
    is FetchState.Error -> Resource.Failure(error as ErrorResponseDTO)
    else -> Resource.Loading
}
