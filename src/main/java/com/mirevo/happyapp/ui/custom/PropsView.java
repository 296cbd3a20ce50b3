/*
 * A clickable item slot that inflates the game_props layout and shows an item's name, icon and
 * cooldown progress. It implements IItemsView, so cooldown callbacks arrive from outside and drive
 * the progress bar. initItems must run first, because it installs the click listener. A click uses
 * the item and starts the cooldown locally. onCDFinish hides the progress bar and re-enables the
 * slot.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.items.IItemsView;
import com.mirevo.happyapp.game.items.Items;

public class PropsView extends FrameLayout implements IItemsView {

    private final static String TAG = "PropsView";

    private ProgressBar mCdProgress;
    private ImageView mPropsView;
    private TextView mTextItemsName;
    /**
     * Set to true by onCDStart and back to false by onCDFinish.
     */
    private boolean isUse = false;
    private Items mItems;
    private long mCurrentPlayTime;

    public PropsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.game_props, this, true);
        mCdProgress = (ProgressBar) findViewById(R.id.cd_enter);
        mPropsView = (ImageView) findViewById(R.id.cd_exit);
        mTextItemsName = (TextView) findViewById(R.id.items_name);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onContinue() {

    }

    @Override
    public void onCDTimeProgressChange(int percent) {
        mCdProgress.setProgress(percent);
    }

    @Override
    public void onCDTimeChange(int second) {
    }

    @Override
    public void onCDStart() {
        // Disabling the view stops further clicks while the cooldown runs; onCDFinish enables it
        // again.
        setEnabled(false);
        isUse = true;
        mCdProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCDFinish() {
        isUse = false;
        mCdProgress.setVisibility(View.GONE);
        setEnabled(true);
    }

    @Override
    public void initItems(Items items) {
        // With null the slot shows placeholder text and image, no click listener is set and any
        // earlier mItems is kept.
        if (items == null) {
            mTextItemsName.setText(R.string.items_name_null);
            mPropsView.setImageResource(R.drawable.items_play_null);
        } else {
            mItems = items;
            mTextItemsName.setText(items.getItemNameRes());
            // The bar's maximum is the cooldown multiplied by 12, so values passed to
            // onCDTimeProgressChange are measured against that, e.g. a cooldown of 5 gives a
            // maximum of 60.
            mCdProgress.setMax(mItems.getCD() * 12);
            mPropsView.setImageResource(items.getItemDrawableRes());
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Uses the item first and then runs onCDStart directly, so the slot is
                    // disabled at once without waiting for a callback.
                    mItems.useItem();
                    onCDStart();
                }
            });
        }

    }
}
