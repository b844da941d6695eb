package com.midevan.threedlivewallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.opengles.GL;

/**
 * A WallpaperService whose engines render a GLSurfaceView.Renderer (OpenGL ES 1) on the
 * wallpaper's surface. Rendering pauses while the wallpaper is hidden and stops on destroy.
 */
public abstract class GLWallpaperService extends WallpaperService {

	public class GLEngine extends Engine {

		private WallpaperGLSurfaceView glSurfaceView;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			glSurfaceView = new WallpaperGLSurfaceView();
		}

		/**
		 * Starts the GL thread with this renderer; called once, after onCreate.
		 */
		public void setRenderer(GLSurfaceView.Renderer renderer) {
			glSurfaceView.setRenderer(renderer);
		}

		/**
		 * The renderer then gets the GL that wrapper returns; called before setRenderer.
		 */
		public void setGLWrapper(final GLWrapper wrapper) {
			glSurfaceView.setGLWrapper(new GLSurfaceView.GLWrapper() {
				@Override
				public GL wrap(GL gl) {
					return wrapper.wrap(gl);
				}
			});
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				glSurfaceView.onResume();
			} else {
				glSurfaceView.onPause();
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			glSurfaceView.onDestroy();
		}

		/**
		 * Draws on the engine's surface: its GL thread takes the surface from getHolder, and the
		 * engine's holder calls it back as the surface comes and goes.
		 */
		private class WallpaperGLSurfaceView extends GLSurfaceView {

			WallpaperGLSurfaceView() {
				super(GLWallpaperService.this);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			void onDestroy() {
				// Ends the GL thread, as leaving a window does.
				super.onDetachedFromWindow();
			}
		}
	}

	/**
	 * An engine drawing a CubeRenderer, whose images it reads again each time it is shown, so new
	 * settings or a new composition appear.
	 */
	abstract class CubeEngine extends GLEngine {

		final CubeRenderer renderer = new CubeRenderer();

		abstract void loadImages();

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setRenderer(renderer);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				loadImages();
			}
			super.onVisibilityChanged(visible);
		}
	}
}
