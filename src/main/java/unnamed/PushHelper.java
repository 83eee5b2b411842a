/*
 * Helpers for payment push alerts: playing a short asset sound, vibrating, reading the voice and
 * vibration settings, and posting a notification that opens a given intent. Sound and vibration
 * share the PushHelper class lock, so a vibration waits for any asset that is playing to end, and
 * the reverse.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.raldelor.android.pos.base.AppContextHolder;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.push.MessageBody;

import java.util.Random;

public class PushHelper {

	/**
	 * Plays an audio file
	 * (from assets)
	 *
	 * @param assetsPath
	 */
	public static void playAudioAsset(String assetsPath) {
		if (TextUtils.isEmpty(assetsPath)) {
			return;
		}
		// Holding the class lock during playback serializes asset sounds, and the lock is kept for
		// the whole clip, roughly six to seven seconds at most.
		synchronized (PushHelper.class) {
			MediaPlayer mediaPlayer = new MediaPlayer();
			AssetFileDescriptor afd = null;
			try {
				Context context = AppContextHolder.getAppContext();
				AssetManager assetManager = context.getAssets();
				afd = assetManager.openFd(assetsPath);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				mediaPlayer.prepare();
				mediaPlayer.start();
				mediaPlayer.setVolume(1f, 1f);
				long startTime = SystemClock.elapsedRealtime();
				// Polls once a second and stops playback once more than 6000 ms have passed, so
				// longer clips are cut off. An interrupt only ends the current sleep early.
				while (mediaPlayer.isPlaying()) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {

					}
					//最多等待6秒
					if (SystemClock.elapsedRealtime() - startTime > 6000 * 1) {
						break;
					}
				}
				mediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success and on failure, releasing the player and closing the asset
				// descriptor. Errors are printed rather than thrown to the caller.
				mediaPlayer.release();
				if (afd != null) {
					try {
						afd.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 震动
	 *
	 * @param mills
	 */
	@SuppressLint("MissingPermission")
	public static void vibrate(long mills) {
		synchronized (PushHelper.class) {

			Context context = AppContextHolder.getAppContext();

			Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
			try {
				if (vibrator.hasVibrator()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						vibrator.vibrate(VibrationEffect.createOneShot(mills, VibrationEffect.DEFAULT_AMPLITUDE));
					} else {
						vibrator.vibrate(mills);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 如果开启了震动，则震动
	 *
	 * @param audioFileName
	 */
	public static void vibrateIfEnabled(String audioFileName) {
		// Vibration is on unless the setting is changed from its default of 1, and when it is on
		// the device vibrates for 500 ms.
		if (PrefHelper.getDefault().getInt("cashier_key_vibration", 1) == 1) {
			WcLog.debug("%s：%s", "push_vibrator", audioFileName);
			PushHelper.vibrate(500);
		} else {
			WcLog.debug("%s：%s", "push_vibrator", "震动设置关闭状态");
		}
	}

	/**
	 * Returns the stored voice mode, or 2 if unset. PushVoiceManager treats 1 as the cashier
	 * prompt and 2 as the spoken amount.
	 */
	public static int getPayVoiceMode() {
		return PrefHelper.getDefault().getInt("cashier_key_pay", 2);
	}

	public static void showNotification(Context context, MessageBody messageBody, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The same random id serves as the PendingIntent request code and as the notification id,
		// so each notification gets its own PendingIntent instead of FLAG_UPDATE_CURRENT rewriting
		// a shared one.
		int notifactionId = generateNotificationId();
		PendingIntent pendIntent = PendingIntent.getActivity(AppContextHolder.getAppContext(), notifactionId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification;
		// From Android O a channel is required, so one low-importance channel with a fixed id is
		// created before building. Earlier versions build through NotificationCompat.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel;
			String notifyName = "cashier_notify_name";
			String notifyId = "cashier_notify_id";
			notificationChannel = new NotificationChannel(notifyId, notifyName, NotificationManager.IMPORTANCE_LOW);
			notificationManager.createNotificationChannel(notificationChannel);
			Notification.Builder builder = new Notification.Builder(context, notifyId);
			notification = builder
					.setSmallIcon(R.drawable.push_small)
					.setContentIntent(pendIntent)
					.setAutoCancel(true)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push))
					.setContentTitle(messageBody.getTitle())
					.setContentText(messageBody.getBody())
					.setSmallIcon(R.drawable.push_small)
					.build();
		} else {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cashier_notify_id");
			builder
					.setSmallIcon(R.drawable.push_small)
					.setContentIntent(pendIntent)//关联pending
					.setAutoCancel(true)//设置点击之后取消状态栏通知栏
					.setDefaults(1)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push))
					.setContentTitle(messageBody.getTitle())
					.setContentText(messageBody.getBody());//内容;
			notification = builder.build();
		}
		notificationManager.notify(notifactionId, notification);
	}

	public static int generateNotificationId() {
		Random random = new Random();
		// nextInt(999999999) yields 0 to 999999998, so ids run from 1 to 999999999 and are never
		// 0.
		return random.nextInt(999999999) + 1;
	}
}
