/*
 * A list adapter that shows question and answer pairs, one row per pair, with the first string as
 * the question and the second as the answer. The list is kept by reference and never copied, and a
 * null list acts as empty.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirevo.happyapp.R;

import java.util.List;

public class QAItemsAdapter extends BaseAdapter {

    private final static String TAG = "QAItemsAdapter";

    private List<Pair<String, String>> mQAList;

    private Context mContext;

    public QAItemsAdapter(Context context, List<Pair<String, String>> QAList) {
        mQAList = QAList;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so getView is never asked for a row that getItem would
        // return as null.
        return mQAList == null ? 0 : mQAList.size();
    }

    @Override
    public Object getItem(int position) {
        return mQAList == null ? null : mQAList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they are not stable if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.items_qa, null);
        TextView textQuestion = (TextView) v.findViewById(R.id.items_question);
        TextView textAnswer = (TextView) v.findViewById(R.id.items_answer);
        @SuppressWarnings("unchecked")
        Pair<String, String> qa = (Pair<String, String>) getItem(position);
        textQuestion.setText(qa.first);
        textAnswer.setText(qa.second);
        return v;
    }

}
