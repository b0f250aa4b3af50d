/*
 * Exercises the video feeds against Host's local server: the default feed and the paged hot feed
 * mapped into Constant.videolist, the funny feed, failure callbacks, the guard against overlapping
 * loads, the form post and the VPN check that stops requests. Each test starts from Host.reset,
 * and load idles the main looper until exactly one more callback arrives.
 */
package com.talvevex.cartide.flipcarto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.talvevex.cartide.flipcarto.Model_Flip.APIInterface;
import com.talvevex.cartide.flipcarto.Model_Flip.ApiClient;
import com.talvevex.cartide.flipcarto.Model_Flip.Constant;
import com.talvevex.cartide.flipcarto.Model_Flip.videoinfo;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private static final String FEEDS = "/v1/tab/hot?size=50";
    private static final String PAGE = "/api/status/fullscreen/";
    private static final String ONE_FEED = "{\"feeds\":[{\"thumbnail\":\"t\",\"content_url\":\"v\",\"owner_avatar\":\"a\",\"owner_name\":\"n\"}]}";
    private final List<Boolean> callbacks = new ArrayList<>();
    private final Constant.MyCallback callback = new Constant.MyCallback() {
        @Override
        public void callbackCall(boolean failed) {
            callbacks.add(failed);
        }
    };

    @Before
    public void setUp() throws InterruptedException {
        // Clears the static feed state that Constant keeps between tests.
        Host.reset();
    }

    private void load() throws InterruptedException {
        // Waits for one callback more than already recorded; with one recorded it waits until
        // there are two.
        int answers = callbacks.size() + 1;
        Constant.getvideo(callback);
        Host.await(() -> callbacks.size() == answers);
    }

    private static void assertVideo(String thumbnailOriginal, String url, String thumbnail, String user, videoinfo video) {
        assertEquals(Arrays.asList(thumbnailOriginal, url, thumbnail, user),
                Arrays.asList(video.getThumbnail_original(), video.getVideourl(), video.getThumbnail(), video.getUser()));
    }

    @Test
    public void feedsAreSentWithTheAppVersionAndMapped() throws Exception {
        Host.answer(FEEDS, ONE_FEED);
        load();

        assertEquals(Arrays.asList(false), callbacks);
        // The feed request carries the x-app-version header with this value.
        assertEquals("10003", Host.request(FEEDS).getHeader("x-app-version"));
        assertEquals(1, Constant.videolist.size());
        assertVideo("t", "v", "a", "n", Constant.videolist.get(0));
    }

    @Test
    public void hotFeedPagesByCountUntilAnEmptyPage() throws Exception {
        // The hot feed asks for pages by a count: page 0 gives one video, page 1 is empty.
        Constant.ishot = true;
        Host.answer(PAGE + "0/", "[{\"thumbnail\":\"t\",\"original\":\"v\",\"userimage\":\"a\",\"user\":\"n\"}]");
        Host.answer(PAGE + "1/", "[]");
        load();
        load();
        assertEquals(Arrays.asList(false, false), callbacks);
        assertEquals(1, Constant.videolist.size());
        assertVideo("t", "v", "a", "n", Constant.videolist.get(0));

        // After the empty page a further load sends no request, so no third page is asked for.
        Constant.getvideo(callback);
        Host.settle();
        assertEquals(2, Host.requests.size());
        assertNull(Host.request(PAGE + "2/"));
    }

    @Test
    public void httpErrorsAndFailuresCallBackWithTrueAndALaterLoadRuns() throws Exception {
        // With no answers set the default feed gets a 404, and after ishot is set the hot feed
        // does too.
        load();
        Constant.ishot = true;
        load();
        MockResponse disconnect = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        // Paths match by prefix, so PAGE covers every page number.
        Host.answers.put(PAGE, disconnect);
        Host.answers.put(FEEDS, disconnect);
        load();
        Constant.ishot = false;
        load();
        // HTTP errors and dropped connections alike call back with true and add nothing.
        assertEquals(Arrays.asList(true, true, true, true), callbacks);
        assertTrue(Constant.videolist.isEmpty());

        Host.answer(FEEDS, ONE_FEED);
        // A good answer afterwards still loads, so failures do not block later loads.
        load();
        assertEquals(1, Constant.videolist.size());
    }

    @Test
    public void noSecondLoadStartsWhileOneRuns() throws Exception {
        Host.answer(FEEDS, "{\"feeds\":[]}");
        // The closed gate holds the answer, so the first call stays running.
        Host.gate = new CountDownLatch(1);
        Constant.getvideo(callback);
        Constant.getvideo(callback);
        // The second getvideo started no call of its own.
        assertEquals(1, Host.calls().runningCallsCount());
        // Releases the held answer so the call can end before the next reset.
        Host.gate.countDown();
    }

    @Test
    public void funnyFeedLoadsTheDataUrls() throws Exception {
        Host.answer("/video/list", "{\"data\":[{\"url\":\"u1\"},{\"url\":\"u2\"}]}");
        Constant.getfunnyvideo();
        Host.await(() -> Constant.funnylist.size() == 2);
        // Each data url fills both thumbnail_original and videourl, while thumbnail and user stay
        // empty.
        assertVideo("u2", "u2", "", "", Constant.funnylist.get(1));
    }

    @Test
    public void formPostCarriesOklol() throws Exception {
        ApiClient.getClient().create(APIInterface.class).getvideo(Host.server.url("/form").toString(), "abc").execute();
        RecordedRequest request = Host.request("/form");
        assertEquals("POST", request.getMethod());
        // The form field is sent url-encoded under the name oklol.
        assertEquals("oklol=abc", request.getBody().readUtf8());
    }

    private static NetworkInterface networkInterface(String name, boolean up) throws Exception {
        NetworkInterface networkInterface = mock(NetworkInterface.class);
        when(networkInterface.getName()).thenReturn(name);
        when(networkInterface.isUp()).thenReturn(up);
        return networkInterface;
    }

    private static void serve(MockedStatic<NetworkInterface> statics, NetworkInterface... interfaces) {
        // Each call gets a new enumeration, so the interfaces can be listed more than once.
        statics.when(NetworkInterface::getNetworkInterfaces).thenAnswer(call -> Collections.enumeration(Arrays.asList(interfaces)));
    }

    @Test
    public void anUpVpnInterfaceStopsBothFeeds() throws Exception {
        NetworkInterface eth = networkInterface("eth0", true);
        try (MockedStatic<NetworkInterface> statics = mockStatic(NetworkInterface.class)) {
            // An up interface with any of these names counts as a VPN next to a normal one.
            for (String name : new String[] {"tun0", "ppp0", "pptp0"}) {
                serve(statics, eth, networkInterface(name, true));
                assertTrue(name, Constant.getInstance().isvpn());
            }
            // A VPN-named interface that is down does not count.
            serve(statics, eth, networkInterface("tun0", false));
            assertFalse(Constant.getInstance().isvpn());

            serve(statics, networkInterface("tun0", true));
            // With a VPN up, neither feed sends a request.
            Constant.getvideo(callback);
            Constant.getfunnyvideo();
        }
        Host.settle();
        assertTrue(Host.requests.isEmpty());
    }
}
