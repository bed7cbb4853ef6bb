/*
 * Wires MyFragment's dependencies from a UserCenterModule. The builder requires the module,
 * initialize wraps each module provide method in a DoubleCheck cached provider, and inject passes
 * the fragment to a members injector built from the presenter and navigator providers. Within one
 * component instance, the navigator, the user center API service, the task API service and the
 * UserCenterView presenter are each created at most once, on first request. The presenter and the
 * members injector share one navigator provider, so both see the same navigator instance.
 */
package com.brinevik.cmdm.di.component;

import com.brinevik.cmdm.apiservice.my.MyTaskApiService;
import com.brinevik.cmdm.apiservice.usercenter.UserCenterApiService;
import com.brinevik.cmdm.di.module.MyTaskApiServiceFactory;
import com.brinevik.cmdm.di.module.UserCenterApiServiceFactory;
import com.brinevik.cmdm.di.module.UserCenterModelFactory;
import com.brinevik.cmdm.di.module.UserCenterModule;
import com.brinevik.cmdm.di.module.UserCenterPresenterFactory;
import com.brinevik.cmdm.navigation.UserCenterNavigator;
import com.brinevik.cmdm.ui.my.usercenter.MyFragment;
import com.brinevik.cmdm.ui.my.usercenter.MyFragment_MembersInjector;
import com.brinevik.cmdm.ui.my.usercenter.UserCenterView;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserCenterComponent implements UserCenterInjector {
    private Provider<UserCenterView> presenterProvider;
    private Provider<UserCenterNavigator> modelProvider;
    private Provider<UserCenterApiService> apiServiceProvider;
    private Provider<MyTaskApiService> taskApiServiceProvider;

    private UserCenterComponent(UserCenterComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static UserCenterComponentBuilder builder() {
        return new UserCenterComponentBuilder();
    }

    /**
     * The three leaf providers must be assigned before the presenter factory is created, since it
     * captures their current references; the fragment injector likewise needs the presenter
     * provider already set.
     */
    private void initialize(final UserCenterComponentBuilder builder) {
        this.modelProvider = DoubleCheck.provider(UserCenterModelFactory.create(builder.module));
        this.apiServiceProvider = DoubleCheck.provider(UserCenterApiServiceFactory.create(builder.module));
        this.taskApiServiceProvider = DoubleCheck.provider(MyTaskApiServiceFactory.create(builder.module));
        this.presenterProvider = DoubleCheck.provider(UserCenterPresenterFactory.create(builder.module, modelProvider, apiServiceProvider, taskApiServiceProvider));
        this.fragmentInjector = MyFragment_MembersInjector.create(presenterProvider, modelProvider);

    }

    @Override
    public void inject(MyFragment fragment) {
        fragmentInjector.injectMembers(fragment);
    }

    public static final class UserCenterComponentBuilder {
        private UserCenterModule module;

        private UserCenterComponentBuilder() {
        }

        public UserCenterInjector build() {
            // Rejects a build without setModule, since every factory reads from the module.
            if (module == null) {
                throw new IllegalStateException(UserCenterModule.class.getCanonicalName() + " must be set");
            }
            return new UserCenterComponent(this);
        }

        public UserCenterComponentBuilder setModule(UserCenterModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }

    private MembersInjector<MyFragment> fragmentInjector;
}
