/*
 * Routes SDK statistics from append into one collector per config category and uploads them
 * according to an authentication state. Login info sets that state and the set of allowed stat
 * types, and commands switch the state later. Each state change is passed to every collector.
 * Appends, restores, allowed-type updates and send attempts run on one worker thread in the order
 * they are submitted. Collectors call back into onStatFlushed, which builds and sends the request.
 * It counts consecutive failures and drops to collect-only after too many failures or on error
 * code 403200.
 */
package com.sendbird.android.auth.stat

import android.content.Context
import app.SessionConfig
import app.LoginInfo
import app.util4.ExecutorFactory
import app.util4.Futures
import app.util4.Response2
import com.sendbird.android.auth.internal.utils.submitOrNull
import com.sendbird.android.auth.stat.StatTypeRegistry.hasAllowedStats
import com.sendbird.android.exception.SendbirdException
import command.Command
import command.CommandHandler
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import log.AppLog
import chat.command.LoginCommand
import request.NotificationStatRequest
import request.StatRequest
import event.AuthenticatedCommand
import event.DisableCommand
import event.PendingCommand
import app.stats.DailyStatRepository
import app.stats.DefaultStatRepository
import app.stats.NotificationStatRepository
import app.stats.StatCollector

/**
 * allowedStatTypes starts with every type in the registry, so appends made before login are
 * accepted for any type. sendStat performs the upload whenever flushOverride is null.
 */
class StatManager internal constructor(
    private val context: SessionConfig,
    private val allowedStatTypes: MutableSet<StatType> = StatTypeRegistry.allowedTypesByKey.values.flatten().toMutableSet(),
    private val sendStat: (StatRequest) -> Response2<*>,
) : CommandHandler {
    /**
     * 서버로 stat을 전송하는 대신 결과를 대체하기 위한 hook.
     * null이면 정상 진행.
     */
    private var flushOverride: ((List<StatEntry>) -> Response2<*>)? = null

    /**
     * Single worker that keeps restore, append, login filtering and send attempts in submission
     * order.
     */
    private val executor: ExecutorService = ExecutorFactory.newSingleThreadExecutor2("st-bw")
    private var appendListener: ((StatEntry) -> Unit)? = null
    private val deviceIdProvider by lazy { DeviceIdProvider(getAppContext()) }
    /**
     * Counts consecutive failed uploads; it resets on any non-failure response and on each login.
     */
    private val retryCount = AtomicInteger(0)
    /**
     * Starts as PENDING, so no upload happens before login or a command sets ENABLED.
     */
    private var state = AuthState.PENDING

    /**
     * Only ENABLED lets sendStatsIfPossible and onStatFlushed go on. Every state is also passed to
     * collectors through onStatStatusChanged.
     */
    enum class AuthState {
        PENDING,
        ENABLED,
        DISABLED,
        COLLECT_ONLY,
    }

    /**
     * Each collector has its own repository scoped by app id. Only DAILY is built with
     * reversePayloadOrder set to true.
     */
    private val senderByType = mapOf(
        StatConfigType.DAILY to StatCollector(
            statConfigType = StatConfigType.DAILY,
            repository = DailyStatRepository(
                context = getAppContext(),
                appId = context.appId,
            ),
            onStatFlushed = this::onStatFlushed,
            reversePayloadOrder = true,
        ),
        StatConfigType.DEFAULT to StatCollector(
            statConfigType = StatConfigType.DEFAULT,
            repository = DefaultStatRepository(
                context = getAppContext(),
                appId = context.appId,
            ),
            onStatFlushed = this::onStatFlushed,
        ),
        StatConfigType.NOTIFICATION to StatCollector(
            statConfigType = StatConfigType.NOTIFICATION,
            repository = NotificationStatRepository(
                context = getAppContext(),
                appId = context.appId,
            ),
            onStatFlushed = this::onStatFlushed,
        ),
    )

    /**
     * Per-category limits. DAILY raises the minimum interval to 86400 seconds. onLogin mutates
     * these instances in place.
     */
    private val configByType = mapOf(
        StatConfigType.DEFAULT to StatConfig(),
        StatConfigType.DAILY to StatConfig(minIntervalSec = TimeUnit.DAYS.toSeconds(1)),
        StatConfigType.NOTIFICATION to StatConfig(),
    )

    private fun getAppContext(): Context = context.applicationContext

    /**
     * Queued first on the worker, so restoring saved stats finishes before any append submitted
     * later.
     */
    init {
        executor.submitOrNull {
            senderByType.values.forEach { it.repository.restoreStats() }
        }
    }

    /**
     * Falls back to a fresh default config for a category missing from configByType.
     */
    private fun statConfigFor(type: StatConfigType): StatConfig {
        val config = configByType[type]
        if (config == null) {
            return StatConfig()
        }
        return config
    }

    /**
     * Commands of any other type are ignored.
     */
    override fun onCommand(command: Command) {
        when (command) {
            is PendingCommand -> {
                setState(AuthState.PENDING)
            }
            is AuthenticatedCommand -> {
                onAuthenticated()
            }
            is LoginCommand.LoginSuccessCommand -> {
                onLogin(command.handler)
            }
            is DisableCommand -> {
                setState(AuthState.DISABLED)
            }
        }
    }

    fun append(stat: StatEntry): Future<Boolean> {
        AppLog.devFormatDefault("append(stat: $stat) state: $state")
        // The listener sees every stat, including ones rejected below.
        appendListener?.invoke(stat)

        // useLocalCache가 false면 로컬 캐시 이벤트 stat은 전송하지 않는다.
        if (stat is LocalCacheStat && !context.useLocalCache) {
            AppLog.devFormatDefault("ignoring local cache event stat because useLocalCache is false.")
            return Futures.completed(false)
        }

        // The returned future completes on the worker with whether the collector accepted the
        // stat. If submitOrNull yields null, the caller gets an already completed false.
        return executor.submitOrNull {
            AppLog.devFormatDefault("append(stat: $stat) in worker. state: $state, allowedStatTypes: $allowedStatTypes")

            // Filtered on the worker, so the check sees the set as last rebuilt by onLogin.
            if (allowedStatTypes.contains(stat.statType).not()) {
                return@submitOrNull false
            }

            var result = false
            senderByType[stat.statType.statConfigType]?.let {
                result = it.addStat(state, stat)
                AppLog.devFormatDefault("append to repo: ${it.repository.javaClass.simpleName}, appended: $result")
                if (result) {
                    // A successful add triggers a send attempt with force false and zero delay, so
                    // the collector's own thresholds decide whether to send.
                    sendStatsIfPossible(
                        statConfig = statConfigFor(stat.statType.statConfigType),
                        collector = it,
                        ignoreDelay = false,
                        delayMs = 0L,
                    )
                }
            }
            return@submitOrNull result
        } ?: Futures.completed(false)
    }

    fun destroy() {
        AppLog.devFormatDefault("destroy")
        // Discards queued worker tasks before each collector is destroyed.
        executor.shutdownNow()
        senderByType.values.forEach { it.destroy() }
    }

    internal fun onLogin(loginInfo: LoginInfo) {
        val appInfo = loginInfo.appInfo

        // The state is set at once on the calling thread. It is DISABLED when none of the app's
        // string attributes is a registry key. Otherwise it is ENABLED or COLLECT_ONLY, depending
        // on the log-ingestion flag. For example, only allow_sdk_noti_stats_log_publish with
        // ingestion off gives COLLECT_ONLY.
        setState(
            if (appInfo.getAttributesInUse().filterIsInstance<String>().hasAllowedStats()) {
                if (appInfo.isAllowSdkLogIngestion) AuthState.ENABLED else AuthState.COLLECT_ONLY
            } else {
                AuthState.DISABLED
            },
        )
        retryCount.set(0)

        // Rebuilt on the worker, so appends queued before this still see the old set. Each
        // collector then receives the new set through removeStats.
        executor.submitOrNull {
            allowedStatTypes.clear()

            // 활성화된 앱 기능에 따라 수집할 stat을 결정함
            allowedStatTypes.addAll(
                appInfo.getAttributesInUse().filterIsInstance<String>()
                    .intersect(StatTypeRegistry.allowedTypesByKey.keys)
                    .map { StatTypeRegistry.allowedTypesByKey[it] }
                    .filterNotNull()
                    .flatten(),
            )

            senderByType.values.forEach {
                it.removeStats(allowedStatTypes)
            }
        }

        // load stats configuration
        configByType.keys.forEach { configType ->
            loginInfo.logPublishConfig[configType.value]?.let { configJson ->
                configByType[configType]?.overrideWith(configJson)
            }
        }
    }

    fun onAuthenticated() {
        AppLog.devFormatDefault("onAuthenticated. state: $state")

        // The state is checked when the task runs, not when onAuthenticated is called. If ENABLED,
        // every collector gets a send attempt with force true and no delay.
        executor.submitOrNull {
            if (state == AuthState.ENABLED) {
                senderByType.keys.forEach { configType ->
                    val statConfig = statConfigFor(configType)
                    senderByType[configType]?.let {
                        sendStatsIfPossible(
                            statConfig = statConfig,
                            collector = it,
                        )
                    }
                }
            }
        }
    }

    @Synchronized
    fun setState(value: AuthState) {
        // Shares its lock with onStatFlushed. Collectors are notified on the worker only on a real
        // change, so repeating the same state does nothing.
        val changed = this.state != value
        this.state = value

        if (changed) {
            executor.submitOrNull {
                senderByType.forEach {
                    it.value.onStatStatusChanged(
                        state = value,
                        statConfig = statConfigFor(it.key),
                    )
                }
            }
        }
    }

    @Synchronized
    private fun onStatFlushed(stats: List<StatEntry>): Response2<*> {
        AppLog.debugDefault(">> onStatFlushed() stats: ${stats.size}, retryCount: $retryCount")
        if (state != AuthState.ENABLED) {
            return Response2.Failure(SendbirdException("The upload request failed due to the state is not enabled", 800220))
        }

        // After 21 consecutive failures the count is 21, so the 22nd call is refused and the state
        // drops to COLLECT_ONLY.
        if (retryCount.get() > 20) {
            setState(AuthState.COLLECT_ONLY)
            return Response2.Failure(SendbirdException("The upload request failed due to the retry count being exceeded.", 800270))
        }

        val statType = stats.first().statType.statConfigType
        val deviceId = deviceIdProvider.getDeviceId()
        val request =
            if (statType == StatConfigType.NOTIFICATION) {
                NotificationStatRequest(deviceId, stats.map(StatEntry::payload))
            } else {
                StatRequest(deviceId, stats.map(StatEntry::payload))
            }

        val result =
            flushOverride?.invoke(stats)
        // 오버라이드된 경우 해당 결과값으로 대체함
                ?: sendStat(request)

        // Every failure, 403200 included, increments the count. Any other result resets it to
        // zero.
        if (result is Response2.Failure) {
            // switch to collect-only on 403200
            if (result.exception.code == 403200) {
                setState(AuthState.COLLECT_ONLY)
            }
            retryCount.incrementAndGet()
        } else {
            retryCount.set(0)
        }
        return result
    }

    /**
     * state가 ENABLED일 때 [collector]에 stat 전송을 요청한다.
     */
    private fun sendStatsIfPossible(
        statConfig: StatConfig,
        collector: StatCollector,
        ignoreDelay: Boolean = true,
        delayMs: Long? = null,
    ) {
        AppLog.debugDefault(">> sendStatsIfPossible() state: $state, statConfig: $statConfig, delayMs: $delayMs")
        // Sends are skipped outside ENABLED. The collector receives a snapshot copy of the allowed
        // set, not the live set.
        if (state != AuthState.ENABLED) return
        collector.trySendStats(
            statConfig = statConfig,
            allowedStatTypes = allowedStatTypes.toSet(),
            force = ignoreDelay,
            delayMs = delayMs,
        )
    }
}
