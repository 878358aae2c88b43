/*
 * Builds Retrofit clients whose OkHttp stack adds headers, credentials and per-request timeouts,
 * then post-processes the responses. createApiClient pairs a customised Gson converter with
 * buildOkHttpClient, which chains application interceptors in a fixed order: request rewriting,
 * timeout pseudo-headers, API key and credentials, default headers, timing and mock responses,
 * error handling, then curl and HTTP logging. Requests pass through them in that order and
 * responses come back in reverse, so the timing step sees a response only after the error step has
 * rewritten it. The companion holds the shared ApiInterface, created against a default root when
 * the companion is initialised and rebuilt by initApi.
 */
package app.network2

import auth.NoAuthRequired
import api.log.BririTiaItem
import app.di6.AppServices
import app.error.ErrorResponseWrapper
import config.ApiUrlSetting
import config.DebugFlags
import app.telemetry.Telemetry
import app.util.DeviceId
import auth.UnauthorizedEvent
import app.model2.InstallSource
import userdata.UserDataRepository
import fixtures.MockResponses
import fixtures.RestMockInterceptor
import qa.interceptor.QaRequestRewriter
import com.google.gson.annotations.Expose as SkipSerialization

import android.os.Build
import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.moczul.ok2curl.Configuration
import com.moczul.ok2curl.CurlInterceptor
import com.moczul.ok2curl.Header
import com.moczul.ok2curl.logger.Logger
import com.moczul.ok2curl.modifier.HeaderModifier
import com.galvevo.domain.api.ApiFactory
import com.galvevo.domain.model.retail.RetailResponseDTO
import com.galvevo.domain.serializer.RetailNodeTypeAdapter
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.mrDFoodApi.convertors.NullOnEmptyConverterFactory
import com.galvevo.food.core.mrDFoodApi.interfaces.ApiInterface
import com.galvevo.food.core.mrDFoodApi.interfaces.ApiRatingsInterface
import com.galvevo.food.core.repositories.SettingsRepository

import dagger.hilt.android.EntryPointAccessors

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import org.greenrobot.eventbus.EventBus

import retrofit2.Invocation
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClientFactory : ApiFactory {

    private val serviceComponent: AppServices
    private val repository: UserDataRepository

    /**
     * Resolves the Hilt entry point from the application context, so MrDApp must already exist.
     * The companion's initializers also construct instances, so the first use of the companion
     * carries the same requirement. The repository found here is the one applyApiKey reads
     * credentials from.
     */
    init {
        val appContext = MrDApp.getInstance().applicationContext
        serviceComponent = EntryPointAccessors.fromApplication(appContext, AppServices::class.java)
        repository = serviceComponent.getUserDataRepository()
    }

    private fun schemeAndHost(url: String) =
        url.split("/", ":")
            .filter { it.isNotBlank() && it != "/" && it != ":" }
            .take(2)
            .joinToString("://")

    private fun createApiKeyInterceptor(): Interceptor {
        return Interceptor { chain -> applyApiKey(chain) }
    }

    /**
     * Adds the API key to requests bound for recognised hosts. Unless the Retrofit method carries
     * NoAuthRequired, it also adds basic credentials from the stored user. Requests to any other
     * host go on unchanged.
     */
    private fun applyApiKey(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val url = originalRequest.url.scheme + "://" + originalRequest.url.host
        val isQaBuild = DebugFlags.IS_DEBUG
        // Retrofit tags each request it builds with an Invocation, which exposes the interface
        // method and so its annotations. A request made outside Retrofit has no tag, so noAuth is
        // false for it.
        val invocation = originalRequest.tag(Invocation::class.java)
        val noAuth = invocation?.method()?.getAnnotation(NoAuthRequired::class.java) != null

        // In debug builds, hosts containing either of the two extra substrings also get the key
        // and credentials, not only the hosts isApiHost accepts.
        val builder =
            if (isApiHost(url) ||
                (isQaBuild && (originalRequest.url.host.contains("brandco.example") || originalRequest.url.host.contains("deliveryapp.example")))
            ) {
                originalRequest.newBuilder().apply {
                    addHeader("X-Api-Key", "YOUR_API_KEY")
                    if (noAuth) {
                        // Methods marked NoAuthRequired never send an Authorization header, even
                        // one the caller set.
                        removeHeader("Authorization")
                    } else {
                        // Blocks until the stored user credentials are added to the request
                        runBlocking(Dispatchers.IO) {
                            val userDto = repository.getUser()
                            // A missing user maps to -1 so the check below fails.
                            val userId = userDto?.id ?: -1
                            val email = userDto?.profile?.email ?: ""
                            val password = repository.getPassword2()
                            // Credentials are attached only when the id, email and password are
                            // all present; otherwise any Authorization header already on the
                            // request is left as it was. The old Authorization header is removed
                            // before the new one is added, so the request carries exactly one.
                            if (userId > -1 && email.isNotBlank() && password.isNotBlank()) {
                                addHeader("X-User-Id", "$userId")
                                removeHeader("Authorization")
                                addHeader("Authorization", Credentials.basic(email, password))
                            }
                        }
                    }
                }
            } else {
                originalRequest.newBuilder()
            }

        return chain.proceed(builder.build())
    }

    private fun createRequestTransformInterceptor(): Interceptor {
        return Interceptor { chain -> transformRequest(chain) }
    }

    /**
     * In debug builds the request passes through three QaRequestRewriter steps, innermost first:
     * rewriteCancelCall, then rewriteCancel, then injectErrorMock, each getting the previous
     * result. Release builds forward the request as it is.
     */
    private fun transformRequest(chain: Interceptor.Chain): Response {
        var newRequest = chain.request()

        if (DebugFlags.IS_DEBUG) {
            val rewriter = QaRequestRewriter
            newRequest = rewriter.injectErrorMock(rewriter.rewriteCancel(rewriter.rewriteCancelCall(newRequest)))
        }

        return chain.proceed(newRequest.newBuilder().build())
    }

    private fun createTimingInterceptor(): Interceptor {
        return Interceptor { chain -> logResponseTime(chain) }
    }

    /**
     * In debug builds only, records the URL, status, body preview and round-trip time of each
     * response to Telemetry and logcat, then passes the response through the RestMockInterceptor
     * chain. Release builds return the response untouched.
     */
    private fun logResponseTime(chain: Interceptor.Chain): Response {
        val isDebug = DebugFlags.IS_DEBUG
        val request = chain.request()
        var response = chain.proceed(request)
        if (isDebug) {
            val responseFromStethoCopy = response
            val code: Int = responseFromStethoCopy.code
            val url = request.url.toString()
            // peekBody copies at most 1024 * 1024 = 1,048,576 bytes without consuming the body, so
            // downstream readers still get the full content.
            val body = responseFromStethoCopy.peekBody(1024 * 1024.toLong()).string()
            val timeStamp = responseFromStethoCopy.sentRequestAtMillis
            // Round-trip time in milliseconds: a request sent at 1000 and answered at 1250 records
            // 250.
            val responseTime = responseFromStethoCopy.receivedResponseAtMillis - responseFromStethoCopy.sentRequestAtMillis
            val item = BririTiaItem(
                url = url,
                body = body,
                responseTime = responseTime,
                code = code,
                timeStamp = timeStamp,
            )
            Telemetry.record(item)
            Log.d("NETWORK_RESPONSE_TIME",
                ((response.receivedResponseAtMillis - response.sentRequestAtMillis).toString()
                        + " : "
                        + request.url)
            )

            // Each mock step receives the result of the previous one, so the order decides which
            // rewrite wins when several match the same response. runBlocking holds the OkHttp
            // thread until the whole chain finishes.
            runBlocking {
                response = RestMockInterceptor.mockIgnoreBannerErrors(response)
                response = RestMockInterceptor.mockApiDown(response)
                response = RestMockInterceptor.mockAppShutOut(response)
                response = RestMockInterceptor.mockCapacityDelay(response)
                response = RestMockInterceptor.mockBreakfastBanner(response)
                response = RestMockInterceptor.mockGroceryStoreNotification(response)
                response = RestMockInterceptor.mockDealsEmptyState(response)
                response = RestMockInterceptor.mockDealsTalMore(response)
                response = RestMockInterceptor.mockTalMoreCartApplied(response)
                response = RestMockInterceptor.mockAreaNotServiced(response)
                response = RestMockInterceptor.mockCustomerCannotCancelCallCs(response)
                response = RestMockInterceptor.mockCustomerCannotCancel(response)
                response = RestMockInterceptor.mockPoisonPill(response)
                response = RestMockInterceptor.applyDelayedUrl(response)
                response = RestMockInterceptor.applyTimedOutUrl(response)
                response = RestMockInterceptor.mockAppOnlyDeals(response)
                response = RestMockInterceptor.mockItemMerchSwimlane(response)
                response = RestMockInterceptor.mockItemMerchBanners(response)
                response = RestMockInterceptor.mockItemSearch(response)
                response = RestMockInterceptor.mockSponsoredRestaurants(response)
                response = RestMockInterceptor.mockItemMerchSwimlane(response)
                response = RestMockInterceptor.mockItemMerchBanners(response)
                response = RestMockInterceptor.mockGrocCartCrossSell(response)
                response = RestMockInterceptor.mockRetailComponent(response)
                response = RestMockInterceptor.mockRetailEmptyStateGrid(response)
                response = RestMockInterceptor.mockRetailEmptyStateLanding(response)
                response = RestMockInterceptor.mockSdui(response)
            }
        }
        return response
    }

    private fun createHeadersInterceptor(): Interceptor {
        return Interceptor { chain -> addDefaultHeaders(chain) }
    }

    /**
     * Appends the client identification headers to every request. addHeader appends rather than
     * replaces, so a header the caller already set goes out with both values. The device id,
     * install source and theme are read again on each request.
     */
    private fun addDefaultHeaders(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request()
                .newBuilder()
                .addHeader("X-Client-Id", "ANDROID")
                .addHeader("X-Device-Id", DeviceId.getDeviceId(MrDApp.getInstance().applicationContext))
                .addHeader("Content-Type", "application/json")
                .addHeader("X-Client-Version", "6.38.0-RC-HMS [2012032345]")
                .addHeader("X-Client-Build-Number", "2012032345")
                .addHeader("X-Client-Src-Link", "40d94b4732")

                .addHeader("X-Platform-Version", "${Build.VERSION.RELEASE} [${Build.VERSION.SDK_INT}]")
                .addHeader(
                    "x-client-install-source",
                    InstallSource.getStoreName(MrDApp.getInstance().applicationContext)
                )
                .addHeader("x-client-theme", SettingsRepository.instance.appTheme)
                .build()
        )
    }

    private fun buildOkHttpClient(): OkHttpClient {
        // Is debug mode?
        val isDebug = DebugFlags.IS_DEBUG
        // Release builds log nothing. In debug, bodies and curl commands are logged with the two
        // credential headers redacted.
        val logLevel = if (isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        val timeoutInterceptor = createTimeoutInterceptor()
        val requestInterceptor = createRequestTransformInterceptor()
        val headersInterceptor = createHeadersInterceptor()
        val apiKeyInterceptor = createApiKeyInterceptor()
        val timingInterceptor = createTimingInterceptor()
        val errorInterceptor = createErrorInterceptor()

        // Loggers
        val curlLogger = CurlInterceptor(object : Logger {
            // Curl lines are emitted only in debug builds, although the interceptor is installed
            // in every build.
            override fun log(message: String) {
                if (isDebug) {
                    Telemetry.logCurl(message)
                    Log.v("okhttp.Ok2Curl", message)
                }
            }
        }, Configuration(listOf(object : HeaderModifier {
            // Replaces the values of the two credential headers, matched case-insensitively, with
            // a fixed mask in every curl line.
            override fun matches(header: Header) =
                header.name.equals("Authorization", true) || header.name.equals("X-Api-Key", true)

            override fun modify(header: Header) = header.copy(value = "██")
        })))
        val interceptor = HttpLoggingInterceptor().apply {
            // OkHttp matches redacted header names case-insensitively.
            redactHeader("Authorization")
            redactHeader("X-Api-Key")
        }.setLevel(logLevel)

        // The two loggers are innermost. They log the request with every header the earlier steps
        // added, and the response as it came from the network, before the error step rewrites it
        // or the mock steps replace it. The client defaults are 20 s to connect and 40 s to read.
        return OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
            .addInterceptor(requestInterceptor)
            .addInterceptor(timeoutInterceptor)
            .addInterceptor(apiKeyInterceptor)
            .addInterceptor(headersInterceptor)
            .addInterceptor(timingInterceptor)
            .addInterceptor(errorInterceptor)
            .addInterceptor(curlLogger)
            .addInterceptor(interceptor)
            .build()
    }

    private fun createTimeoutInterceptor(): Interceptor {
        return Interceptor { chain -> applyTimeoutHeaders(chain) }
    }

    /**
     * Lets a request override the client timeouts through two pseudo-headers holding whole
     * seconds; both headers are stripped before the request goes on. The defaults come from the
     * chain, for example 20000 ms / 1000 = 20 s to connect. A value that is not an integer makes
     * toInt throw NumberFormatException, which fails the call.
     */
    private fun applyTimeoutHeaders(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        var connectTimeout = chain.connectTimeoutMillis() / 1000
        var readTimeout = chain.readTimeoutMillis() / 1000

        val builder: Request.Builder = originalRequest.newBuilder()
        val connectTimeoutValue = originalRequest.header("HTTP_CLIENT_CONNECT_TIMEOUT")
        if (connectTimeoutValue != null) {
            connectTimeout = connectTimeoutValue.toInt()
            builder.removeHeader("HTTP_CLIENT_CONNECT_TIMEOUT")
        }
        val readTimeoutValue = originalRequest.header("HTTP_CLIENT_READ_TIMEOUT")
        if (readTimeoutValue != null) {
            readTimeout = readTimeoutValue.toInt()
            builder.removeHeader("HTTP_CLIENT_READ_TIMEOUT")
        }

        return chain
            .withConnectTimeout(connectTimeout, TimeUnit.SECONDS)
            .withReadTimeout(readTimeout, TimeUnit.SECONDS)
            .proceed(builder.build())
    }

    private fun createErrorInterceptor(): Interceptor {
        return Interceptor { chain -> handleResponse(chain) }
    }

    /**
     * Rewrites empty restaurant lists into error responses first, so reportErrors and every outer
     * interceptor see the rewritten code. reportErrors only peeks at the body, leaving it readable
     * for Retrofit.
     */
    private fun handleResponse(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request()).rewriteOutOfBounds()
        reportErrors(response)
        return response
    }

    /**
     * For successful landing-items restaurant responses, rebuilds the response; when the
     * restaurant list is an empty array it is replaced by an error body with a matching code.
     */
    private fun Response.rewriteOutOfBounds(): Response {
        val req = request
        val urlStr = req.url.toString()
        val newCode: Int
        val newMsg: String
        val newBody: ResponseBody

        when {
            isSuccessful && urlStr.contains("/landing-items/") && urlStr.contains("/restaurants/dynamic") -> {
                // string() consumes the original body, which is why a fresh body is built even
                // when the list is not empty. For example, {"dynamic": []} becomes a 400
                // OUT_OF_BOUNDS error, while a missing key or a non-array value keeps the original
                // code and JSON.
                val json = JsonParser.parseString(body?.string()).asJsonObject
                val arr = json.get("dynamic")
                val empty = arr != null && arr.isJsonArray && arr.asJsonArray.size() == 0
                newCode = if (empty) 400 else code
                newMsg = if (empty) "OUT_OF_BOUNDS" else message
                val newJson = if (empty) {
                    MockResponses.buildErrorResponse(
                        400,
                        "OUT_OF_BOUNDS",
                        "We're not covering this area just yet...",
                        "But we're working on it! We can email you when we expand.",
                        "address out of bounds"
                    )
                } else json
                newBody = newJson.toString().toResponseBody("application/json".toMediaTypeOrNull())
            }
            isSuccessful && urlStr.contains("/landing-items/") && urlStr.contains("/restaurants/semi_static") -> {
                val json = JsonParser.parseString(body?.string()).asJsonObject
                val arr = json.get("semi_static")
                val empty = arr != null && arr.isJsonArray && arr.asJsonArray.size() == 0
                newCode = if (empty) 400 else code
                newMsg = if (empty) "OUT_OF_BOUNDS" else message
                val newJson = if (empty) {
                    MockResponses.buildErrorResponse(
                        400,
                        "OUT_OF_BOUNDS",
                        "We're not covering this area just yet...",
                        "But we're working on it! We can email you when we expand.",
                        "address out of bounds"
                    )
                } else json
                newBody = newJson.toString().toResponseBody("application/json".toMediaTypeOrNull())
            }
            isSuccessful && urlStr.contains("/landing-items/") && urlStr.contains("/restaurants/filtered") -> {
                val json = JsonParser.parseString(body?.string()).asJsonObject
                val arr = json.get("filtered")
                val empty = arr != null && arr.isJsonArray && arr.asJsonArray.size() == 0
                // The filtered endpoint maps an empty list to 404 FILTER_NO_RESULTS instead of 400
                // OUT_OF_BOUNDS.
                newCode = if (empty) 404 else code
                newMsg = if (empty) "FILTER_NO_RESULTS" else message
                val newJson = if (empty) {
                    MockResponses.buildErrorResponse(
                        404,
                        "FILTER_NO_RESULTS",
                        "No results near you",
                        "Try adjusting your filters.",
                        "No results"
                    )
                } else json
                newBody = newJson.toString().toResponseBody("application/json".toMediaTypeOrNull())
            }
            else -> return this
        }

        // Rebuilds the response with the original headers, protocol and request; only the body,
        // code and message change.
        return Response.Builder()
            .body(newBody)
            .code(newCode)
            .message(newMsg)
            .headers(headers)
            .protocol(protocol)
            .request(req)
            .build()
    }

    /**
     * Both interfaces are built when the companion is first touched, each through its own factory
     * instance and therefore its own OkHttpClient.
     */
    companion object {

        // Constants
        private const val TIMEOUT_CONNECTION = 20L
        /**
         * Read timeout in seconds. Together with the 20 s connect timeout, these are the client
         * defaults that applyTimeoutHeaders starts from.
         */
        private const val TIMEOUT_READ = 40L

        // API Interface (can be replaced via initApi)
        var apiInterface: ApiInterface =
            ApiClientFactory().createApiClient("https://api.deliveryapp.example").create(ApiInterface::class.java)
        // Ratings Interface
        private var apiRatingsInterface =
            ApiClientFactory().createApiClient("https://api.deliveryapp.example").create(ApiRatingsInterface::class.java)

        /**
         * Replaces the ratings interface with one built for apiRootUrl on a new OkHttpClient.
         */
        fun initRatingsApi(apiRootUrl: String) {
            apiRatingsInterface = ApiClientFactory().createApiClient(apiRootUrl).create(ApiRatingsInterface::class.java)
        }

        /**
         * Reassigns the shared ApiInterface. Code that kept the previous reference goes on using
         * the old root.
         */
        fun initApi(apiRootUrl: String) {
            apiInterface = ApiClientFactory().createApiClient(apiRootUrl).create(ApiInterface::class.java)
        }
    }

    /**
     * Builds a Retrofit instance for apiRootUrl with its own OkHttpClient and a Gson that has a
     * type adapter for retail nodes.
     */
    override fun createApiClient(apiRootUrl: String): Retrofit {
        val gson = GsonBuilder()
            .registerTypeAdapter(RetailResponseDTO.Node::class.java, RetailNodeTypeAdapter())
            .addSerializationExclusionStrategy(object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes): Boolean {
                    // Expose is imported as SkipSerialization. A field is skipped only when it is
                    // annotated with serialize = false; unannotated fields are still written.
                    // Deserialization is unaffected because the strategy is registered for
                    // serialization only.
                    return f.getAnnotation(SkipSerialization::class.java) != null &&
                            !f.getAnnotation(SkipSerialization::class.java).serialize
                }

                override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                    return false
                }
            })
            .create()

        return Retrofit.Builder()
            .baseUrl(ApiUrlSetting.apply(if (!apiRootUrl.endsWith("/")) "$apiRootUrl/" else apiRootUrl))
            .client(buildOkHttpClient())
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    private fun isApiHost(url: String): Boolean {
        return url == schemeAndHost("https://api.deliveryapp.example")
                || url == schemeAndHost("https://ca-api.deliveryapp.example/restaurant/")
                || url == schemeAndHost("https://ca-api.deliveryapp.example/")
                || url == schemeAndHost("https://ca-api.deliveryapp.example/grocery/")
                || url == schemeAndHost("https://partner-api.deliveryapp.example/")
                || ApiUrlSetting.isTargetHost(url)
    }

    private fun reportErrors(response: Response) {
        // Any code other than 200, including other 2xx codes, is recorded to Crashlytics with the
        // parsed error body. Gson returns null for an empty body, which falls back to a
        // placeholder DTO, and a parse failure records the HTTP message instead.
        if (response.code != 200) {
            try {
                val error: ErrorResponseDTO =
                    Gson().fromJson(response.peekBody(Long.MAX_VALUE).string(), ErrorResponseDTO::class.java)
                        ?: ErrorResponseDTO(response, "Response parsing error")
                FirebaseCrashlytics.getInstance().recordException(
                    Throwable(
                        """
                        HTTP:${response.code}
                        $error
                        """.trimIndent()
                    )
                )
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(
                    Throwable(
                        """
                        HTTP:${response.code}
                        ${response.message}
                        """.trimIndent()
                    )
                )
            }
        }
        // After that, a 400 whose error reports isShutout posts an ErrorResponseWrapper. Every 401
        // posts an UnauthorizedEvent carrying the friendly message, or an empty string when none
        // is found. Bodies that fail to parse fall back to a DTO built from the response.
        when (response.code) {
            400 -> {
                val wrapperDTO: ErrorResponseDTO? = try {
                    Gson().fromJson(response.peekBody(Long.MAX_VALUE).string(), ErrorResponseDTO::class.java)
                } catch (ex: Exception) {
                    ErrorResponseDTO(response, "Bad request error")
                }
                wrapperDTO?.error?.takeIf { it.isShutout() }?.let {
                    EventBus.getDefault().post(ErrorResponseWrapper(wrapperDTO))
                }
            }
            401 -> {
                val wrapperDTO: ErrorResponseDTO? = try {
                    Gson().fromJson(response.peekBody(Long.MAX_VALUE).string(), ErrorResponseDTO::class.java)
                } catch (ex: Exception) {
                    ErrorResponseDTO(response, "Authentication error")
                }
                EventBus.getDefault().post(UnauthorizedEvent(wrapperDTO?.error?.friendlyMessage ?: ""))
            }
        }
    }

}
