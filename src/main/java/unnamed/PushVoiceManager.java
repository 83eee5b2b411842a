/*
 * Chooses how a payment push is announced: the stored voice mode selects a prompt asset, a spoken
 * amount or silence, while vibration follows its own setting. All audio runs on one single-thread
 * executor, so announcements play in order, one at a time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 推送语音处理管理类
 *
 */
public class PushVoiceManager {

	private static PushVoiceManager instance;

	private VoicePlayerTask player;
	private Executor executor = Executors.newSingleThreadExecutor();

	private PushVoiceManager() {
	}

	public static PushVoiceManager getInstance() {
		if (instance == null) {
			instance = new PushVoiceManager();
		}
		return instance;
	}

	public synchronized void playPushVoice(Context context, String amount, String message){
		if(PushHelper.getPayVoiceMode()==1){
			WcLog.debug("%s：%s","push_voice",message);
			playCashierPrompt();
		}else if(PushHelper.getPayVoiceMode()==2){
			WcLog.debug("%s：%s","push_voice",message);
			playVoiceTask(context,amount);
		}else {
			WcLog.debug("%s：%s","push_voice","语音关闭状态");
		}

		// Runs whatever the voice mode is, because vibrateIfEnabled checks its own setting.
		PushHelper.vibrateIfEnabled(message);
	}

	public void playVoiceTask(Context context, String audioPath) {
		player = new VoicePlayerTask(context, trimAmount(audioPath));
		executor.execute(player);
	}

	public void playCashierPrompt() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				PushHelper.playAudioAsset("tts_cashier.mp3");
			}
		});
	}

	public void playPayPasswordPrompt() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				PushHelper.playAudioAsset("tts_pay_pwd.mp3");
			}
		});
	}

	public String trimAmount(String money) {
		// Empty input becomes "0". When a dot follows the first character, trailing zeros and then
		// a trailing dot are removed, so "12.50" gives "12.5" and "12.00" gives "12", while "100"
		// keeps its zeros.
		if (TextUtils.isEmpty(money)) {
			return "0";
		} else {
			if (money.indexOf(".") > 0) {
				money = money.replaceAll("0+?$", "");//去掉多余的0
				money = money.replaceAll("[.]$", "");//如最后一位是.则去掉
			}
			return money;
		}
	}
}
