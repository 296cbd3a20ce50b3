/*
 * Feeds a list of tool descriptions, where each row shows an item's icon, name and description
 * text, all taken from the item's resource ids. Rows are built new on every getView from the list
 * held by reference.
 */
package com.mirevo.happyapp.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.items.IItems;

import java.util.List;

public class ToolTipAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<IItems> mItems;
    @SuppressWarnings("unused")
    private static final String TAG = "ToolTipAdapter";

    public ToolTipAdapter(Context context, List<IItems> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IItems toolInfo = mItems.get(position);
        LinearLayout layout = new LinearLayout(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot set to true puts the row layout inside the wrapper, which is
        // what gets returned; the findViewById lookups below search that wrapper.
        inflater.inflate(R.layout.item_tool_tips, layout, true);
        ((ImageView) layout.findViewById(R.id.item_tool_tip_icon)).setImageResource(toolInfo.getItemDrawableRes());
        ((TextView) layout.findViewById(R.id.item_tool_tip_name)).setText(toolInfo.getItemNameRes());
        ((TextView) layout.findViewById(R.id.item_tool_tip_des)).setText(toolInfo.getItemDescRes());
        return layout;
    }
}
