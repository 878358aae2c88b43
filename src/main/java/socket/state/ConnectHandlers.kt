package socket.state

import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.user.User

/** Completes a connect() call with the connected user, or the error (and a cached user if any). */
typealias ConnectHandler = (User?, SendbirdException?) -> Unit

/** Completes a disconnect() call. */
typealias SendbirdCompletionHandler = () -> Unit
