package app.di.providers2;

import app.domain.session.PrivacySettingsUpdater;
import user.UserApiRepository;
import userdata.UserDataRepository;

/**
 * Static factory that returns the PrivacySettingsUpdater built from the API repository and the
 * data repository.
 */
public abstract class ProvideCluster implements dagger.internal.Factory {
    public static PrivacySettingsUpdater provide(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return (PrivacySettingsUpdater) dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.providePrivacySettingsUpdater(userApiRepository, userDataRepository));
    }
}
