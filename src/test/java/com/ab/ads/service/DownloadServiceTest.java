package com.ab.ads.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ab.ads.testing.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The app download service, started the way the ads start it: the app's download URL, package and name as
 * extras. With the hidden strings all three extras share the key "", so the name is all that arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Before
    public void start() {
        Sdk.start();
    }

    private static Intent downloadOf(String url, String packageName, String name) {
        Intent intent = new Intent();
        intent.putExtra(DownloadService.EXTRA_URL, url);
        intent.putExtra(DownloadService.EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(DownloadService.EXTRA_TITLE, name);
        return intent;
    }

    @Test
    public void withoutAnIntentTheServiceStopsItself() {
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        service.get().onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void anInstalledAppIsLaunchedAndAnyOtherIsDownloaded() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        String installed = service.getPackageName();
        service.onStartCommand(downloadOf("http://localhost:1/app.apk", installed, installed), 0, 1);
        // its launcher is looked up under a hidden action and category, so none answers and nothing starts
        assertNull(shadowOf(service).getNextStartedActivity());

        try {
            service.onStartCommand(downloadOf("http://localhost:1/app.apk", "com.example.other", "Other"), 0, 2);
            fail("the download is asked of the download manager");
        } catch (IllegalArgumentException expected) {
            // the URL that arrives is the app's name, which a download request refuses
            assertEquals("Can only download HTTP/HTTPS URIs: Other", expected.getMessage());
        }
    }
}
