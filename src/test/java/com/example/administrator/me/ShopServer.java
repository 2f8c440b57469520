package com.example.administrator.me;

import android.os.Looper;

import com.example.administrator.me.utils.StringUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.function.Function;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the shop server stand-in (stubs/server) once for the whole run on a free
 * port, points StringUtil at it, and runs the main looper until a condition holds.
 */
public final class ShopServer {
    private static final String RUNNING = "shop.server.running";

    public static String start() throws Exception {
        String address = System.getProperty(RUNNING);
        if (address == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            final Process process = new ProcessBuilder("python3", "stubs/server/shop_server.py", "" + port).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (long deadline = System.currentTimeMillis() + 10000; ; Thread.sleep(50)) {
                try (Socket ignored = new Socket("localhost", port)) {
                    break;
                } catch (IOException e) {
                    if (System.currentTimeMillis() > deadline) throw e;
                }
            }
            address = "http://localhost:" + port;
            System.setProperty(RUNNING, address);
        }
        System.setProperty("shop.server", address);
        return address;
    }

    /** Points the app at a port where nothing answers, so every request fails. */
    public static void stopAnswering() {
        System.setProperty("shop.server", "http://localhost:1");
    }

    /** Starts a server of the test's own that answers each request's query, and points the app at it. */
    public static HttpServer answering(Function<String, String> answer) throws IOException {
        HttpServer own = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        own.createContext("/", exchange -> {
            byte[] bytes = answer.apply(exchange.getRequestURI().getQuery()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        own.start();
        System.setProperty("shop.server", "http://localhost:" + own.getAddress().getPort());
        return own;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long deadline = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests in flight of the screen's client answer, then closes its activity. */
    public static void close(ActivityController<?> controller, Object screen) throws Exception {
        OkHttpClient client = ReflectionHelpers.getField(screen, "client");
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        }
        controller.pause().stop().destroy();
    }

    /** Logs in at the server as the app would and answers the token. */
    public static String login(String mobile, String pwd) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder().url(StringUtil.getLogin_tel())
                .post(new FormBody.Builder().add("mobile", mobile).add("pwd", pwd).build()).build()).execute().body().string();
        return new JSONObject(body).getJSONObject("data").getString("access_token");
    }
}
