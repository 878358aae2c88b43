package orderstatus

/**
 * The HTTP verb a cart link asks for. Links name it as a plain string that is matched against
 * these entry names exactly.
 */
enum class HttpMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE
}
