/*
 * Tests the round rules without any screen: heart counts and question totals per stage, how a
 * level mix is split, how the bank limits a stage, hearts held at their maximum, added time
 * stopping at zero cost, and a paused stage's timer thread ending. A dynamic proxy implementing
 * the stage view, game, question view and time bar interfaces records the first arguments seen for
 * each method name, so a test reads back what the code reported. RealSleep is installed as a
 * shadow, and endTimers drains its timers after each test so none outlives it.
 */
package com.mirevo.happyapp.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Handler;
import android.util.Pair;

import com.mirevo.happyapp.AppTest;
import com.mirevo.happyapp.game.player.Player;
import com.mirevo.happyapp.RoundPlayTest.RealSleep;
import com.mirevo.happyapp.game.question.IQuestion;
import com.mirevo.happyapp.game.question.IQuestionView;
import com.mirevo.happyapp.game.question.questioncreator.QuestionCreatorHelper;
import com.mirevo.happyapp.game.question.questioncreator.StageQuestionCreator;
import com.mirevo.happyapp.provider.app.AppContract;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The rules the rounds rest on: stage bands, the question mix, the heart clamp, the time cap. */
@Config(shadows = RealSleep.class)
public class RoundRulesTest extends AppTest {

    @After
    public void endTimers() throws InterruptedException {
        RealSleep.drainTimers();
    }

    /** A screen, game and question view in one, keeping the first arguments of each call. */
    static Object fake(Map<String, Object[]> seen) {
        return Proxy.newProxyInstance(RoundRulesTest.class.getClassLoader(), new Class<?>[] {
                IStageGameView.class, IStageGame.class, IQuestionView.class, ITimeBarView.class},
                (self, m, args) -> {
                    // putIfAbsent keeps the first call's arguments for each method name; later
                    // calls with the same name are ignored.
                    seen.putIfAbsent(m.getName(), args);
                    Class<?> r = m.getReturnType();
                    // Primitive returns get zero or false so unboxing cannot throw; a return type
                    // the proxy itself implements gets the proxy, anything else null.
                    return r == long.class ? (Object) 0L : r == int.class ? (Object) 0
                            : r == boolean.class ? (Object) false : r.isInstance(self) ? self : null;
                });
    }

    @Test
    public void stageQuestionsAndHeartsPerBand() throws Exception {
        waitForImport();
        // Async tasks run inline on the calling thread, so Stage's loading is done before the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Player.getInstance().init();
        // Each pair is a stage number and the hearts it must start with; stage 3 gives 5, stage 10
        // gives 8, stage 16 gives 12.
        int[][] bands = {{3, 5}, {4, 6}, {5, 6}, {6, 8}, {10, 8}, {11, 10}, {15, 10}, {16, 12}};
        for (int[] band : bands) {
            Map<String, Object[]> seen = new HashMap<>();
            Object fake = fake(seen);
            Stage stage = new Stage((IStageGameView) fake, (IStageGame) fake, band[0], true);
            ShadowLooper.idleMainLooper();
            stage.onFinish(IGame.FINISH_REASON_LIFELESS); // stops its timer
            assertEquals("stage " + band[0], band[1], seen.get("onHeartChanged")[0]);
            // onProcessChanged's second argument must be stage + 4, e.g. 7 for stage 3.
            assertEquals(band[0] + 4, seen.get("onProcessChanged")[1]);

            StageQuestionCreator questions = new StageQuestionCreator((IGame) fake, band[0]);
            questions.init();
            int n = 0;
            while (questions.nextQuestion() != null) {
                n++;
            }
            // The creator must hand out twice the goal plus hearts: stage 3 gives (3 + 4 + 5) * 2
            // = 24.
            assertEquals("stage " + band[0], (band[0] + 4 + band[1]) * 2, n);
        }
    }

    @Test
    public void shortfallOfTheMixGoesToLevelOne() throws Exception {
        waitForImport();
        // 22 questions at 4,3,1,1,1 tenths: 8,6,2,2,2 make 20, and level one takes the 2 left
        int[] perLevel = new int[6];
        for (IQuestion q : QuestionCreatorHelper.getInstance().createQuestions(22, Arrays.asList(
                Pair.create(1, 4), Pair.create(2, 3), Pair.create(3, 1), Pair.create(4, 1),
                Pair.create(5, 1)))) {
            perLevel[q.getQuestionId() / 1000]++; // bank ids: 1001-1020 are level 1, and so on
        }
        assertArrayEquals(new int[] {0, 10, 6, 2, 2, 2}, perLevel);
    }

    /** Counts the questions a stage's creator hands out; init runs on its own thread. */
    static int stageQuestions(int stageSN) throws Exception {
        StageQuestionCreator questions = new StageQuestionCreator((IGame) fake(new HashMap<>()), stageSN);
        // init runs on a daemon thread joined for ten seconds, so a creator that blocks waiting
        // for levels fails the assertion instead of hanging the run.
        Thread init = new Thread(questions::init);
        init.setDaemon(true);
        init.start();
        init.join(10000);
        assertFalse("stage " + stageSN + " questions still loading", init.isAlive());
        Set<Integer> ids = new HashSet<>();
        for (IQuestion q = questions.nextQuestion(); q != null; q = questions.nextQuestion()) {
            // A repeated id fails at once, so the returned count is both the total and the
            // distinct count.
            assertTrue(ids.add(q.getQuestionId()));
        }
        return ids.size();
    }

    @Test
    public void stageAskingMoreOfALevelThanTheBankHoldsGetsAllOfIt() throws Exception {
        waitForImport();
        // stage 19 asks 70 at 1,3,3,2,1 tenths: 7,21,21,14,7, but each level holds 20 apps
        assertEquals(7 + 20 + 20 + 14 + 7, stageQuestions(19));
    }

    @Test
    public void questionsAskedRightAtStartWaitForTheLevels() throws Exception {
        waitForImport();
        // restartProcess drops in-memory state, so the levels exist only after onCreate's
        // background rebuild, which stage 1 must wait for.
        restartProcess();
        RuntimeEnvironment.getApplication().onCreate(); // rebuilds the levels in the background
        assertEquals(20, stageQuestions(1));
    }

    @Test
    public void anEmptyBankGivesNoQuestions() throws Exception {
        waitForImport();
        // an import cut off after its flag was saved leaves no rows for the next start
        RuntimeEnvironment.getApplication().getContentResolver().delete(
                Uri.withAppendedPath(AppContract.App.CONTENT_URI, "all_apps"), null, null);
        restartProcess();
        RuntimeEnvironment.getApplication().onCreate();
        // With no rows the creator must finish init and hand out nothing instead of waiting.
        assertEquals(0, stageQuestions(1));
    }

    @Test
    public void heartsStopAtTheirMax() {
        Heart hearts = new Heart((IGame) fake(new HashMap<>()), 6);
        // Hearts start at the maximum of 6; after two losses, adding five still stops at 6.
        hearts.increase(1);
        assertEquals(6, hearts.getHeartNum());
        hearts.decrease();
        hearts.decrease();
        hearts.increase(5);
        assertEquals(6, hearts.getHeartNum());
    }

    @Test
    public void addedTimeStopsAtTheRoundLength() throws Exception {
        Object fake = fake(new HashMap<>());
        Timer timer = new Timer((IGame) fake, 60000, new Handler());
        timer.bindView((ITimeBarView) fake);
        RealSleep.instant.set(90); // ten seconds go by at once
        timer.start();
        while (RealSleep.instant.get() > 0) {
            Thread.sleep(5);
        }
        // A short extra sleep lets the timer thread record its last tick before the cost is read.
        Thread.sleep(30);
        // Ten seconds have passed; increaseTime(5) takes 5000 ms off, and a further 10 seconds
        // stops at 0 rather than going negative.
        assertEquals(10000, timer.getCostTime());
        timer.increaseTime(5);
        assertEquals(5000, timer.getCostTime());
        timer.increaseTime(10);
        assertEquals(0, timer.getCostTime());
        timer.stop();
    }

    @Test
    public void stoppingAPausedStageEndsItsTimer() throws Exception {
        waitForImport();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Player.getInstance().init();
        // Threads alive before the stage are noted, so the timer's thread is the new one with a
        // Timer frame on its stack.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Object fake = fake(new HashMap<>());
        Stage stage = new Stage((IStageGameView) fake, (IStageGame) fake, 1, true);
        ShadowLooper.idleMainLooper(); // the first question shows and its timer starts
        stage.onGamePause();
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        timers.removeIf(t -> Arrays.stream(t.getStackTrace())
                .noneMatch(f -> f.getClassName().equals(Timer.class.getName())));
        assertEquals(1, timers.size());
        Thread timer = timers.iterator().next();
        // The stage is finished only once the timer thread is parked in its pause wait.
        while (timer.getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }
        stage.onFinish(IGame.FINISH_REASON_LIFELESS); // hearts ran out while paused
        // onFinish on a paused stage must wake the timer thread and end it within two seconds.
        timer.join(2000);
        assertFalse(timer.isAlive());
    }
}
