/*
 * Pre-game lobby. onCreate builds a two-page ViewPager, with leaderboards from fixed sample lists
 * on page 0 and selectable tools on page 1. It then initialises the shared Player, pays a daily
 * money reward and wires the settings, share, add and start buttons. onResume redraws the clover
 * and money views from Player and registers a clover listener, which onPause removes again.
 * Pressing start on page 0 only moves to page 1. On page 1 it checks money, spends a clover,
 * disables the button, and after a one-second background delay charges the money and launches a
 * speed or stage game. onNewIntent resets the page and re-enables the button.
 */
package com.mirevo.happyapp.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.adpter.ViewPagerAdapter;
import com.mirevo.happyapp.bean.UserInfo;
import com.mirevo.happyapp.game.items.ExpItems;
import com.mirevo.happyapp.game.items.GradeItems;
import com.mirevo.happyapp.game.items.IItems;
import com.mirevo.happyapp.game.items.IncreaseHeartItems;
import com.mirevo.happyapp.game.items.PassItems;
import com.mirevo.happyapp.game.items.PromptItems;
import com.mirevo.happyapp.game.items.TimeCardItems;
import com.mirevo.happyapp.game.player.OnCloverListener;
import com.mirevo.happyapp.game.player.Player;
import com.mirevo.happyapp.ui.custom.CloverTimeView;
import com.mirevo.happyapp.ui.custom.CloverView;
import com.mirevo.happyapp.ui.custom.HighLightImageButton;
import com.mirevo.happyapp.ui.custom.NumberView;
import com.mirevo.happyapp.util.Constants;
import com.mirevo.happyapp.util.LogUtil;
import com.mirevo.happyapp.util.SoundHelper;
import com.mirevo.happyapp.util.config.GlobalConfig;
import com.mirevo.happyapp.util.config.GlobalConfigKey;
import com.mirevo.happyapp.wx.CommonConfig;
import com.mirevo.happyapp.wx.WXApiUtils;

import java.util.ArrayList;
import java.util.List;

public class GamePrepare extends BaseActivity {
    private static final String TAG = GamePrepare.class.getSimpleName();

    private ViewPagerAdapter mViewPagerAdapter;
    private ImageButton mLuckyGrassAdd;
    private CloverView mCloverView;
    private CloverTimeView mCloverTime;
    private HighLightImageButton mBtnSetUp;

    private NumberView mMoneyView;
    private ImageButton mMoneyAdd;

    /**
     * Player singleton, assigned in onCreate after setupViews; initView and the click handler read
     * money and clovers through it.
     */
    private Player mPlayer;
    private ViewPager mViewPager;

    private ImageView mTopDot;
    private ImageView mToolDot;
    private ImageButton mShareBtn;

    /**
     * Built in setupViews, registered in initView on each onResume and removed in onPause, so
     * clover changes only update these views while the screen is in the foreground.
     */
    private OnCloverListener mCloverListener;
    
    /**
     * Disabled when a round is launched and re-enabled only in onNewIntent, so a second press
     * during the launch delay has no effect.
     */
    private Button mStartButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_game_prepare);
	// setupViews only creates views and the clover listener and never touches mPlayer, so it can
	// run before Player is initialised.
	setupViews();
	mBtnSetUp = (HighLightImageButton) findViewById(R.id.prepare_set_up_share);
	
	mStartButton = (Button) findViewById(R.id.prepare_game_start);
	mStartButton.setOnClickListener(myOnClickListener);
	
	// The Player singleton must be initialised before dailyReward, which adds money through it.
	mPlayer = Player.getInstance();
	mPlayer.init();
	// 每隔一天都会奖励2000的基佬紫水晶
	dailyReward();
	// 设置界面
	mBtnSetUp.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(GamePrepare.this, GameSetUp.class);
		startActivity(intent);
	    }
	});

	// 初始化背景音乐
	SoundHelper.getInstance().initMusic();
    }

    /**
     * A stored LAST_PLAY_TIME of -1 means no time has been saved yet: the first run stores the
     * current time and pays nothing. Later runs pay 2000 only when the gap is strictly greater
     * than Constants.ONE_DAY_LONG. The timestamp is rewritten only when a payment is made, so the
     * gap is measured from the last payout rather than from the last launch.
     */
    private void dailyReward() {
	long currentTime = System.currentTimeMillis();
	long lastTime = GlobalConfig.getLong(GlobalConfigKey.LAST_PLAY_TIME, -1);
	if (lastTime == -1) {
	    // 第一次玩
	    GlobalConfig.putLong(GlobalConfigKey.LAST_PLAY_TIME, currentTime);
	    GlobalConfig.commit();
	} else {
	    long delTime = currentTime - lastTime;
	    if (delTime > Constants.ONE_DAY_LONG) {
		mPlayer.getMoney().addMoney(
			2000L);
		GlobalConfig.putLong(GlobalConfigKey.LAST_PLAY_TIME, currentTime);
		GlobalConfig.commit();
	    }
	}
    }

    /**
     * Builds fixed leaderboard and tool lists and hands them to ViewPagerAdapter, stage list first
     * and speed list second. It also looks up the views and creates the clover listener; nothing
     * is registered with Player here.
     */
    private void setupViews() {
	// 竞速排行榜信息
	List<UserInfo> speedList = new ArrayList<UserInfo>();
	speedList.add(new UserInfo(R.drawable.head9, "倾国倾城", 25,
		"85473625"));
	speedList.add(new UserInfo(R.drawable.head7, "混世魔王", 18,
		"7463829"));
	speedList.add(new UserInfo(R.drawable.head1, "SKY", 11,
		"7283494"));
	speedList.add(new UserInfo(R.drawable.head8, "后宫佳丽三千", 14,
		"6746382"));
	speedList.add(new UserInfo(R.drawable.head2, "宇宙无敌", 12,
		"5473829"));

	// 闯关排行榜信息
	List<UserInfo> stageList = new ArrayList<UserInfo>();
	stageList.add(new UserInfo(R.drawable.head1, "SKY", 21, "98585374"));
	stageList.add(new UserInfo(R.drawable.head2, "狙击之王", 19,
		"8477584"));
	stageList
		.add(new UserInfo(R.drawable.head3, "陈一鸣", 18, "8184734"));
	stageList.add(new UserInfo(R.drawable.head4, "红衣教主", 15,
		"7465738"));
	stageList.add(new UserInfo(R.drawable.head5, "小龙", 14, "7363482"));

	// 工具信息
	List<IItems> toolInfos = new ArrayList<IItems>();
	toolInfos.add(new PassItems());
	toolInfos.add(new PromptItems());
	toolInfos.add(new IncreaseHeartItems());
	toolInfos.add(new TimeCardItems());
	toolInfos.add(new GradeItems());
	toolInfos.add(new ExpItems());

	mTopDot = (ImageView) findViewById(R.id.prepare_top_dot);
	mToolDot = (ImageView) findViewById(R.id.prepare_tool_dot);
	mViewPager = (ViewPager) findViewById(R.id.preapare_top_tool_viewpager);

	mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	    @Override
	    public void onPageScrolled(int arg0, float arg1, int arg2) {

	    }

	    @Override
	    public void onPageScrollStateChanged(int state) {

	    }

	    // The pager has two pages: position 0 highlights the top dot, and any other position
	    // highlights the tool dot.
	    @Override
	    public void onPageSelected(int position) {
		if (position == 0) {
		    mToolDot.setImageResource(R.drawable.image_dot_nomal);
		    mTopDot.setImageResource(R.drawable.image_dot_selected);
		} else {
		    mTopDot.setImageResource(R.drawable.image_dot_nomal);
		    mToolDot.setImageResource(R.drawable.image_dot_selected);
		}

	    }
	});

	mViewPagerAdapter = new ViewPagerAdapter(this, stageList, speedList,
		toolInfos);
	mViewPager.setAdapter(mViewPagerAdapter);

	mLuckyGrassAdd = (ImageButton) findViewById(R.id.prepare_luckygrass_add);
	mLuckyGrassAdd.setOnClickListener(myOnClickListener);

	mCloverView = (CloverView) findViewById(R.id.prepare_luckygrass_show);
	mCloverTime = (CloverTimeView) findViewById(R.id.prepare_luckygrass_time_show);

	mMoneyView = (NumberView) findViewById(R.id.gamestart_own_money_view);
	//设置显示紫水晶对齐方式
	mMoneyView.setGravity(NumberView.Gravity.LEFT);
	mMoneyAdd = (ImageButton) findViewById(R.id.gamestart_own_money_add);
	mMoneyAdd.setOnClickListener(myOnClickListener);

	mShareBtn = (ImageButton) findViewById(R.id.prepare_tool_share);
	mShareBtn.setOnClickListener(myOnClickListener);

	// Callbacks keep the two clover views in sync. Below the maximum the icon count changes with
	// its animation flag set. Above it the count is written as text in the time view. At exactly
	// the maximum the count is set and the time view is marked full.
	mCloverListener = new OnCloverListener() {

	    @Override
	    public void onCloverTimeChanged(String time) {
		mCloverTime.setText(time);
	    }

	    @Override
	    public void onCloverChangedLessMax(int counts) {
		mCloverView.setCount(counts, true);
	    }

	    @Override
	    public void onCloverChangedMoreMax(int counts) {
		mCloverTime.setText(String.valueOf(counts));
	    }

	    @Override
	    public void onCloverChangeMax(int counts) {
		mCloverView.setCount(counts, true);
		mCloverTime.setMax();
	    }
	};

    }

    /**
     * Called from onResume, so the views are refreshed each time the lobby returns. Five clovers
     * marks the timer as full, more than five shows the count as text (for example 7 shows "7"),
     * and fewer leaves the timer text to the listener's time updates.
     */
    private void initView() {
	int counts = mPlayer.getClover().getCloverNum();
	mCloverView.setCount(counts, false);
	if (counts == 5) {
	    mCloverTime.setMax();
	} else if (counts > 5) {
	    mCloverTime.setText(counts + "");
	}

	mMoneyView.setNumber(mPlayer.getMoney().getMoneyNum(), false);

	// The listener is registered only after the current values are drawn, so later callbacks build
	// on a correct starting display.
	mPlayer.getClover().setOnCloverListener(mCloverListener);
    }


    private final View.OnClickListener myOnClickListener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {

	    case R.id.prepare_tool_share:
		// Sharing runs only when the installed app reports a supported API level of at least
		// CommonConfig.CIRCLE_OF_FRIENDS_VERSION; otherwise a long toast is shown instead.
		if (WXApiUtils.getInstance().getIWXAPI().getWXAppSupportAPI()
			>= CommonConfig.CIRCLE_OF_FRIENDS_VERSION) {
		    WXApiUtils.getInstance().sendWeb(
			    BitmapFactory.decodeResource(getResources(),
				    R.drawable.ic_launcher),
			    getResources().getString(R.string.url),
			    getResources().getString(R.string.desc),
			    getResources().getString(R.string.default_text),
			    true);
		} else {
		    Toast.makeText(GamePrepare.this,
			    R.string.weixin_not_surport_timeline, Toast.LENGTH_LONG).show();
		}
		break;
	    case R.id.prepare_game_start:
		// 选择模式
		 if (mViewPager.getCurrentItem() == 0) {
		     // 按钮音效
		     SoundHelper.getInstance().playClickSound();

		     mViewPager.setCurrentItem(1);

		 } else {
		     // 检查金币
		     long own = mPlayer.getMoney().getMoneyNum();
		     // Example: owning 1500 with a spend of 2000 shows the insufficient-money toast and
		     // breaks out, with no money charged and no clover used.
		     long use = mViewPagerAdapter.getSpendMoney();
		     if (own < use) {
			 // 显示对不起，金币不足
			 Toast.makeText(GamePrepare.this, "对不起，金币不足", Toast.LENGTH_SHORT).show();
			 break;
		     }
		     // 扣除幸运草
		     if (!mPlayer.getClover().decrease()) {

			 // 显示对不起，幸运草不足
			 Toast.makeText(GamePrepare.this, "对不起，幸运草不足", Toast.LENGTH_SHORT).show();
			 break;
		     }

		     // 游戏开始音效
		     SoundHelper.getInstance().playStartGameSound();

		     // Disabling the button before the delayed launch stops repeated presses from spending
		     // more clovers or starting a second round.
		     mStartButton.setEnabled(false);
		     // The round gets what was checked above, not what the pager shows after the delay.
		     final int model = mViewPagerAdapter.getModel(), put = mViewPagerAdapter.getPutMoney();
		     final ArrayList<Integer> tools = new ArrayList<Integer>(mViewPagerAdapter.getToolSelected());
		     // Sleeps 1000 ms off the main thread before charging and launching. If the sleep is
		     // interrupted, the error is logged and the thread continues straight on.
		     new Thread(){
			 public void run() {
			     super.run();
			     try {
				 Thread.sleep(1000);
			     } catch (InterruptedException e) {
				 LogUtil.e(TAG, "", e);
			     }

			     // Charges the value checked above.
			     mPlayer.getMoney().useMoney((int) use);
			     // The mode snapshot picks the game: MODEL_SPEED launches PlaySpeedGame with 1000,
			     // and any other mode launches PlayStageGame with 6000. Both receive the same
			     // tools and put values.
			     if (model == ViewPagerAdapter.MODEL_SPEED) {
				 PlaySpeedGame.startPlaySpeedGame(GamePrepare.this,tools,1000,put);
				} else {
				    PlayStageGame.startPlayStageGame(GamePrepare.this,tools,6000,put);
				}
			 };
		     }.start();
		}

		break;
	    default:
		break;
	    }
	}
    };

    /**
     * Time of the last back press that showed the exit prompt. Its start value of 0 makes the
     * first press always prompt.
     */
    private long mExitTime = 0;

    @Override
    protected void onResume() {
	super.onResume();
	initView();
	// 开启背景音乐
	SoundHelper.getInstance().startMusic();
    }

    @Override
    protected void onPause() {
	super.onPause();
	mPlayer.getClover().removeListener(mCloverListener);
	// 暂停背景音乐
	SoundHelper.getInstance().pauseMusic();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	//释放背景音乐
	SoundHelper.getInstance().releaseMusic();
    }

    @Override
    protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	// Coming back with a new Intent returns to the leaderboard page and undoes the disabling done
	// at launch.
	mViewPager.setCurrentItem(0);
	mStartButton.setEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean ret = true;
	// On page 1, back just returns to page 0. On page 0, a second press within 1500 ms of the
	// prompt exits: for example, presses at t and t+1000 ms exit, while t+2000 ms prompts again.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    if (mViewPager.getCurrentItem() == 1) {
		mViewPager.setCurrentItem(0);
	    } else {
		if ((System.currentTimeMillis() - mExitTime) > 1500) {
		    Toast.makeText(GamePrepare.this, "再按一次退出游戏",
			    Toast.LENGTH_SHORT).show();
		    mExitTime = System.currentTimeMillis();
		} else {
		    // Clover state is saved before the default back handling runs.
		    Player.getInstance().getClover().exitSave();
		    ret = super.onKeyDown(keyCode, event);
		}
	    }
	} else {
	    ret = super.onKeyDown(keyCode, event);
	}
	return ret;
    }
}
