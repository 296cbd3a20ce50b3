/*
 * Plays whole rounds under Robolectric, from the launcher screen through the lobby's two start
 * pages to the round and then to the result screen, checking hearts, counts, money, experience and
 * the stored user row. The fixtures run in order: before each test, question-loading tasks run
 * inline and music clips are given an hour's length; lobby() opens the lobby, fromLobby() or
 * start() launch a round, answer(), use() and timeOut() drive it, and the result screen is built
 * from the round's next started intent. RealSleep.instant is static state shared by the tests and
 * the timer threads; tests raise it to skip time, and every test ends by draining the timers.
 */
package com.mirevo.happyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirevo.happyapp.bean.UserBean;
import com.mirevo.happyapp.game.Timer;
import com.mirevo.happyapp.game.player.Player;
import com.mirevo.happyapp.provider.app.AppContract;
import com.mirevo.happyapp.provider.user.UserProviderHelper;
import com.mirevo.happyapp.ui.GamePrepare;
import com.mirevo.happyapp.ui.GameResult;
import com.mirevo.happyapp.ui.GameStart;
import com.mirevo.happyapp.ui.GameWait;
import com.mirevo.happyapp.ui.PlaySpeedGame;
import com.mirevo.happyapp.ui.PlayStageGame;
import com.mirevo.happyapp.ui.custom.NumberView;
import com.mirevo.happyapp.util.SoundHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Plays the rounds from the lobby, as a player would. */
@Config(shadows = RoundPlayTest.RealSleep.class)
public class RoundPlayTest extends AppTest {

    /**
     * Test-only: Timer's SystemClock.sleep really sleeps, as on a phone; while {@code instant} is
     * above 0, that many sleeps return at once. The fake clock moves on by as much either way.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class RealSleep extends ShadowPausedSystemClock {
        /**
         * Shared with the timer threads, so it is atomic; each sleep takes one from it while it is
         * above 0, and drainTimers sets it to the largest int.
         */
        public static final AtomicInteger instant = new AtomicInteger();

        @Implementation
        protected static void sleep(long ms) {
            // getAndUpdate hands back the old value and never goes below 0, so only a caller that
            // saw 0 really sleeps; with instant at 2, the first two sleeps skip and the third
            // waits in real time.
            if (instant.getAndUpdate(n -> n > 0 ? n - 1 : 0) == 0) {
                try {
                    Thread.sleep(ms);
                } catch (InterruptedException e) {
                    // An interrupted sleep returns here, before the fake clock is moved on.
                    return;
                }
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        }

        /** Runs every timer that is not paused to its end. */
        public static void drainTimers() throws InterruptedException {
            // With the counter at the largest int, every sleep in any timer returns at once, so a
            // running timer loops to its end in moments.
            instant.set(Integer.MAX_VALUE);
            // A thread counts as a timer when any frame of its stack belongs to Timer; a WAITING
            // one is left out, as it would not end by itself and joining it would only spend the 5
            // s limit.
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement f : t.getValue()) {
                    if (f.getClassName().equals(Timer.class.getName())
                            && t.getKey().getState() != Thread.State.WAITING) {
                        t.getKey().join(5000);
                        // Stops at the first matching frame, so each thread is joined at most
                        // once.
                        break;
                    }
                }
            }
            // Back to 0 so later sleeps are real again; a thread still alive after its 5 s join
            // will then sleep in real time.
            instant.set(0);
        }
    }

    @Before
    public void inlineTasks() {
        // The counter is static and outlives a test, so each test starts from real sleeps.
        RealSleep.instant.set(0);
        // AsyncTasks (question loading) run at once on the caller, their results on the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The shadow of a looping MediaPlayer spins at the end of its clip: an hour of music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    @After
    public void endTimers() throws InterruptedException {
        // Ends the timer threads so none keeps ticking into the next test.
        RealSleep.drainTimers();
    }

    @Test
    public void stageRoundFromLobby() throws Exception {
        Player.getInstance().init();
        // With 97 exp, the 5 right answers below give 102 and level 1.
        Player.getInstance().addExp(97); // three short of level 1
        Activity play = fromLobby(lobby().get(), true, 0).get();
        // the pass tool (100) and a stake of 50 are paid, and one clover
        assertEquals(4, Player.getInstance().getClover().getCloverNum());
        // Down from 5000 by the pass tool's 100 and the stake's 50.
        assertEquals(4850, Player.getInstance().getMoney().getMoneyNum());
        assertSlots(play, R.string.card_item_pass, R.string.items_name_null, R.string.items_name_null);
        assertNotNull(((ImageView) play.findViewById(R.id.gameimage)).getDrawable());
        assertShows(play, "1", "5", "0", "5");

        // Done goes from 0 to 1 and the money display shows one right answer's 200.
        answer(play, true);
        assertShows(play, "1", "5", "1", "5");
        assertEquals("200", shown(play, R.id.text_money));
        answer(play, false);
        // A wrong answer costs a heart, 5 to 4, and leaves the done count as it was.
        assertShows(play, "1", "4", "1", "5");
        timeOut();
        // A question that times out also costs a heart, 4 to 3.
        assertShows(play, "1", "3", "1", "5");
        for (int i = 0; i < 4; i++) {
            answer(play, true);
        }
        // Five right of five clears stage 1: stage 2 starts with hearts back at 5, done at 0 and
        // six questions.
        assertShows(play, "2", "5", "0", "6");
        for (int i = 0; i < 5; i++) {
            answer(play, false);
        }

        // Five wrong answers take the 5 hearts to 0, which ends the round.
        assertTrue(play.isFinishing());
        Activity result = Robolectric.buildActivity(GameResult.class,
                shadowOf(play).getNextStartedActivity()).setup().get();
        // 5 right answers at 200 each.
        assertEquals("1000", shown(result, R.id.text_integration));
        assertEquals("历史最高分：1000", text(result, R.id.text_best_integration));
        assertEquals("200", text(result, R.id.text_money)); // 5 x 20 + stake + stake again on a record
        assertEquals("5", text(result, R.id.text_experience));
        assertEquals("2", text(result, R.id.text_result));
        UserBean user = new UserProviderHelper().getUserInfo(result, Player.getInstance().getUserId());
        // 4850 after paying for the round plus the 200 won.
        assertEquals(5050, user.mMoney);
        // 97 before plus 5 from the round.
        assertEquals(102, user.mExperience);
        assertEquals(1, user.mLevel);
        assertEquals(1000, user.mStageModeTopScore);
    }

    @Test
    public void speedRoundFromLobby() throws Exception {
        Player.getInstance().init();
        // The 3 right answers below give 97 + 3 = 100.
        Player.getInstance().addExp(97); // the round ends on level 1
        ActivityController<GamePrepare> lobby = lobby();
        click(lobby.get(), R.id.prepare_model_title_speed);
        Activity play = fromLobby(lobby.get(), false).get();
        assertTrue(play instanceof PlaySpeedGame);
        // Lays the round out at 480 by 800 so positions and sizes can be read.
        lay(play);
        for (int id : new int[] {R.id.gameimage, R.id.btn_no, R.id.btn_yes}) {
            View v = play.findViewById(id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // Each of the picture and the two buttons must have a size and sit fully inside the
            // 480 by 800 window.
            assertTrue(at[1] + " " + v.getHeight(), v.getHeight() > 0 && at[1] + v.getHeight() <= 800
                    && v.getWidth() > 0 && at[0] >= 0 && at[0] + v.getWidth() <= 480);
        }
        // The speed clock starts at 60 and the round at 10 hearts.
        waitFor(() -> "60".equals(shown(play, R.id.text_time)));
        assertEquals("10", shown(play, R.id.text_heart));
        assertEquals("0", shown(play, R.id.text_count));
        for (int i = 1; i <= 3; i++) {
            answer(play, true);
            assertEquals("" + i, shown(play, R.id.text_count));
        }
        assertEquals("600", shown(play, R.id.text_money));
        // A wrong answer costs a heart, 10 to 9, and does not add to the count; one heart gone
        // does not end the round.
        answer(play, false);
        assertEquals("9", shown(play, R.id.text_heart));
        assertEquals("3", shown(play, R.id.text_count));
        assertFalse(play.isFinishing());

        // Draining the timer runs the 60 s out, which ends the speed round.
        timeOut();
        assertTrue(play.isFinishing());
        Activity result = Robolectric.buildActivity(GameResult.class,
                shadowOf(play).getNextStartedActivity()).setup().get();
        assertEquals("600", shown(result, R.id.text_integration));
        assertEquals("3", text(result, R.id.text_result));
        assertEquals("3", text(result, R.id.text_experience));
        // 3 right answers at 20 each, with no stake placed.
        assertEquals("60", text(result, R.id.text_money));
        UserBean user = new UserProviderHelper().getUserInfo(result, Player.getInstance().getUserId());
        assertEquals(600, user.mSpeedModeTopScore);
        assertEquals(1, user.mLevel);
    }

    @Test
    public void speedRoundOutrunsTheNextBatch() throws Exception {
        ActivityController<GamePrepare> lobby = lobby();
        click(lobby.get(), R.id.prepare_model_title_speed);
        Activity play = fromLobby(lobby.get(), false).get();
        // the player answers the first batch of 50 before the next one has loaded
        List<Runnable> loading = new ArrayList<>();
        // From here on, load tasks are held in the list and not run, so the round has only what it
        // loaded before.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        for (int i = 1; i <= 52; i++) {
            answer(play, true);
        }
        assertEquals("52", shown(play, R.id.text_count));
        // 52 answers queued exactly one load, which runs only now; answers 53 to 100 still get
        // questions and the round keeps going.
        assertEquals(1, loading.size());
        loading.get(0).run();
        for (int i = 53; i <= 100; i++) {
            answer(play, true);
        }
        assertEquals("100", shown(play, R.id.text_count));
        assertFalse(play.isFinishing());
    }

    @Test
    public void toolsInPlay() throws Exception {
        // stage round with pass, prompt and heart
        Activity play = fromLobby(lobby().get(), false, 0, 1, 2).get();
        assertSlots(play, R.string.card_item_pass, R.string.card_item_tip, R.string.card_item_life);
        answer(play, false);
        // The heart tool gives back the heart just lost, 4 to 5.
        use(play, R.id.props3);
        assertShows(play, "1", "5", "0", "5");
        String before = name(play);
        use(play, R.id.props1);
        // Pass swaps the question for another without counting it as done.
        assertFalse(before.equals(name(play)));
        assertShows(play, "1", "5", "0", "5");
        use(play, R.id.props2);
        // The prompt counts the question as answered right: done goes to 1 and money to 200.
        assertShows(play, "1", "5", "1", "5");
        assertEquals("200", shown(play, R.id.text_money));
        // 31 s is past every cooldown these tools started, the pass tool's 20 s among them.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        for (int id : new int[] {R.id.props1, R.id.props2, R.id.props3}) {
            assertTrue(play.findViewById(id).isEnabled());
            assertEquals(View.GONE, play.findViewById(id).findViewById(R.id.cd_enter).getVisibility());
        }
        for (int i = 0; i < 5; i++) {
            // Five wrong answers empty the 5 hearts and end the stage round.
            answer(play, false);
        }
        assertTrue(play.isFinishing());

        // speed round with the time, grade and exp cards, 10 s into its 60
        ActivityController<GamePrepare> lobby = lobby();
        click(lobby.get(), R.id.prepare_model_title_speed);
        // The next 90 sleeps return at once, taking the speed clock from 60 down to 50 without
        // real waiting.
        RealSleep.instant.set(90);
        Activity speed = fromLobby(lobby.get(), false, 3, 4, 5).get();
        assertSlots(speed, R.string.card_item_time, R.string.card_item_grade, R.string.card_item_exp);
        waitFor(() -> "50".equals(shown(speed, R.id.text_time)));
        use(speed, R.id.props1);
        // The time card adds seconds, so the clock must climb back to at least 54.
        waitFor(() -> Integer.parseInt(shown(speed, R.id.text_time)) >= 54);
        use(speed, R.id.props2);
        use(speed, R.id.props3);
        for (int i = 0; i < 10; i++) {
            answer(speed, true);
        }
        // Against 10 x 200 = 2000 in a round with only the exp card.
        assertEquals("2200", shown(speed, R.id.text_money));
        for (int i = 0; i < 10; i++) {
            // Ten wrong answers use up the 10 hearts and end the speed round.
            answer(speed, false);
        }
        assertTrue(speed.isFinishing());
        Activity result = Robolectric.buildActivity(GameResult.class,
                shadowOf(speed).getNextStartedActivity()).setup().get();
        assertEquals("2200", shown(result, R.id.text_integration));
        // 10 for the answers plus the exp card's tenth of them.
        assertEquals("11", text(result, R.id.text_experience));
        assertEquals("10", text(result, R.id.text_result));
    }

    @Test
    public void pauseMenu() throws Exception {
        ActivityController<GamePrepare> lobby = lobby();
        ActivityController<? extends Activity> round = fromLobby(lobby.get(), false);
        Activity play = round.get();
        lay(play);
        // The continue button closes the menu and lets the time bar run again.
        pauseMenu(round, R.id.council_btn);
        assertRuns(play, true);

        // Asking friends for help opens the share overlay, which holds the round still until its
        // back button is pressed.
        pauseMenu(round, R.id.btn_seek_help_friends);
        View overlay = play.findViewById(R.id.play_stage_game_recourse);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(((ImageView) play.findViewById(R.id.image_share)).getDrawable());
        assertRuns(play, false);
        click(play, R.id.share_record_back);
        assertEquals(View.GONE, overlay.getVisibility());
        assertRuns(play, true);

        // Returning to the charts finishes the round and starts the lobby again.
        pauseMenu(round, R.id.btn_return_charts);
        assertTrue(play.isFinishing());
        Intent back = shadowOf(play).getNextStartedActivity();
        assertEquals(GamePrepare.class.getName(), back.getComponent().getClassName());
        // Hands the lobby the intent that brought it back, as Android would for the running lobby.
        lobby.newIntent(back);
        assertEquals(PlayStageGame.class.getName(),
                start(lobby.get(), false).getComponent().getClassName());
        // Two starts, each paying one clover as in stageRoundFromLobby, take 5 down to 3.
        assertEquals(3, Player.getInstance().getClover().getCloverNum());
    }

    @Test
    public void toolCoolsDownOnceAcrossAPause() throws Exception {
        ActivityController<? extends Activity> round = fromLobby(lobby().get(), false, 0);
        Activity play = round.get();
        View pass = play.findViewById(R.id.props1);
        // The pass tool starts its 20 s cooldown.
        use(play, R.id.props1); // 20 s to cool down
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        pauseMenu(round, R.id.council_btn);
        // 5 s ran before the pause; 16 s after it is enough for the 15 s left, so the cooldown
        // kept counting across the pause and resume.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS); // it had 15 s left
        assertTrue(pass.isEnabled());
        use(play, R.id.props1);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // 10 s into the new 20 s cooldown the tool must still be locked; a first countdown left
        // running past the resume could unlock it early.
        assertFalse(pass.isEnabled()); // half way through its second cooldown
        assertEquals(View.VISIBLE, pass.findViewById(R.id.cd_enter).getVisibility());
    }

    /** Test-only: records the streams SoundPool is told to stop. */
    @Implements(SoundPool.class)
    public static class Stops extends ShadowSoundPool {
        /**
         * Static, as the shadow is made by Robolectric; the test clears it just before the step it
         * checks.
         */
        static final List<Integer> streams = new ArrayList<>();

        @Implementation
        protected void stop(int stream) {
            streams.add(stream);
        }
    }

    /** Effects switched off while the last seconds' loop plays: the answer still stops it. */
    @Test
    @Config(shadows = {RealSleep.class, Stops.class})
    public void timeLoopStopsAfterEffectsGoOff() throws Exception {
        Activity play = fromLobby(lobby().get(), false).get();
        // The next 63 sleeps return at once, bringing the question's clock to 3, where the last
        // seconds' loop is playing.
        RealSleep.instant.set(63); // 7 of the question's 10 s at once
        waitFor(() -> "3".equals(shown(play, R.id.text_time)));
        Stops.streams.clear();
        SoundHelper.getInstance().disableSoundEffective(); // as the settings' sound switch does
        answer(play, true);
        // The answer stops exactly one stream, though effects are now off.
        assertEquals(1, Stops.streams.size());
        for (int i = 0; i < 5; i++) {
            answer(play, false); // ends the round, so no question's timer outlives the test
        }
    }

    /** Opens the pause menu from the round, presses the button given and hands back its result. */
    static void pauseMenu(ActivityController<? extends Activity> round, int button) throws Exception {
        // The pause button starts the menu for a result, which is read back below.
        click(round.get(), R.id.wait);
        ShadowActivity.IntentForResult menu = shadowOf(round.get()).getNextStartedActivityForResult();
        // Pauses the round as Android does when the menu covers it; the time bar must then stand
        // still.
        round.pause();
        Activity wait = Robolectric.buildActivity(GameWait.class, menu.intent).setup().get();
        assertRuns(round.get(), false);
        click(wait, button);
        assertTrue(wait.isFinishing());
        // Delivers the menu's result code and intent to the round, as its onActivityResult would
        // get them.
        shadowOf(round.get()).receiveResult(menu.intent, shadowOf(wait).getResultCode(),
                shadowOf(wait).getResultIntent());
        if (!round.get().isFinishing()) {
            // Resumes only when the button chosen kept the round going; return to charts has
            // already finished it.
            round.resume();
        }
    }

    /** Whether the round's time bar moves. */
    static void assertRuns(Activity play, boolean runs) throws InterruptedException {
        ProgressBar bar = play.findViewById(R.id.time_progressbar);
        // The timer moves the bar on its own thread, so real time has to pass, and the looper must
        // idle for its updates to reach the bar.
        Thread.sleep(150);
        idle();
        int before = bar.getProgress();
        Thread.sleep(300);
        idle();
        // The bar counts down, so a lower value after 300 ms means the round is running.
        assertEquals(runs, bar.getProgress() < before);
    }

    /** Uses the tool in the slot: it starts cooling down, shown by its overlay. */
    static void use(Activity play, int slot) {
        View v = play.findViewById(slot);
        click(play, slot);
        assertFalse(v.isEnabled());
        assertEquals(View.VISIBLE, v.findViewById(R.id.cd_enter).getVisibility());
    }

    static void assertSlots(Activity play, int... names) {
        // Checks slots 1 to 3 in that order against the three names given; a call must pass at
        // least three names.
        int[] slots = {R.id.props1, R.id.props2, R.id.props3};
        for (int i = 0; i < 3; i++) {
            assertEquals(play.getString(names[i]), ((TextView) play.findViewById(slots[i])
                    .findViewById(R.id.items_name)).getText().toString());
        }
    }

    /** Stage number, hearts, done and total questions shown. */
    static void assertShows(Activity play, String... expected) {
        // Expected values come in this order: stage, hearts, done, total.
        int[] ids = {R.id.stage, R.id.text_heart, R.id.text_stage_doneNum, R.id.text_stage_totalNum};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], shown(play, ids[i]));
        }
    }

    // ---- helpers ----

    static void idle() {
        // Runs the main looper's due tasks, such as work posted by timer threads.
        ShadowLooper.idleMainLooper();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries up to 500 times with 10 ms between, about 5 s and more, then fails.
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    static void lay(Activity a) {
        View d = a.getWindow().getDecorView();
        // Exact specs force the 480 by 800 size, so views get sizes and the lobby's grid gets its
        // item views.
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 800);
    }

    /** The number a NumberView draws. */
    static String shown(Activity a, int id) {
        try {
            // The number is kept in the private field mNumber, so it is read by reflection; a
            // missing field fails the test.
            Field f = NumberView.class.getDeclaredField("mNumber");
            f.setAccessible(true);
            return (String) f.get(a.findViewById(id));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String name(Activity a) {
        return ((TextView) a.findViewById(R.id.gameanswer)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Answers the question shown, rightly or not, judging its name against the bank. */
    static void answer(Activity play, boolean right) {
        String n = name(play);
        boolean real = inBank("correct_name", n);
        // The name shown must be in one of the bank's two columns, else the test fails with the
        // name as message.
        assertTrue(n, real || inBank("wrong_name", n));
        // Yes is the right press exactly when the name is real; to answer wrongly with a real
        // name, no is pressed.
        click(play, real == right ? R.id.btn_yes : R.id.btn_no);
    }

    static boolean inBank(String column, String value) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                AppContract.App.CONTENT_URI, null, column + "=?", new String[] {value}, null)) {
            return c.getCount() > 0;
        }
    }

    /** Lets the question timer run out at once. */
    static void timeOut() throws InterruptedException {
        RealSleep.drainTimers();
        // Idles so the time-out posted by the drained timer is handled.
        idle();
    }

    static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).isEnabled());
        // The view must be enabled and must handle the click; idling then runs what the click
        // posted.
        assertTrue(a.findViewById(id).performClick());
        idle();
    }

    /** Opens the lobby from the launcher screen, once the bank is in the provider. */
    static ActivityController<GamePrepare> lobby() throws Exception {
        waitForImport();
        Activity start = Robolectric.buildActivity(GameStart.class).setup().get();
        click(start, R.id.game_start_start);
        ActivityController<GamePrepare> lobby = Robolectric.buildActivity(GamePrepare.class,
                shadowOf(start).getNextStartedActivity()).setup();
        // Laid out so the start page's grid has item views to click.
        lay(lobby.get());
        return lobby;
    }

    /** Starts a round from the lobby and waits for its first question. */
    static ActivityController<? extends Activity> fromLobby(GamePrepare lobby, boolean stake,
            int... tools) throws Exception {
        Intent round = start(lobby, stake, tools);
        // The round's activity class is read from the intent, so stage and speed rounds both come
        // out of here.
        ActivityController<? extends Activity> play = Robolectric.buildActivity(
                Class.forName(round.getComponent().getClassName()).asSubclass(Activity.class), round)
                .setup();
        // The first question is up once its name is shown.
        waitFor(() -> name(play.get()).length() > 0);
        return play;
    }

    /** Presses start on both lobby pages, picking the tool rows given and maybe a stake of 50. */
    static Intent start(GamePrepare lobby, boolean stake, int... tools) throws Exception {
        // The first press leads to the tools page, which is laid out so its grid children exist.
        click(lobby, R.id.prepare_game_start);
        lay(lobby);
        GridView grid = lobby.findViewById(R.id.tools_gridview);
        for (int t : tools) {
            // Clicks the row at position t, with t also as its id.
            grid.performItemClick(grid.getChildAt(t), t, t);
        }
        if (stake) {
            click(lobby, R.id.tool_money_put);
        }
        click(lobby, R.id.prepare_game_start);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Waits up to 5 s each for threads of GamePrepare's inner classes, so what they do
            // after the second press is over before the intent is read.
            if (t.getClass().getName().startsWith(GamePrepare.class.getName() + "$")) {
                t.join(5000);
            }
        }
        return shadowOf(lobby).getNextStartedActivity();
    }
}
