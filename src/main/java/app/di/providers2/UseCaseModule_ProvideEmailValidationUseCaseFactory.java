/*
 * Builds the email validation use case from the user API repository through UseCaseModule; a null
 * from the module becomes a NullPointerException.
 */
package app.di.providers2;

import app.domain.session.EmailValidationUseCase;
import user.UserApiRepository;

public abstract class UseCaseModule_ProvideEmailValidationUseCaseFactory implements dagger.internal.Factory {
    public static EmailValidationUseCase provideEmailValidationUseCase(UserApiRepository userApiRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideEmailValidationUseCase(userApiRepository));
    }
}
