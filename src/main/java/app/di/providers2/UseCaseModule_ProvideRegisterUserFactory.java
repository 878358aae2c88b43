/*
 * Builds RegisterUser through UseCaseModule from the user API repository, the local user data
 * repository and the session repository, in that order; a null result becomes a
 * NullPointerException.
 */
package app.di.providers2;

import app.domain.session.RegisterUser;
import user.SessionRepository;
import user.UserApiRepository;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvideRegisterUserFactory implements dagger.internal.Factory {
    public static RegisterUser provideRegisterUser(UserApiRepository userApiRepository, UserDataRepository userDataRepository, SessionRepository sessionRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideRegisterUser(userApiRepository, userDataRepository, sessionRepository));
    }
}
