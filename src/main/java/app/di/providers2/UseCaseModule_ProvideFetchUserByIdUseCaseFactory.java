/*
 * Builds FetchUserByIdUseCase through UseCaseModule from the user API repository and the local
 * user data repository, passed in that order; a null result becomes a NullPointerException.
 */
package app.di.providers2;

import app.domain.session.FetchUserByIdUseCase;
import user.UserApiRepository;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvideFetchUserByIdUseCaseFactory implements dagger.internal.Factory {
    public static FetchUserByIdUseCase provideFetchUserByIdUseCase(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideFetchUserByIdUseCase(userApiRepository, userDataRepository));
    }
}
