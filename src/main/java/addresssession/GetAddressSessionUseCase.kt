package addresssession

/**
 * Gives the screens the one address session of the running app.
 */
class GetAddressSessionUseCase {

    val session: AddressSessionState
        @JvmName("currentSession") get() = AddressSessionState

    operator fun invoke(): AddressSessionState = AddressSessionState

    fun execute(): AddressSessionState = invoke()

    fun getSession(): AddressSessionState = invoke()

    fun getAddressSession(): AddressSessionState = invoke()

    fun addressSession(): AddressSessionState = invoke()
}
