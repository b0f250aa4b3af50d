package com.talvevex.cartide.flipcarto;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.karumi.dexter.DexterActivity;
import com.talvevex.cartide.flipcarto.Model_Flip.ApiClient;
import com.talvevex.cartide.flipcarto.Model_Flip.Constant;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** What surrounds the app in its tests: the feed servers, played by a local MockWebServer that every
 * app request is routed to, the main looper, and the user who answers Dexter's permission request. */
public class Host {
    public static final MockWebServer server = new MockWebServer();
    /** Answers by path prefix; any other path gets a 404. */
    public static final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    public static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /** Holds every answer back until it is counted down. */
    public static volatile CountDownLatch gate = new CountDownLatch(0);

    static {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Recorded before the gate, so a held request is already listed.
                requests.add(request);
                gate.await();
                // The first matching prefix wins. A ConcurrentHashMap's iteration order is not
                // insertion order, so with overlapping prefixes either answer may be given.
                for (Map.Entry<String, MockResponse> answer : answers.entrySet()) {
                    if (request.getPath().startsWith(answer.getKey())) {
                        return answer.getValue();
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        final HttpUrl local = server.url("/");
        // Sends every app request to the local server over plain http, keeping its path and query.
        ApiClient.clientBuilder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build())
                .build()));
    }

    /** Waits for the app's requests to end, then puts the feed state back to the app's start. */
    public static void reset() throws InterruptedException {
        // Opens a gate a previous test left closed; otherwise settle would wait on held calls
        // until it times out.
        gate.countDown();
        settle();
        answers.clear();
        requests.clear();
        gate = new CountDownLatch(0);
        Constant.videolist.clear();
        Constant.funnylist.clear();
        // Feed state is static in Constant and outlives each test, so it is set back to the app's
        // start here.
        Constant.isincreament = true;
        Constant.ishot = false;
        Constant.count = 0;
    }

    /** Waits until none of the app's requests runs. */
    public static void settle() throws InterruptedException {
        await(() -> calls().runningCallsCount() == 0);
    }

    public static okhttp3.Dispatcher calls() {
        // The running-call count comes from the OkHttp dispatcher of the client that ApiClient
        // uses.
        return ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
    }

    /** The first request whose path starts with the given one, or null. */
    public static RecordedRequest request(String path) {
        for (RecordedRequest request : requests) {
            if (request.getPath().startsWith(path)) {
                return request;
            }
        }
        return null;
    }

    public static void answer(String path, String json) {
        answers.put(path, new MockResponse().setBody(json));
    }

    /** Runs the main looper, where Retrofit delivers its callbacks, until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 10 s (10000 ms).
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            // Idling the main looper delivers pending callbacks before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Starts the DexterActivity that the app asked for and grants all it asks, so that Dexter's request
     * ends and a later one can start; returns what it asked. */
    public static String[] answerDexter(Intent intent) {
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        // A zero-filled array grants every permission, since PERMISSION_GRANTED is 0.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
        return asked.requestedPermissions;
    }
}
