/*
 * Adapts MedalWallModule.provideMedalWallApiService to a Dagger Factory. Each get call invokes the
 * module again, so caching comes only from the DoubleCheck wrapper the component applies.
 */
package com.brinevik.cmdm.di.module;

import com.brinevik.cmdm.apiservice.my.MedalWallApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MedalWallApiServiceFactory implements Factory<MedalWallApiService> {
    private final MedalWallModule module;

    public MedalWallApiServiceFactory(MedalWallModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public MedalWallApiService get() {
        // A null from the module surfaces here as a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideMedalWallApiService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MedalWallApiService> create(MedalWallModule module) {
        return new MedalWallApiServiceFactory(module);
    }
}
