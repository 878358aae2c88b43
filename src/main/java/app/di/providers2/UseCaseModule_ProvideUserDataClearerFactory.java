/*
 * Builds UserDataClearer through UseCaseModule from the local user data repository alone; a null
 * result from the module becomes a NullPointerException.
 */
package app.di.providers2;

import app.domain.session.UserDataClearer;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvideUserDataClearerFactory implements dagger.internal.Factory {
    public static UserDataClearer provideUserDataClearer(UserDataRepository userDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideUserDataClearer(userDataRepository));
    }
}
