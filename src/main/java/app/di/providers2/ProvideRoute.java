package app.di.providers2;

import app.domain.session.LoginUseCase;
import user.UserApiRepository;
import userdata.UserDataRepository;

/**
 * Static factory that returns the LoginUseCase built from the API repository and the data
 * repository.
 */
public abstract class ProvideRoute implements dagger.internal.Factory {
    public static LoginUseCase provide(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return (LoginUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideLoginUseCase(userApiRepository, userDataRepository));
    }
}
