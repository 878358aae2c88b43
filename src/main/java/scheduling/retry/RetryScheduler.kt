package scheduling.retry

import bundle.builder.GroceryLandingRefreshBundle
import clock.ClockService
import jobs.JobScheduler

/**
 * One fixed id, so the schedule and the cancel below always target the same job.
 */
private const val GROCERY_LANDING_JOB_ID = 1001

/**
 * Decides whether and when to schedule the next refresh job.
 *
 * The core rule:
 *   - If `now < refreshAt - 50 min`, schedule a job
 *     firing at `refreshAt - 50 min + jitter`.
 *   - If `refreshAt - 50 min <= now < refreshAt + 10 min`,
 *     schedule a job firing at `refreshAt + 10 min + jitter`.
 *   - If `now >= refreshAt + 10 min`, nothing is scheduled and the pending job is cancelled.
 *
 * The jitter is a random whole number of minutes between 0 and 20.
 */
class RetryScheduler(
    private val scheduler: JobScheduler,
    private val clockService: ClockService
) {
    /**
     * @param refreshAt timestamp converted to millis by [ClockService.timeOf]
     * @return the delay of the scheduled job in millis, or 0 if nothing was scheduled
     */
    suspend fun scheduleRetry(addressId: String, refreshAt: String): Long {
        val now = clockService.now()
        val refreshAtMillis = clockService.timeOf(refreshAt)
        val lateThresholdMs = 50 * 60_000L
        val maxLateMs = 10 * 60_000L

        // Both scheduling branches give a delay above zero, so 0 comes only from the else case.
        // Example: if now is refreshAt minus 60 min, the delay is 10 min plus 0 to 20 min of
        // jitter, which is 600,000 to 1,800,000 ms.
        val delay = when {
            now < refreshAtMillis - lateThresholdMs -> {
                // Early: schedule at refreshAt - 50 min with jitter
                (refreshAtMillis - now - lateThresholdMs) + (0..20).random() * 60_000
            }
            now < refreshAtMillis + maxLateMs -> {
                // Late but within window: schedule at refreshAt + 10 min with jitter
                (refreshAtMillis - now + maxLateMs) + (0..20).random() * 60_000
            }
            else -> {
                // Fully past the 10-minute window: do not schedule anything.
                0L
            }
        }

        if (delay > 0) {
            val bundle = GroceryLandingRefreshBundle(addressId).toBundle()
            scheduler.scheduleAlarm(GROCERY_LANDING_JOB_ID, delay, bundle)
        } else {
            // Past the window, any job scheduled by an earlier call is cleared rather than left to
            // fire.
            scheduler.cancelAlarm(GROCERY_LANDING_JOB_ID)
        }

        return delay
    }
}
