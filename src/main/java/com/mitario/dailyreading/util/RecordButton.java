/*
 * Turns a press and hold into a recording through the RecordStrategy, which setAudioRecord must
 * set before the first touch. A press opens the dialog, starts recording and polls the volume
 * every 100 ms. A move above the button's top edge marks the take as canceling. Release or cancel
 * stops the poll and the recorder, then deletes the file if the take was canceled or shorter than
 * MIN_TIME.
 */
package com.mitario.dailyreading.util;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitario.dailyreading.R;

/**
 * 按住录音: records through its RecordStrategy while it is held down. A dialog shows the volume;
 * sliding the finger up above the button and letting go drops the recording, and so does a
 * recording shorter than one second.
 */
public class RecordButton extends Button {
	private static final int[] VOLUME_IMAGES = { R.drawable.record_animate_01, R.drawable.record_animate_02,
			R.drawable.record_animate_03, R.drawable.record_animate_04, R.drawable.record_animate_05,
			R.drawable.record_animate_06, R.drawable.record_animate_07, R.drawable.record_animate_08,
			R.drawable.record_animate_09, R.drawable.record_animate_10, R.drawable.record_animate_11,
			R.drawable.record_animate_12, R.drawable.record_animate_13, R.drawable.record_animate_14 };
	/**
	 * Recordings shorter than this many milliseconds are deleted.
	 */
	private static final long MIN_TIME = 1000;
	private RecordStrategy audioRecorder;
	private Dialog recordDialog;
	private ImageView dialogImg;
	private TextView dialogTxt;
	private long startTime;
	private boolean canceling;
	private final Runnable volumeUpdater = new Runnable() {
		@Override
		public void run() {
			if (!canceling) {
				// getAmplitude runs from 0 to 32767.
				int level = (int) (audioRecorder.getAmplitude() * VOLUME_IMAGES.length / 32768);
				dialogImg.setImageResource(VOLUME_IMAGES[level]);
			}
			// The poll reposts itself until finishRecording removes it.
			postDelayed(this, 100);
		}
	};

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAudioRecord(RecordStrategy record) {
		this.audioRecorder = record;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecording();
			break;
		case MotionEvent.ACTION_MOVE:
			// Y is relative to the button, so a negative value means the finger is above its top
			// edge.
			canceling = event.getY() < 0;
			if (canceling) {
				dialogImg.setImageResource(R.drawable.record_cancel);
				dialogTxt.setText("松开手指，取消录音");
			} else {
				dialogTxt.setText("手指上滑，取消录音");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			finishRecording();
			break;
		}
		// Returning true keeps the button receiving the move, up and cancel events of the gesture.
		return true;
	}

	private void startRecording() {
		recordDialog = new Dialog(getContext(), R.style.Dialogstyle);
		recordDialog.setContentView(R.layout.dialog_record);
		dialogImg = (ImageView) recordDialog.findViewById(R.id.record_dialog_img);
		dialogTxt = (TextView) recordDialog.findViewById(R.id.record_dialog_txt);
		recordDialog.show();
		canceling = false;
		startTime = SystemClock.uptimeMillis();
		audioRecorder.ready();
		audioRecorder.start();
		post(volumeUpdater);
	}

	private void finishRecording() {
		removeCallbacks(volumeUpdater);
		audioRecorder.stop();
		if (canceling) {
			audioRecorder.deleteOldFile();
			recordDialog.dismiss();
		} else if (SystemClock.uptimeMillis() - startTime < MIN_TIME) {
			audioRecorder.deleteOldFile();
			dialogImg.setImageResource(R.drawable.voice_to_short);
			dialogTxt.setText("录音时间太短");
			// A final local copy makes the delayed dismiss close this dialog even if a new press
			// has replaced recordDialog in the meantime.
			final Dialog dialog = recordDialog;
			postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
				}
			}, 1000);
		} else {
			recordDialog.dismiss();
		}
	}
}
