/*
 * Launches MainActivity under Robolectric with Host serving a one-video default feed: it checks
 * that the manifest's application class runs, that launch asks for permissions through Dexter and
 * keeps the progress dialog up until the feed answers, and that game rows show their model and
 * open the clicked url.
 */
package com.talvevex.cartide.flipcarto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.talvevex.cartide.R;
import com.talvevex.cartide.flipcarto.Model_Flip.Constant;
import com.talvevex.cartide.flipcarto.Model_Flip.Gamemodel;
import com.talvevex.cartide.flipcarto.Model_Flip.MyApplication;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws InterruptedException {
        // Resets the shared feed state, then answers the default feed with one video whose url is
        // v.
        Host.reset();
        Host.answer("/v1/tab/hot", "{\"feeds\":[{\"thumbnail\":\"t\",\"content_url\":\"v\",\"owner_avatar\":\"a\",\"owner_name\":\"n\"}]}");
    }

    @Test
    public void hostCreatesTheApplicationFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
    }

    @Test
    public void launchAsksForPermissionsAndHidesTheProgressOnceTheFeedAnswers() throws Exception {
        // Holding the feed answer back keeps the dialog visible after setup.
        Host.gate = new CountDownLatch(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(Constant.getInstance().alertDialog.isShowing());
        // Write access is not granted here, so launch starts DexterActivity.
        Intent dexter = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        Host.answerDexter(dexter);

        Host.gate.countDown();
        // The feed callback runs on the main looper, so await idles it until the dialog is hidden.
        Host.await(() -> !Constant.getInstance().alertDialog.isShowing());
        assertEquals(1, Constant.videolist.size());
        assertEquals("v", Constant.videolist.get(0).getVideourl());
    }

    @Test
    public void gameRowsShowTheModelsAndOpenTheClickedUrl() throws Exception {
        // Serves a real image so the rows' image loads get decodable bytes.
        Host.answers.put("/icon.png", new MockResponse().setBody(new Buffer()
                .write(Files.readAllBytes(Paths.get("src/main/res/drawable/placeholder.png")))));
        // Granted write access keeps Dexter from starting, so the next started activity is the
        // row's intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String name : new String[] {"first", "second"}) {
            Gamemodel game = new Gamemodel();
            game.name = name;
            game.point = name + " points";
            game.url = "https://example.com/" + name;
            game.image = Host.server.url("/icon.png").toString();
            // The rows are added straight to the list the adapter holds.
            activity.games.add(game);
        }
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Needed because the list changed after the adapter was set.
        list.getAdapter().notifyDataSetChanged();
        // An exact 480 by 800 size lets layout create the child rows; both fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("second", ((TextView) row.findViewById(R.id.iv_ads_title)).getText().toString());
        assertEquals("second points", ((TextView) row.findViewById(R.id.iv_ads_description)).getText().toString());

        // The click passes the game url to the listener, which opens it with ACTION_VIEW.
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/second", opened.getDataString());

        // Waits until the row's image url has been requested from the server.
        Host.await(() -> Host.request("/icon.png") != null);
    }
}
