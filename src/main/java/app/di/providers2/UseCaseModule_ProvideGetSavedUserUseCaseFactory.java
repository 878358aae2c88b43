/*
 * Builds GetSavedUserUseCase through UseCaseModule from the local user data repository alone; a
 * null result from the module becomes a NullPointerException.
 */
package app.di.providers2;

import app.domain.session.GetSavedUserUseCase;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvideGetSavedUserUseCaseFactory implements dagger.internal.Factory {
    public static GetSavedUserUseCase provideGetSavedUserUseCase(UserDataRepository userDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideGetSavedUserUseCase(userDataRepository));
    }
}
