/*
 * Tests HomeActivity under Robolectric. The first test clicks each button and checks the activity
 * it starts, then checks that Back opens MoreActivity and finishes, and that the wallpaper service
 * action finds both wallpaper services. The second checks that set starts the live wallpaper
 * chooser when SDK_INT reads as API 15.
 */
package com.midevan.threedlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void buttonsOpenWallpapersSettingsAndStoreAndBackOpensMoreApps() {
        // setup() runs create, start and resume, so the buttons exist and take clicks.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);

        // Each click is read back with getNextStartedActivity, which hands out started intents in
        // order, so each assertion sees the intent of the click just before it.
        home.findViewById(R.id.set).performClick();
        assertWallpaperPreview(shadow.getNextStartedActivity(), Service.class);
        home.findViewById(R.id.setting).performClick();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.cube_set).performClick();
        assertWallpaperPreview(shadow.getNextStartedActivity(), GLExample.class);
        home.findViewById(R.id.cube_setting).performClick();
        assertEquals(PhotoCubeSettings.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.rate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.midevan.threedlivewallpaper",
                shadow.getNextStartedActivity().getDataString());
        home.findViewById(R.id.more).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=" + home.getString(R.string.more),
                shadow.getNextStartedActivity().getDataString());

        home.onBackPressed();
        assertEquals(MoreActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        List<String> wallpapers = new ArrayList<>();
        // Queries the services declared for the wallpaper service action, as the system does when
        // it looks for live wallpapers; the preview intents above name both classes, so both must
        // be declared.
        for (ResolveInfo info : home.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA)) {
            wallpapers.add(info.serviceInfo.name);
        }
        assertTrue(wallpapers.contains(Service.class.getName()));
        assertTrue(wallpapers.contains(GLExample.class.getName()));
    }

    @Test
    public void setFallsBackToTheLiveWallpaperChooserBeforeApi16() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With checkActivities(true), starting an intent that no activity resolves throws, so the
        // chooser intent gets a resolve info of its own.
        shadowOf(home.getApplication()).checkActivities(true);
        Intent chooser = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(chooser, new ResolveInfo());
        // SDK_INT is static final and is set through reflection; the finally sets it back to a
        // current level even if the click throws, so later tests don't run at API 15.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1);
        try {
            home.findViewById(R.id.set).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
    }

    private static void assertWallpaperPreview(Intent intent, Class<?> wallpaper) {
        // Preview intents carry the wallpaper as a component extra; package and class name must
        // both match.
        ComponentName component = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName("com.midevan.threedlivewallpaper", wallpaper.getName()), component);
    }
}
