package resource

import com.galvevo.domain.model.ErrorResponseDTO

/**
 * State of a load. Network-bound loads report LOADING, CACHED (a stored copy while the network
 * call runs), SUCCESS or ERROR through status and data; use cases return one of the subclasses.
 */
open class Resource<out T>(
    val status: Status,
    open val data: Any? = null,
    val message: String? = null
) {
    enum class Status {
        SUCCESS,
        ERROR,
        LOADING,
        CACHED
    }

    object Loading : Resource<Nothing>(Status.LOADING)

    class Success<out T>(override val data: T) : Resource<T>(Status.SUCCESS, data)

    class ResourceSuccess<out T>(override val data: T) : Resource<T>(Status.SUCCESS, data)

    /**
     * A failed call with the server's error body; data gives the same body.
     */
    class Failure(val error: ErrorResponseDTO) : Resource<Nothing>(Status.ERROR, error) {
        override val data: ErrorResponseDTO
            get() = error
    }

    /**
     * A failed call; data holds whatever the failure carried, usually the error body.
     */
    class Error(override val data: Any?, message: String? = null) : Resource<Nothing>(Status.ERROR, data, message)

    override fun toString(): String = "Resource(status=$status, data=$data, message=$message)"

    companion object {
        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data)

        fun <T> cached(data: T): Resource<T> = Resource(Status.CACHED, data)

        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data)

        fun <T> error(data: Any?, message: String? = null): Resource<T> = Resource(Status.ERROR, data, message)
    }
}
