package app.di.providers2;

import app.usecase.SmartShopperUpdateUseCase;
import user.UserApiRepository;
import userdata.UserDataRepository;

/**
 * Static factory that returns the SmartShopperUpdateUseCase built from the API repository and the
 * data repository.
 */
public abstract class ProvideReverseGeocoder implements dagger.internal.Factory {
    public static SmartShopperUpdateUseCase provide(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return (SmartShopperUpdateUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideSmartShopperUpdateUseCase(userApiRepository, userDataRepository));
    }
}
