/*
 * Starts the HTTP server by calling startServer on a new VertxHttpRecorder. The call receives the
 * build-time and runtime HTTP configuration, the shutdown context, the suppliers under
 * "proxykey41" and "proxykey25", an empty list and fixed flags. Any Throwable goes through rethrow
 * and leaves unchanged, including checked exceptions that deploy_0 does not declare.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket_2064782366 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        // The array has five slots: the recorder at 0, the two configurations at 1 and 2, and the
        // list with its alias at 3 and 4.
        deploy_0(context, new Object[5]);
    }

    public void deploy_0(StartupContext context, Object[] __args)  {
        try {
        __args[1] = Config.HttpBuildTimeConfig;
        __args[2] = Config.HttpConfiguration_2;
        // The list starts empty and is passed to startServer through its alias at index 4.
        __args[3] = new ArrayList<>();
        __args[4] = __args[3];

        __args[0] = new VertxHttpRecorder();
        ((VertxHttpRecorder) __args[0]).startServer(
                     (Supplier)context.getValue("proxykey41"),
                     (ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext"),
                     (HttpBuildTimeConfig) __args[1], (HttpConfiguration) __args[2],
                     LaunchMode.valueOf("NORMAL"), false, true,
                     (Supplier)context.getValue("proxykey25"),
                     (List) __args[4], false);
        } catch(java.lang.Throwable t) {
            // Java infers rethrow's type parameter as RuntimeException here, so this catch block
            // needs no throws clause even when t is a checked exception.
            rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends java.lang.Throwable> void rethrow(java.lang.Throwable t) throws T {
        // The cast to T is unchecked and is erased, so t is thrown as its own runtime type, not
        // wrapped.
        throw (T) t;
    }
}
