/*
 * Adapts UserCenterModule.provideMyTaskApiService to a Dagger Factory, letting the user center
 * component hand a task API service to the presenter factory; each get calls the module afresh.
 */
package com.brinevik.cmdm.di.module;

import com.brinevik.cmdm.apiservice.my.MyTaskApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyTaskApiServiceFactory implements Factory<MyTaskApiService> {
    private final UserCenterModule module;

    public MyTaskApiServiceFactory(UserCenterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public MyTaskApiService get() {
        // A null from the module becomes a NullPointerException here.
        return Preconditions.checkNotNull(module.provideMyTaskApiService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MyTaskApiService> create(UserCenterModule module) {
        return new MyTaskApiServiceFactory(module);
    }
}
