package com.jalnetor.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnetor.app.network.RequestManager;
import com.jalnetor.app.network.RequestService;
import com.jalnetor.stub.ContentServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * What the tests share: the content server's stand-in, and waiting on the paused main looper for
 * answers that arrive from the network (Retrofit calls back on the main looper).
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startServer() throws Exception {
        ContentServer.start();
    }

    /**
     * Until the next test's app starts, the requests to these paths of the server answer this HTTP
     * status with no body, or (code 0) fail to connect; the other requests reach the stand-in.
     */
    public static void failRequests(int code, String... paths) throws Exception {
        Interceptor fail = chain -> {
            // The path keeps its leading slash and drops the query: "/song/search/1?x=1" is
            // matched as "song/search/1".
            String path = chain.request().url().encodedPath().substring(1);
            if (!Arrays.asList(paths).contains(path)) return chain.proceed(chain.request());
            // An IOException thrown in an interceptor fails the call as a network error, not as an
            // HTTP answer.
            if (code == 0) throw new IOException("connection refused");
            return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code)
                    .message("Server Error").body(ResponseBody.create(null, "")).build();
        };
        // Swaps the singleton's private service for one whose client has this interceptor; every
        // later request from the app goes through it.
        Field service = RequestManager.class.getDeclaredField("mRequestService");
        service.setAccessible(true);
        service.set(RequestManager.getInstance(), RequestManager.getInstance().createService(RequestService.class,
                new Retrofit.Builder().baseUrl("http://127.0.0.1/").client(new OkHttpClient.Builder().addInterceptor(fail).build())
                        .addConverterFactory(GsonConverterFactory.create())));
    }

    /** Runs the main looper (its clock moving in small steps) until the condition holds, or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Uses the wall clock, since idleFor moves only the looper's clock.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            // Moves the paused looper 10 ms at a time, so delayed posts come due; the sleep gives
            // OkHttp's threads time to post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        // Runs whatever the last step posted for now, so the caller sees the state that followed
        // the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for the given time, in the same small steps. */
    public static void run(long millis) throws InterruptedException {
        // Steps of 10 ms, rounded up: run(25) moves the clock by 30 ms.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
    }
}
