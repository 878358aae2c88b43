package scheduling

import android.content.Context
import com.galvevo.food.core.pushtosync.OnGroceryLandingRefreshReceiver
import alarm.AlarmScheduler
import jobs.JobScheduler

/**
 * Factory for creating the grocery landing refresh scheduler.
 */
object RefreshSchedulerFactory {

    /**
     * Create a JobScheduler that targets OnGroceryLandingRefreshReceiver.
     *
     * @param context context passed to the AlarmScheduler
     * @return JobScheduler backed by an AlarmScheduler
     */
    fun createRefreshScheduler(context: Context): JobScheduler {
        // The receiver class is fixed here, so every scheduler from this factory targets the
        // grocery landing refresh receiver.
        return AlarmScheduler(
            context = context,
            broadcastReceiverClassName = OnGroceryLandingRefreshReceiver::class.java
        )
    }
}
