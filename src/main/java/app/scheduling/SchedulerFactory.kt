package app.scheduling

import app.services.ClockService
import app.job.JobScheduler
import scheduling.retry.RetryScheduler

object SchedulerFactory {
    fun create(
        scheduler: JobScheduler,
        clockService: ClockService
    ): RetryScheduler {
        // Each call returns a new RetryScheduler over the given scheduler and clock.
        return RetryScheduler(scheduler, clockService)
    }
}
