/*
 * Fills MyFragment's presenter and router fields, calling get on each provider once per
 * injectMembers call, so whether instances are shared depends on the providers. create builds the
 * same object as the constructor. A null fragment throws NullPointerException before either
 * provider is queried, and the constructor's null checks run only when assertions are enabled.
 */
package com.brinevik.cmdm.ui.my.usercenter;

import com.brinevik.cmdm.navigation.UserCenterNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFragment_MembersInjector implements MembersInjector<MyFragment> {
    private final Provider<UserCenterView> presenterProvider;
    private final Provider<UserCenterNavigator> routerProvider;

    public MyFragment_MembersInjector(Provider<UserCenterView> presenterProvider, Provider<UserCenterNavigator> routerProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert routerProvider != null;
        this.routerProvider = routerProvider;
    }

    public static MembersInjector<MyFragment> create(Provider<UserCenterView> presenterProvider, Provider<UserCenterNavigator> routerProvider) {
        return new MyFragment_MembersInjector(presenterProvider, routerProvider);
    }

    @Override
    public void injectMembers(MyFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
        instance.router = routerProvider.get();

    }

}
