package com.ralvaza.italianofree;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Credits screen, opened by the Info entry of the home menu with the "titolo" extra as its title.
 */
public class CreditsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credits);

		TextView titolo = (TextView) findViewById(R.id.txtTitolo);
		titolo.setText(getIntent().getStringExtra("titolo"));
	}
}
