/*
 * Builds PasswordResetUseCase through UseCaseModule from the user API repository alone; a null
 * result from the module becomes a NullPointerException.
 */
package app.di.providers2;

import app.domain.session.PasswordResetUseCase;
import user.UserApiRepository;

public abstract class UseCaseModule_ProvidePasswordResetUseCaseFactory implements dagger.internal.Factory {
    public static PasswordResetUseCase providePasswordResetUseCase(UserApiRepository userApiRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.providePasswordResetUseCase(userApiRepository));
    }
}
