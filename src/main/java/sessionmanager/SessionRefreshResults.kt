package sessionmanager

import com.sendbird.android.exception.SendbirdException

/** The refresh task finished; isSuccessful tells whether a new session key was obtained. */
class Updated(val isSuccessful: Boolean) : SessionRefreshResult()

/** The refresh task failed with error. */
class Failed(val error: SendbirdException) : SessionRefreshResult()

/** The refresh task did not finish in time. */
object TimedOut : SessionRefreshResult()
