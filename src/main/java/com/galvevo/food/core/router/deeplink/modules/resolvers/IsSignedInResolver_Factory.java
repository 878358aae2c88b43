/*
 * Dagger factory with one dependency: each get asks the stored IsSignedInUseCase factory for a
 * value and builds a new IsSignedInResolver from it.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import app.domain.session.IsSignedInUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IsSignedInResolver_Factory implements Factory<IsSignedInResolver> {
  private final Factory<IsSignedInUseCase> isSignedInUseCaseProvider;

  private IsSignedInResolver_Factory(Factory<IsSignedInUseCase> isSignedInUseCaseProvider) {
    this.isSignedInUseCaseProvider = isSignedInUseCaseProvider;
  }

  @Override
  public IsSignedInResolver get() {
    return newInstance(isSignedInUseCaseProvider.get());
  }

  // Returns a new factory on every call, unlike the dependency-free repository factories, which
  // share one instance.
  public static IsSignedInResolver_Factory create(
      Factory<IsSignedInUseCase> isSignedInUseCaseProvider) {
    return new IsSignedInResolver_Factory(isSignedInUseCaseProvider);
  }

  // Builds a resolver from a ready use case, skipping the factory.
  public static IsSignedInResolver newInstance(IsSignedInUseCase isSignedInUseCase) {
    return new IsSignedInResolver(isSignedInUseCase);
  }
}
