/*
 * Base for background jobs that show a non-cancelable spinner dialog while running. The
 * constructor builds the dialog and a Canceller, start passes that Canceller to execute,
 * onPreExecute shows the dialog, subclasses work in processInBackground, and onPostExecute
 * dismisses it. A shared static handler can change the dialog's max, title or message, or show an
 * alert, from messages posted to it.
 */
package com.zenvavan.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;

public abstract class ProgressTask extends AsyncTask<ProgressTask.Canceller, Integer, Void> {

	private ProgressDialog dialog;
	private Canceller canceller;
	protected Context context;

	/**
	 * Handler payload: the task whose dialog is changed and the value to apply.
	 */
	private static class TaskMessage<Data> {
		ProgressTask task;
		Data data;
	}

	private static class MessageHandler extends Handler {

		@SuppressWarnings("rawtypes")
		@Override
		public void handleMessage(android.os.Message msg) {
			TaskMessage data = (TaskMessage) msg.obj;
			// what picks the action: 1 sets max from an Integer; 2 sets the title, 3 the message
			// and 4 shows an alert, all from Strings; other codes are ignored.
			switch (msg.what) {
			case 1:
				data.task.setMax((Integer) data.data);
				break;
			case 2:
				data.task.setTitle((String) data.data);
				break;
			case 3:
				data.task.setMessage((String) data.data);
				break;
			case 4:
				data.task.showMessageDialog((String) data.data);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Cooperative cancellation flag; cancel only sets it, so background work must poll isCancelled
	 * to stop.
	 */
	public static class Canceller {
		@SuppressWarnings("unused")
		private ProgressTask task;
		private boolean cancelled = false;

		public Canceller(ProgressTask task) {
			this.task = task;
		}

		public synchronized void cancel() {
			this.cancelled = true;
		}

		public synchronized boolean isCancelled() {
			return cancelled;
		}

	}

	/**
	 * A Handler made with the no-argument constructor binds to the looper of the thread that first
	 * loads this class.
	 */
	private static final MessageHandler handler = new MessageHandler();

	static Canceller getCanceller(ProgressTask task) {
		return task.canceller;
	}

	protected abstract Void processInBackground(Canceller... cancellers);

	public void start() {
		execute(canceller);
	}

	public void setMax(int max) {
		dialog.setMax(max);
	}

	public void setTitle(String title) {
		dialog.setTitle(title);
	}

	@Override
	protected void onPostExecute(Void result) {
		dismissDialog(result);
	}

	protected void dismissDialog(Void result) {
		dialog.dismiss();
	}

	protected void updateProgress(Integer... progress) {
		super.onProgressUpdate(progress);
		// Only the first value is used as the dialog progress.
		dialog.setProgress(progress[0]);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		updateProgress(progress);
	}

	protected Void runInBackground(Canceller... cancellers) {
		return processInBackground(cancellers);
	}

	public void setMessage(String message) {
		dialog.setMessage(message);
	}

	protected void showMessageDialog(String message) {
		new AlertDialog.Builder(context).setCancelable(false)
				.setMessage(message)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * The dialog is created here from the given context, so a task must be constructed where that
	 * context can build UI.
	 */
	public ProgressTask(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		canceller = new Canceller(this);
		this.context = context;
	}

	@Override
	protected Void doInBackground(Canceller... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.show();
	}

}
