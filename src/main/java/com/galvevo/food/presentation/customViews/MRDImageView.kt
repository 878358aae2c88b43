/*
 * An image view that keeps drawing failures from crashing the app. Any exception from the normal
 * draw is caught and reported to Crashlytics, tagged with the view's resource name and numeric id.
 */
package com.galvevo.food.presentation.customViews

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MRDImageView(context: Context, attr: AttributeSet): AppCompatImageView(context, attr) {

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (ex: Exception) {
            // Null when the id has no resource name.
            val resourceName = runCatching { resources.getResourceName(this.id) }.getOrNull()
            val idName = this.id
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("MrDImageView onDraw exception with id: $resourceName ($idName)",ex))
        }
    }
}
