/*
 * Wires the medal wall activity's dependencies from a MedalWallModule. The builder takes the
 * module, initialize wraps each of the module's provide methods in a DoubleCheck cached provider,
 * and inject passes the activity to a members injector built from the presenter and navigator
 * providers. Because of that wrapping, one component instance creates at most one navigator, one
 * API service and one presenter. The presenter gets the same navigator instance that the members
 * injector receives. The module must be set before build, and initialize runs in the constructor,
 * so every inject call sees fully built providers.
 */
package com.brinevik.cmdm.di.component;

import com.brinevik.cmdm.apiservice.my.MedalWallApiService;
import com.brinevik.cmdm.di.module.MedalWallApiServiceFactory;
import com.brinevik.cmdm.di.module.MedalWallModelFactory;
import com.brinevik.cmdm.di.module.MedalWallModule;
import com.brinevik.cmdm.di.module.MedalWallPresenterFactory;
import com.brinevik.cmdm.navigation.MedalNavigator;
import com.brinevik.cmdm.ui.my.medal.MedalWallActivity;
import com.brinevik.cmdm.ui.my.medal.MedalWallMembersInjector;
import com.brinevik.cmdm.ui.my.medal.MedalWallPresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MedalWallComponent implements MedalWallInjector {
    private Provider<MedalWallPresenter> presenterProvider;
    private Provider<MedalNavigator> modelProvider;
    private Provider<MedalWallApiService> apiServiceProvider;

    private MedalWallComponent(MedalWallComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static MedalWallComponentBuilder builder() {
        return new MedalWallComponentBuilder();
    }

    /**
     * Order matters: the navigator and API service providers are assigned first because the
     * presenter factory captures their references, and creating it earlier would capture nulls.
     */
    private void initialize(final MedalWallComponentBuilder builder) {

        this.modelProvider = DoubleCheck.provider(MedalWallModelFactory.create(builder.module));
        this.apiServiceProvider = DoubleCheck.provider(MedalWallApiServiceFactory.create(builder.module));
        this.presenterProvider = DoubleCheck.provider(MedalWallPresenterFactory.create(builder.module, modelProvider, apiServiceProvider));
        this.activityInjector = MedalWallMembersInjector.create(presenterProvider, modelProvider);

    }

    @Override
    public void inject(MedalWallActivity activity) {
        activityInjector.injectMembers(activity);
    }

    public static final class MedalWallComponentBuilder {
        private MedalWallModule module;

        private MedalWallComponentBuilder() {
        }

        public MedalWallInjector build() {
            if (module == null) {
                throw new IllegalStateException(MedalWallModule.class.getCanonicalName() + " must be set");
            }
            return new MedalWallComponent(this);
        }

        public MedalWallComponentBuilder setModule(MedalWallModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }

    private MembersInjector<MedalWallActivity> activityInjector;
}
