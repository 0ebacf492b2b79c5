// Starts the test stand-in for the app's backend (stubs/server) once per test JVM, before the
// tests run; surefire registers this listener.
package com.belvavia.ijb;

import com.belvavia.ijb.server.StubServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        StubServer.start();
    }

    @Override
    public void testStarted(Description description) {
        // also here, in case the provider does not report the run start; start() is idempotent
        StubServer.start();
    }
}
