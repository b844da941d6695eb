package com.midevan.threedlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves the feed stand-in (stubs/) from 127.0.0.1 and, in this JVM only, sends the https URLs
 * that MoreActivity asks for to that server.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    private static int port;
    private HttpServer server;
    private final AtomicInteger feedRequests = new AtomicInteger();

    @Before
    public void serveFeed() throws IOException {
        // Port 0 takes a free port, a new one for each test.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/example-bucket/", exchange -> {
            byte[] body = new byte[0];
            // The path after /example-bucket/ names a file in stubs; only .json files are served
            // and counted, and anything else gets 404 with no body (-1).
            String name = exchange.getRequestURI().getPath().substring("/example-bucket/".length());
            if (name.endsWith(".json")) {
                feedRequests.incrementAndGet();
                body = Files.readAllBytes(Paths.get("stubs", name));
            }
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // A JVM accepts only one URLStreamHandlerFactory, so it is installed in the first test
        // only; its handler reads the static port at connect time and so reaches each later test's
        // server.
        if (port == 0) {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // Keeps only the path and sends it over http to this server's port; for other
                    // protocols the factory returns null, which leaves their default handlers.
                    return new URL("http://127.0.0.1:" + port + url.getPath()).openConnection();
                }
            });
        }
        port = server.getAddress().getPort();
    }

    @After
    public void stopFeed() {
        server.stop(0);
    }

    @Test
    public void listsFeedAppsLessThisOneThenFromCacheAndExitsOnDoubleBack() throws InterruptedException {
        GlobalVars.setAds(new ArrayList<Ads>());
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        RecyclerView list = more.findViewById(R.id.morelist);
        // Polls up to 200 times 25 ms, about 5 s, until the adapter is set, idling the main looper
        // each time so the fetch results posted there can run.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertRows(list, "Photo Frames", "Neon Clock", "Love Collage");
        assertEquals("Frame your photos", text(list.getChildAt(0), R.id.desc));
        list.getChildAt(1).performClick();
        // Row 1 opens the market details page for that app's link, its package id.
        assertEquals("market://details?id=com.midevan.neonclock", shadowOf(more).getNextStartedActivity().getDataString());

        MoreActivity again = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertRows((RecyclerView) again.findViewById(R.id.morelist), "Photo Frames", "Neon Clock", "Love Collage");
        // One request for two activities: the second listed its rows without fetching.
        assertEquals(1, feedRequests.get());

        again.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // Advancing the main looper clock 2.1 s lets the first press expire, so the next press
        // toasts again and only the third finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        again.onBackPressed();
        assertFalse("a second Back after 2 s asks again", again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    private static void assertRows(RecyclerView list, String... names) {
        // Measuring and laying out at 480 by 800 makes the RecyclerView bind its rows, which
        // getChildAt needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(String.valueOf(i + 1), text(list.getChildAt(i), R.id.number));
            assertEquals(names[i], text(list.getChildAt(i), R.id.name));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
