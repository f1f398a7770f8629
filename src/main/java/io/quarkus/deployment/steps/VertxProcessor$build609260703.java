/*
 * Makes two separate empty HashMaps and a VertxRecorder. It calls configureVertx with the
 * "proxykey41" supplier, the first map, the NORMAL launch mode, the shutdown context and the
 * second map. It then calls forceStart with the same supplier and stores the result under
 * "proxykey83" for later tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class VertxProcessor$build609260703 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxProcessor.build");
        // The array has five slots: the recorder at 0, and two maps at 1 and 3 with their aliases
        // at 2 and 4.
        deploy_0(context, new Object[5]);
    }

    public void deploy_0(StartupContext context, Object[] __args) {
        __args[1] = new HashMap<>();
        __args[2] = __args[1];

        // This is a second map, not an alias of the first. configureVertx receives two distinct
        // objects.
        __args[3] = new HashMap<>();
        __args[4] = __args[3];

        __args[0] = new VertxRecorder();
        ((VertxRecorder) __args[0]).configureVertx(
                     (Supplier)context.getValue("proxykey41"),
                     (Map) __args[2],
                     LaunchMode.valueOf("NORMAL"),
                     (ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext"),
                     (Map) __args[4]);
        // forceStart runs only after configureVertx has returned on the same recorder. Its result
        // is stored under "proxykey83", where any task that reads it can find it.
        context.putValue("proxykey83",
                      ((VertxRecorder) __args[0]).forceStart(
                      (Supplier)context.getValue("proxykey41")));
    }
}
