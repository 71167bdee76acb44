/*
 * Builds and posts the reminder notification whenever an alarm fires. It uses the app icon as both
 * the small icon and a scaled large icon, string resources for the text, and the default sound and
 * a vibration; tapping it opens StartActivity.
 */
package com.zenroro.simulator.game;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class ReceiverNotification  extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		long when = System.currentTimeMillis();

		// Obtain a scaled icon
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(),context.getApplicationInfo().icon);
		final float density = context.getResources().getDisplayMetrics().scaledDensity;
		// The large icon is 64 scaled pixels; for example, scaledDensity 2.0 gives a 128×128 pixel
		// bitmap.
		final int size = Math.round(64 * density);

		Bitmap iconScale = Bitmap.createScaledBitmap(icon, size, size, true);

		// The default notification sound is used, not a custom one.
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// The vibration pattern {500, 500, 500} waits 500 ms, vibrates 500 ms and waits 500 ms
		// again; auto-cancel removes the notification once it is tapped.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
		.setSmallIcon(context.getApplicationInfo().icon)
		.setLargeIcon(iconScale)
		.setTicker(context.getResources().getString(R.string.service_notification_ticker))
		.setContentTitle(context.getResources().getString(R.string.service_notification_title))
		.setContentText(context.getResources().getString(R.string.service_notification_text))
		.setWhen(when)
		.setVibrate(new long[] { 500, 500, 500 })
		.setAutoCancel(true)
		.setSound(uri);

		// Make the notification open the app when tapped
		Intent notificationIntent = new Intent(context, StartActivity.class);
		// Request code 0 with no flags means a later alarm reuses any existing PendingIntent for
		// the same intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		builder.setContentIntent(contentIntent);

		// Posting with the fixed id 1 replaces any earlier reminder that is still showing instead
		// of stacking a second one.
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Send notification
		notificationManager.notify(1, builder.build());


	}

}
