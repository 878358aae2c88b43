package app.scheduling

import clock.ClockService
import jobs.JobScheduler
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
