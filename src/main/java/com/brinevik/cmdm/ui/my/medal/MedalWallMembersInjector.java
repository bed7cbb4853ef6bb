/*
 * Sets MedalWallActivity's presenter and router fields from two providers. Each injectMembers call
 * assigns whatever the providers return at that moment.
 */
package com.brinevik.cmdm.ui.my.medal;

import com.brinevik.cmdm.navigation.MedalNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedalWallMembersInjector implements MembersInjector<MedalWallActivity>
{
	private final Provider<MedalWallPresenter> presenterProvider;
	private final Provider<MedalNavigator> routerProvider;

	public MedalWallMembersInjector(Provider<MedalWallPresenter> presenterProvider,Provider<MedalNavigator> routerProvider)
	{
		// assert only checks when assertions are enabled. Otherwise a null provider is not caught
		// here and only surfaces when injectMembers calls get.
		assert presenterProvider != null;
		this.presenterProvider = presenterProvider;
		assert routerProvider != null;
		this.routerProvider = routerProvider;
	}

	public static MembersInjector<MedalWallActivity> create(Provider<MedalWallPresenter> presenterProvider,Provider<MedalNavigator> routerProvider)
	{
		return new MedalWallMembersInjector(presenterProvider,routerProvider);
	}

	@Override
	public void injectMembers(MedalWallActivity instance)
	{
		// A null activity is rejected before either provider is queried.
		if (instance == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.presenter = presenterProvider.get();
		instance.router = routerProvider.get();

	}
}
