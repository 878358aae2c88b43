package app.di.providers2;

import app.domain.session.EmailValidationUseCase;
import user.UserApiRepository;

/**
 * Static factory that returns the EmailValidationUseCase which UseCaseModule builds from the API
 * repository.
 */
public abstract class ProvideSettings implements Hj.d {
    public static EmailValidationUseCase provide(UserApiRepository userApiRepository) {
        return (EmailValidationUseCase) Hj.c.c(UseCaseModule.INSTANCE.provideEmailValidationUseCase(userApiRepository));
    }
}
