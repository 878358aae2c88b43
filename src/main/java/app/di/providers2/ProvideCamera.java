package app.di.providers2;

import app.domain.session.UserUpdateUseCase;
import user.UserDataRepository;

/**
 * Static factory that returns the UserUpdateUseCase which UseCaseModule builds from the data
 * repository.
 */
public abstract class ProvideCamera implements Hj.d {
    public static UserUpdateUseCase provide(UserDataRepository userDataRepository) {
        return (UserUpdateUseCase) Hj.c.c(UseCaseModule.INSTANCE.provideUserUpdateUseCase(userDataRepository));
    }
}
