/*
 * Lobby tests start from GameStart, so GamePrepare gets the intent a real start sends. Helpers
 * read coins, dot drawables and rows of the tool grid. The tests cover the daily reward, tool and
 * stake limits, checks made before a round starts, and the clover countdown across a restart. They
 * also cover the idle animation timer and exiting with two back presses. Each edits state directly
 * through Player or the ini file and then clicks views, as a player would.
 */
package com.mirevo.happyapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import com.mirevo.happyapp.game.player.Player;
import com.mirevo.happyapp.ui.*;
import com.mirevo.happyapp.ui.custom.AnimView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The lobby (GamePrepare), entered from the launcher as a player does. */
public class LobbyTest extends AppTest {

    static GamePrepare openLobby() {
        // Each call builds a new GameStart, so it works after restartProcess has dropped the
        // singletons.
        GameStart start = Robolectric.buildActivity(GameStart.class).setup().get();
        start.findViewById(R.id.game_start_start).performClick();
        GamePrepare lobby = Robolectric.buildActivity(GamePrepare.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // Runs work the lobby posted during setup.
        ShadowLooper.idleMainLooper();
        return lobby;
    }

    static long money() {
        return Player.getInstance().getMoney().getMoneyNum();
    }

    static int dot(GamePrepare lobby, int id) {
        // getCreatedFromResId gives the resource the drawable came from, so dots are compared by
        // resource id.
        return shadowOf(((ImageView) lobby.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the tool grid's row at pos, as a player's tap does. */
    static View tapTool(GamePrepare lobby, int pos) {
        GridView grid = lobby.findViewById(R.id.tools_gridview);
        // getView builds a new row from the adapter's current state. performItemClick hands that
        // row to the click listener, so the returned row shows what the listener set on it.
        View row = grid.getAdapter().getView(pos, null, grid);
        grid.performItemClick(row, pos, pos);
        return row;
    }

    static int overlay(GamePrepare lobby, int pos) {
        GridView grid = lobby.findViewById(R.id.tools_gridview);
        // A fresh row is built, so its overlay reflects the adapter's state after earlier taps.
        return grid.getAdapter().getView(pos, null, grid).findViewById(R.id.item_tool_not_use)
                .getVisibility();
    }

    @Test
    public void dailyRewardOnlyAfterADay() throws Exception {
        openLobby();
        assertEquals(5000, money());
        long first = Long.parseLong(AppStartJobsTest.config().getProperty("LAST_PLAY_TIME"));
        // 86400001 ms is one day (86,400,000) plus 1, so the last play falls just over a day back.
        AppStartJobsTest.putConfig("LAST_PLAY_TIME", String.valueOf(first - 86400001L));
        // Dropping the cached GlobalConfig makes the next start read the edited file.
        restartProcess();
        openLobby();
        // 5000 + 2000: a reward is granted once more than a day has passed.
        assertEquals(7000, money());
    }

    @Test
    public void toolsUpToThreeWithinCoinsAndStakeUpTo200() {
        GamePrepare lobby = openLobby();
        // The first start click moves to the tools page, as the dot check in the next test shows.
        lobby.findViewById(R.id.prepare_game_start).performClick();
        // Leaves 700 of the 5000 coins.
        Player.getInstance().getMoney().useMoney(4300);
        TextView spend = lobby.findViewById(R.id.tool_moeny_spend_show);

        lobby.findViewById(R.id.tool_money_put).performClick();
        assertEquals("50", spend.getText().toString());
        for (int pos = 0; pos < 3; pos++) {
            assertTrue(((CheckBox) tapTool(lobby, pos).findViewById(R.id.item_tool_check)).isChecked());
        }
        // 550 is the 50 stake plus 500 for the first three tools.
        assertEquals("550", spend.getText().toString());
        // A fourth tool is refused, and its overlay shows.
        assertFalse(((CheckBox) tapTool(lobby, 3).findViewById(R.id.item_tool_check)).isChecked());
        assertEquals(View.VISIBLE, overlay(lobby, 3));
        tapTool(lobby, 2);
        // 550 − 350: tool 2 costs 200, so tools 0 and 1 cost 300 together.
        assertEquals("350", spend.getText().toString());
        assertEquals(View.GONE, overlay(lobby, 3));

        tapTool(lobby, 5);
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        // The refused tool leaves the total unchanged.
        assertEquals("350", spend.getText().toString());

        lobby.findViewById(R.id.tool_money_max).performClick();
        // 500 − 300 for tools 0 and 1 gives a stake of 200. The 700 coins would allow more, so the
        // stake is capped at 200, and a further put keeps 500.
        assertEquals("500", spend.getText().toString());
        lobby.findViewById(R.id.tool_money_put).performClick();
        assertEquals("500", spend.getText().toString());
    }

    @Test
    public void startChecksCoinsAndCloverThenOpensChosenRound() throws Exception {
        GamePrepare lobby = openLobby();
        ListView stage = lobby.findViewById(R.id.top_through_show);
        ListView speed = lobby.findViewById(R.id.top_topspeed_show);
        // Both boards hold six rows.
        assertEquals(6, stage.getAdapter().getCount());
        lobby.findViewById(R.id.prepare_model_title_speed).performClick();
        assertEquals(View.GONE, stage.getVisibility());
        assertEquals(View.VISIBLE, speed.getVisibility());
        assertEquals(6, speed.getAdapter().getCount());

        lobby.findViewById(R.id.prepare_game_start).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.image_dot_selected, dot(lobby, R.id.prepare_tool_dot));
        assertEquals(R.drawable.image_dot_nomal, dot(lobby, R.id.prepare_top_dot));
        // Only the page changes; no round starts.
        assertNull(shadowOf(lobby).getNextStartedActivity());

        tapTool(lobby, 0);
        // Leaves 150 coins, which max then fills with tool 0 plus the stake.
        Player.getInstance().getMoney().useMoney(4850);
        lobby.findViewById(R.id.tool_money_max).performClick();
        assertEquals("150", ((TextView) lobby.findViewById(R.id.tool_moeny_spend_show)).getText());

        // 149 coins is below the 150 to spend, so start is refused with a toast.
        Player.getInstance().getMoney().useMoney(1);
        lobby.findViewById(R.id.prepare_game_start).performClick();
        assertEquals("对不起，金币不足", ShadowToast.getTextOfLatestToast());
        // 149 + 4851 = 5000. With 0 clovers, the clover check fails next, and the unchanged 5000
        // shows nothing was charged.
        Player.getInstance().getMoney().addMoney(4851);
        Player.getInstance().getClover().setCloverCount(0);
        lobby.findViewById(R.id.prepare_game_start).performClick();
        assertEquals("对不起，幸运草不足", ShadowToast.getTextOfLatestToast());
        assertEquals(5000, money());

        Player.getInstance().getClover().setCloverCount(5);
        lobby.findViewById(R.id.prepare_game_start).performClick();
        // Starting a round spawns a thread whose class is nested in GamePrepare; joining it lets
        // the started intent be read.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(GamePrepare.class.getName())) {
                t.join(5000);
            }
        }
        Intent round = shadowOf(lobby).getNextStartedActivity();
        assertEquals(PlaySpeedGame.class.getName(), round.getComponent().getClassName());
        // Tool 0 is passed as the pass card's string id. The bet is 50, so tool 0 costs 100: 50 +
        // 100 = 150 charged, leaving 4850, and one clover is taken.
        assertEquals(Arrays.asList(R.string.card_item_pass), round.getIntegerArrayListExtra("items"));
        assertEquals(50, round.getIntExtra("bet_money", 0));
        assertEquals(4, Player.getInstance().getClover().getCloverNum());
        assertEquals(4850, money());
    }

    /** Clovers back to 5, a round, a restart: the clover that round took is 10 min away. */
    @Test
    public void restartAfterARoundKeepsTheCloverCountdown() throws Exception {
        // An hour-long clip, so the looping player does not end while the test idles for minutes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        RoundPlayTest.start(openLobby(), false);
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        // After ten minutes, the clover taken by the first round is back.
        assertEquals(5, Player.getInstance().getClover().getCloverNum());
        restartProcess();
        // A second round takes one clover again just before a restart.
        RoundPlayTest.start(openLobby(), false);
        restartProcess();
        openLobby();
        ShadowLooper.idleMainLooper(9, TimeUnit.MINUTES);
        // Nine minutes is short of the ten, so the clover taken before the restart must not be
        // back yet.
        assertEquals(4, Player.getInstance().getClover().getCloverNum());
    }

    /** Whether the idle timer has played the animation of the AnimView. */
    static boolean played(View clover) {
        // The AnimView's second child gets a background only once its animation has played.
        return ((ViewGroup) clover).getChildAt(1).getBackground() != null;
    }

    @Test
    public void idleAnimationLeavesTheViewsOfAClosedLobby() throws Exception {
        setStatic(AnimView.class, "animViews", null); // as in a new process: the timer starts anew
        // an hour of music, as a looping player's shadow spins at the end of its clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ActivityController<GamePrepare> lobby = Robolectric.buildActivity(GamePrepare.class).setup();
        ViewGroup old = lobby.get().findViewById(R.id.prepare_luckygrass_show);
        // recreate destroys the first lobby and builds a new one. The old row is kept to check
        // that its views are left alone.
        lobby.recreate();
        // A minute of idling lets the idle timer fire.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        ViewGroup row = lobby.get().findViewById(R.id.prepare_luckygrass_show);
        boolean any = false;
        for (int i = 0; i < 5; i++) {
            assertFalse(played(old.getChildAt(i)));
            // At least one of the new lobby's five clovers must have played, and none of the old
            // one's.
            any |= played(row.getChildAt(i));
        }
        assertTrue(any);
    }

    @Test
    public void idleAnimationPassesOverAViewWithNoAnimation() throws Exception {
        setStatic(AnimView.class, "animViews", null);
        // A view built from a plain drawable; two seconds of idling must not set a background on
        // it.
        AnimView view = new AnimView(RuntimeEnvironment.getApplication(), R.drawable.lucky_grass);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(played(view));
    }

    @Test
    public void doubleBackExitsAndSavesClovers() {
        GamePrepare lobby = openLobby();
        for (int i = 0; i < 2; i++) {
            assertFalse(lobby.isFinishing());
            // Each press is a down and an up event. The first press shows a toast, and the second
            // finishes the lobby.
            lobby.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            lobby.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(lobby.isFinishing());
        // The file named happyapp in the files folder must exist once the lobby exits, which is
        // where the test name says clovers are saved.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "happyapp").exists());
    }
}
