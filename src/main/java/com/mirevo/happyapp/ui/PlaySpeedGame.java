/*
 * Runs the speed-mode game screen. It looks up its widgets and builds a SpeedGame that reaches
 * them through the ISpeedGameView getters. The game's callbacks for hearts, score and total
 * questions are written back onto those widgets. The game pauses in onPause and continues in
 * onResume, and a looping background track follows the same lifecycle until onDestroy releases it.
 * The wait button and the back key open GameWait for a result: a share result pauses play and
 * overlays a cropped snapshot of the problem area, and an exit result returns to GamePrepare. The
 * isRecourse flag is shared by onActivityResult, onResume and the overlay's back button, and keeps
 * the game paused while that overlay is visible.
 */
package com.mirevo.happyapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.IBet;
import com.mirevo.happyapp.game.ISpeedGameView;
import com.mirevo.happyapp.game.ITimeBarView;
import com.mirevo.happyapp.game.SpeedGame;
import com.mirevo.happyapp.game.items.IItemsView;
import com.mirevo.happyapp.game.question.IQuestionView;
import com.mirevo.happyapp.ui.custom.GameProblemsGroup;
import com.mirevo.happyapp.ui.custom.HighLightImageButton;
import com.mirevo.happyapp.ui.custom.NumberView;
import com.mirevo.happyapp.ui.custom.PropsView;
import com.mirevo.happyapp.ui.custom.TimeBar;

import java.util.ArrayList;

public class PlaySpeedGame extends BaseActivity implements ISpeedGameView {
	/**
	 * Intent extra keys are written by startPlaySpeedGame and read back in onCreate, so both sides
	 * must use the same strings.
	 */
	private static final String BET_MONEY = "bet_money";
	private static final String ITEMS = "items";
	private static final String MONEY = "money";
	/**
	 * This request code is passed when GameWait is opened. onActivityResult branches on the result
	 * code alone and never checks this value.
	 */
	public static final int SPEED_GAME_WAIT = 102;
	private static final String TAG = "PlayGame";
	private HighLightImageButton mBtnBack;;
	private HighLightImageButton mBtnNo;
	private HighLightImageButton mBtnShaine;
	private HighLightImageButton mBtnWait;
	private HighLightImageButton mBtnYes;
	private MediaPlayer mCurrentMusic;
	private GameProblemsGroup mGameProblem;
	private View mImageResultBorder;
	private LinearLayout mLayoutSpeedGameProblem;
	/**
	 * There are exactly three item slots, filled in props1, props2, props3 order, and
	 * getItemsViews returns this array as is.
	 */
	private PropsView[] mProps;
	private TextView mResult;

	private ImageView mShareImage;
	private View mShareRecord;
	private SpeedGame mSpeed;
	private NumberView mTextCount;
	private NumberView mTextHeart;
	private NumberView mTextMoney;

	private TimeBar mTimeBar;

	/**
	 * Start an instance of the activity.
	 * 
	 * @param context
	 *            The outside context.
	 * @param items
	 *            Selected items id.
	 * @param money
	 *            Money passed to the game.
	 * @param betMoney
	 *            Money bet on the game.
	 */
	public static void startPlaySpeedGame(Context context, ArrayList<Integer> items, int money, int betMoney) {
		Intent intent = new Intent(context, PlaySpeedGame.class);
		intent.putExtra(MONEY, money);
		intent.putExtra(BET_MONEY, betMoney);
		// Items travel as an Integer ArrayList so that onCreate can read them back with
		// getIntegerArrayListExtra.
		intent.putIntegerArrayListExtra(ITEMS, items);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.play_speed_game);

		mTextHeart = (NumberView) findViewById(R.id.text_heart);

		mGameProblem = (GameProblemsGroup) findViewById(R.id.game_problems);

		mBtnYes = (HighLightImageButton) findViewById(R.id.btn_yes);
		mBtnNo = (HighLightImageButton) findViewById(R.id.btn_no);
		mGameProblem.setImageButtonYes(mBtnYes);
		mGameProblem.setImageButtonNo(mBtnNo);

		mTimeBar = (TimeBar) findViewById(R.id.game_time_bar);
		mResult = (TextView) findViewById(R.id.result_text);

		mTextCount = (NumberView) findViewById(R.id.text_count);

		mBtnWait = (HighLightImageButton) findViewById(R.id.wait);

		mTextMoney = (NumberView) findViewById(R.id.text_money);
		mImageResultBorder = findViewById(R.id.speed_result_border);

		mLayoutSpeedGameProblem = (LinearLayout) findViewById(R.id.layout_speed_game_recourse);

		mShareRecord = findViewById(R.id.play_speed_game_recourse);
		mShareImage = (ImageView) findViewById(R.id.image_share);
		mBtnBack = (HighLightImageButton) findViewById(R.id.share_record_back);

		mProps = new PropsView[3];
		mProps[0] = (PropsView) findViewById(R.id.props1);
		mProps[1] = (PropsView) findViewById(R.id.props2);
		mProps[2] = (PropsView) findViewById(R.id.props3);

		// The answered-question counter starts at zero. Later values arrive through
		// onTotalQuestionNumChanged.
		mTextCount.setNumber(0, false);

		// The game is created only after every view field above is assigned, because the getters
		// this activity exposes to it return those fields.
		mSpeed = new SpeedGame(this);

		// The score display starts at zero and is then driven by refreshCurrentScore callbacks.
		refreshCurrentScore(0);

		Intent intent = getIntent();
		ArrayList<Integer> items = intent.getIntegerArrayListExtra(ITEMS);

		intent.getIntExtra(MONEY, 0);
		int betMoney = intent.getIntExtra(BET_MONEY, 0);

		// setBetMoney is called only when the game implements IBet. A missing extra gives a bet of
		// 0.
		if (mSpeed instanceof IBet) {
			mSpeed.setBetMoney(betMoney);
		}

		// If the items extra was absent, getIntegerArrayListExtra yields null, and that value is
		// handed to initItems as read.
		mSpeed.initItems(items);

		mBtnWait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlaySpeedGame.this, GameWait.class);
				// Opening GameWait sends this activity through onPause, which pauses the game. The
				// choice made there comes back in onActivityResult.
				startActivityForResult(intent, SPEED_GAME_WAIT);
			}
		});

		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing the share overlay resumes the game here directly, because onResume
				// skipped that while isRecourse was true. Clearing the flag lets later resumes
				// continue the game normally.
				mSpeed.onGameContinue();
				isRecourse = false;
				mShareRecord.setVisibility(View.GONE);
			}
		});

		// There is one looping player per activity: it is started in onResume, paused in onPause
		// and released in onDestroy.
		mCurrentMusic = MediaPlayer.create(this, R.raw.speed_bg);
		mCurrentMusic.setLooping(true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked. Any other code, such as a cancelled GameWait, does nothing
		// here, and onResume then continues the game.
		switch (resultCode) {

		case GameWait.RESULT_FOR_GAMEWAIT_SHARE:
			// Pause and show a snapshot of the problem area
			mSpeed.onGamePause();
			// The layout must already have a nonzero size, because Bitmap.createBitmap rejects a
			// zero width or height.
			Bitmap bitmap = getBitmapFromView(mLayoutSpeedGameProblem);
			int height = bitmap.getHeight();

			int width = bitmap.getWidth();

			// The crop starts a tenth of the way down and is two thirds plus a tenth of the height
			// tall. For height 300 that gives y = 30 and a 230-pixel strip ending at row 260,
			// inside the bitmap.
			Bitmap showBitmap = Bitmap.createBitmap(bitmap, 0, height / 10, width, height * 2 / 3 + height / 10);

			mShareImage.setImageBitmap(showBitmap);
			mShareRecord.setVisibility(View.VISIBLE);
			// onActivityResult runs before onResume, so setting the flag here stops onResume from
			// continuing the game behind the overlay.
			isRecourse = true;
			break;

		case GameWait.RESULT_FOR_GAMEWAIT_EXIT:
			// Return to the prepare screen
			Intent i = new Intent(this, GamePrepare.class);
			// FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing GamePrepare,
			// and finish closes this screen as well.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pausing here covers both leaving the app and opening GameWait on top of this screen.
		mSpeed.onGamePause();

		if (mCurrentMusic.isPlaying()) {
			mCurrentMusic.pause();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This frees the player's native resources, so mCurrentMusic must not be used after this
		// call.
		mCurrentMusic.release();
	}

	/**
	 * The flag is true while the share overlay is visible. A share result sets it and the
	 * overlay's back button clears it.
	 */
	private boolean isRecourse = false;

	@Override
	protected void onResume() {
		super.onResume();

		// Continuing is skipped while the share overlay is up, so the game stays paused until that
		// overlay's back button is pressed.
		if (!isRecourse) {
			mSpeed.onGameContinue();
		}

		if (!mCurrentMusic.isPlaying()) {
			mCurrentMusic.start();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public IQuestionView getQuestionView() {
		return mGameProblem;
	}

	public void setHeart(int hearts) {
		mTextHeart.setNumber(hearts);
	}

	@Override
	public ITimeBarView getTimeView() {
		return mTimeBar;
	}

	@Override
	public IItemsView[] getItemsViews() {
		return mProps;
	}

	@Override
	public void refreshCurrentScore(int score) {
		// The score is written to the view with id text_money.
		mTextMoney.setNumber(score, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always reported as handled. It opens GameWait unless the share overlay is
		// showing, and in that case it does nothing, so the overlay is left only through its own
		// button. Other keys go to the superclass.
		boolean res = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			if (mShareRecord.getVisibility() != View.VISIBLE) {
				Intent intent = new Intent(this, GameWait.class);
				startActivityForResult(intent, SPEED_GAME_WAIT);
			}

			break;

		default:
			res = super.onKeyDown(keyCode, event);
		}

		return res;

	};

	/**
	 * These game callbacks have empty bodies, so this screen takes no visible action for them.
	 */
	@Override
	public void onError(int errorCode) {

	}

	@Override
	public void onSuccess(int successCode) {

	}

	@Override
	public void onGamePause() {

	}

	@Override
	public void onGameContinue() {

	}

	@Override
	public void onInit(int initHeart, int initCD, int initTime) {
	}

	@Override
	public void onHeartChanged(int heartNum) {
		setHeart(heartNum);
	}

	@Override
	public void onCDTimeProgressChange(int progress) {

	}

	@Override
	public void onTotalQuestionNumChanged(int totalNum) {
		// Each change plays three animations: the count text runs speed_result_addition while the
		// result border runs the start animation and then the end animation.
		Animation animationChange = AnimationUtils.loadAnimation(PlaySpeedGame.this, R.anim.speed_result_addition);
		final Animation animationBackGravity = AnimationUtils.loadAnimation(PlaySpeedGame.this,
				R.anim.speed_result_addition_start);
		final Animation animationDisappear = AnimationUtils.loadAnimation(PlaySpeedGame.this,
				R.anim.speed_result_addition_end);

		// The border is hidden once the end step finishes and stays invisible until the next
		// change.
		animationDisappear.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mImageResultBorder.setVisibility(View.INVISIBLE);
			}
		});

		// The start step shows the border as it begins and chains to the end step when it
		// finishes.
		animationBackGravity.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mImageResultBorder.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mImageResultBorder.startAnimation(animationDisappear);
			}
		});

		mImageResultBorder.startAnimation(animationBackGravity);
		mTextCount.startAnimation(animationChange);
		// The number is set right after the animation starts, so the new total is shown while it
		// animates.
		mTextCount.setNumber(totalNum);

	}

	@Override
	public void onMoneyChanged(int money) {

	}

	/***
	 * convert view to bitmap
	 */

	public Bitmap getBitmapFromView(View view) {
		// The bitmap is rendered at the view's current laid-out size in ARGB_8888.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		// The background is drawn first, or white when the view has none, so transparent areas of
		// the view are filled in the snapshot.
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return returnedBitmap;
	}

	@Override
	public void showResult(long score, long bestScore, int experience, boolean isHighestScore, int money, int total,
			int doubleReward) {
		// finish closes the game screen, so Back from the result screen does not return to the
		// ended round.
		GameResult.startSpeedResult(this, score, bestScore, experience, isHighestScore, money, total, doubleReward);
		finish();
	}
}
