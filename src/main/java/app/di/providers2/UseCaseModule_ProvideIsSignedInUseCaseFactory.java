/*
 * Builds IsSignedInUseCase through UseCaseModule from the local user data repository only; a null
 * result from the module becomes a NullPointerException.
 */
package app.di.providers2;

import app.domain.session.IsSignedInUseCase;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvideIsSignedInUseCaseFactory implements dagger.internal.Factory {
    public static IsSignedInUseCase provideIsSignedInUseCase(UserDataRepository userDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideIsSignedInUseCase(userDataRepository));
    }
}
