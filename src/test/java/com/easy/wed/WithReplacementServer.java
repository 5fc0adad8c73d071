/*
 * Subclasses inherit the class-level hooks: the server starts once before a class's first test and
 * stops after its last, so all of that class's tests share one server.
 */
package com.easy.wed;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import server.ReplacementServer;

/** A test class whose jobs talk to the app's backend: the replacement server runs while its tests do. */
public abstract class WithReplacementServer {

	@BeforeClass
	public static void startServer() throws Exception {
		ReplacementServer.start();
	}

	@AfterClass
	public static void stopServer() {
		ReplacementServer.stop();
	}
}
