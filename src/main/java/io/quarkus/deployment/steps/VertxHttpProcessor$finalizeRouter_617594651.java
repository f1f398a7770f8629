/*
 * Creates a VertxHttpRecorder and uses it for three calls. It first stores the graceful shutdown
 * handler it creates under "proxykey105" in the shared context. It then calls mountFrameworkRouter
 * with the values under "proxykey102" and "proxykey103" and the prefix "/q/". Finally it passes
 * three filters with different priorities, configuration objects and further context values to
 * finalizeRouter. The initializeRouter task puts both router keys into the context, so it must run
 * before this one or the casts receive null.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter_617594651 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
        // The array has 13 slots, indices 0 to 12, and deploy_0 fills each index; a shorter array
        // would throw ArrayIndexOutOfBoundsException.
        deploy_0(context, new Object[13]);
    }

    public void deploy_0(StartupContext context, Object[] __args) {
        __args[0] = new VertxHttpRecorder();

        // The handler has to be in the context before finalizeRouter runs, because that call reads
        // it back from "proxykey105" and casts it to GracefulShutdownFilter.
        context.putValue("proxykey105",
                      ((VertxHttpRecorder) __args[0]).createGracefulShutdownHandler());
        ((VertxHttpRecorder) __args[0]).mountFrameworkRouter(
                      (RuntimeValue)context.getValue("proxykey102"),
                      (RuntimeValue)context.getValue("proxykey103"), "/q/");

        // A capacity of 3 matches the three filters added below.
        __args[7] = new ArrayList<>(3);
        // Each filter pairs a context handler with a priority: "proxykey21" gets 300, "proxykey32"
        // gets 200 and "proxykey35" gets 100.
        __args[1] = new Filters.SimpleFilter();
        ((Filters.SimpleFilter) __args[1]).setHandler(
                      (Handler)context.getValue("proxykey21"));
        ((Filters.SimpleFilter) __args[1]).setPriority(300);
        // Slots 2, 4, 6 and 8 only alias the objects in slots 1, 3, 5 and 7. They hold the same
        // instances, not copies.
        __args[2] = __args[1];
        __args[3] = new Filters.SimpleFilter();
        ((Filters.SimpleFilter) __args[3]).setHandler(
                      (Handler)context.getValue("proxykey32"));
        ((Filters.SimpleFilter) __args[3]).setPriority(200);
        __args[4] = __args[3];
        __args[5] = new Filters.SimpleFilter();
        ((Filters.SimpleFilter) __args[5]).setHandler(
                      (Handler)context.getValue("proxykey35"));
        ((Filters.SimpleFilter) __args[5]).setPriority(100);
        __args[6] = __args[5];
        ((Collection) __args[7]).add(__args[2]);
        ((Collection) __args[7]).add(__args[4]);
        ((Collection) __args[7]).add(__args[6]);
        __args[8] = __args[7];
        __args[9] = Config.LiveReloadConfig_2;
        // No value is supplied for this Optional argument.
        __args[10] = Optional.empty();
        __args[11] = Config.HttpConfiguration_2;
        // The remaining arguments to finalizeRouter are fixed literals: the path "/", the NORMAL
        // launch mode, false and null.
        __args[12] = Config.ShutdownConfig;
        ((VertxHttpRecorder) __args[0]).finalizeRouter(
                     (BeanContainer)context.getValue("proxykey91"),
                     (Consumer)context.getValue("proxykey95"),
                     (List) __args[8],
                     (Supplier)context.getValue("proxykey41"),
                     (LiveReloadConfig) __args[9], (Optional) __args[10],
                     (RuntimeValue)context.getValue("proxykey102"), "/",
                     LaunchMode.valueOf("NORMAL"), false, null,
                     (HttpConfiguration) __args[11],
                     (GracefulShutdownFilter)context.getValue("proxykey105"),
                     (ShutdownConfig) __args[12],
                     (Executor)context.getValue("proxykey34"));
    }
}
