package com.mirevo.happyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevo.happyapp.game.player.Player;
import com.mirevo.happyapp.provider.user.UserProviderHelper;
import com.mirevo.happyapp.ui.GamePrepare;
import com.mirevo.happyapp.ui.GameResult;
import com.mirevo.happyapp.ui.PlaySpeedGame;
import com.mirevo.happyapp.ui.PlayStageGame;
import com.mirevo.happyapp.util.SoundHelper;
import com.mirevo.happyapp.util.config.PersonalConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The player's restart state, the rounds' results and the lobby's clover row. */
public class PlayerStateTest extends AppTest {

    private static final String UID = "1234";
    private final Context app = HappyAppApplication.mContext;
    private final UserProviderHelper users = new UserProviderHelper();

    @Test
    public void restartCatchesUpCloversAndKeepsLevel() throws Exception {
        Player.getInstance().init();
        users.updateClover(app, 0, UID);
        users.updateExp(app, 400L, UID);
        users.updateLevel(app, 2, UID);
        restartAwayFor(25); // 2 clovers earned, 5 min to the next
        Player p = Player.getInstance();
        assertEquals(2, p.getClover().getCloverNum());
        assertEquals(2, users.getUserInfo(app, UID).mClover);
        assertEquals(2, p.getLevel());
        assertEquals(1.2f, p.getLevelFactor(), 0.001f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(3, p.getClover().getCloverNum());

        users.updateClover(app, 0, UID);
        restartAwayFor(60); // past the max: 5, and no countdown
        assertEquals(5, Player.getInstance().getClover().getCloverNum());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(5, Player.getInstance().getClover().getCloverNum());
    }

    /** Restarts right after a catch-up and right after a clover came: none is given twice. */
    @Test
    public void restartAgainGivesNoCloverTwice() throws Exception {
        Player.getInstance().init();
        users.updateClover(app, 0, UID);
        restartAwayFor(25); // 2 clovers earned, 5 min to the next
        restartProcess();
        Player.getInstance().init();
        assertEquals(2, Player.getInstance().getClover().getCloverNum());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(3, Player.getInstance().getClover().getCloverNum());
        restartProcess(); // the next clover is still 10 min away
        Player.getInstance().init();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(3, Player.getInstance().getClover().getCloverNum());
    }

    /**
     * A level 9 player one exp short of the last threshold plays a stage round with the exp card
     * at factor 1.9 and stays level 9; a restart with the level row at 0, as such rounds saved it,
     * still gives 9.
     */
    @Test
    public void topLevelStaysPastTheLastThreshold() throws Exception {
        users.insert(app, UID);
        users.updateExp(app, 5499L, UID);
        users.updateLevel(app, 9, UID);
        Activity lobby = lobby();
        PlayStageGame.startPlayStageGame(lobby, new ArrayList<>(Arrays.asList(R.string.card_item_exp)), 0, 0);
        Activity round = startRound(lobby, PlayStageGame.class);
        answerRight(round);

        Bundle result = resultOf(round);
        assertEquals(380, result.getLong("score")); // 200 x 1.9
        assertEquals(1, result.getInt("experience"));
        assertEquals(9, Player.getInstance().getLevel());
        assertEquals(9, users.getUserInfo(app, UID).mLevel);
        users.updateLevel(app, 0, UID);
        restartProcess();
        Player.getInstance().init();
        assertEquals(9, Player.getInstance().getLevel());
        assertEquals(1.9f, Player.getInstance().getLevelFactor(), 0.001f);
    }

    private void restartAwayFor(int minutes) throws Exception {
        PersonalConfig.putLong("LOAD_OUT_TIME", System.currentTimeMillis() - minutes * 60000L);
        PersonalConfig.commit();
        restartProcess();
        Player.getInstance().init();
    }

    /** Exp card, 10 right answers, time out: the speed best is read and written, count shown. */
    @Test
    public void speedRoundWithExpCardUsesSpeedBest() throws Exception {
        Activity lobby = lobby();
        Player.getInstance().setStageHighScore(5000);
        PlaySpeedGame.startPlaySpeedGame(lobby, new ArrayList<>(Arrays.asList(R.string.card_item_exp)), 0, 50);
        Activity round = startRound(lobby, PlaySpeedGame.class);
        for (int i = 0; i < 10; i++) {
            answerRight(round);
        }
        assertEquals("10", RoundPlayTest.shown(round, R.id.text_count));

        Bundle result = resultOf(round);
        assertEquals(2000, result.getLong("score"));
        assertEquals(2000, result.getLong("best_score"));
        assertTrue(result.getBoolean("is_highest_score"));
        assertEquals(11, result.getInt("experience")); // 10 plus the card's tenth
        assertEquals(10 * 20 + 50 + 50, result.getInt("money"));
        assertEquals(50, result.getInt("double_reward"));
        restartProcess();
        Player.getInstance().init();
        assertEquals(2000, Player.getInstance().getSpeedHighScore());
        assertEquals(5000, Player.getInstance().getStageHighScore());
    }

    /** One right answer over a best of 100, then the hearts run out on time. */
    @Test
    public void stageRecordPaysStakeAgainAndShowsStageArt() throws Exception {
        Activity lobby = lobby();
        Player.getInstance().setStageHighScore(100);
        PlayStageGame.startPlayStageGame(lobby, new ArrayList<Integer>(), 0, 50);
        Activity round = startRound(lobby, PlayStageGame.class);
        answerRight(round);

        Bundle result = resultOf(round);
        assertEquals(200, result.getLong("best_score"));
        assertTrue(result.getBoolean("is_highest_score"));
        assertEquals(20 + 50 + 50, result.getInt("money"));
        assertEquals(50, result.getInt("double_reward"));
        assertEquals(200, Player.getInstance().getStageHighScore());

        Intent next = shadowOf(round).getNextStartedActivity();
        GameResult screen = Robolectric.buildActivity(GameResult.class, next).setup().get();
        Drawable art = ((TextView) screen.findViewById(R.id.text_result)).getCompoundDrawables()[0];
        assertEquals(R.drawable.game_over_stage, shadowOf(art).getCreatedFromResId());
    }

    @Test
    public void lobbyCloverRowStaysFiveOnResume() {
        ActivityController<GamePrepare> lobby = Robolectric.buildActivity(GamePrepare.class).setup();
        lobby.pause().resume().pause().resume();
        ViewGroup row = lobby.get().findViewById(R.id.prepare_luckygrass_show);
        assertEquals(5, row.getChildCount());
    }

    /** The lobby, with the sounds that the entry screen loads first. */
    private static Activity lobby() {
        SoundHelper.getInstance().initSound();
        return Robolectric.buildActivity(GamePrepare.class).setup().get();
    }

    /**
     * Opens the round the lobby just started. Its question task is held until the screen is up,
     * then the looper runs one message at a time until the first question shows, so the timer,
     * which ends at once under Robolectric, has not yet been heard from.
     */
    private static Activity startRound(Activity lobby, Class<? extends Activity> type)
            throws InterruptedException {
        waitForImport();
        Intent intent = shadowOf(lobby).getNextStartedActivity();
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Activity round = Robolectric.buildActivity(type, intent).setup().get();
        for (Runnable r : held) {
            r.run();
        }
        TextView name = round.findViewById(R.id.gameanswer);
        for (int i = 0; i < 100 && name.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return round;
    }

    /** Presses yes when the name shown is a right name in the bank, else no. */
    private static void answerRight(Activity round) {
        boolean real = RoundPlayTest.inBank("correct_name", RoundPlayTest.name(round));
        round.findViewById(real ? R.id.btn_yes : R.id.btn_no).performClick();
    }

    /** Lets the round's time run out and returns the extras of the result it opens. */
    private static Bundle resultOf(Activity round) throws InterruptedException {
        for (int i = 0; i < 500 && !round.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Intent next = shadowOf(round).peekNextStartedActivity();
        assertEquals(GameResult.class.getName(), next.getComponent().getClassName());
        return next.getExtras();
    }
}
