/*
 * Shows a help screen of the game's item types. One instance of each of six item classes goes into
 * a list that ToolTipAdapter binds to the tool_tips_list ListView. The tool_tips_back button
 * finishes the activity.
 */
package com.mirevo.happyapp.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.adpter.ToolTipAdapter;
import com.mirevo.happyapp.game.items.ExpItems;
import com.mirevo.happyapp.game.items.GradeItems;
import com.mirevo.happyapp.game.items.IItems;
import com.mirevo.happyapp.game.items.IncreaseHeartItems;
import com.mirevo.happyapp.game.items.PassItems;
import com.mirevo.happyapp.game.items.PromptItems;
import com.mirevo.happyapp.game.items.TimeCardItems;

import java.util.ArrayList;
import java.util.List;

public class ToolTipsActivity extends BaseActivity {

	private ToolTipAdapter toolTipAdapter;
	private ListView toolTips;
	private ImageButton backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool_tips);
		// The adapter receives these items in the order they are added below.
		List<IItems> toolInfos = new ArrayList<IItems>();
		toolInfos.add(new IncreaseHeartItems());
		toolInfos.add(new PassItems());
		toolInfos.add(new PromptItems());
		toolInfos.add(new TimeCardItems());
		toolInfos.add(new GradeItems());
		toolInfos.add(new ExpItems());
		toolTips = (ListView) findViewById(R.id.tool_tips_list);
		toolTipAdapter = new ToolTipAdapter(this, toolInfos);
		toolTips.setAdapter(toolTipAdapter);

		backBtn = (ImageButton) findViewById(R.id.tool_tips_back);

		// The back button calls finish, which returns to whichever activity started this screen.
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tool_tips, menu);
		// Returning true after inflating the tool_tips menu lets that menu be displayed.
		return true;
	}

}
