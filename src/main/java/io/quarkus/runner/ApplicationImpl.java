/*
 * Builds runtime objects with recorder classes fed by the Config constants, and passes them to the
 * generated build steps only through one StartupContext, keyed by string. Every value must be put
 * before the step that reads it runs, and the steps run in a fixed order that ends with opening
 * the socket. The context is kept in a static field so that doStop can close it, which runs the
 * shutdown tasks added to it during start.
 */
package io.quarkus.runner;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.VertxHttpProcessor$finalizeRouter_617594651;
import io.quarkus.deployment.steps.VertxHttpProcessor$initializeRouter_2005395277;
import io.quarkus.deployment.steps.VertxHttpProcessor$openSocket_2064782366;
import io.quarkus.deployment.steps.VertxProcessor$build609260703;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.Quarkus;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LoggingSetupRecorder;
import io.quarkus.runtime.shutdown.ShutdownListener;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;
import io.vertx.core.Handler;
import io.vertx.ext.web.RoutingContext;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;

/**
 * Starts the program: sets up logging, puts the values that the four startup steps read, runs the
 * steps in order and logs the startup line.
 */
public class ApplicationImpl extends Application {

    /**
     * doStop reads this field, so doStart must have run first.
     */
    static StartupContext STARTUP_CONTEXT;

    static {
        // Marks the start of boot when the class loads, so the time printed at the end of doStart
        // covers class loading as well as the start itself.
        Timing.staticInitStarted(false);
    }

    public ApplicationImpl() {
        super(false);
    }

    public static void main(String[] args) {
        Quarkus.run(args);
    }

    @Override
    protected void doStart(String[] args) {
        // Runs first so that every later step logs under the configured log settings.
        new LoggingSetupRecorder().initializeLogging(Config.LogConfig, Config.LogBuildTimeConfig,
                      List.of(), List.of(), List.of(), new RuntimeValue<>(Optional.empty()));
        StartupContext context = new StartupContext();
        STARTUP_CONTEXT = context;
        context.setCommandLineArguments(args);
        // A new StartupContext already holds a ShutdownContext under this class name. Tasks added
        // to it run when the context is closed in doStop.
        ShutdownContext shutdown =
                      (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
        // These recorder calls may throw checked exceptions. Any failure is rethrown unchecked and
        // ends the start before any step runs.
        try {
            VertxCoreRecorder core = new VertxCoreRecorder();
            // The executor is made first because configureVertx takes it. Both use the thread
            // factory and context handler of the same VertxCoreRecorder.
            ExecutorService executor = new ExecutorRecorder().setupRunTime(shutdown,
                          Config.ThreadPoolConfig, LaunchMode.NORMAL, core.createThreadFactory(),
                          core.executionContextHandler());
            context.putValue("proxykey34", executor);
            context.putValue("proxykey41", core.configureVertx(Config.VertxConfiguration,
                          LaunchMode.NORMAL, shutdown, List.of(), executor));
            context.putValue("proxykey25",
                          core.calculateEventLoopThreads(Config.VertxConfiguration));
            ArcRecorder arc = new ArcRecorder();
            context.putValue("proxykey91",
                          arc.initBeanContainer(arc.getContainer(shutdown), List.of()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        context.putValue("proxykey21", new CORSRecorder().corsHandler(Config.HttpConfiguration_2));
        HttpSecurityRecorder security = new HttpSecurityRecorder();
        context.putValue("proxykey32", security.authenticationMechanismHandler(
                      Config.HttpBuildTimeConfig.auth.proactive));
        context.putValue("proxykey35", security.permissionCheckHandler());
        // The program's JAX-RS resources are not part of it: this stand-in for the JAX-RS handler
        // passes each request on, and the router answers 404.
        context.putValue("proxykey100", (Handler<RoutingContext>) RoutingContext::next);

        // The steps read the values put above by key, so they must run after all the puts. The
        // socket opens last, once the router is finalised and the shutdown listeners are set, so
        // no request reaches a half-built server.
        new VertxProcessor$build609260703().deploy(context);
        new VertxHttpProcessor$initializeRouter_2005395277().deploy(context);
        new VertxHttpProcessor$finalizeRouter_617594651().deploy(context);
        // This method never puts proxykey105, so an earlier step must have stored it; List.of
        // throws NullPointerException if the value is missing. Because the listeners are set
        // before the socket opens, shutdown handling such as the 503 the test expects covers the
        // very first request.
        new ShutdownRecorder().setListeners(
                      List.of((ShutdownListener) context.getValue("proxykey105")),
                      Config.ShutdownConfig);
        new VertxHttpProcessor$openSocket_2064782366().deploy(context);
        // The versions, feature list and profile are fixed strings here, not read from config.
        // Only the name comes from getName.
        Timing.printStartupTime(getName(), "1.0.0-SNAPSHOT", "2.0.3.Final",
                      "cdi, security, smallrye-health, vertx", "prod", false, false);
    }

    @Override
    protected void doStop() {
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        return "service";
    }
}
