/*
 * Produces the UserCenterView used by the user center component by resolving a navigator, a user
 * center API service and a task API service from its providers and handing them to
 * UserCenterModule.provideUserCenterPresenter. It keeps no instance of its own; the component
 * wraps it in DoubleCheck, so only the first get builds a presenter. Because its providers are the
 * component's cached ones, every presenter it builds within one component receives the same three
 * dependencies.
 */
package com.brinevik.cmdm.di.module;

import com.brinevik.cmdm.apiservice.my.MyTaskApiService;
import com.brinevik.cmdm.apiservice.usercenter.UserCenterApiService;
import com.brinevik.cmdm.navigation.UserCenterNavigator;
import com.brinevik.cmdm.ui.my.usercenter.UserCenterView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserCenterPresenterFactory implements Factory<UserCenterView> {
    private final UserCenterModule module;
    private final Provider<UserCenterNavigator> modelProvider;
    private final Provider<UserCenterApiService> apiServiceProvider;
    private final Provider<MyTaskApiService> taskApiServiceProvider;

    /**
     * Each assert guards against a null argument only when assertions are enabled.
     */
    public UserCenterPresenterFactory(UserCenterModule module, Provider<UserCenterNavigator> modelProvider, Provider<UserCenterApiService> apiServiceProvider, Provider<MyTaskApiService> taskApiServiceProvider) {
        assert module != null;
        this.module = module;
        assert modelProvider != null;
        this.modelProvider = modelProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert taskApiServiceProvider != null;
        this.taskApiServiceProvider = taskApiServiceProvider;
    }

    @Override
    public UserCenterView get() {
        return Preconditions.checkNotNull(module.provideUserCenterPresenter(modelProvider.get(), apiServiceProvider.get(), taskApiServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserCenterView> create(UserCenterModule module, Provider<UserCenterNavigator> modelProvider, Provider<UserCenterApiService> apiServiceProvider, Provider<MyTaskApiService> taskApiServiceProvider) {
        return new UserCenterPresenterFactory(module, modelProvider, apiServiceProvider, taskApiServiceProvider);
    }
}
