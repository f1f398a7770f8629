package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Function;
import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter_2005395277 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        // The array has 25 slots, indices 0 to 24. Each route uses a route slot plus an alias
        // slot, and each health route also uses a handler slot plus an alias slot.
        deploy_0(context, new Object[25]);
    }

    public void deploy_0(StartupContext context, Object[] __args) {
        __args[0] = new VertxHttpRecorder();

        // These are two separate calls, so "proxykey102" and "proxykey103" hold distinct results
        // even though the supplier is the same.
        context.putValue("proxykey102",
                      ((VertxHttpRecorder) __args[0]).initializeRouter(
                      (Supplier)context.getValue("proxykey41")));
        context.putValue("proxykey103",
                      ((VertxHttpRecorder) __args[0]).initializeRouter(
                      (Supplier)context.getValue("proxykey41")));

        // A BasicRoute is passed to addRoute cast as a Function. Its path must be set before the
        // call, and every addRoute here follows that order.
        __args[1] = new BasicRoute();
        ((BasicRoute) __args[1]).setPath("/health");
        __args[2] = __args[1];
        // Each health route gets a newly created handler instance; no handler object is shared
        // between paths.
        __args[3] = new SmallRyeHealthHandler();
        __args[4] = __args[3];
        ((VertxHttpRecorder) __args[0]).addRoute(
                     (RuntimeValue)context.getValue("proxykey103"),
                      (Function) __args[2],
                      (Handler) __args[4], HandlerType.valueOf("BLOCKING"));

        __args[5] = new BasicRoute();
        ((BasicRoute) __args[5]).setPath("/health/live");
        __args[6] = __args[5];
        __args[7] = new SmallRyeLivenessHandler();
        __args[8] = __args[7];
        ((VertxHttpRecorder) __args[0]).addRoute(
                     (RuntimeValue)context.getValue("proxykey103"),
                      (Function) __args[6],
                      (Handler) __args[8], HandlerType.valueOf("BLOCKING"));

        __args[9] = new BasicRoute();
        ((BasicRoute) __args[9]).setPath("/health/ready");
        __args[10] = __args[9];
        __args[11] = new SmallRyeReadinessHandler();
        __args[12] = __args[11];
        ((VertxHttpRecorder) __args[0]).addRoute(
                     (RuntimeValue)context.getValue("proxykey103"),
                      (Function) __args[10],
                      (Handler) __args[12], HandlerType.valueOf("BLOCKING"));

        __args[13] = new BasicRoute();
        ((BasicRoute) __args[13]).setPath("/health/group");
        __args[14] = __args[13];
        __args[15] = new SmallRyeHealthGroupHandler();
        __args[16] = __args[15];
        ((VertxHttpRecorder) __args[0]).addRoute(
                     (RuntimeValue)context.getValue("proxykey103"),
                      (Function) __args[14],
                      (Handler) __args[16], HandlerType.valueOf("BLOCKING"));

        __args[17] = new BasicRoute();
        ((BasicRoute) __args[17]).setPath("/health/well");
        __args[18] = __args[17];
        __args[19] = new SmallRyeWellnessHandler();
        __args[20] = __args[19];
        ((VertxHttpRecorder) __args[0]).addRoute(
                     (RuntimeValue)context.getValue("proxykey103"),
                      (Function) __args[18],
                      (Handler) __args[20], HandlerType.valueOf("BLOCKING"));

        __args[21] = new BasicRoute();
        ((BasicRoute) __args[21]).setPath("/");
        ((BasicRoute) __args[21]).setOrder(10001);
        __args[22] = __args[21];
        ((VertxHttpRecorder) __args[0]).addRoute(
                     (RuntimeValue)context.getValue("proxykey102"),
                      (Function) __args[22],
                      (Handler) context.getValue("proxykey100"),
                      HandlerType.valueOf("NORMAL"));

        __args[23] = new BasicRoute();
        ((BasicRoute) __args[23]).setPath("/*");
        ((BasicRoute) __args[23]).setOrder(10001);
        __args[24] = __args[23];
        ((VertxHttpRecorder) __args[0]).addRoute(
                     (RuntimeValue)context.getValue("proxykey102"),
                      (Function) __args[24],
                      (Handler) context.getValue("proxykey100"),
                      HandlerType.valueOf("NORMAL"));
    }
}
