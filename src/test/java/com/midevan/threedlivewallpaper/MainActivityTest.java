/*
 * Follows the face wallpaper end to end. A shown Service engine starts with no faces, then
 * MainActivity gets four solid-colour photos through its picker intents. The saved 1024 px
 * composition must then show up in Preview and, after the engine is hidden and shown again, in the
 * engine's renderer. Before each test the UserPrefs singleton is cleared and external storage
 * reads as mounted.
 */
package com.midevan.threedlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Face n is a solid FACES[n] photo picked with BUTTONS[n], and it should fill row n of the
     * composition.
     */
    private static final int[] FACES = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private static final int[] BUTTONS = {R.id.btn_face_1, R.id.btn_face_2, R.id.btn_face_3, R.id.btn_face_4};

    /** UserPrefs keeps its first SharedPreferences; each test starts on its own app's. */
    static void resetUserPrefs() throws ReflectiveOperationException {
        Field instance = UserPrefs.class.getDeclaredField("mUserPrefs");
        instance.setAccessible(true);
        // A null field makes the next getInstance build a new instance.
        instance.set(null, null);
    }

    @Before
    public void mountStorage() throws ReflectiveOperationException {
        resetUserPrefs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void composesFourFacesSavesThemAndTheFaceWallpaperShowsThem() throws IOException {
        GLWallpaperService.CubeEngine engine = RecordingGL.showEngine(Robolectric.setupService(Service.class));
        assertNull(engine.renderer.faces);
        RecordingGL gl = RecordingGL.drawFrame(engine.renderer);
        // Mode 5 is GL_TRIANGLE_STRIP, and vertices 20 to 23 are the bottom side, the last one
        // drawn, so the frame ran through the whole cube without faces.
        assertTrue(gl.calls.contains("glDrawArrays[5, 20, 4]"));
        // Name 1 is the faces texture, as the count further down shows; with faces null it is
        // neither uploaded nor bound.
        assertEquals(0, gl.count("glBindTexture[3553, 1]"));
        int background = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.ic_bg1).getPixel(0, 0);
        assertEquals(background, engine.renderer.background.getPixel(0, 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.btn_face_1).performClick();
        // A cancelled pick, then an OK whose output file was never written, still leave nothing to
        // process, so processing only shows a toast.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        main.findViewById(R.id.btn_face_1).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent()); // picker left the file empty
        main.findViewById(R.id.processing).performClick();
        assertEquals("Select your photo first, please!", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        // Column 2 of a face tile lies under the frame, so assertRow expects this frame pixel
        // there and the face colour at the tile centre.
        int frame = BitmapFactory.decodeResource(main.getResources(), R.drawable.frame2).getPixel(2, 128);
        for (int face = 0; face < 4; face++) {
            main.findViewById(BUTTONS[face]).performClick();
            Intent pick = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals("true", pick.getStringExtra("crop"));
            assertEquals(256, pick.getIntExtra("outputX", 0));
            Uri output = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Face n is cropped into its own file: face 0 into face3d_4f_face_1.png, face 3 into
            // face3d_4f_face_4.png.
            assertEquals(new File(Environment.getExternalStorageDirectory(), "Face3D/face3d_4f_face_" + (face + 1) + ".png"),
                    new File(output.getPath()));
            Bitmap photo = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
            photo.eraseColor(FACES[face]);
            // The test writes the 256 px crop to EXTRA_OUTPUT itself, then returns RESULT_OK.
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent());
            // Row n starts at y 256n: face 2 is checked at y 640 and at x 128, 384, 640 and 896.
            assertRow(main.bitmapResult, face, frame);
        }

        main.findViewById(R.id.processing).performClick();
        assertEquals(Preview.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Processing saves the composition as face3D_2.png and stores that path in UserPrefs,
        // which setFaceScene reads.
        File saved = new File(Environment.getExternalStorageDirectory(), "Face3D/face3D_2.png");
        assertEquals(saved, new File(UserPrefs.getInstance(main).getPath()));
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(1024, image.getWidth());
        for (int face = 0; face < 4; face++) {
            assertRow(image, face, frame);
        }

        Preview preview = Robolectric.buildActivity(Preview.class).setup().get();
        assertRow(preview.renderer.faces, 3, frame);

        engine.onVisibilityChanged(false);
        // Showing the engine again makes CubeEngine call loadImages, which decodes the new file.
        engine.onVisibilityChanged(true);
        assertRow(engine.renderer.faces, 2, frame);
        gl = RecordingGL.drawFrame(engine.renderer);
        assertEquals("faces uploaded, then bound for each of the four sides", 5, gl.count("glBindTexture[3553, 1]"));
        assertTrue(gl.calls.contains("glDrawArrays[5, 20, 4]"));
        engine.onDestroy();
    }

    private static void assertRow(Bitmap image, int face, int frame) {
        for (int tile = 0; tile < 4; tile++) {
            assertEquals(FACES[face], image.getPixel(tile * 256 + 128, face * 256 + 128));
            assertEquals(frame, image.getPixel(tile * 256 + 2, face * 256 + 128));
        }
    }
}
