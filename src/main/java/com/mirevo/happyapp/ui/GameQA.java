/*
 * Help screen that lists question and answer pairs taken from two string-array resources. It can
 * be closed only through its button, because the back key is consumed.
 */
package com.mirevo.happyapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.ui.custom.QAItemsAdapter;

import java.util.ArrayList;
import java.util.List;

public class GameQA extends Activity {
    private static final String TAG = GameQA.class.getSimpleName();

    private ListView mQAListView;

    private ImageButton mBtnKnow;

    private List<Pair<String, String>> mQAList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);

	setContentView(R.layout.view_qa);

	mQAListView = (ListView) findViewById(R.id.qa_list);
	mBtnKnow = (ImageButton) findViewById(R.id.btn_know);

	// A zero cache hint and zero divider height keep the list background and rows without the
	// default overlay colour or gaps.
	mQAListView.setCacheColorHint(0);
	mQAListView.setDividerHeight(0);

	mQAList = new ArrayList<Pair<String, String>>();

	String[] question = getResources().getStringArray(R.array.question);
	String[] answer = getResources().getStringArray(R.array.answer);

	int qLen = question.length;
	int alen = answer.length;

	// Pairs are built up to the shorter array, so 10 questions and 8 answers give 8 rows and the
	// extra questions are dropped.
	for (int i = 0; i < qLen && i < alen; i++) {
	    Pair<String, String> pair = new Pair<String, String>(question[i],
		    answer[i]);
	    mQAList.add(pair);
	}
	QAItemsAdapter adapter = new QAItemsAdapter(this, mQAList);
	mQAListView.setAdapter(adapter);

	mBtnKnow.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// This button is the only way the code closes the screen, since onKeyDown swallows back.
		finish();
	    }
	});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.view_game_set_up, menu);
	return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean ret = true;
	// Returning true for back consumes the key so nothing happens; every other key goes to the
	// default handling.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    // 屏蔽返回键
	} else {
	    ret = super.onKeyDown(keyCode, event);
	}
	return ret;
    }
}
