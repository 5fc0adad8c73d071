/*
 * Hooks into Robolectric's instrumentation setup. It keeps the default Android configuration and
 * adds one exclusion, so classes under org.apache.http are loaded by the ordinary class loader
 * rather than by the sandbox.
 */
package com.easy.wed;

import javax.inject.Inject;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Host setting: android-all 15 holds a few org.apache.http classes, which Robolectric's sandbox
 * would load ahead of httpclient/httpcore 4.0.1 (loopj's). The sandbox leaves that package to the
 * class path, where 4.0.1 stands ahead of android-all. Found through
 * META-INF/services/org.robolectric.config.AndroidConfigurer.
 */
public class ApacheHttpConfigurer extends AndroidConfigurer {

	@Inject
	public ApacheHttpConfigurer(ShadowProviders shadowProviders) {
		super(shadowProviders);
	}

	@Override
	public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
		// The superclass call runs first so the standard package rules stay in place; this class
		// only adds one rule on top of them.
		super.configure(builder, interceptors);
		// The name is matched as a prefix, and the trailing dot keeps it to that package and its
		// subpackages.
		builder.doNotAcquirePackage("org.apache.http.");
	}
}
