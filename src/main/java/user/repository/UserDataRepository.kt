package user.repository

/**
 * The name the generated component and the address use cases give the user data store; the
 * store implements it, so it is also a userdata.UserDataRepository.
 */
interface UserDataRepository : userdata.UserDataRepository
