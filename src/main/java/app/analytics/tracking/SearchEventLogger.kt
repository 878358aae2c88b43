/*
 * Turns a DepartmentLandingRoute into a Firebase Analytics event named by its tag. Only the
 * ViewShopsDepartmentLanding case is handled. The department name and term go through ifNotBlank
 * before the private helpers add them, while shops_count is always included.
 */
package app.analytics.tracking

import android.os.Bundle
import app.shops.navigation.DepartmentLandingRoute
import app.ui2.ifNotBlank
import com.google.firebase.analytics.FirebaseAnalytics

class SearchEventLogger(
    private val firebaseAnalytics: FirebaseAnalytics
) {

    fun logSearchEvent(searchEvent: DepartmentLandingRoute) {
        // Any route other than ViewShopsDepartmentLanding reaches no branch and logs nothing.
        when (searchEvent) {
          is DepartmentLandingRoute.ViewShopsDepartmentLanding -> {
              val departmentName = searchEvent.departmentName
              val term = searchEvent.term
              val shopsCount = searchEvent.shopsCount
              val bundle = Bundle().apply {
                  departmentName.ifNotBlank { departmentName ->
                      bindDepartmentName(this, departmentName)
                  }
                  term.ifNotBlank { term ->
                      bindSearchTerm(this, term)
                  }
                  // Written even when zero, so a landing with no shops still reports its count.
                  putInt("shops_count", shopsCount)
              }
              firebaseAnalytics.logEvent(searchEvent.tag, bundle)
          }
        }
    }

    private fun bindDepartmentName(
        bundle: Bundle,
        departmentName: String
    ) {
        bundle.putString("department_name", departmentName)
    }

    private fun bindSearchTerm(
        bundle: Bundle,
        term: String
    ) {
        bundle.putString("term", term)
    }


}
