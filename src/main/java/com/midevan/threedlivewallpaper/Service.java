package com.midevan.threedlivewallpaper;

/**
 * The face wallpaper: the faces composed in MainActivity on a turning cube.
 */
public class Service extends GLWallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new CubeEngine() {
			@Override
			void loadImages() {
				renderer.setFaceScene(Service.this);
			}
		};
	}
}
