/*
 * Builds a JDK dynamic proxy that implements every interface of the target's class, its
 * superclasses and their superinterfaces, and forwards each call to the target unchanged.
 * Subclasses override invoke to add interception around that call.
 */
package com.melvenia.app;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 动态代理的基类：newProxy生成实现目标对象全部接口的代理，调用默认转给目标对象，子类在invoke中加入拦截
 */
public class ActionInvocationHandler<T> implements InvocationHandler {

	/** 被代理的对象 */
	protected T targetObject;

	/**
	 * 生成代理对象，实现target（含其父类）的全部接口
	 */
	public Object newProxy(T target) {
		this.targetObject = target;
		// The LinkedHashSet drops interfaces reached by several paths and keeps first-seen order.
		Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
		for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
			collectInterfaces(cls, interfaces);
		}
		// The proxy uses the target's class loader, so all collected interfaces must be visible to
		// it.
		return Proxy.newProxyInstance(target.getClass().getClassLoader(),
				interfaces.toArray(new Class<?>[interfaces.size()]), this);
	}

	private static void collectInterfaces(Class<?> cls, Set<Class<?>> interfaces) {
		for (Class<?> iface : cls.getInterfaces()) {
			// Recursion happens only on an interface's first sighting, so shared superinterfaces
			// are walked once.
			if (interfaces.add(iface)) {
				collectInterfaces(iface, interfaces);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
		throw (E) t;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws IllegalAccessException, NoSuchFieldException,
			NoSuchMethodException, InvocationTargetException {
		// Interface methods may be declared on a non-public class, so the target's method is made
		// accessible before the call.
		method.setAccessible(true);
		try {
			return method.invoke(targetObject, args);
		} catch (InvocationTargetException e) {
			// Rethrows the target's own exception rather than the InvocationTargetException
			// wrapper, so proxy callers see what the target threw.
			throw ActionInvocationHandler.<RuntimeException>sneakyThrow(e.getCause());
		}
	}
}
