package utils

import app.util2.hasFineLocationPermission
import com.galvevo.food.MrDApp

/**
 * Where the location prompt stands now: true once fine location access is granted. The landing
 * view models keep the value they last acted on and compare it with this one to tell whether the
 * prompt needs updating.
 */
object LocationPromptState {

    fun isShown(): Boolean = MrDApp.getInstance().applicationContext.hasFineLocationPermission()
}
