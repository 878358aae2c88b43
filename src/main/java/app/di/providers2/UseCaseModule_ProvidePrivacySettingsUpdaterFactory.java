/*
 * Builds PrivacySettingsUpdater through UseCaseModule from the user API repository and then the
 * local user data repository; if the module returns null, checkNotNullFromProvides throws a
 * NullPointerException here.
 */
package app.di.providers2;

import app.domain.session.PrivacySettingsUpdater;
import user.UserApiRepository;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvidePrivacySettingsUpdaterFactory implements dagger.internal.Factory {
    public static PrivacySettingsUpdater providePrivacySettingsUpdater(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.providePrivacySettingsUpdater(userApiRepository, userDataRepository));
    }
}
