package auth

/**
 * Posted on the EventBus when an API call answers 401; [message] is the server's friendly message,
 * empty when none was sent.
 */
class UnauthorizedEvent(val message: String)
