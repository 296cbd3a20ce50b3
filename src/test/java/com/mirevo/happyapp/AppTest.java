package com.mirevo.happyapp;

import android.graphics.Bitmap;
import android.view.View;

import com.mirevo.happyapp.game.player.Player;
import com.mirevo.happyapp.game.question.questioncreator.QuestionCreatorHelper;
import com.mirevo.happyapp.util.SoundHelper;
import com.mirevo.happyapp.util.config.GlobalConfig;
import com.mirevo.happyapp.util.config.PersonalConfig;
import com.mirevo.happyapp.wx.WXApiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Base of the app's tests: gives MediaPlayer.create media info, and after each test drops the
 * app's singletons, so the next test starts as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void registerMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void resetSingletons() throws Exception {
        waitForImport();
        restartProcess();
    }

    /** Drops the singletons and cached configs, as a restart of the app's process would. */
    public static void restartProcess() throws Exception {
        setStatic(Player.class, "instance", null);
        setStatic(SoundHelper.class, "instance", null);
        setStatic(WXApiUtils.class, "instance", null);
        setStatic(QuestionCreatorHelper.class, "instance", null);
        setStatic(GlobalConfig.class, "sConfig", null);
        setStatic(PersonalConfig.class, "sConfig", null);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Waits until the first-launch import has filled the app provider's rows. */
    public static void waitForImport() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().contains("QuestionCreatorHelper")) {
                t.join(20000);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Draws the view into a PNG under target/ and returns the file. */
    public static File savePng(View view, String name) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bmp));
        File file = new File("target", name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
