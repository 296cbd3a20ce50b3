/*
 * Shows the end-of-game summary and lets the player replay or share it. One of the two static
 * starters logs an analytics event and packs score, best score, experience, coins, game kind,
 * result and double reward into intent extras. onCreate reads them back into fields and then calls
 * the IGameOverView setters, which copy those fields into the views. Sharing captures the result
 * layout as a bitmap, either for an on-screen preview or, in onResume when a global flag is set,
 * for an image post through WXApiUtils. The back key is swallowed, so leaving goes through the
 * replay button.
 */
package com.mirevo.happyapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.Game;
import com.mirevo.happyapp.game.IGameOverView;
import com.mirevo.happyapp.ui.custom.HighLightImageButton;
import com.mirevo.happyapp.ui.custom.NumberView;
import com.mirevo.happyapp.util.MTJConstants;
import com.mirevo.happyapp.util.SoundHelper;
import com.mirevo.happyapp.util.config.GlobalConfig;
import com.mirevo.happyapp.util.config.GlobalConfigKey;
import com.mirevo.happyapp.wx.CommonConfig;
import com.mirevo.happyapp.wx.WXApiUtils;

public class GameResult extends BaseActivity implements IGameOverView {

	private static final String TAG = "GameResult";
	/**
	 * Extra keys shared by the static starters and onCreate; a value written under a key must be
	 * read back with the same getter type.
	 */
	private static final String GAME = "game";
	private static final String RESULT = "result";
	private static final String IS_HIGHEST_SCORE = "is_highest_score";
	private static final String BEST_SCORE = "best_score";
	private static final String SCORE = "score";
	private static final String MONEY = "money";
	private static final String EXPERIENCE = "experience";
	private static final String DOUBLE_SCORE = "double_reward";
	private TextView mTextGame;
	private NumberView mTextIntegration;
	private TextView mTextExperience;
	private TextView mTextBestScore;
	private TextView mTextMoney;
	private TextView mTextBest;

	private HighLightImageButton mBtnBack;
	private HighLightImageButton mBtnOnceAgain;
	private HighLightImageButton mBtnShaine;

	private long mScore; // 得分
	private int mExperience; // 获得经验
	private boolean mHighestScore; // 是否是最高分
	private long mBestScore; // 最高分
	private int mMoney; // 金币
	private int mGame; // 游戏
	private int mResult; // 游戏成绩
	/**
	 * Double reward amount; -1 means the animated double reward panel is skipped.
	 */
	private long mDoubleScore;

	/**
	 * Preview overlay holding mShareImage; the share button shows it and mBtnBack hides it.
	 */
	private View mShareRecord;
	private ImageView mShareImage;
	private HighLightImageButton mShare2Pengyuquan;
	private RelativeLayout mDoubleIntegral;
	private NumberView mTextDoubleIntegral;
	private LinearLayout mLayoutGameResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_result);

		mShareRecord = findViewById(R.id.layout_share_record);
		// Clears the send-image flag so a value left over from earlier cannot make the first
		// onResume post an image.
		GlobalConfig.putBoolean(GlobalConfigKey.IS_NEED_SEND_IMAGE, false);
		GlobalConfig.commit();

		mShare2Pengyuquan = (HighLightImageButton) findViewById(R.id.btn_share_pengyou);

		mTextBest = (TextView) findViewById(R.id.best_Image);
		mTextGame = (TextView) findViewById(R.id.text_result);
		mTextIntegration = (NumberView) findViewById(R.id.text_integration);
		mTextBestScore = (TextView) findViewById(R.id.text_best_integration);
		mTextMoney = (TextView) findViewById(R.id.text_money);
		mTextExperience = (TextView) findViewById(R.id.text_experience);

		mBtnOnceAgain = (HighLightImageButton) findViewById(R.id.btn_once_again);
		mBtnShaine = (HighLightImageButton) findViewById(R.id.btn_shaine);
		mBtnBack = (HighLightImageButton) findViewById(R.id.share_record_back);
		mDoubleIntegral = (RelativeLayout) findViewById(R.id.layout_double_integral);
		mTextDoubleIntegral = (NumberView) findViewById(R.id.text_double_integral);
		mLayoutGameResult = (LinearLayout) findViewById(R.id.layout_game_result);
		mShareImage = (ImageView) findViewById(R.id.image_share);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Extras are read before the setters below because each setter only copies a field into
		// its view. getExtras is dereferenced directly, so the activity must be started with
		// extras, as the two static starters do.
		mScore = bundle.getLong(SCORE);
		mBestScore = bundle.getLong(BEST_SCORE);
		mExperience = bundle.getInt(EXPERIENCE);
		mHighestScore = bundle.getBoolean(IS_HIGHEST_SCORE);
		mMoney = bundle.getInt(MONEY);
		mGame = bundle.getInt(GAME);
		mResult = bundle.getInt(RESULT);
		// The starters store this with putInt, so it is read with getInt and widened to long.
		mDoubleScore = bundle.getInt(DOUBLE_SCORE);

		// 初始化界面元素
		setIntegration();
		setExperience();
		isHighestScore();
		setBestIntegration();
		setMoney();
		setGameImage(mGame);
		setGameResult(mResult);
		// Only -1 skips the panel; any other value, including 0, is shown.
		if (mDoubleScore != -1) {
			showDoubleIntegral(mDoubleScore);
		}
		mBtnOnceAgain.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(GameResult.this, GamePrepare.class);
				startActivity(intent);
				finish();
			}
		});

		mBtnShaine.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Renders the whole result layout and keeps only its top two thirds for the
				// preview. For a height of 900 px, h * 2 / 3 gives 600 rows; integer division
				// rounds down, so 901 also gives 600.
				Bitmap bitmap = getBitmapFromView(mLayoutGameResult);
				int h = bitmap.getHeight();
				int w = bitmap.getWidth();
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h * 2 / 3);
				mShareImage.setImageBitmap(bitmap);
				mShareRecord.setVisibility(View.VISIBLE);
			}
		});
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mShareRecord.setVisibility(View.GONE);
			}
		});
		mShare2Pengyuquan.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Posting to the timeline is only tried when the installed WeChat reports a
				// supported API level of at least CIRCLE_OF_FRIENDS_VERSION; otherwise a long
				// toast says it is unsupported.
				if (WXApiUtils.getInstance().getIWXAPI()
						.getWXAppSupportAPI() >= CommonConfig.CIRCLE_OF_FRIENDS_VERSION) {
					WXApiUtils.getInstance().sendWeb(
							BitmapFactory.decodeResource(getResources(),
									R.drawable.ic_launcher),
							getResources().getString(R.string.url),
							getResources().getString(R.string.desc),
							getResources().getString(R.string.default_text),
							true);

				} else {
					Toast.makeText(GameResult.this,
							R.string.weixin_not_surport_timeline,
							Toast.LENGTH_LONG).show();
				}
			}
		});
		// The result sound plays once per creation, after all views are filled.
		SoundHelper.getInstance().playResultSound();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The image is posted at most once each time the flag is set, since the flag is cleared
		// and committed right after the send.
		if (GlobalConfig.getBoolean(GlobalConfigKey.IS_NEED_SEND_IMAGE, false)) {
			Bitmap bitmap = getBitmapFromView(mLayoutGameResult);
			WXApiUtils.getInstance().sendImage(bitmap, "text", "text", true);
			GlobalConfig.putBoolean(GlobalConfigKey.IS_NEED_SEND_IMAGE, false);
			GlobalConfig.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void setIntegration() {
		mTextIntegration.setNumber(mScore, 1);
	}

	@Override
	public void setExperience() {
		mTextExperience.setText(String.valueOf(mExperience));
	}

	@Override
	public void isHighestScore() {
		// The marker is only ever made visible, never hidden, so on a non-record score it keeps
		// the layout's initial visibility.
		if (mHighestScore) {
			mTextBest.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setBestIntegration() {
		mTextBestScore.setText("历史最高分：" + mBestScore);
	}

	@Override
	public void setMoney() {
		mTextMoney.setText(String.valueOf(mMoney));
	}

	@Override
	public void setGameImage(int game) {
		Drawable drawable;
		// Only SPEED_GAME gets the speed picture; any other value, including STAGE_GAME, falls
		// back to the stage picture.
		if (game == Game.SPEED_GAME) {
			drawable = getResources().getDrawable(R.drawable.game_over_speed);
		} else {
			drawable = getResources().getDrawable(R.drawable.game_over_stage);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first.
		// The top edge is shifted down 2 px, while the bottom stays at the minimum height.
		drawable.setBounds(0, 2, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		mTextGame.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public void setGameResult(int result) {
		// The same TextView carries the game picture and this number, which is the stage reached
		// or the count, depending on the starter.
		mTextGame.setText(String.valueOf(result));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so it never finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs a show animation that makes the panel visible as it starts. It waits 3000 ms after that
	 * animation ends, then runs an exit animation that sets the panel GONE when it finishes.
	 */
	public void showDoubleIntegral(long doubleIntegral) {
		mTextDoubleIntegral.setNumber(doubleIntegral, false);
		Animation showAnim = AnimationUtils.loadAnimation(this,
				R.anim.double_integral_show);
		mDoubleIntegral.startAnimation(showAnim);
		showAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				mDoubleIntegral.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Created inside an animation callback on the UI thread, so the delayed runnable
				// also runs on the UI thread's looper.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						final Animation exitAnim = AnimationUtils.loadAnimation(
								GameResult.this, R.anim.double_integral_exit);
						mDoubleIntegral.startAnimation(exitAnim);
						exitAnim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mDoubleIntegral.setVisibility(View.GONE);
							}
						});
					}
				}, 3000);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * Draws a view into a new ARGB_8888 bitmap of its current size. The view must already be laid
	 * out, because Bitmap.createBitmap throws for a zero width or height.
	 */
	public Bitmap getBitmapFromView(View view) {
		// 创建对应大小的bitmap
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);

		// 在bitmap与canvas之间建立桥梁
		Canvas canvas = new Canvas(returnedBitmap);

		// 绘制背景，没有背景时填成白色
		final Drawable bgDrawable = view.getBackground();
		// When the view has no background, the canvas is filled white first, so transparent areas
		// come out white instead of clear.
		if (bgDrawable != null) {
			bgDrawable.draw(canvas);
		} else {
			canvas.drawColor(Color.WHITE);
		}

		// 把view中的内容绘制到canvas上
		view.draw(canvas);
		return returnedBitmap;
	}

	public static void startStageResult(Context context, long currentPoint,
			long bestPoint, int gainExp, boolean isNewRecord,
			int gainiFrogCoin, int stage, int doubleReward) {
		// Stage 6 and above logs the over-5 event; stage 5 or lower logs the below event.
		if (stage > 5) {
			StatService.onEvent(context, MTJConstants.FIVE_STAGE_ABOVE,
					"over 5stage");
		} else {
			StatService.onEvent(context, MTJConstants.FIVE_STAGE_BELOW,
					"below 5stage");
		}
		// Extras go under the same keys onCreate reads; RESULT holds the stage and GAME is fixed
		// to STAGE_GAME.
		Intent intent = new Intent(context, GameResult.class);
		Bundle bundle = new Bundle();
		bundle.putLong(SCORE, currentPoint);
		bundle.putLong(BEST_SCORE, bestPoint);
		bundle.putInt(EXPERIENCE, gainExp);
		bundle.putBoolean(IS_HIGHEST_SCORE, isNewRecord);
		bundle.putInt(MONEY, gainiFrogCoin);
		bundle.putInt(RESULT, stage);
		bundle.putInt(GAME, Game.STAGE_GAME);
		bundle.putInt(DOUBLE_SCORE, doubleReward);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startSpeedResult(final Context context,
			final long currentPoint, final long bestPoint, final int gainExp,
			final boolean isNewRecord, final int gainiFrogCoin,
			final int count, final int doubleReward) {
		// A count of 21 or more logs the over-20 event; exactly 20 counts as below.
		if (count > 20) {
			StatService.onEvent(context, MTJConstants.SPEED_20_ABOVE,
					"over 20");
		} else {
			StatService.onEvent(context, MTJConstants.SPEED_20_BELOW,
					"below 20");
		}

		// Same extras as startStageResult, but RESULT holds the count and GAME is SPEED_GAME,
		// which selects the speed picture in setGameImage.
		Intent intent = new Intent(context, GameResult.class);
		Bundle bundle = new Bundle();
		bundle.putLong(SCORE, currentPoint);
		bundle.putLong(BEST_SCORE, bestPoint);
		bundle.putInt(EXPERIENCE, gainExp);
		bundle.putBoolean(IS_HIGHEST_SCORE, isNewRecord);
		bundle.putInt(MONEY, gainiFrogCoin);
		bundle.putInt(RESULT, count);
		bundle.putInt(GAME, Game.SPEED_GAME);
		bundle.putInt(DOUBLE_SCORE, doubleReward);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
