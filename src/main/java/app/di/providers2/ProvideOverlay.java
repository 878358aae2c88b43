package app.di.providers2;

import app.domain.session.PasswordUpdater;
import user.UserApiRepository;
import userdata.UserDataRepository;

/**
 * Static factory that returns the PasswordUpdater built from the API repository and the data
 * repository.
 */
public abstract class ProvideOverlay implements dagger.internal.Factory {
    public static PasswordUpdater provide(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return (PasswordUpdater) dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.providePasswordUpdater(userApiRepository, userDataRepository));
    }
}
