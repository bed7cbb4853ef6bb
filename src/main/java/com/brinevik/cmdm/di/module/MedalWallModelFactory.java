/*
 * Adapts MedalWallModule.provideMedalModel to a Dagger Factory; every get builds a fresh
 * MedalNavigator, so a single shared instance depends on the component's DoubleCheck wrapper.
 */
package com.brinevik.cmdm.di.module;

import com.brinevik.cmdm.navigation.MedalNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MedalWallModelFactory implements Factory<MedalNavigator> {
    private final MedalWallModule module;

    /**
     * The null check runs only with assertions enabled; otherwise a null module fails on the first
     * get.
     */
    public MedalWallModelFactory(MedalWallModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public MedalNavigator get() {
        return Preconditions.checkNotNull(module.provideMedalModel(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MedalNavigator> create(MedalWallModule module) {
        return new MedalWallModelFactory(module);
    }
}
