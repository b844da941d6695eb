/*
 * Tests the photo cube settings and wallpaper together. A 1024 px cyan faces file becomes the
 * couple-face path and a GLExample engine is shown. Each of the three settings dialogs is then
 * checked and a row picked. The engine, once shown again, must hold the picked frame, background
 * and star and draw them.
 */
package com.midevan.threedlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoCubeTest {

    @Test
    public void settingsDialogsShowImagesAndStorePicksThatThePhotoCubeDraws() throws Exception {
        MainActivityTest.resetUserPrefs();
        PhotoCubeSettings settings = Robolectric.buildActivity(PhotoCubeSettings.class).setup().get();
        Resources res = settings.getResources();
        File saved = new File(settings.getFilesDir(), "faces.png");
        // 1024 by 1024 holds four rows of four 256 px tiles, all cyan.
        Bitmap faces = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        faces.eraseColor(Color.CYAN);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            faces.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserPrefs.getInstance(settings).setCoupleFacePath(saved.getPath());

        GLWallpaperService.CubeEngine engine = RecordingGL.showEngine(Robolectric.setupService(GLExample.class));
        // Nothing stored means frame 1, No Frame, so column 2 of the first tile stays cyan.
        assertEquals("No Frame by default", Color.CYAN, engine.renderer.faces.getPixel(2, 128));

        // The dialogs sit at positions 0, 1 and 2 and have 16, 9 and 17 rows; picking rows 3, 4
        // and 6 stores the 1-based numbers 4, 5 and 7.
        pick(settings, 0, "frame", 16, R.array.frame_images, 3);
        pick(settings, 1, "background", 9, R.array.background_images, 4);
        pick(settings, 2, "star", 17, R.array.star_images, 6);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertEquals("4", prefs.getString("frame", null));
        assertEquals("5", prefs.getString("background", null));
        assertEquals("7", prefs.getString("star", null));

        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        CubeRenderer renderer = engine.renderer;
        // framed scales the frame over each 256 px tile, so this frame pixel is expected at column
        // 2 of every tile.
        int frame = BitmapFactory.decodeResource(res, R.drawable.ic_flowerframe).getPixel(0, 32);
        // Checks the diagonal tiles (0,0) to (3,3): frame at the left edge, cyan at the centre.
        for (int tile = 0; tile < 4; tile++) {
            assertEquals(frame, renderer.faces.getPixel(tile * 256 + 2, tile * 256 + 128));
            assertEquals(Color.CYAN, renderer.faces.getPixel(tile * 256 + 128, tile * 256 + 128));
        }
        assertEquals(BitmapFactory.decodeResource(res, R.drawable.ic_bg5).getPixel(0, 0), renderer.background.getPixel(0, 0));
        assertEquals(BitmapFactory.decodeResource(res, R.drawable.ic_gstar7).getPixel(32, 32), renderer.star.getPixel(32, 32));
        // Names 1, 2 and 3 hold faces, background and star, as the counts below show.
        RecordingGL gl = RecordingGL.drawFrame(renderer);
        assertEquals("faces uploaded, then bound for four sides", 5, gl.count("glBindTexture[3553, 1]"));
        assertEquals("background uploaded, then drawn", 2, gl.count("glBindTexture[3553, 2]"));
        assertEquals("star uploaded, then drawn six times", 7, gl.count("glBindTexture[3553, 3]"));
        engine.onDestroy();
    }

    /** Opens the dialog of preference position, checks its rows and the checked one, picks row. */
    private static void pick(PhotoCubeSettings settings, int position, String key, int rows, int images, int row) {
        // Clicking the screen's item at position opens that preference's dialog.
        settings.getPreferenceScreen().onItemClick(null, null, position, 0);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(rows, list.getAdapter().getCount());
        CharSequence[] labels = ((ImageListPreference) settings.findPreference(key)).getEntries();
        // Row i should show entry i's label and image i of the matching array.
        TypedArray ids = settings.getResources().obtainTypedArray(images);
        for (int i = 0; i < rows; i++) {
            View view = list.getAdapter().getView(i, null, list);
            CheckedTextView label = view.findViewById(R.id.check);
            assertEquals(labels[i], label.getText());
            assertEquals("nothing stored checks the first row", i == 0, label.isChecked());
            ImageView image = view.findViewById(R.id.image);
            // getCreatedFromResId gives the drawable's resource, which must match array entry i.
            assertEquals(ids.getResourceId(i, 0), shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        ids.recycle();
        // Idling before and after the click runs the work the dialog posts to the main looper, so
        // the pick is stored before the next pick or before the prefs are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Position and id are both row; as the asserts show, row r stores r + 1.
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
