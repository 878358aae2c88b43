package app.di.providers2;

import app.domain.session.UserDataClearer;
import userdata.UserDataRepository;

/**
 * Static factory that returns the UserDataClearer which UseCaseModule builds from the data
 * repository.
 */
public abstract class ProvideZoom implements dagger.internal.Factory {
    public static UserDataClearer provide(UserDataRepository userDataRepository) {
        return (UserDataClearer) dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideUserDataClearer(userDataRepository));
    }
}
