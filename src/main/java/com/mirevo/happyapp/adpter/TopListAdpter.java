/*
 * Supplies leaderboard rows from a list of users, followed by one extra trailing row for inviting
 * friends. Positions 0 to 2 use a medal layout with an animated medal image, and later positions
 * use a numbered rank layout. Both user layouts fill the same head, name, level and money views.
 * The final position inflates the invite layout and carries no user.
 */
package com.mirevo.happyapp.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.bean.UserInfo;
import com.mirevo.happyapp.ui.custom.AnimView;
import com.mirevo.happyapp.ui.custom.NumberView;
import com.mirevo.happyapp.ui.custom.TopView;

import java.util.List;

public class TopListAdpter extends BaseAdapter {

    private final Context mContext;
    private final List<UserInfo> mTops;
    @SuppressWarnings("unused")
    private static final String TAG = "TopListAdpter";

    public TopListAdpter(Context context, List<UserInfo> tops) {
        mContext = context;
        mTops = tops;
    }

    @Override
    public int getCount() {
        // One more than the number of users, to make room for the trailing invite row; an empty
        // list still yields a single row.
        return mTops.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The trailing row has no user behind it, so it returns null, and callers must check the
        // position before casting.
        if (position == mTops.size()) {
            return null;
        }
        return mTops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // the first three ranks get an animated medal; the last row is the "add friend" entry
        if (position < 3 && position < mTops.size()) {
            // Example: position 1 picks the second-place medal, and position 2 falls to the else
            // branch for the third-place one, since the outer test already limits position to 0, 1
            // or 2.
            int inRes;
            if (position == 0) {
                inRes = R.drawable.image_top_first;
            } else if (position == 1) {
                inRes = R.drawable.image_top_second;
            } else {
                inRes = R.drawable.image_top_third;
            }
            // The medal view is built from the chosen drawable and an animation resource, then
            // added into the layout's top area.
            AnimView view = new AnimView(mContext, inRes, R.anim.top_anim);
            inflater.inflate(R.layout.item_top_tree, layout, true);
            UserInfo topInfo = mTops.get(position);
            ((RelativeLayout) layout.findViewById(R.id.item_top_topview)).addView(view);

            ((ImageView) layout.findViewById(R.id.item_top_head)).setBackgroundResource(topInfo.getHeadPath());
            ((TextView) layout.findViewById(R.id.item_top_name)).setText(topInfo.getName());
            ((TextView) layout.findViewById(R.id.item_top_degree)).setText("lv" + topInfo.getDegree());
            NumberView numberView = (NumberView) layout.findViewById(R.id.item_top_money);
            // Money is drawn by a NumberView aligned to the left, the same way in both user
            // layouts.
            numberView.setGravity(NumberView.Gravity.LEFT);
            numberView.setNumber(topInfo.getMoney());
        } else if (position < mTops.size()) {

            inflater.inflate(R.layout.item_top, layout, true);
            UserInfo topInfo = mTops.get(position);
            ((TopView) layout.findViewById(R.id.item_top_topview)).setPosition(position + 1);
            ((ImageView) layout.findViewById(R.id.item_top_head)).setBackgroundResource(topInfo.getHeadPath());
            ((TextView) layout.findViewById(R.id.item_top_name)).setText(topInfo.getName());
            ((TextView) layout.findViewById(R.id.item_top_degree)).setText("lv" + topInfo.getDegree());
            NumberView numberView = (NumberView) layout.findViewById(R.id.item_top_money);
            numberView.setGravity(NumberView.Gravity.LEFT);
            numberView.setNumber(topInfo.getMoney());
        } else {
            inflater.inflate(R.layout.item_top_addfriend, layout, true);
        }
        return layout;
    }
}
