/*
 * Builds LoginUseCase through UseCaseModule from the user API repository and the local user data
 * repository, in that order; a null result becomes a NullPointerException.
 */
package app.di.providers2;

import app.domain.session.LoginUseCase;
import user.UserApiRepository;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvideLoginUseCaseFactory implements dagger.internal.Factory {
    public static LoginUseCase provideLoginUseCase(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideLoginUseCase(userApiRepository, userDataRepository));
    }
}
