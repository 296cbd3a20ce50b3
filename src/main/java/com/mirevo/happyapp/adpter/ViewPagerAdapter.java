/*
 * Drives a two-page pager for getting ready to play. Page 0 holds two leaderboards with a toggle
 * between stage and speed modes, and page 1 holds a tool grid plus buttons for putting money in.
 * Both page views are inflated once in the constructor and kept for the adapter's life;
 * instantiateItem adds a page to the container and then wires its lists and listeners. The
 * selected tools, money spent, money put in and chosen mode live in fields that the grid and the
 * buttons update, and the getters hand them to the caller once the player has chosen.
 */
package com.mirevo.happyapp.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.bean.UserInfo;
import com.mirevo.happyapp.game.items.IItems;
import com.mirevo.happyapp.game.player.Player;
import com.mirevo.happyapp.ui.PutTipsActivity;
import com.mirevo.happyapp.ui.ToolTipsActivity;
import com.mirevo.happyapp.ui.custom.HighLightImageButton;
import com.mirevo.happyapp.ui.custom.NumberView;
import com.mirevo.happyapp.util.SoundHelper;
import com.mirevo.happyapp.wx.CommonConfig;
import com.mirevo.happyapp.wx.WXApiUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Page views indexed by LIST_POSITION and TOOL_POSITION; the order of this list must match
     * those constants.
     */
    private final List<View> mListViews;
    private final List<UserInfo> mThroughItemInfos;
    private final List<UserInfo> mTopSpeedItemInfos;
    private final List<IItems> mToolInfos;
    private ToolListAdpter mToolListAdpter;
    private TopListAdpter mThroughListAdpter;
    private TopListAdpter mTopSpeedListAdpter;
    private ListView mThroughListView;
    private ListView mTopSpeedListView;
    private final Context mContext;
    /**
     * Name resource ids of the chosen tools, shared by reference with the grid adapter and
     * returned as-is by getToolSelected. It holds at most three entries.
     */
    private final List<Integer> mToolsSelected;
    /**
     * Total committed from the player's money: the prices of the selected tools plus everything
     * put in through dealPut.
     */
    private int mAllSpendMoney;
    /**
     * Money put in through the two put buttons, capped at 200 by dealPut.
     */
    private int mAllPutMoney;
    /**
     * Starts in stage mode to match the through list being the bright, selected one at first; the
     * two title buttons switch it.
     */
    private int mCurModel = MODEL_STAGE;

    private static final int LIST_POSITION = 0;
    private static final int TOOL_POSITION = 1;
    private static final String TAG = "ViewPagerAdapter";
    /**
     * Mode values reported by getModel.
     */
    public static final int MODEL_STAGE = 2;
    public static final int MODEL_SPEED = 1;

    public ViewPagerAdapter(Context context, List<UserInfo> throughItemInfos, List<UserInfo> topSpeedItemInfos, List<IItems> toolInfos) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent, so neither page view is attached until instantiateItem adds
        // it.
        View v2 = inflater.inflate(R.layout.item_viewpager_tools, null);
        View v1 = inflater.inflate(R.layout.item_viewpager_top, null);
        mListViews = new ArrayList<View>();
        mListViews.add(LIST_POSITION, v1);
        mListViews.add(TOOL_POSITION, v2);
        mThroughItemInfos = throughItemInfos;
        mTopSpeedItemInfos = topSpeedItemInfos;
        mToolInfos = toolInfos;
        mToolsSelected = new ArrayList<Integer>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the stored view; it stays in mListViews and is added back if the page is
        // instantiated again.
        container.removeView(mListViews.get(position));
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mListViews.get(position));
        if (TOOL_POSITION == position) {
            // The page is added before initialising because both init methods find their views
            // through the container.
            initTools(container);
        } else if (position == LIST_POSITION) {
            initList(container);
        }
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so comparing identity is
        // enough.
        return view == object;
    }

    private void initList(ViewGroup container) {
        // A new adapter and new listeners are created each time this page is instantiated,
        // replacing the earlier ones.
        mThroughListAdpter = new TopListAdpter(mContext, mThroughItemInfos);
        mThroughListView = (ListView) container.findViewById(R.id.top_through_show);
        mThroughListView.setAdapter(mThroughListAdpter);
        mThroughListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing invite row reacts, since TopListAdpter places it at the index
                // equal to the list size; user rows ignore clicks.
                if (position == mThroughItemInfos.size()) {
                    SoundHelper.getInstance().playClickSound();
                    // sharing to the timeline needs a minimum WeChat API version
                    if(WXApiUtils.getInstance().getIWXAPI().getWXAppSupportAPI() >= CommonConfig.CIRCLE_OF_FRIENDS_VERSION) {
                        // The share passes the launcher icon and three string resources; below the
                        // required version a long toast is shown instead.
                        WXApiUtils.getInstance().sendWeb(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher)
                                , mContext.getResources().getString(R.string.url)
                                , mContext.getResources().getString(R.string.desc)
                                , mContext.getResources().getString(R.string.default_text), true);
                    }else {
                        Toast.makeText(mContext, R.string.weixin_not_surport_timeline, Toast.LENGTH_LONG).show();
                    }
                }
            }

        });
        mTopSpeedListAdpter = new TopListAdpter(mContext, mTopSpeedItemInfos);
        mTopSpeedListView = (ListView) container.findViewById(R.id.top_topspeed_show);
        mTopSpeedListView.setAdapter(mTopSpeedListAdpter);
        mTopSpeedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same invite handling as the stage list, keyed to the speed list's size.
                if (position == mTopSpeedItemInfos.size()) {
                    SoundHelper.getInstance().playClickSound();
                    if(WXApiUtils.getInstance().getIWXAPI().getWXAppSupportAPI() >= CommonConfig.CIRCLE_OF_FRIENDS_VERSION) {
                        WXApiUtils.getInstance().sendWeb(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher)
                                , mContext.getResources().getString(R.string.url)
                                , mContext.getResources().getString(R.string.desc)
                                , mContext.getResources().getString(R.string.default_text), true);
                    }else {
                        Toast.makeText(mContext, R.string.weixin_not_surport_timeline, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        final RadioButton throughRB = (RadioButton) container.findViewById(R.id.prepare_top_model_through);
        final RadioButton speedRB = (RadioButton) container.findViewById(R.id.prepare_top_model_topspeed);
        final ImageButton throughBtn = (ImageButton) container.findViewById(R.id.prepare_model_title_through);
        final ImageButton speedBtn = (ImageButton) container.findViewById(R.id.prepare_model_title_speed);
        // API 11 and later take a float alpha. Older versions use the int overload on a 0 to 255
        // scale, where 180 roughly matches the newer path's 0.7 (180 / 255 ≈ 0.71).
        if(Build.VERSION.SDK_INT >= 11) {
            speedBtn.setAlpha(0.7f);
            throughBtn.setAlpha(1.0f);
        }else {
            speedBtn.setAlpha(180);
            throughBtn.setAlpha(255); 
        }
        speedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.getInstance().playClickSound();
                // Switching to speed mode hides the stage list, brightens the speed title and
                // checks the speed radio button, so the title buttons and radio buttons stay in
                // agreement.
                mThroughListView.setVisibility(View.GONE);
                if(Build.VERSION.SDK_INT >= 11) {
                    speedBtn.setAlpha(1.0f);
                    throughBtn.setAlpha(0.7f);
                }else {
                    throughBtn.setAlpha(180);
                    speedBtn.setAlpha(255);
                }
                mTopSpeedListView.setVisibility(View.VISIBLE);
                mCurModel = MODEL_SPEED;
                speedRB.setChecked(true);
            }
        });
        throughBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.getInstance().playClickSound();
                mThroughListView.setVisibility(View.VISIBLE);
                mTopSpeedListView.setVisibility(View.GONE);
                if(Build.VERSION.SDK_INT >= 11) {
                    speedBtn.setAlpha(0.7f);
                    throughBtn.setAlpha(1.0f);
                }else {
                    speedBtn.setAlpha(180);
                    throughBtn.setAlpha(255);
                }
                // Clicking the stage title restores the starting layout and mode.
                mCurModel = MODEL_STAGE;
                throughRB.setChecked(true);
            }
        });
    }

    private void initTools(ViewGroup container) {
        final TextView money_spend_show = (TextView) container.findViewById(R.id.tool_moeny_spend_show);
        final NumberView money_put_show = (NumberView) container.findViewById(R.id.tool_money_put_show);
        // Shows any amount already put in, because this page can be instantiated again after money
        // was added.
        money_put_show.setNumber(mAllPutMoney);
        ImageButton toolTipBtn = (ImageButton) container.findViewById(R.id.tools_tip);
        toolTipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ToolTipsActivity.class);
                mContext.startActivity(intent);
            }
        });
        HighLightImageButton btn = (HighLightImageButton) container.findViewById(R.id.tool_money_put);
        btn.setDefaultClickSoundEnable(false);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.getInstance().playAddMoneySound();
                // Each tap asks to put in up to 50, while the max button below asks for up to 200;
                // dealPut limits both.
                dealPut(50, money_spend_show, money_put_show);
            }

        });
        HighLightImageButton Maxbtn = (HighLightImageButton) container.findViewById(R.id.tool_money_max);
        Maxbtn.setDefaultClickSoundEnable(false);
        Maxbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.getInstance().playMoneyMaxSound();
                dealPut(200, money_spend_show, money_put_show);
            }
        });
        ImageButton putTipBtn = (ImageButton) container.findViewById(R.id.tools_put_tip);
        putTipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PutTipsActivity.class);
                mContext.startActivity(intent);
            }
        });
        GridView gridView = (GridView) container.findViewById(R.id.tools_gridview);
        mToolListAdpter = new ToolListAdpter(mContext, mToolInfos, mToolsSelected);
        gridView.setAdapter(mToolListAdpter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IItems item = mToolInfos.get(position);
                // Integer.valueOf makes this call remove(Object); passing the bare int would call
                // remove(int) and delete by index instead. A true result means the tap deselects a
                // chosen tool.
                if (mToolsSelected.remove(Integer.valueOf(item.getItemNameRes()))) {
                    mAllSpendMoney -= item.getItemPrice();
                    money_spend_show.setText(String.valueOf(mAllSpendMoney));
                    ((CheckBox) view.findViewById(R.id.item_tool_check)).setChecked(false);
                    // Going from three selections down to two lifts the lock, so other tools can
                    // be chosen again.
                    if (mToolsSelected.size() == 2) {
                        mToolListAdpter.unLockView();
                    }
                } else {
                    // A tool above the player's level cannot be picked, and the tap is ignored
                    // without any message.
                    if (Player.getInstance().getLevel() < item.getItemMinLevel()) {
                        return;
                    }
                    // at most three tools can be selected at once
                    if (mToolsSelected.size() < 3) {
                        // The price is added first and checked against the player's money, then
                        // taken back out if the total is too high. Example: with 300 money, 250
                        // already spent and a price of 100, the total of 350 exceeds 300, so it
                        // returns to 250 and a toast is shown.
                        mAllSpendMoney += item.getItemPrice();
                        if (mAllSpendMoney > Player.getInstance().getMoney().getMoneyNum()) {
                            Toast.makeText(mContext, "金币不足", Toast.LENGTH_SHORT).show();
                            mAllSpendMoney -= item.getItemPrice();
                            return;
                        }
                        SoundHelper.getInstance().playItemSelectSound();
                        mToolsSelected.add(item.getItemNameRes());
                        money_spend_show.setText(String.valueOf(mAllSpendMoney));
                        ((CheckBox) view.findViewById(R.id.item_tool_check)).setChecked(true);
                        // The third selection locks the grid, so later taps on unchecked tools
                        // fail the size check and do nothing.
                        if (mToolsSelected.size() >= 3) {
                            mToolListAdpter.lockView();
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds up to the requested amount to the put total, limited by the player's free money and by
     * the cap of 200, and counts it as spent too. Example: with 1000 money, 100 spent, 180 put and
     * a request of 50, the free money is 900, which is cut to 50 and then to 200 - 180 = 20,
     * leaving put at 200 and spent at 120.
     */
    private void dealPut(long money, TextView money_spend_show, NumberView money_put_show) {
        if (mAllPutMoney < 200) {
            // Nothing happens once all of the player's money is committed or the cap has been
            // reached.
            if ((Player.getInstance().getMoney().getMoneyNum() - mAllSpendMoney) > 0) {
                long cPut = Player.getInstance().getMoney().getMoneyNum() - mAllSpendMoney;
                if (cPut > money) {
                    cPut = money;
                }
                if (mAllPutMoney + cPut > 200) {
                    cPut = 200 - mAllPutMoney;
                }
                mAllPutMoney += cPut;
                mAllSpendMoney += cPut;
                money_spend_show.setText(String.valueOf(mAllSpendMoney));
                money_put_show.setNumber(String.valueOf(mAllPutMoney), false);
            }
        }
    }

    /**
     * Money put in, from 0 up to 200.
     */
    public int getPutMoney() {
        return mAllPutMoney;
    }

    public int getSpendMoney() {
        return mAllSpendMoney;
    }

    /**
     * Returns the list itself, not a copy, so changing it alters the grid's selection state.
     */
    public List<Integer> getToolSelected() {
        return mToolsSelected;
    }

    /**
     * Either MODEL_STAGE or MODEL_SPEED, depending on which title button was pressed last.
     */
    public int getModel() {
        return mCurModel;
    }
}
