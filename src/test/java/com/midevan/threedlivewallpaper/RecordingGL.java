package com.midevan.threedlivewallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL10 stand-in that records its calls, as "glDrawArrays[5, 0, 4]"; glGenTextures hands out
 * 1, 2, 3... EGL is absent under Robolectric, so the tests run a renderer's frame on this.
 */
final class RecordingGL implements InvocationHandler {

    final List<String> calls = new ArrayList<>();
    private int nextTexture = 1;

    /** Runs the renderer's first frame on a 480x800 surface, as the GL thread does. */
    static RecordingGL drawFrame(GLSurfaceView.Renderer renderer) {
        RecordingGL recorder = new RecordingGL();
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, recorder);
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 480, 800);
        renderer.onDrawFrame(gl);
        return recorder;
    }

    /** Creates the engine and shows it, as the system does with a chosen wallpaper. */
    static <T extends WallpaperService.Engine> T showEngine(WallpaperService service) {
        @SuppressWarnings("unchecked")
        T engine = (T) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        return engine;
    }

    int count(String call) {
        return Collections.frequency(calls, call);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("glGenTextures")) {
            int[] ids = (int[]) args[1];
            for (int i = 0; i < (int) args[0]; i++) {
                ids[(int) args[2] + i] = nextTexture++;
            }
        }
        calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
        return null;
    }
}
