/*
 * Starts one shared application instance on a free port, with CORS on and a shutdown timeout, and
 * then checks it over real HTTP with the JDK client. The tests cover the health paths, the 404
 * left by the pass-through application handler, a CORS preflight, and the 503 once shutdown has
 * begun. The shutdown test runs last because it changes every later answer.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.runtime.shutdown.ShutdownRecorder;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * OrderAnnotation places the test given the largest order after all the others, which carry the
 * default order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApplicationImplTest {

    static final HttpClient CLIENT = HttpClient.newHttpClient();
    static final ApplicationImpl APPLICATION = new ApplicationImpl();
    static String base;

    @BeforeAll
    static void start() throws Exception {
        // Binding port 0 lets the system choose a free port. The socket is closed before start so
        // that the server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            base = "http://localhost:" + socket.getLocalPort();
            System.setProperty("quarkus.http.port", String.valueOf(socket.getLocalPort()));
        }
        System.setProperty("quarkus.http.cors", "true");
        System.setProperty("quarkus.shutdown.timeout", "10s");
        APPLICATION.start(new String[0]);
    }

    @AfterAll
    static void stop() {
        APPLICATION.stop();
    }

    static HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    static HttpRequest.Builder request(String path) {
        return HttpRequest.newBuilder(URI.create(base + path));
    }

    @Test
    void healthPathsAnswerUp() throws Exception {
        // The empty entry checks /q/health itself. Each assertion carries the path, so a failure
        // names it.
        for (String path : new String[] {"", "/live", "/ready", "/group", "/well"}) {
            HttpResponse<String> response = send(request("/q/health" + path));
            assertEquals(200, response.statusCode(), path);
            assertTrue(response.headers().firstValue("Content-Type").orElse("")
                          .startsWith("application/json"), path);
            // (?s) lets .* span line breaks, so the match holds however the JSON is laid out.
            assertTrue(response.body().matches("(?s).*\"status\"\\s*:\\s*\"UP\".*"), path);
        }
    }

    @Test
    void applicationHandlerPassesRequestsOnTo404() throws Exception {
        assertEquals(404, send(request("/anything")).statusCode());
    }

    @Test
    void corsPreflightIsAnswered() throws Exception {
        HttpResponse<String> response = send(request("/anything")
                      .method("OPTIONS", HttpRequest.BodyPublishers.noBody())
                      .header("Origin", "http://example.org")
                      .header("Access-Control-Request-Method", "GET"));
        // The Origin that was sent must come back as the allowed origin.
        assertEquals("http://example.org",
                      response.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void requestsAfterShutdownBeginsGet503() throws Exception {
        // runShutdown acts on the listeners that setListeners stored during start, not on
        // APPLICATION itself. The stop in AfterAll still runs afterward.
        ShutdownRecorder.runShutdown();
        assertEquals(503, send(request("/anything")).statusCode());
    }
}
