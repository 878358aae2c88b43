package app.viewmodel

import android.content.Context
import com.galvevo.food.MrDApp

/**
 * The application context for code that has no screen at hand.
 */
object Lifecycle {
    fun getContext(): Context? = MrDApp.getInstance()?.applicationContext
}
