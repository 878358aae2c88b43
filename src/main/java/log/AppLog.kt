/*
 * Process-wide logging front end. Each public method picks a level and a tag (a LogCategory's
 * tag() or a raw string), may format arguments or turn a throwable into its stack trace, and then
 * calls dispatch. dispatch filters by the shared minLevel threshold, prefixes a caller label read
 * from the current thread's stack, and hands the text to every registered LogTree; by default that
 * is the one LogcatTree added at initialization. The threshold is a plain mutable field with no
 * locking; only the shared date formatter is locked.
 */
package log

import app.chat.Chat2LibLogLevel
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Locale

object AppLog {
    /**
     * When true, dispatch prepends the caller label; when false, messages go out without it.
     */
    private var enabled = true
    /**
     * Sinks that receive each message passing the threshold, called in insertion order.
     */
    private val trees = ArrayList<LogTree>()
    private val defaultTag = LogCategory.DEFAULT

    /**
     * Frames from these classes are skipped when looking for the caller, in addition to the prefix
     * check in formatCaller.
     */
    private val ignoredClassNames = setOf(
        AppLog::class.java.name
    )

    /**
     * SimpleDateFormat is not thread-safe, so formatCaller locks on this instance while
     * formatting.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    /**
     * Messages whose level order is below this are dropped; it starts at WARN, so INFO and lower
     * stay silent until setMinLevel is called.
     */
    private var minLevel: LogLevel2 = LogLevel2.WARN

    init {
        trees.add(LogcatTree())
    }

    @JvmStatic
    fun logInternal(tag: LogCategory, msg: String) {
        if (isLoggable(LogLevel2.INTERNAL)) {
            dispatch(tag.tag(), LogLevel2.INTERNAL, msg)
        }
    }

    @JvmStatic
    fun logInternalDefault(msg: String) {
        logInternal(defaultTag, msg)
    }

    @JvmStatic
    fun info(tag: LogCategory, s: String?, vararg args: Any) {
        infoFormat(tag.tag(), s, *args)
    }

    @JvmStatic
    fun infoFormat(tag: String, s: String?, vararg args: Any) {
        val lvl = LogLevel2.INFO
        if (isLoggable(lvl)) {
            // String.format runs only when arguments are given, so a bare message containing '%'
            // passes through untouched; a null message stays null and dispatch turns it into an
            // empty string.
            val msg = if (args.isNotEmpty()) s?.let { String.format(it, *args) } else s
            dispatch(tag, lvl, msg)
        }
    }

    // Logs only the entry with the lowest level among those that pass the current threshold.
    fun logLowestPriority(tag: LogCategory, vararg logs: Pair<LogLevel2, String>) {
        // Example: with minLevel DEBUG, entries (DEBUG,"a") and (WARN,"b") both pass and "a" is
        // logged; with minLevel WARN only "b" passes. If no entry passes or none are given,
        // nothing is logged.
        logs
            .filter { (lvl, _) -> isLoggable(lvl) }
            .minByOrNull { i -> i.first.order }
            ?.let { (level, msg) ->
                dispatch(tag.tag(), level, msg)
            }
    }

    private fun dispatch(tag: String, level: LogLevel2, msg: String?) {
        // The threshold is checked here too because the warn, debug and error paths reach dispatch
        // without an earlier check.
        if (isLoggable(level)) {
            for (tree in trees) {
                // callerTag runs inside the loop, so with several trees each one gets its own
                // stack walk and timestamp.
                tree.log(level, tag, (if (enabled) (callerTag() + " ") else "") + (msg ?: ""))
            }
        }
    }

    private fun callerTag(): String {
        // The array begins with the stack-walking calls, then this logger's frames, then the real
        // caller; formatCaller skips past the first two groups.
        val stack = Thread.currentThread().stackTrace
        val tag = formatCaller(stack)
        // An empty label is used when no suitable frame is found.
        return tag ?: ""
    }

    // Network lookup failures are reported as an empty string instead of a stack trace.
    private fun stackTraceToString(e1: Throwable): String {
        var e: Throwable? = e1
        // Walks the whole cause chain, so an UnknownHostException wrapped at any depth suppresses
        // the trace.
        while (e != null) {
            if (e is UnknownHostException) {
                return ""
            }
            e = e.cause
        }
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e1.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    @JvmStatic
    fun verboseDefault(format: String, vararg args: Any) {
        verbose(defaultTag, format, *args)
    }

    @JvmStatic
    fun warnDefault(s: String?) {
        warn(defaultTag, s)
    }

    @JvmStatic
    fun warn(tag: LogCategory, s: String?) {
        warnTagged(tag.tag(), s)
    }

    @JvmStatic
    fun warnTagged(tag: String, s: String?) {
        dispatch(tag, LogLevel2.WARN, s)
    }

    @JvmStatic
    fun debugDefault(s: String?) {
        debug(defaultTag, s)
    }

    @JvmStatic
    fun debugFormatDefault(s: String?, vararg args: Any) {
        debugFormat(defaultTag, s, *args)
    }

    @JvmStatic
    fun debugThrowableDefault(e1: Throwable?) {
        debugThrowable(defaultTag, e1)
    }

    @JvmStatic
    fun devFormatDefault(format: String, vararg args: Any) {
        devFormat(defaultTag, format, *args)
    }

    @JvmStatic
    fun devDefault(s: String?) {
        if (isLoggable(LogLevel2.DEV)) {
            dispatch(defaultTag.tag(), LogLevel2.DEV, s)
        }
    }

    @JvmStatic
    fun devThrowableDefault(e1: Throwable?) {
        devThrowable(defaultTag, e1)
    }

    fun devFormat(tag: LogCategory, format: String, vararg args: Any) {
        devFormatTagged(tag.tag(), format, *args)
    }

    @JvmStatic
    fun devThrowable(tag: LogCategory, e1: Throwable?) {
        devThrowableTagged(tag.tag(), e1)
    }

    fun devFormatTagged(tag: String, format: String, vararg args: Any) {
        val lvl = LogLevel2.DEV
        if (isLoggable(lvl)) {
            val msg = if (args.isNotEmpty()) String.format(format, *args) else format
            dispatch(tag, lvl, msg)
        }
    }

    @JvmStatic
    fun devThrowableTagged(tag: String, e1: Throwable?) {
        devFormatTagged(tag, throwableToString(e1))
    }

    @JvmStatic
    fun debug(tag: LogCategory, s: String?) {
        debugTagged(tag.tag(), s)
    }

    @JvmStatic
    fun debugFormat(tag: LogCategory, s: String?, vararg args: Any) {
        debugFormatTagged(tag.tag(), s, *args)
    }

    @JvmStatic
    fun debugThrowable(tag: LogCategory, e1: Throwable?) {
        debugThrowableTagged(tag.tag(), e1)
    }

    @JvmStatic
    fun debugTagged(tag: String, s: String?) {
        dispatch(tag, LogLevel2.DEBUG, s)
    }

    @JvmStatic
    fun debugFormatTagged(tag: String, s: String?, vararg args: Any) {
        val lvl = LogLevel2.DEBUG
        if (isLoggable(lvl)) {
            val msg = if (args.isNotEmpty()) s?.let { String.format(it, *args) } else s
            dispatch(tag, lvl, msg)
        }
    }

    @JvmStatic
    fun debugThrowableTagged(tag: String, e1: Throwable?) {
        debugTagged(tag, throwableToString(e1))
    }

    @JvmStatic
    fun errorDefault(s: String?) {
        error(defaultTag, s)
    }

    @JvmStatic
    fun errorThrowableDefault(e1: Throwable?) {
        errorThrowable(defaultTag, e1)
    }

    @JvmStatic
    fun error(tag: LogCategory, s: String?) {
        errorTagged(tag.tag(), s)
    }

    @JvmStatic
    fun errorThrowable(tag: LogCategory, e1: Throwable?) {
        errorThrowableTagged(tag.tag(), e1)
    }

    @JvmStatic
    fun errorTagged(tag: String, s: String?) {
        dispatch(tag, LogLevel2.ERROR, s)
    }

    @JvmStatic
    fun errorThrowableTagged(tag: String, e1: Throwable?) {
        errorTagged(tag, throwableToString(e1))
    }

    fun getMinLevel(): LogLevel2 = minLevel
    /**
     * Example: with minLevel WARN (5), ERROR (6) passes and INFO (4) does not.
     */
    fun isLoggable(s: LogLevel2) = (s.order >= minLevel.order)
    fun setMinLevel(value: LogLevel2) {
        // INTERNAL is stored as VERBOSE, so the lowest threshold this setter can set is VERBOSE
        // (order 2).
        minLevel = if (value == LogLevel2.INTERNAL) LogLevel2.VERBOSE else value
    }
    fun setMinLevelExternal(value: Chat2LibLogLevel) {
        setMinLevel(LogLevel2.fromExternalLevel(value))
    }

    fun verbose(tag: LogCategory, format: String, vararg args: Any) {
        verboseFormat(tag.tag(), format, *args)
    }

    fun verboseFormat(tag: String, format: String, vararg args: Any) {
        val lvl = LogLevel2.VERBOSE
        if (isLoggable(lvl)) {
            val msg = if (args.isNotEmpty()) String.format(format, *args) else format
            dispatch(tag, lvl, msg)
        }
    }


    // Finds the first frame after the logger's own frames and formats it as "[time Class:method():line]".
    private fun formatCaller(elements: Array<StackTraceElement>): String? {
        val excludedClass = AppLog::class.java.name
        // Becomes true at the first logger frame, so frames before it, the stack-walking calls,
        // are never chosen.
        var found = false

        val caller = elements.firstOrNull {
            val name = it.className
            // Case-insensitive substring match, so any class whose name contains the logger's name
            // also turns the flag on.
            if (name.contains(excludedClass, ignoreCase = true)) {
                found = true
            }

            // Once the flag is set, the first frame outside the logger's class-name prefix and the
            // ignored set is the caller. Example: two stack-walking frames, then log.AppLog twice,
            // then com.x.Foo yields com.x.Foo.
            found && !name.startsWith(excludedClass) && !ignoredClassNames.contains(name)
        }

        if (caller == null) {
            // Null when no logger frame exists or every frame after it belongs to the logger.
            return null
        }

        val className = caller.className
        val fqn = className.split(".")
        val method = caller.methodName
        val lineNumber = caller.lineNumber

        val timestamp = synchronized(timeFormat) { timeFormat.format(System.currentTimeMillis()) }
        // Last segment of the dotted name; nested classes keep their '$' part, e.g. com.x.Foo$Bar
        // gives Foo$Bar.
        val simpleName = fqn[fqn.count() - 1]
        // Example output: [14:05:09.031 Foo:send():88].
        return "[$timestamp $simpleName:$method():$lineNumber]"
    }

    @JvmStatic
    fun infoDefault(s: String?, vararg args: Any) {
        info(defaultTag, s, *args)
    }

    fun throwableToString(e1: Throwable?): String {
        // A null throwable yields an empty message instead of throwing.
        if (e1 == null) {
            return ""
        }
        return stackTraceToString(e1)
    }
}
