/*
 * Reports an analytics event each time the contacts search field gains focus; losing focus does
 * nothing.
 */
package com.galvevo.food.presentation.friends

import android.view.View
import app.analytics7.AnalyticsTracker

internal object SearchFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            AnalyticsTracker.tapSearchAddFriends()
        }
    }
}
