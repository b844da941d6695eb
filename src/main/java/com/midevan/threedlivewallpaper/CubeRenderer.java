package com.midevan.threedlivewallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a background image over the whole screen, a cube that turns a little each frame, and star
 * sprites drifting across the screen. Side n of the cube (0 to 3) shows the 256 px tile at the
 * left of row n of the faces image; top and bottom are plain, and with no faces image every side
 * is plain white.
 */
public class CubeRenderer implements GLSurfaceView.Renderer {

	private static final int TILE = 256;
	private static final int STARS = 6;
	private static final float STAR_SIZE = 0.08f;
	private static final float[] SHADES = {1f, 0.85f, 0.7f, 0.85f, 1f, 0.7f};

	// Set on the caller's thread, uploaded as textures on the GL thread.
	Bitmap faces, background, star;
	private boolean texturesChanged;
	private final int[] textures = new int[3];

	private float angle;
	private float aspect = 1;
	private final float[] starX = new float[STARS], starY = new float[STARS], starSpeed = new float[STARS];

	private final FloatBuffer cube = buffer(
			-1, -1, 1, 1, -1, 1, -1, 1, 1, 1, 1, 1, // front
			1, -1, 1, 1, -1, -1, 1, 1, 1, 1, 1, -1, // right
			1, -1, -1, -1, -1, -1, 1, 1, -1, -1, 1, -1, // back
			-1, -1, -1, -1, -1, 1, -1, 1, -1, -1, 1, 1, // left
			-1, 1, 1, 1, 1, 1, -1, 1, -1, 1, 1, -1, // top
			-1, -1, -1, 1, -1, -1, -1, -1, 1, 1, -1, 1); // bottom
	private final FloatBuffer cubeTexture;
	private final FloatBuffer quad = buffer(0, 0, 1, 0, 0, 1, 1, 1);
	private final FloatBuffer quadTexture = buffer(0, 1, 1, 1, 0, 0, 1, 0);

	public CubeRenderer() {
		float[] coords = new float[6 * 8];
		for (int side = 0; side < 6; side++) {
			// Side n shows the tile at u 0 to 0.25, v n/4 (top) to (n+1)/4 (bottom).
			float top = (side % 4) / 4f, bottom = top + 0.25f;
			System.arraycopy(new float[]{0, bottom, 0.25f, bottom, 0, top, 0.25f, top}, 0, coords, side * 8, 8);
		}
		cubeTexture = buffer(coords);
		Random random = new Random();
		for (int i = 0; i < STARS; i++) {
			starX[i] = random.nextFloat();
			starY[i] = random.nextFloat();
			starSpeed[i] = 0.001f + random.nextFloat() * 0.003f;
		}
	}

	/**
	 * Any image may be null: no faces gives a plain white cube, no background a black screen, no
	 * star no stars.
	 */
	public synchronized void setImages(Bitmap faces, Bitmap background, Bitmap star) {
		this.faces = faces;
		this.background = background;
		this.star = star;
		texturesChanged = true;
	}

	/**
	 * The face wallpaper's scene: the faces composed in MainActivity and the chosen background.
	 */
	public void setFaceScene(Context context) {
		UserPrefs prefs = UserPrefs.getInstance(context);
		setImages(BitmapFactory.decodeFile(prefs.getPath()),
				image(context.getResources(), R.array.background_images, prefs.getIdBgr()), null);
	}

	/**
	 * Image number (from 1) of an array of drawables, unscaled.
	 */
	static Bitmap image(Resources res, int arrayId, int number) {
		TypedArray images = res.obtainTypedArray(arrayId);
		int id = images.getResourceId(number - 1, 0);
		images.recycle();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(res, id, options);
	}

	/**
	 * A copy of faces with frame drawn over each 256 px tile; faces itself when either is null.
	 */
	static Bitmap framed(Bitmap faces, Bitmap frame) {
		if (faces == null || frame == null) {
			return faces;
		}
		Bitmap result = faces.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		for (int y = 0; y < result.getHeight(); y += TILE) {
			for (int x = 0; x < result.getWidth(); x += TILE) {
				canvas.drawBitmap(frame, null, new Rect(x, y, x + TILE, y + TILE), null);
			}
		}
		return result;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0, 0, 0, 1);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_CULL_FACE);
		// A new surface has a new context, which holds none of the old textures.
		gl.glGenTextures(3, textures, 0);
		synchronized (this) {
			texturesChanged = true;
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		aspect = (float) width / height;
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		if (texturesChanged) {
			upload(gl, 0, faces);
			upload(gl, 1, background);
			upload(gl, 2, star);
			texturesChanged = false;
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		screenSpace(gl);
		if (background != null) {
			drawQuad(gl, 1);
		}

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glFrustumf(-0.5f * aspect, 0.5f * aspect, -0.5f, 0.5f, 1, 20);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glTranslatef(0, 0, -7);
		gl.glRotatef(25, 1, 0, 0);
		gl.glRotatef(angle, 0, 1, 0);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_BLEND);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, cube);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, cubeTexture);
		for (int side = 0; side < 6; side++) {
			if (side < 4 && faces != null) {
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
			} else {
				gl.glDisable(GL10.GL_TEXTURE_2D);
			}
			gl.glColor4f(SHADES[side], SHADES[side], SHADES[side], 1);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, side * 4, 4);
		}
		angle = (angle + 0.5f) % 360;

		if (star != null) {
			screenSpace(gl);
			for (int i = 0; i < STARS; i++) {
				gl.glLoadIdentity();
				gl.glTranslatef(starX[i], starY[i], 0);
				gl.glScalef(STAR_SIZE / aspect, STAR_SIZE, 1);
				drawQuad(gl, 2);
				starX[i] += starSpeed[i];
				starY[i] += starSpeed[i] / 3;
				if (starX[i] > 1 || starY[i] > 1) {
					starX[i] = -STAR_SIZE;
					starY[i] = (starY[i] + 0.37f) % 1;
				}
			}
		}
	}

	/**
	 * The screen as the unit square, for the background and the stars.
	 */
	private void screenSpace(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, 1, 0, 1, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
	}

	private void drawQuad(GL10 gl, int texture) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[texture]);
		gl.glColor4f(1, 1, 1, 1);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, quad);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, quadTexture);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	private void upload(GL10 gl, int texture, Bitmap bitmap) {
		if (bitmap != null) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[texture]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		}
	}

	private static FloatBuffer buffer(float... values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
