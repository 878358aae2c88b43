package config

/**
 * The run setting that points the chat client at another chat server (the local chat stand-in for
 * the start command and the tests): when the system property [PROPERTY] holds a URL
 * ("http://127.0.0.1:port"), the chat API host is that URL and the chat socket host is the same
 * address over ws. Unset, the client keeps the hosts it builds from the app id.
 */
object ChatUrlSetting {

    const val PROPERTY = "app.chat.url"

    fun apiHost(): String? = System.getProperty(PROPERTY)?.trimEnd('/')

    fun socketHost(): String? = apiHost()?.replaceFirst("http", "ws")
}
