package com.galvevo.food

import android.app.TaskStackBuilder
import android.content.Context
import android.os.Bundle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers

/**
 * The system's part in TaskStackBuilder.startActivities, which Robolectric leaves out (it goes
 * through Instrumentation.execStartActivitiesAsUser, which Robolectric does not record): each
 * intent of the stack, parents first, is started from the builder's context, so the test sees
 * them as started activities.
 */
@Implements(TaskStackBuilder::class)
class TaskStackStarts {

    @RealObject
    private lateinit var real: TaskStackBuilder

    @Implementation
    fun startActivities(options: Bundle?) {
        val context = ReflectionHelpers.getField<Context>(real, "mSourceContext")
        real.intents.forEach { context.startActivity(it, options) }
    }
}
