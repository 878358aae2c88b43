/*
 * Serializes an invite to JSON with Gson once, at construction; retryCount starts at zero.
 */
package app.cache2

import com.google.gson.Gson
import com.galvevo.food.core.datamodel.dto.invites.InviteDTO

class InviteJson(dto: InviteDTO) {
    var json: String = Gson().toJson(dto)
        private set

    var retryCount = 0
        private set
}
