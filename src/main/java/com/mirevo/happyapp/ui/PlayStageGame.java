/*
 * Runs the stage-mode game screen with the same structure as the speed screen. It finds its
 * widgets, builds a StageGame that reaches them through the IStageGameView getters, and writes the
 * game's callbacks for hearts, score, stage number and stage progress back onto them. The game
 * pauses in onPause and continues in onResume unless the share overlay is up, which isRecourse
 * tracks, and a looping track follows the same lifecycle. GameWait is opened from the wait button
 * or the back key. It returns either a share result, which pauses play and shows a cropped
 * snapshot, or an exit result, which goes back to GamePrepare.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.IBet;
import com.mirevo.happyapp.game.IStageGameView;
import com.mirevo.happyapp.game.ITimeBarView;
import com.mirevo.happyapp.game.StageGame;
import com.mirevo.happyapp.game.items.IItemsView;
import com.mirevo.happyapp.game.question.IQuestionView;
import com.mirevo.happyapp.ui.custom.GameProblemsGroup;
import com.mirevo.happyapp.ui.custom.HighLightImageButton;
import com.mirevo.happyapp.ui.custom.NumberView;
import com.mirevo.happyapp.ui.custom.PropsView;
import com.mirevo.happyapp.ui.custom.StageResult;
import com.mirevo.happyapp.ui.custom.TimeBar;

import java.util.ArrayList;

public class PlayStageGame extends BaseActivity implements IStageGameView {
	private static final String BET_MONEY = "bet_money";

	private static final String ITEMS = "items";
	private static final String MONEY = "money";
	/**
	 * This request code is used when opening GameWait. onActivityResult ignores it and reads only
	 * the result code.
	 */
	private static final int STAGE_GAME_WAIT = 103;
	private static final String TAG = "PlayGame";
	private HighLightImageButton mBtnBack;
	private HighLightImageButton mBtnNo;
	private HighLightImageButton mBtnYes;
	private HighLightImageButton mBtnwait;
	private MediaPlayer mCurrentMusic;
	private StageGame mGame;
	private GameProblemsGroup mGameProblem;
	private LinearLayout mLayoutStageGameProblem;
	private PropsView[] mProps;
	private TextView mResult;

	private ImageView mShareImage;
	private View mShareRecord;
	private StageResult mStageResult;
	private NumberView mTextHeart;
	private NumberView mTextScore;
	private NumberView mTextStage;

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
	public static void startPlayStageGame(Context context, ArrayList<Integer> items, int money, int betMoney) {
		Intent intent = new Intent(context, PlayStageGame.class);
		intent.putExtra(MONEY, money);
		intent.putExtra(BET_MONEY, betMoney);
		intent.putIntegerArrayListExtra(ITEMS, items);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.play_stage_game);

		mTextHeart = (NumberView) findViewById(R.id.text_heart);
		// The score is shown in the view with id text_money.
		mTextScore = (NumberView) findViewById(R.id.text_money);
		mGameProblem = (GameProblemsGroup) findViewById(R.id.game_problems);

		mBtnYes = (HighLightImageButton) findViewById(R.id.btn_yes);
		mBtnNo = (HighLightImageButton) findViewById(R.id.btn_no);
		mGameProblem.setImageButtonYes(mBtnYes);
		mGameProblem.setImageButtonNo(mBtnNo);

		mTimeBar = (TimeBar) findViewById(R.id.game_time_bar);
		mResult = (TextView) findViewById(R.id.result_text);
		mTextStage = (NumberView) findViewById(R.id.stage);
		// This is the stage progress display, fed by onProcessChanged.
		mStageResult = (StageResult) findViewById(R.id.stage_result);

		mShareRecord = findViewById(R.id.play_stage_game_recourse);

		mLayoutStageGameProblem = (LinearLayout) findViewById(R.id.layout_stage_game_recourse);

		mBtnBack = (HighLightImageButton) findViewById(R.id.share_record_back);

		mShareImage = (ImageView) findViewById(R.id.image_share);

		// This call comes after mTextScore is found, because refreshCurrentScore writes to that
		// view.
		refreshCurrentScore(0);

		mBtnwait = (HighLightImageButton) findViewById(R.id.wait);

		mProps = new PropsView[3];
		mProps[0] = (PropsView) findViewById(R.id.props1);
		mProps[1] = (PropsView) findViewById(R.id.props2);
		mProps[2] = (PropsView) findViewById(R.id.props3);

		// The game is built after the view fields its getters return have been assigned.
		mGame = new StageGame(this);

		Intent intent = getIntent();

		intent.getIntExtra(MONEY, 0);
		int betMoney = intent.getIntExtra(BET_MONEY, 0);

		// setBetMoney runs only when the game implements IBet. A missing extra gives a bet of 0.
		if (mGame instanceof IBet) {
			mGame.setBetMoney(betMoney);
		}
		// A missing items extra yields null, which is passed to initItems as read.
		ArrayList<Integer> items = intent.getIntegerArrayListExtra(ITEMS);
		mGame.initItems(items);

		mBtnwait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayStageGame.this, GameWait.class);

				startActivityForResult(intent, STAGE_GAME_WAIT);
			}
		});

		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// onResume did not continue the game while the overlay was up, so it is resumed
				// here and the flag is cleared.
				mGame.onGameContinue();
				isRecourse = false;
				mShareRecord.setVisibility(View.GONE);
			}
		});

		mCurrentMusic = MediaPlayer.create(this, R.raw.stage_bg);
		mCurrentMusic.setLooping(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Branching is on the result code only. Any other code changes nothing, and onResume then
		// continues the game.
		switch (resultCode) {

		case GameWait.RESULT_FOR_GAMEWAIT_SHARE:
			// Pause and show a snapshot of the problem area
			mGame.onGamePause();
			// The problem layout must have been laid out with a nonzero size, because
			// Bitmap.createBitmap rejects zero dimensions.
			Bitmap bitmap = getBitmapFromView(mLayoutStageGameProblem);
			int height = bitmap.getHeight();

			int width = bitmap.getWidth();

			// For height 200 this crops from y = 20 with a strip of 133 + 20 = 153 pixels, ending
			// at row 173, inside the bitmap.
			Bitmap showBitmap = Bitmap.createBitmap(bitmap, 0, height / 10, width, height * 2 / 3 + height / 10);

			mShareImage.setImageBitmap(showBitmap);
			mShareRecord.setVisibility(View.VISIBLE);
			// This result arrives before onResume, so the flag set here keeps onResume from
			// continuing play behind the overlay.
			isRecourse = true;
			break;

		case GameWait.RESULT_FOR_GAMEWAIT_EXIT:
			// Return to the prepare screen
			Intent i = new Intent(this, GamePrepare.class);
			// CLEAR_TOP drops activities above an existing GamePrepare, and finish closes this
			// screen too.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;

		default:
			break;
		}

	};

	@Override
	protected void onPause() {
		super.onPause();

		// Pausing here covers both leaving the app and GameWait opening on top of this screen.
		mGame.onGamePause();

		if (mCurrentMusic.isPlaying()) {
			mCurrentMusic.pause();
		}

	}

	/**
	 * The flag is true while the share overlay is visible. A share result sets it and the
	 * overlay's back button clears it.
	 */
	private boolean isRecourse = false;

	@Override
	protected void onResume() {
		super.onResume();

		// Continuing is skipped while the share overlay is shown.
		if (!isRecourse) {
			mGame.onGameContinue();
		}

		if (!mCurrentMusic.isPlaying()) {
			mCurrentMusic.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player's resources are freed here, and it must not be used afterwards.
		mCurrentMusic.release();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;

	}

	@Override
	public IQuestionView getQuestionView() {
		return mGameProblem;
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
	public void onSuccess(int successCode) {
		// On success the stage result screen opens with the current stage from mGame.getStage(),
		// and this screen is finished.
		GameResult.startStageResult(this, 324243, 3122, 900, true, 343, mGame.getStage(), 23232);
		finish();
	}

	@Override
	public void onError(int resultID) {

	}

	public void setHeart(int hearts) {
		mTextHeart.setNumber(hearts);

	}

	@Override
	public void onHeartChanged(int heartNum) {
		setHeart(heartNum);
	}

	@Override
	public void refreshCurrentScore(int score) {
		mTextScore.setNumber(score, false);
	}

	@Override
	public void onMoneyChanged(int score) {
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
	public void onCDTimeProgressChange(int progress) {

	}

	@Override
	public void onStageSNChanged(int stage) {
		// The stage number view is updated whenever the game reports a new stage.
		mTextStage.setNumber(stage);

	}

	@Override
	public void onProcessChanged(int doneNum, int totalNum) {
		// The done and total counts go straight to StageResult for its progress display.
		mStageResult.setProgress(doneNum, totalNum);
	}

	@Override
	public void onRefreshQuestion() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. It opens GameWait only when the share overlay is hidden, and
		// while the overlay is visible it does nothing. Other keys go to the superclass.
		boolean res = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			if (mShareRecord.getVisibility() != View.VISIBLE) {
				Intent intent = new Intent(this, GameWait.class);
				startActivityForResult(intent, STAGE_GAME_WAIT);
			}
			break;

		default:
			res = super.onKeyDown(keyCode, event);
		}

		return res;

	};

	/***
	 * convert view to bitmap
	 */

	public Bitmap getBitmapFromView(View view) {
		// The bitmap matches the view's current laid-out size, in ARGB_8888.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		// The background is painted first, or white if the view has none, so the snapshot has no
		// transparent gaps.
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return returnedBitmap;
	}

	@Override
	public void showResult(long score, long bestScore, int experience, boolean isHighestScore, int money, int stage,
			int doubleReward) {
		// The game's final values are forwarded to the stage result screen, and this screen is
		// finished so Back does not reopen the ended game.
		GameResult.startStageResult(this, score, bestScore, experience, isHighestScore, money, stage, doubleReward);
		finish();

	}

}
