package listeners

import com.galvevo.food.core.datamodel.dto.invites.InviteDTO

/**
 * Receives the taps on friend invites in the invite lists. Screens that do not offer an action
 * keep the empty default.
 */
interface InviteActionListener {
    /** The user accepted [invite]. */
    fun onInviteAccepted(invite: InviteDTO)

    /** The user declined [invite]. */
    fun onInviteDeclined(invite: InviteDTO) {}

    /** The user chose to ignore [invite] for now. */
    fun onInviteIgnored(invite: InviteDTO) {}

    /** The user cancelled an invite they had sent. */
    fun onInviteCancelled() {}

    /** The user tapped the invite terms link. */
    fun onTermsClicked() {}
}
