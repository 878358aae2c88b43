package app.di.providers2;

import app.domain.session.FetchUserByIdUseCase;
import user.UserApiRepository;
import user.UserDataRepository;

/**
 * Static factory that returns the FetchUserByIdUseCase built from the API repository and the data
 * repository.
 */
public abstract class ProvideConfig implements Hj.d {
    public static FetchUserByIdUseCase provide(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return (FetchUserByIdUseCase) Hj.c.c(UseCaseModule.INSTANCE.provideFetchUserByIdUseCase(userApiRepository, userDataRepository));
    }
}
