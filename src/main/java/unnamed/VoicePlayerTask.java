/*
 * Plays the spoken amount for one payment: it turns the amount into Chinese text, fetches the
 * matching audio with AudioDownloader and plays it with MediaPlayer. run() then keeps looping
 * until the completion or error listener releases the player and clears playing, so the executor
 * thread stays busy until playback ends.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;

public class VoicePlayerTask implements Runnable {
	private MediaPlayer mediaPlayer;
	private Context context;
	private String audioPath;
	/**
	 * Volatile because the MediaPlayer listeners may clear it from another thread while run()
	 * keeps reading it.
	 */
	private volatile boolean playing;

	public VoicePlayerTask(Context context, String audioPath) {
		this.audioPath = audioPath;
		this.context = context;
		this.mediaPlayer = null;
		this.playing = true;
	}

	@Override
	public void run() {

		try {
			while (playing) {
				if (mediaPlayer == null) {
					File audioFile = null;
					AudioDownloader downloader = new AudioDownloader(context, ChineseAmountFormatter.formatCurrency(audioPath));

					audioFile = downloader.download();
					// A null download ends the task without playing anything.
					if (audioFile == null) {
						break;
					}

					mediaPlayer = new MediaPlayer();
					mediaPlayer.reset();
					mediaPlayer.setDataSource(audioFile.getPath());
					mediaPlayer.prepare();

					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							try {
								mp.reset();
								mp.release();
							} catch (Throwable t) {
								t.printStackTrace();
							} finally {
								playing = false;
							}
						}
					});
					mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							try {
								mp.reset();
								mp.release();
							} catch (Throwable t) {
								t.printStackTrace();
							} finally {
								playing = false;
							}
							return false;
						}
					});
					mediaPlayer.start();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// On any failure the player is released here. After normal playback or an error, the
			// listeners release it themselves.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}

	}

}
