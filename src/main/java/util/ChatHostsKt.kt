package util

import app.util4.orDefaultSocketUrl as socketUrlOrDefault

/**
 * The API host for appId, used when no host was given.
 */
fun orDefaultApiHost(appId: String): String = config.ChatUrlSetting.apiHost() ?: "https://api-$appId.sendbird.com"

/**
 * webSocketHost, or the socket host for appId when it is null.
 */
fun orDefaultSocketUrl(webSocketHost: String?, appId: String): String = webSocketHost.socketUrlOrDefault(appId)
