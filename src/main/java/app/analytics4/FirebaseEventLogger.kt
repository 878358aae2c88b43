/*
 * Sends a Firebase Analytics event named by the TapDepartment's tag, attaching department name and
 * term only for the two variants that carry them.
 */
package app.analytics4

import android.os.Bundle
import app.shops.navigation.TapDepartment
import extensions.ifNotBlank
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseEventLogger(private val analytics: FirebaseAnalytics) {

    fun logEvent(event: TapDepartment) {

        // Any other variant leaves both values as empty strings. Each value reaches the bundle
        // only through the ifNotBlank checks below.
        var departmentName = ""
        var term = ""
        if (event is TapDepartment.TapDepartmentInfo) {
            departmentName = event.departmentName
            term = event.term
        } else if (event is TapDepartment.TapNonPriorityShopsDepartment) {
            departmentName = event.departmentName
            term = event.term
        }

        analytics.logEvent(
            event.tag,
            Bundle().apply {
                ifNotBlank(departmentName) {
                    putString(
                        "department_name",
                        departmentName
                    )
                }
                ifNotBlank(term) {
                    putString("term", term)
                }
            }
        )
    }
}
