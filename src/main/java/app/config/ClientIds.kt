package app.config

/**
 * The ad-tracking client ids, one per vertical: grocery impressions are sent with
 * CLIENT_ID_GROCER and every other vertical with CLIENT_ID_RETAIL. Like the other account ids of
 * this build (see config.DebugFlags), they are left empty here.
 */
const val CLIENT_ID_GROCER: String = ""

const val CLIENT_ID_RETAIL: String = ""
