/*
 * Builds UserUpdateUseCase2 through UseCaseModule from the user API repository and the local user
 * data repository, in that order; a null result from the module becomes a NullPointerException.
 */
package app.di.providers2;

import app.domain.session.UserUpdateUseCase2;
import user.UserApiRepository;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvideUserUpdateUseCase2Factory implements dagger.internal.Factory {
    public static UserUpdateUseCase2 provideUserUpdateUseCase2(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideUserUpdateUseCase2(userApiRepository, userDataRepository));
    }
}
