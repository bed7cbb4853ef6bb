/*
 * Adapts UserCenterModule.provideUserCenterApiService to a Dagger Factory. Get asks the module for
 * a new service on each call, and the component's DoubleCheck wrapper keeps the first one.
 */
package com.brinevik.cmdm.di.module;

import com.brinevik.cmdm.apiservice.usercenter.UserCenterApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserCenterApiServiceFactory implements Factory<UserCenterApiService> {
    private final UserCenterModule module;

    public UserCenterApiServiceFactory(UserCenterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserCenterApiService get() {
        // A null service is rejected here with a NullPointerException.
        return Preconditions.checkNotNull(module.provideUserCenterApiService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserCenterApiService> create(UserCenterModule module) {
        return new UserCenterApiServiceFactory(module);
    }
}
