/*
 * Posts through the RestClient builder to a local HttpServer and records in outcome which of its
 * three callbacks fired. The handler keeps the decoded request body in received and answers with
 * whatever status the test set, so each test sets status before calling post. Config's host is
 * process-wide, so startServer points it at the new server before every test, which undoes the
 * closed-port case.
 */
package com.draratra.frame.controller.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.draratra.eshangle.app.Config;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * RestClient against a server on this machine: the form it posts, and which callback gets the
 * reply on the main thread for a 2xx answer, an error status and no answer at all.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class RestClientTest {

    private HttpServer server;
    /**
     * Atomic because the handler writes received on the HttpServer's own thread while the test
     * thread reads it. outcome stays null until a callback fires.
     */
    private final AtomicReference<String> received = new AtomicReference<>();
    private final AtomicReference<String> outcome = new AtomicReference<>();
    private int status;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress when the host is
        // set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gateway.json", exchange -> {
            // The body is URL-decoded before it is kept, so the assertions can match plain pairs
            // such as plainText={"a":1}.
            received.set(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            byte[] body = "{\"code\":200,\"info\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Config.setHOST("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String post() throws InterruptedException {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("plainText", "{\"a\":1}");
        RestClient.builder().className("test").apiNum("001001").url("gateway.json").params(params)
                .encrypt(false).loader(null, false)
                .success(response -> outcome.set("success " + response))
                .error((code, msg) -> outcome.set("error " + code))
                .failure(e -> outcome.set("failure " + e.getClass().getSimpleName()))
                .build().post();
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
        // callbacks posted to it can run. Returns null if none fired in time.
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome.get();
    }

    @Test
    public void aReplyGoesToSuccessWithTheFormThatWasPosted() throws Exception {
        status = 200;
        assertEquals("success {\"code\":200,\"info\":\"\"}", post());
        assertTrue(received.get(), received.get().contains("plainText={\"a\":1}"));
        assertTrue(received.get(), received.get().contains("apiNum=001001"));
        assertTrue(received.get(), received.get().contains("encrypt=false"));
    }

    @Test
    public void anErrorStatusGoesToError() throws Exception {
        status = 500;
        assertEquals("error 500", post());
    }

    @Test
    public void noAnswerGoesToFailure() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once gives a port with no listener, so the
        // request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Config.setHOST("http://127.0.0.1:" + closedPort);
        assertEquals("failure ConnectException", post());
    }
}
