/*
 * Creates service instances by reflection, calling each class's public constructor that takes a
 * Context.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

/**
 * Builds a service for a context, through the service's constructor that takes a Context.
 */
public class ServiceProvider {

	private Context context;

	public ServiceProvider(Context context) {
		this.context = context;
	}

	public <T> T getService(Class<T> serviceClass) {
		try {
			// Returns a new instance on every call. getConstructor finds only public constructors.
			return serviceClass.getConstructor(Context.class).newInstance(context);
		} catch (ReflectiveOperationException e) {
			// A class without such a constructor, or one whose constructor throws, surfaces as an
			// IllegalArgumentException naming the class.
			throw new IllegalArgumentException(serviceClass.getName(), e);
		}
	}
}
