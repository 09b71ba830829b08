package com.project.dodgekarona;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import device.DeviceStandIns;
import device.ShadowDisplaySurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The game's start in its host: launches GamePlayActivity on a phone-sized screen, lets the game's
 * own loop run for a few seconds and writes the last frame it posted to target/game-frame.png.
 * Run with: mvn -B test -Dtest=GameLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowDisplaySurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

    @Test
    public void start() throws Exception {
        DeviceStandIns.install();
        ActivityController<GamePlayActivity> controller = Robolectric.buildActivity(GamePlayActivity.class).setup();
        Thread.sleep(3000);
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        ShadowDisplaySurfaceView surface = Shadow.extract(content.getChildAt(0));
        Bitmap frame = surface.getLastFrame();
        File file = new File("target/game-frame.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Frame written to " + file);
        controller.pause().stop().destroy();
    }
}
