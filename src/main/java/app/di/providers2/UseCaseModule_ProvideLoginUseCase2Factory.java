/*
 * Builds LoginUseCase2 through UseCaseModule from the user API repository and the local user data
 * repository, in that order; a null result becomes a NullPointerException.
 */
package app.di.providers2;

import app.domain.session.LoginUseCase2;
import user.UserApiRepository;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvideLoginUseCase2Factory implements dagger.internal.Factory {
    public static LoginUseCase2 provideLoginUseCase2(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideLoginUseCase2(userApiRepository, userDataRepository));
    }
}
