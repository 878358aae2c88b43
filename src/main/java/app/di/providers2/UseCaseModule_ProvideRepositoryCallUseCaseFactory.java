/*
 * Builds RepositoryCallUseCase through UseCaseModule from the local user data repository only; a
 * null result from the module becomes a NullPointerException.
 */
package app.di.providers2;

import app.usecase.RepositoryCallUseCase;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvideRepositoryCallUseCaseFactory implements dagger.internal.Factory {
    public static RepositoryCallUseCase provideRepositoryCallUseCase(UserDataRepository userDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideRepositoryCallUseCase(userDataRepository));
    }
}
