package sdkinfo

import app.sdkinfo.SdkInfo

/**
 * Holds the SDK info of the main SDK the session was created by; its name goes into the user
 * agent and the connect URL.
 */
class SdkInfoHolder(val mainSdkInfo: SdkInfo)
