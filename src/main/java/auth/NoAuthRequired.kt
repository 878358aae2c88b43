package auth

/**
 * Marks an API call that is sent without the user's auth token, such as sign-in itself. The HTTP
 * client reads it from the Retrofit invocation at run time, so it must keep runtime retention.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NoAuthRequired
