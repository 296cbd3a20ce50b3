/*
 * Resolves the launcher intent from the package manager and runs that activity through its full
 * setup. It lays out its window at 480 by 800, saves it as a PNG and prints the path. It then
 * clicks the two start buttons and builds the lobby from the intent that was fired. Last, it
 * checks the starting clover and coin counts of the new player.
 */
package com.mirevo.happyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.mirevo.happyapp.game.player.Player;
import com.mirevo.happyapp.ui.GamePrepare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Starts the app from the manifest's launcher, as a phone would, and saves what it shows.
 * Run alone (see README) it is the start command: it prints the PNG's path.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    @Test
    public void launcherShowsAndStartOpensLobby() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The package of BuildConfig serves as the app's package name when looking up the launcher
        // intent.
        Intent launch = pm.getLaunchIntentForPackage(BuildConfig.class.getPackage().getName());
        ActivityController<Activity> start = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch)
                .setup();
        View screen = start.get().getWindow().getDecorView();
        // The decor view is measured and laid out by hand. EXACTLY specs give it a size of 480 by
        // 800, and savePng sizes its bitmap from getWidth and getHeight.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        File png = savePng(screen, "GameStart");
        System.out.println("GameStart screen: " + png);
        assertTrue(png.length() > 0);

        start.get().findViewById(R.id.game_start_care).performClick();
        // The care button only shows a toast; the null next activity shows it starts nothing.
        assertEquals("关注微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start.get()).getNextStartedActivity());

        start.get().findViewById(R.id.game_start_start).performClick();
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(GamePrepare.class.getName(), next.getComponent().getClassName());
        // Start opens the lobby and finishes the launcher screen, so back from the lobby does not
        // return to it.
        assertTrue(start.get().isFinishing());

        Robolectric.buildActivity(GamePrepare.class, next).setup();
        // Player was dropped by restartProcess after earlier tests, so these are a new player's
        // counts: 5 clovers and 5000 coins.
        assertEquals(5, Player.getInstance().getClover().getCloverNum());
        assertEquals(5000, Player.getInstance().getMoney().getMoneyNum());
    }
}
