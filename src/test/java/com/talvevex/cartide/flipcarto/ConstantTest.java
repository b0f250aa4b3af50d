/*
 * Checks Constant and MyApplication under Robolectric: the shared video cache proxy, the like list
 * that toggles and persists, the progress dialog, and when permissions are asked for through
 * Dexter.
 */
package com.talvevex.cartide.flipcarto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.talvevex.cartide.R;
import com.talvevex.cartide.flipcarto.Model_Flip.Constant;
import com.talvevex.cartide.flipcarto.Model_Flip.MyApplication;
import com.talvevex.cartide.flipcarto.Model_Flip.videoinfo;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {
    /**
     * A fresh plain activity serves as the context for every call under test.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void proxyIsMadeOnceWithTheCacheFolder() {
        Application app = RuntimeEnvironment.getApplication();
        HttpProxyCacheServer proxy = MyApplication.getProxy(activity);

        // The same instance comes back for the activity and for the application, so the proxy is
        // made only once.
        assertSame(proxy, MyApplication.getProxy(app));
        assertEquals(new File(app.getExternalCacheDir(), "lagadi-cache"), proxy.cacheDirectory);
        // 512 × 1024 × 1024 = 536,870,912 bytes, a 512 MiB cap.
        assertEquals(512L * 1024 * 1024, proxy.maxCacheSize);
    }

    @Test
    public void likeTogglesAndIsKeptInTheDefaultPreferences() {
        // Loads the stored likes first so the in-memory list matches storage before toggling.
        Constant.getlikevideo(activity);
        videoinfo video = new videoinfo();
        video.setVideourl("https://videos/1.mp4");
        videoinfo other = new videoinfo();
        other.setVideourl("https://videos/2.mp4");

        assertTrue(Constant.getInstance().addlikevideo(video, activity));
        assertTrue(Constant.getInstance().addlikevideo(other, activity));
        // Reloading from storage shows both adds were saved, not only kept in memory.
        Constant.getlikevideo(activity);
        assertEquals(2, Constant.Likevideolist.size());
        assertTrue(Constant.getInstance().islike(video, activity));

        // Adding an already liked url removes it and returns false, so addlikevideo toggles on the
        // video url.
        assertFalse(Constant.getInstance().addlikevideo(video, activity));
        Constant.getlikevideo(activity);
        assertEquals(1, Constant.Likevideolist.size());
        assertFalse(Constant.getInstance().islike(video, activity));
        assertTrue(Constant.getInstance().islike(other, activity));
    }

    @Test
    public void progressDialogShowsUncancellableAndHides() {
        Constant constant = Constant.getInstance();
        constant.showprogress(activity);

        AlertDialog dialog = constant.alertDialog;
        assertTrue(dialog.isShowing());
        // Not cancelable, so back cannot dismiss it while a load runs.
        assertFalse(((ShadowDialog) shadowOf(dialog)).isCancelable());
        assertEquals(R.id.download, constant.text.getId());
        assertSame(dialog, ShadowDialog.getLatestDialog());

        constant.hideprogress();
        assertFalse(dialog.isShowing());
        // Hiding an already hidden dialog must not throw.
        constant.hideprogress();
    }

    @Test
    public void permissionsAreAskedThroughDexterOnlyWhenWritingIsDenied() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Constant.requestPermission(activity);
        // With writing granted no activity starts, so Dexter is not launched.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Constant.requestPermission(activity);
        // answerDexter grants the request so it ends; the asked permissions are compared as sets
        // because their order is not fixed.
        String[] asked = Host.answerDexter(shadowOf(activity).getNextStartedActivity());
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)), new HashSet<>(Arrays.asList(asked)));
    }
}
