/*
 * Builds SmartShopperUpdateUseCase through UseCaseModule from the user API repository and then the
 * local user data repository; if the module returns null, checkNotNullFromProvides throws a
 * NullPointerException here.
 */
package app.di.providers2;

import app.usecase.SmartShopperUpdateUseCase;
import user.UserApiRepository;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvideSmartShopperUpdateUseCaseFactory implements dagger.internal.Factory {
    public static SmartShopperUpdateUseCase provideSmartShopperUpdateUseCase(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideSmartShopperUpdateUseCase(userApiRepository, userDataRepository));
    }
}
