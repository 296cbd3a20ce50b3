/*
 * Shows one question as an image from assets plus its name text, and sends yes or no button taps
 * to that question. refresh replaces the shown question. The host hands in the two buttons after
 * construction, and their listeners read whichever question is current at tap time. A tap before
 * any refresh is only logged. onPraiseShow passes the time cost on to the embedded PraiseView.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.question.IQuestion;
import com.mirevo.happyapp.game.question.IQuestionView;
import com.mirevo.happyapp.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;

public class GameProblemsGroup extends RelativeLayout implements IQuestionView {

    private static final String TAG = "GameProblemsGroup";

    private ImageView mGameImage;
    private TextView mGameAnswer;

    private ImageButton mBtnYes;
    private ImageButton mBtnNo;

    private PraiseView mPraiseView;

    /**
     * The question being shown. A null refresh keeps the previous one.
     */
    private IQuestion mQuestion;

    public GameProblemsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.game_problems, this, true);
        mGameImage = (ImageView) findViewById(R.id.gameimage);
        mGameAnswer = (TextView) findViewById(R.id.gameanswer);
        mPraiseView = (PraiseView) findViewById(R.id.praiseView);
    }

    @Override
    public void refresh(IQuestion question) {

        if (question == null) {
            LogUtil.d(TAG, "refresh question = null");
        } else {
            mQuestion = question;
            LogUtil.d(TAG, "refresh mQuestion = " + mQuestion.toString());
            // The asset path comes from the question id: id 42 gives "icon/42.jpg".
            Drawable drawable = getImageFromAssetsFile("icon/"
                    + question.getQuestionId() + ".jpg");
            // When the image cannot be loaded, the previous image stays while the name text is
            // still updated.
            if (drawable != null) {
                mGameImage.setImageDrawable(drawable);
            }else {
                LogUtil.d(TAG,"refresh::drawable == null");
            }
            mGameAnswer.setText(mQuestion.getQuestionName());
        }

    }

    public void setImageButtonYes(ImageButton btnYes) {
        mBtnYes = btnYes;
        mBtnYes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // mQuestion is read when the tap happens, so the listener follows later refreshes.
                if (mQuestion == null) {
                    LogUtil.d(TAG, "YES Click:: mQuestion = null");
                } else {
                    LogUtil.d(TAG, "YES Click:: mQuestion = "
                            + mQuestion.getQuestionId());
                    // The yes button always passes YES and the no button NO.
                    mQuestion.judgeAnswer(IQuestion.YES);
                }
            }
        });
    }

    public void setImageButtonNo(ImageButton btnNo) {
        mBtnNo = btnNo;
        mBtnNo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mQuestion == null) {
                    LogUtil.d(TAG, "YES Click:: mQuestion = null");
                } else {
                    LogUtil.d(TAG, "NO Click:: mQuestion = "
                            + mQuestion.getQuestionId());
                    mQuestion.judgeAnswer(IQuestion.NO);
                }

            }
        });
    }

    private Drawable getImageFromAssetsFile(String fileName) {
        Drawable image = null;
        AssetManager am = getResources().getAssets();
        LogUtil.d(TAG, "getImageFromAssetsFile::fileName = "+fileName);
        try {
            // AssetManager.open throws IOException for a missing file. The catch below logs it and
            // null is returned.
            InputStream is = am.open(fileName);
            
            if(is  == null){
                LogUtil.d(TAG, "getImageFromAssetsFile::InputStream = null");
            }else {
                // createFromStream returns null when the data cannot be decoded, and refresh then
                // keeps the old image.
                image = Drawable.createFromStream(is, null);
                is.close();
            }

        } catch (IOException e) {
            LogUtil.e(TAG, "", e);
        }
        return image;

    }

    @Override
    public void onPraiseShow(long timeCost) {
        // The time cost is passed through unchanged.
        mPraiseView.showPraise(timeCost);
    }

}
