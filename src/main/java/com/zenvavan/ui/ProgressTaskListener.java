/*
 * Dialog button listener that sets the cancel flag of its task's Canceller; task must be assigned
 * before a click.
 */
package com.zenvavan.ui;

import android.content.DialogInterface;

class ProgressTaskListener implements DialogInterface.OnClickListener {
	ProgressTask task;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ProgressTask.getCanceller(task).cancel();
	}
}
