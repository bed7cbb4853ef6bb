/*
 * Adapts UserCenterModule.provideUserCenterModel to a Dagger Factory; each get yields a new
 * UserCenterNavigator, and the component wraps this factory so the presenter and fragment share
 * one.
 */
package com.brinevik.cmdm.di.module;

import com.brinevik.cmdm.navigation.UserCenterNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserCenterModelFactory implements Factory<UserCenterNavigator> {
    private final UserCenterModule module;

    /**
     * The null check runs only when assertions are enabled.
     */
    public UserCenterModelFactory(UserCenterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserCenterNavigator get() {
        return Preconditions.checkNotNull(module.provideUserCenterModel(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserCenterNavigator> create(UserCenterModule module) {
        return new UserCenterModelFactory(module);
    }
}
