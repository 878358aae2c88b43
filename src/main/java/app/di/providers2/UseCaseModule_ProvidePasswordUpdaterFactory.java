/*
 * Builds PasswordUpdater through UseCaseModule from the user API repository and the local user
 * data repository, in that order; a null result becomes a NullPointerException.
 */
package app.di.providers2;

import app.domain.session.PasswordUpdater;
import user.UserApiRepository;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvidePasswordUpdaterFactory implements dagger.internal.Factory {
    public static PasswordUpdater providePasswordUpdater(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.providePasswordUpdater(userApiRepository, userDataRepository));
    }
}
