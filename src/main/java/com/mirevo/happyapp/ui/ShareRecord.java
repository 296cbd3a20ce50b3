/*
 * Shows the share_record layout as a separate screen whose one wired control, the
 * share_record_back button, closes it with finish.
 */
package com.mirevo.happyapp.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.ui.custom.HighLightImageButton;

public class ShareRecord extends BaseActivity {
	private HighLightImageButton mbtnBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_record);
		
//		获取界面组件
		mbtnBack = (HighLightImageButton) findViewById(R.id.share_record_back);
		
		mbtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareRecord.this.finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.share_record, menu);
		
		
		// Returning true after inflating the share_record menu lets that menu be displayed.
		return true;
	}

}
