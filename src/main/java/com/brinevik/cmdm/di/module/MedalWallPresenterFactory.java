/*
 * Builds a MedalWallPresenter by pulling a navigator and an API service from the injected
 * providers and passing them to MedalWallModule.provideMedalPresenter. The component supplies
 * DoubleCheck-wrapped providers, so repeated presenter requests reuse the same navigator and
 * service; the factory itself caches nothing.
 */
package com.brinevik.cmdm.di.module;

import com.brinevik.cmdm.apiservice.my.MedalWallApiService;
import com.brinevik.cmdm.navigation.MedalNavigator;
import com.brinevik.cmdm.ui.my.medal.MedalWallPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MedalWallPresenterFactory implements Factory<MedalWallPresenter> {
    private final MedalWallModule module;
    private final Provider<MedalNavigator> modelProvider;
    private final Provider<MedalWallApiService> apiServiceProvider;

    public MedalWallPresenterFactory(MedalWallModule module, Provider<MedalNavigator> modelProvider, Provider<MedalWallApiService> apiServiceProvider) {
        assert module != null;
        this.module = module;
        assert modelProvider != null;
        this.modelProvider = modelProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public MedalWallPresenter get() {
        // Both providers are resolved before the module call, navigator first and then the
        // service; a null presenter raises a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideMedalPresenter(modelProvider.get(), apiServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MedalWallPresenter> create(MedalWallModule module, Provider<MedalNavigator> modelProvider, Provider<MedalWallApiService> apiServiceProvider) {
        return new MedalWallPresenterFactory(module, modelProvider, apiServiceProvider);
    }
}
