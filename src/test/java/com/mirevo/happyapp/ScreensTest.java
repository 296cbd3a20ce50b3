/*
 * Drives the app's screens under Robolectric. Helpers open an activity from an intent, follow the
 * intent an activity last started, and read views, including a NumberView's private mNumber field
 * by reflection. Most tests start from LobbyTest.openLobby and walk on with next(), so each step
 * depends on the click before it having started an activity. WeChat requests are observed as WXAPI
 * log lines that begin with sendReq, and WeChat's reply is played back by launching
 * WXEntryActivity with the response extras. Timed UI, such as banners and screens that close
 * themselves, is checked by advancing the main looper's clock in set steps.
 */
package com.mirevo.happyapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import com.mirevo.happyapp.ui.*;
import com.mirevo.happyapp.ui.custom.NumberView;
import com.mirevo.happyapp.util.config.GlobalConfig;
import com.mirevo.happyapp.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.*;

/** Tips, results, settings, the WeChat callback, DoubleIntegral and ShareRecord. */
public class ScreensTest extends AppTest {

    /**
     * setup() creates, starts and resumes the activity, so assertions see it laid out;
     * ShareRecord's test passes a null intent here.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen the activity just started. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity takes the recorded intent off the queue, so a second call for one
        // click gets a different intent or null, and a null throws on getComponent.
        Intent i = shadowOf(from).getNextStartedActivity();
        // The class is loaded from the component's name, so any activity the app starts can be
        // opened without the caller naming its type.
        return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    static String number(Activity a, int id) throws Exception {
        // NumberView keeps its shown number in the private field mNumber; reading it gives the
        // value the view holds, and the cast requires it to be a String.
        Field f = NumberView.class.getDeclaredField("mNumber");
        f.setAccessible(true);
        return (String) f.get(a.findViewById(id));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The lobby's prepare_set_up_share button must start the settings screen for next() to find
     * it.
     */
    static Activity settings() throws Exception {
        GamePrepare lobby = LobbyTest.openLobby();
        lobby.findViewById(R.id.prepare_set_up_share).performClick();
        return next(lobby);
    }

    static List<String> wxRequests() {
        List<String> out = new ArrayList<>();
        // Only entries tagged WXAPI whose message starts with sendReq count, kept in logging
        // order, so index 0 is the first request sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXAPI")) {
            if (item.msg.startsWith("sendReq")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    static ActivityController<GameResult> result(int doubleReward) {
        Activity round = LobbyTest.openLobby();
        // The test below checks 120, 300, 15, 40 and 3 on the result screen; the last argument is
        // the double reward, where -1 must show no banner and 240 must show one.
        GameResult.startStageResult(round, 120, 300, 15, true, 40, 3, doubleReward);
        // The intent startStageResult recorded is replayed into a controller, so tests can pause
        // and resume the result screen themselves.
        Intent i = shadowOf(round).getNextStartedActivity();
        return Robolectric.buildActivity(GameResult.class, i).setup();
    }

    static WXEntryActivity wxCallback(int code, String transaction) {
        // The extras are the ones WeChat's reply carries: the error code and the transaction of
        // the request being answered.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(BaseResp.EXTRA_ERRCODE, code).putExtra(BaseResp.EXTRA_TRANSACTION, transaction);
        return open(WXEntryActivity.class, i);
    }

    @Test
    public void tipsListSixToolsAndStakeTipsClose() throws Exception {
        GamePrepare lobby = LobbyTest.openLobby();
        lobby.findViewById(R.id.tools_tip).performClick();
        Activity tools = next(lobby);
        ListView list = tools.findViewById(R.id.tool_tips_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows come straight from the adapter with no view to reuse, so each is inflated fresh
            // and the list need not be laid out.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.item_tool_tip_name)).getText().toString());
        }
        // Exactly these six names in this order; adding, removing or reordering a tool changes
        // this list.
        assertEquals(Arrays.asList("加心卡", "跳过卡", "提示卡", "时间卡", "积分卡", "经验卡"), names);
        tools.findViewById(R.id.tool_tips_back).performClick();
        assertTrue(tools.isFinishing());

        lobby.findViewById(R.id.tools_put_tip).performClick();
        Activity put = next(lobby);
        ViewGroup content = put.findViewById(android.R.id.content);
        // The bet help screen's first content child must be a TextView showing the bet_intro
        // string.
        assertEquals(put.getString(R.string.bet_intro), ((TextView) content.getChildAt(0)).getText());
        put.onBackPressed();
        assertTrue(put.isFinishing());
    }

    @Test
    public void resultShowsExtrasAndDoubleBannerOnlyWhenGiven() throws Exception {
        GameResult plain = result(-1).get();
        // After one second of looper time a scheduled banner would already show, so -1 must leave
        // it invisible.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.layout_double_integral).getVisibility());

        GameResult res = result(240).get();
        assertEquals("120", number(res, R.id.text_integration));
        assertEquals("历史最高分：300", text(res, R.id.text_best_integration));
        assertEquals("15", text(res, R.id.text_experience));
        assertEquals("40", text(res, R.id.text_money));
        assertEquals("3", text(res, R.id.text_result));
        assertEquals(View.VISIBLE, res.findViewById(R.id.best_Image).getVisibility());
        assertEquals("240", number(res, R.id.text_double_integral));
        View banner = res.findViewById(R.id.layout_double_integral);
        // With a reward the banner is visible by one second and gone by five, so its display ends
        // inside that window.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, banner.getVisibility());

        res.findViewById(R.id.btn_once_again).performClick();
        // Playing again starts the lobby and also finishes the result screen.
        assertEquals(GamePrepare.class.getName(),
                shadowOf(res).getNextStartedActivity().getComponent().getClassName());
        assertTrue(res.isFinishing());
    }

    @Test
    public void resultSnapshotSharesToTimelineAndSendsScreenshotOnceAfterCallback() throws Exception {
        ActivityController<GameResult> ctl = result(-1);
        GameResult res = ctl.get();
        View overlay = res.findViewById(R.id.layout_share_record);
        res.findViewById(R.id.btn_shaine).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        res.findViewById(R.id.share_record_back).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        res.findViewById(R.id.btn_shaine).performClick();
        res.findViewById(R.id.btn_share_pengyou).performClick();
        List<String> sent = wxRequests();
        assertEquals(1, sent.size());
        // The regex takes the token after transaction= in the logged request; it must start with
        // webpage and the request must carry scene=1.
        String web = sent.get(0).replaceAll(".*transaction=(\\S+).*", "$1");
        assertTrue(sent.get(0), web.startsWith("webpage") && sent.get(0).contains("scene=1"));

        // Pausing first matches leaving for WeChat: the callback screen opens over the paused
        // result, answers ERR_OK for the webpage transaction, and finishes itself.
        ctl.pause();
        WXEntryActivity wx = wxCallback(BaseResp.ErrCode.ERR_OK, web);
        assertTrue(wx.isFinishing());
        ctl.resume();
        // A second pause and resume must send nothing more; exactly two requests, the second an
        // img one, show the screenshot goes out once after the callback.
        ctl.pause().resume();
        sent = wxRequests();
        assertEquals(2, sent.size());
        assertTrue(sent.get(1), sent.get(1).contains("transaction=img"));
    }

    @Test
    public void wechatCallbackToastsEachErrorCode() {
        // -3 has no named ErrCode and must fall through to the unknown text.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL,
                BaseResp.ErrCode.ERR_AUTH_DENIED, -3};
        int[] texts = {R.string.errcode_success, R.string.errcode_cancel, R.string.errcode_deny,
                R.string.errcode_unknown};
        for (int i = 0; i < codes.length; i++) {
            WXEntryActivity wx = wxCallback(codes[i], "img1");
            assertEquals(wx.getString(texts[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(wx.isFinishing());
        }
        // The flag is read with a false default, so this passes whether it was cleared or never
        // written.
        assertFalse(GlobalConfig.getBoolean("IS_NEED_SEND_IMAGE", false));
    }

    @Test
    public void settingsSwitchesPersistAboutShowsAndQaPairs() throws Exception {
        Activity set = settings();
        for (int id : new int[] {R.id.sound_check, R.id.music_check}) {
            CheckBox box = set.findViewById(id);
            assertTrue(box.isChecked());
            // Both switches start checked and each click unchecks one; they are read again only
            // after restartProcess, proving they were stored and not just held in memory.
            box.performClick();
        }
        set.findViewById(R.id.game_set_up_about).performClick();
        assertEquals(View.VISIBLE, set.findViewById(R.id.layout_thank).getVisibility());

        set.findViewById(R.id.game_set_up_qa).performClick();
        Activity qa = next(set);
        ListView list = qa.findViewById(R.id.qa_list);
        String[] q = qa.getResources().getStringArray(R.array.question),
                a = qa.getResources().getStringArray(R.array.answer);
        // Questions and answers pair by index, cut to the shorter array, and each item is a Pair
        // of the two.
        assertEquals(Math.min(q.length, a.length), list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals(Pair.create(q[i], a[i]), list.getAdapter().getItem(i));
        }

        restartProcess();
        set = settings();
        for (int id : new int[] {R.id.sound_check, R.id.music_check}) {
            assertFalse(((CheckBox) set.findViewById(id)).isChecked());
        }
    }

    @Test
    public void lobbyReleasesItsMusicAfterMusicIsSwitchedOff() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is captured, so the lobby's music player can be
        // inspected after the activity is gone.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<GamePrepare> lobby = RoundPlayTest.lobby();
        lobby.get().findViewById(R.id.prepare_set_up_share).performClick();
        next(lobby.get()).findViewById(R.id.music_check).performClick();
        lobby.pause().stop().destroy();
        // Exactly one player must exist and be in END, the state after release, once the lobby is
        // destroyed with music off.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void doubleIntegralShowsItsNumberThenClosesAndShareRecordClosesOnBack() throws Exception {
        DoubleIntegral di = open(DoubleIntegral.class,
                new Intent(RuntimeEnvironment.getApplication(), DoubleIntegral.class)
                        .putExtra("double_integral", 480));
        assertEquals("480", number(di, R.id.text_double_integral));
        // DoubleIntegral stays open at two seconds and has finished by five, so it closes itself
        // in between.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(di.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(di.isFinishing());

        // ShareRecord opens with a null intent and its back button finishes it.
        ShareRecord share = open(ShareRecord.class, null);
        share.findViewById(R.id.share_record_back).performClick();
        assertTrue(share.isFinishing());
    }
}
