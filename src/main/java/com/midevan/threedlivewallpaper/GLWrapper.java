/*
 * Hook that receives a GL instance and returns the GL to use in its place.
 */
package com.midevan.threedlivewallpaper;

import javax.microedition.khronos.opengles.GL;

interface GLWrapper {

	GL wrap(GL gl);
}
