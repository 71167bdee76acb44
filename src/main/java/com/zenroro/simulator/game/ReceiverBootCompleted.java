/*
 * Schedules the app's reminder notifications by setting two AlarmManager alarms that broadcast to
 * ReceiverNotification.
 */
package com.zenroro.simulator.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverBootCompleted extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {


		Intent myIntent = new Intent(context, ReceiverNotification.class);
		PendingIntent oneTimePendingIntent = PendingIntent.getBroadcast(context, 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Request codes 1 and 2 keep the two PendingIntents distinct even though their intents are
		// equal; otherwise the repeating alarm would replace the one-time alarm.
		// FLAG_UPDATE_CURRENT reuses existing intents, so a rerun replaces the alarms instead of
		// adding more.
		PendingIntent repeatingPendingIntent = PendingIntent.getBroadcast(context, 2, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);


		//Show one time
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, oneTimePendingIntent);

		//Repeat
		// One notification after 24 hours, then a repeating one starting at 120 hours and every
		// 120 hours after.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 5,
				AlarmManager.INTERVAL_DAY * 5, repeatingPendingIntent);



	}
}
