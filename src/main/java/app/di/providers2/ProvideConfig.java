package app.di.providers2;

import app.domain.session.FetchUserByIdUseCase;
import user.UserApiRepository;
import userdata.UserDataRepository;

/**
 * Static factory that returns the FetchUserByIdUseCase built from the API repository and the data
 * repository.
 */
public abstract class ProvideConfig implements dagger.internal.Factory {
    public static FetchUserByIdUseCase provide(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return (FetchUserByIdUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideFetchUserByIdUseCase(userApiRepository, userDataRepository));
    }
}
