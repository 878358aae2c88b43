package orderstatus

/**
 * The HTTP method a cart link asks for. Names match the server's method strings exactly.
 */
enum class HttpMethod {
    POST,
    PUT,
    PATCH
}
