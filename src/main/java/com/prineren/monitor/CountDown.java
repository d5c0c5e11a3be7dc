package com.prineren.monitor;

import android.os.CountDownTimer;

/**
 * The quiet time after an alarm vibration: when it runs out, an alarm may vibrate again.
 */
public class CountDown extends CountDownTimer {
	public CountDown(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		ipcamAlarmReceiver.ViewTimerCount = null;
		ipcamAlarmReceiver.canVibrate = true;
	}
}
