package com.brinevik.cmdm.ui.my.usercenter;

import com.brinevik.cmdm.navigation.UserCenterNavigator;

/**
 * Fills the presenter and router fields of a MyFragment from the two providers held here.
 */
public final class MyFragment_MembersInjector implements a.a_2<MyFragment> {
    private final b.a.a_2<UserCenterView> presenterProvider;
    private final b.a.a_2<UserCenterNavigator> managerProvider;

    public MyFragment_MembersInjector(b.a.a_2<UserCenterView> presenterProvider, b.a.a_2<UserCenterNavigator> managerProvider) {
        // These checks run only when assertions are enabled.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert managerProvider != null;
        this.managerProvider = managerProvider;
    }

    public static a.a_2<MyFragment> create(b.a.a_2<UserCenterView> presenterProvider, b.a.a_2<UserCenterNavigator> managerProvider) {
        return new MyFragment_MembersInjector(presenterProvider, managerProvider);
    }

    @Override
    public void a(MyFragment instance) {
        // A null target is rejected before any field is set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.b();
        instance.router = managerProvider.b();

    }

}
