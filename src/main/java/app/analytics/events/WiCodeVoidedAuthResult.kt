/*
 * Turns a voided authorization result into an analytics event. create picks a subtype by vertical,
 * and that subtype packs its values into a Bundle under fixed keys. Both subtypes share the base
 * eventName and differ only in the default vertical they report, so callers build through create
 * and then read eventName and toBundle().
 */
package app.analytics.events

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Neither subtype passes arguments here, so every instance reports the default eventName.
 */
sealed class WiCodeVoidedAuthResult(
   val eventName: String = "view_wicode_voided_auth",
   private val params: Bundle = bundleOf()
) {
   abstract fun toBundle(): Bundle

   data class ViewWiCodeVoidedAuthMarketplace(
      private val responseCode: Int,
      private val responseMessage: String,
      private val wiCode: String,
      private val orderId: Int,
      private val userId: Int,
      private val vertical: String = "marketplace"
   ) : WiCodeVoidedAuthResult() {
      /**
       * Built once when the object is constructed. For example, orderId 42 on the GROC path is
       * stored as an Int under "order_id", next to vertical "groceries".
       */
      private val bundle = bundleOf(
         "response_code" to responseCode,
         "response_message" to responseMessage,
         "wicode" to wiCode,
         "user_id"  to userId,
         "order_id" to orderId,
         "vertical" to vertical
      )

      /**
       * Returns the same Bundle on every call, so edits a caller makes to it carry into later
       * calls.
       */
      override fun toBundle() = bundle
   }

   data class ViewWiCodeVoidedAuthGroceries(
      private val responseCode: Int,
      private val responseMessage: String,
      private val wiCode: String,
      private val orderId: Int,
      private val userId: Int,
      private val vertical: String = "groceries"
   ) : WiCodeVoidedAuthResult() {
      private val bundle = bundleOf(
         "response_code" to responseCode,
         "response_message" to responseMessage,
         "wicode" to wiCode,
         "user_id"  to userId,
         "order_id" to orderId,
         "vertical" to vertical
      )

      override fun toBundle() = bundle
   }

   companion object {
      fun create(
         responseCode: Int,
         responseMessage: String,
         wiCode: String,
         orderId: Int,
         userId: Int,
         verticalType: String
      ) : WiCodeVoidedAuthResult {
         // The match is exact and case-sensitive: any other value, including "groc", falls through
         // to the marketplace subtype.
         return if (verticalType == "GROC") {
            ViewWiCodeVoidedAuthGroceries(
               responseCode,
               responseMessage,
               wiCode,
               orderId,
               userId
            )
         } else {
            ViewWiCodeVoidedAuthMarketplace(
               responseCode,
               responseMessage,
               wiCode,
               orderId,
               userId
            )
         }
      }
   }
}
