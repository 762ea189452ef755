/*
 * Plays slide-left transitions when activities are started through the two helpers and slide-right
 * transitions when Back is pressed.
 */
package com.zenvavan;

import android.content.Intent;
import android.os.Bundle;

	public class MainActivity extends android.support.v7.app.AppCompatActivity {

	public void startActivityForResultWithSlide(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// overridePendingTransition must come right after the start or finish call for it to apply
		// to that transition.
		this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	public void startActivityWithSlide(Intent intent) {
		super.startActivity(intent);
		this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
