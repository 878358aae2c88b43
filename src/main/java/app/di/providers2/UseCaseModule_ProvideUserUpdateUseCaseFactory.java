/*
 * Builds UserUpdateUseCase through UseCaseModule from the local user data repository only; a null
 * result from the module becomes a NullPointerException.
 */
package app.di.providers2;

import app.domain.session.UserUpdateUseCase;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvideUserUpdateUseCaseFactory implements dagger.internal.Factory {
    public static UserUpdateUseCase provideUserUpdateUseCase(UserDataRepository userDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideUserUpdateUseCase(userDataRepository));
    }
}
