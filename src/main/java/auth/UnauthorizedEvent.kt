package auth

import com.galvevo.food.util.events.user.UserEvent

/**
 * Posted on the EventBus when an API call answers 401; [message] is the server's friendly message,
 * empty when none was sent. It is a rejected user request, so the screens' UserEvent handlers take
 * it (the base shows it only while a user is signed in).
 */
class UnauthorizedEvent(message: String) : UserEvent(message)
