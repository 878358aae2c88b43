/*
 * Builds the shop deep link resolvers and returns each one as a DeeplinkResolver, so callers
 * handle them alike. All ten take the session address factory and the ShopsLandingListRepository.
 * The partner PDP, Dorrirex PDP, brand category, brand department and brand retail swimlane
 * resolvers also take IsSignedInUseCase and one preferred-section use case. The object keeps no
 * state, so every call constructs a new resolver that shares only the dependencies the caller
 * passes in.
 */
package app.deeplink.factories

import address.domain.SessionAddressFactory
import app.domain.session.IsSignedInUseCase
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.router.deeplink.modules.resolvers.PartnerPDPResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.PartnerPDPDorrirexResolverDorrirex
import com.galvevo.food.core.router.deeplink.modules.resolvers.ShopsBannerResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.ShopsBrandCategoryResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.ShopsBrandDepartmentResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.ShopsBrandRetailSwimlaneResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.ShopsDepartmentResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.ShopsGroupResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.ShopsItemMerchResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.ShopsStoreResolver
import deeplink2.DeeplinkResolver
import exposure.usecase.CampaignPreferredSectionUseCase
import exposure.usecase.CategoryPreferredSectionUseCase
import exposure.usecase.DepartmentPreferredSectionUseCase
import exposure.usecase.IdentifierPreferredSectionUseCase
import exposure.usecase.ProductPreferredSectionUseCase

/**
 * Factory for creating shops resolver instances.
 * 
 * This factory encapsulates the creation logic for different types of shops deeplink resolvers
 * including PDP, category, department, swimlane, and banner resolvers.
 */
object ShopsResolverFactory {

    /**
     * Creates the partner PDP deep link resolver.
     */
    fun createPartnerPdpResolver(getAddressSessionUseCase: SessionAddressFactory,
                                  getPreferredProductDetailsUseCase: ProductPreferredSectionUseCase,
                                  isSignedInUseCase: IsSignedInUseCase,
                                  shopsLandingListRepository: ShopsLandingListRepository): DeeplinkResolver {
        // Arguments are positional, in the order address factory, product preferred-section use
        // case, sign-in use case, repository. Every four-dependency resolver below uses the same
        // order, so changing a constructor's order means updating each call.
        return PartnerPDPResolver(getAddressSessionUseCase, getPreferredProductDetailsUseCase, isSignedInUseCase, shopsLandingListRepository)
    }

    /**
     * Creates the partner PDP Dorrirex deep link resolver.
     */
    fun createPartnerPdpDorrirexResolver(getAddressSessionUseCase: SessionAddressFactory,
                                          getPreferredProductDetailsUseCaseForDorrirex: IdentifierPreferredSectionUseCase,
                                          isSignedInUseCase: IsSignedInUseCase,
                                          shopsLandingListRepository: ShopsLandingListRepository): DeeplinkResolver {
        // This differs from the partner PDP resolver only in its use case type,
        // IdentifierPreferredSectionUseCase instead of ProductPreferredSectionUseCase, so the
        // caller must supply that specific use case.
        return PartnerPDPDorrirexResolverDorrirex(getAddressSessionUseCase, getPreferredProductDetailsUseCaseForDorrirex, isSignedInUseCase, shopsLandingListRepository)
    }

    /**
     * Creates the shops banner deep link resolver.
     */
    fun createShopsBannerResolver(getAddressSessionUseCase: SessionAddressFactory,
                                   shopsLandingListRepository: ShopsLandingListRepository): DeeplinkResolver {
        // The banner resolver gets no sign-in or preferred-section use case from here, only the
        // address factory and the repository.
        return ShopsBannerResolver(getAddressSessionUseCase, shopsLandingListRepository)
    }

    /**
     * Creates the shops brand category deep link resolver.
     */
    fun createShopsBrandCategoryResolver(getAddressSessionUseCase: SessionAddressFactory,
                                          getPreferredCategoryUseCase: CategoryPreferredSectionUseCase,
                                          isSignedInUseCase: IsSignedInUseCase,
                                          shopsLandingListRepository: ShopsLandingListRepository): DeeplinkResolver {
        // The category preferred-section use case goes in second position, between the address
        // factory and the sign-in use case.
        return ShopsBrandCategoryResolver(getAddressSessionUseCase, getPreferredCategoryUseCase, isSignedInUseCase, shopsLandingListRepository)
    }

    /**
     * Creates the shops brand department deep link resolver.
     */
    fun createShopsBrandDepartmentResolver(getAddressSessionUseCase: SessionAddressFactory,
                                            getPreferredDepartmentUseCase: DepartmentPreferredSectionUseCase,
                                            isSignedInUseCase: IsSignedInUseCase,
                                            shopsLandingListRepository: ShopsLandingListRepository): DeeplinkResolver {
        // This has the same shape as the brand category resolver, with
        // DepartmentPreferredSectionUseCase as its use case.
        return ShopsBrandDepartmentResolver(getAddressSessionUseCase, getPreferredDepartmentUseCase, isSignedInUseCase, shopsLandingListRepository)
    }

    /**
     * Creates the shops brand retail swimlane deep link resolver.
     */
    fun createShopsBrandRetailSwimlaneResolver(getAddressSessionUseCase: SessionAddressFactory,
                                                getPreferredCampaignUseCase: CampaignPreferredSectionUseCase,
                                                isSignedInUseCase: IsSignedInUseCase,
                                                shopsLandingListRepository: ShopsLandingListRepository): DeeplinkResolver {
        // This is the only resolver here built with CampaignPreferredSectionUseCase.
        return ShopsBrandRetailSwimlaneResolver(getAddressSessionUseCase, getPreferredCampaignUseCase, isSignedInUseCase, shopsLandingListRepository)
    }

    /**
     * Creates the shops department deep link resolver.
     */
    fun createShopsDepartmentResolver(getAddressSessionUseCase: SessionAddressFactory,
                                       shopsLandingListRepository: ShopsLandingListRepository): DeeplinkResolver {
        // Unlike the brand department resolver above, this one receives no
        // DepartmentPreferredSectionUseCase and no IsSignedInUseCase, just the two shared
        // dependencies.
        return ShopsDepartmentResolver(getAddressSessionUseCase, shopsLandingListRepository)
    }

    /**
     * Creates the shops group deep link resolver.
     */
    fun createShopsGroupResolver(getAddressSessionUseCase: SessionAddressFactory,
                                  shopsLandingListRepository: ShopsLandingListRepository): DeeplinkResolver {
        // This is a two-dependency resolver, and each call returns a fresh instance wrapping the
        // given address factory and repository.
        return ShopsGroupResolver(getAddressSessionUseCase, shopsLandingListRepository)
    }

    /**
     * Creates the shops item merchandising deep link resolver.
     */
    fun createShopsItemMerchResolver(getAddressSessionUseCase: SessionAddressFactory,
                                      shopsLandingListRepository: ShopsLandingListRepository): DeeplinkResolver {
        // It is built the same way as the group resolver; only the constructed class differs.
        return ShopsItemMerchResolver(getAddressSessionUseCase, shopsLandingListRepository)
    }

    /**
     * Creates the shops store deep link resolver.
     */
    fun createShopsStoreResolver(getAddressSessionUseCase: SessionAddressFactory,
                                  shopsLandingListRepository: ShopsLandingListRepository): DeeplinkResolver {
        // Both parameters are non-nullable Kotlin types, so callers must supply real dependencies;
        // passing null is rejected at compile time.
        return ShopsStoreResolver(getAddressSessionUseCase, shopsLandingListRepository)
    }
}
