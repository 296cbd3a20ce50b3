/*
 * Backs the tool-selection grid: each cell shows a tool's icon, name and price, a lock icon when
 * the player's level is too low, a checked box when the tool's name resource id is in the
 * selection list, and an extra overlay on other usable tools once the grid is locked. The
 * selection list is read on every getView, so its owner changes the list and then calls lockView,
 * unLockView or notifyDataSetChanged to redraw the cells.
 */
package com.mirevo.happyapp.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.items.IItems;
import com.mirevo.happyapp.game.player.Player;

import java.util.List;

public class ToolListAdpter extends BaseAdapter {

    private final Context mContext;
    private final List<IItems> mToolInfos;
    /**
     * Selected tools, identified by name resource id rather than by position. The list is held by
     * reference, not copied, so the caller's additions and removals show up on the next redraw.
     */
    private final List<Integer> mHasSelected;
    /**
     * True while no further tool may be chosen; it changes only through lockView and unLockView,
     * and each change also redraws the grid.
     */
    private boolean isLock = false;
    @SuppressWarnings("unused")
    private static final String TAG = "ToolListAdpter";

    public ToolListAdpter(Context context, List<IItems> toolInfos, List<Integer> data) {
        mContext = context;
        mToolInfos = toolInfos;
        mHasSelected = data;
    }

    @Override
    public int getCount() {
        return mToolInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mToolInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IItems toolInfo = mToolInfos.get(position);
        // A new wrapper is inflated on every call and convertView is not used, so a cell's look
        // depends only on the current item, the selection list and the lock flag.
        LinearLayout layout = new LinearLayout(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_tool, layout, true);
        ((ImageView) layout.findViewById(R.id.item_tool_icon)).setImageResource(toolInfo.getItemDrawableRes());
        ((TextView) layout.findViewById(R.id.item_tool_name)).setText(toolInfo.getItemNameRes());
        String price = null;
        // A price of zero shows a fixed text label instead of the digit 0; any other price is
        // shown as its number.
        if (toolInfo.getItemPrice() == 0) {
            price = "免费";
        } else {
            price = String.valueOf(toolInfo.getItemPrice());
        }
        ((TextView) layout.findViewById(R.id.item_tool_price)).setText(price);
        boolean isLevelLocked = false;
        // isLevelLocked is true when the player's level is below the tool's minimum level, and it drives
        // the lock icon.
        if (Player.getInstance().getLevel() < toolInfo.getItemMinLevel()) {
            isLevelLocked = true;
        }
        ((ImageView) layout.findViewById(R.id.item_tool_lock)).setVisibility(isLevelLocked ? View.VISIBLE : View.GONE);
        boolean ischecked = mHasSelected.contains(toolInfo.getItemNameRes());
        if (ischecked) {
            ((CheckBox) layout.findViewById(R.id.item_tool_check)).setChecked(true);
        } else {
            // Only unchecked cells get the overlay, and only when the grid is locked and the tool
            // is not already level-locked, so a cell never shows both the lock icon and the
            // overlay.
            if (isLock && !isLevelLocked) {
                ((ImageView) layout.findViewById(R.id.item_tool_not_use)).setVisibility(View.VISIBLE);
            }
        }
        layout.setSoundEffectsEnabled(false);
        return layout;
    }

    public void lockView() {
        isLock = true;
        super.notifyDataSetChanged();
    }

    public void unLockView() {
        isLock = false;
        super.notifyDataSetChanged();
    }
}
