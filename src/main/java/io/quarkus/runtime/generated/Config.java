/*
 * Builds every root as the class loads, in field order, by handing a fresh instance to one helper,
 * and exposes the roots as constants for the startup code. Loading happens on first use, so
 * settings made after that are never seen; this is why the test sets its system properties before
 * start.
 */
package io.quarkus.runtime.generated;

import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

/**
 * The config roots that the startup steps and the start read. Each is filled once per JVM from the
 * quarkus.* settings, else from the root's defaults.
 */
public class Config {

    public static final HttpBuildTimeConfig HttpBuildTimeConfig = fill(new HttpBuildTimeConfig());
    public static final HttpConfiguration HttpConfiguration_2 = fill(new HttpConfiguration());
    public static final LiveReloadConfig LiveReloadConfig_2 = fill(new LiveReloadConfig());
    public static final ShutdownConfig ShutdownConfig = fill(new ShutdownConfig());
    public static final VertxConfiguration VertxConfiguration = fill(new VertxConfiguration());
    public static final ThreadPoolConfig ThreadPoolConfig = fill(new ThreadPoolConfig());
    public static final LogConfig LogConfig = fill(new LogConfig());
    public static final LogBuildTimeConfig LogBuildTimeConfig = fill(new LogBuildTimeConfig());

    /**
     * handleObject fills the root's fields in place. Returning the same object lets each field
     * take it in a single initializer.
     */
    private static <T> T fill(T root) {
        ConfigInstantiator.handleObject(root);
        return root;
    }
}
