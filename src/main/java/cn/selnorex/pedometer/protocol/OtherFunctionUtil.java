/*
 * Bridges a Bluetooth wearable and the phone's media player, plus a find-phone alarm. Frames from
 * the device arrive as GATT broadcasts, are rebuilt from split packets in receiveBytesArray, and
 * are acted on in parseBytesArray: play, pause, previous, next, volume, state queries, or
 * start/stop of the alarm. System music broadcasts and volume changes run the other way, sending
 * song name, play state and volume to the device through BluetoothUtil. startBroadcast must run
 * before device commands are handled, because it creates the AudioManager and music command intent
 * those paths use. EventBus events update the cached title and switch control between broadcast
 * intents and media sessions.
 */
package cn.selnorex.pedometer.protocol;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import apps.utils.NumberUtils;
import apps.utils.ParseUtil;
import apps.utils.PublicData;

import cn.selnorex.common.GlobalApplication;
import cn.selnorex.pedometer.protocol.AboutSetting.SendSong;
import cn.selnorex.pedometer.protocol.AboutSetting.SendSongVolume;
import cn.selnorex.pedometer.service.BluetoothLeL38IService;
import cn.selnorex.pedometer.service.MyNotification;
import cn.selnorex.pedometer.spotifymusic.CheckMusicState;
import cn.selnorex.pedometer.spotifymusic.TittleMessage;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherFunctionUtil {
	private static final String TAG = "OtherFunctionUtil";
	/**
	 * Application context, so receivers and system services outlive any single activity.
	 */
	private Context context = GlobalApplication.Companion.getApplication().getApplicationContext();
	/**
	 * Guards registration: repeated startBroadcast calls register once, and endBroadcast only
	 * unregisters after a start.
	 */
	private boolean mIsBind = false;
	private MediaPlayer mediaPlayer = null;
	/**
	 * True while the alarm is running; a repeated find-phone request then only shows the dialog
	 * again instead of starting a second player.
	 */
	private boolean isPlayRingFlag = false;
	private AlertDialog dialog = null;
	private boolean isCameraFlag = false;
	/**
	 * Read in parseBytesArray together with an SDK check above LOLLIPOP, so the OtherMusicControal
	 * path needs API 22 or later as well as this flag.
	 */
	public static boolean SPOTIFY_MUSIC_CONTROAL = false;//false-通过广播控制播放器并发送指令 true-在21以上的系统使用OtherMusicControal控制通知栏播放音乐
	/**
	 * Returns the eagerly built instance; building it at class load also registers it with
	 * EventBus for the whole process lifetime.
	 */
	public static OtherFunctionUtil getInstance() {
		return otherFunctionUtil;
	}

	// 保证唯一实例
	private static OtherFunctionUtil otherFunctionUtil = new OtherFunctionUtil();
	/**
	 * Outgoing raw frames. Each send(byte[]) appends one frame and realSend removes at most one,
	 * so frames queued while disconnected go out one per later call.
	 */
	private LinkedList<byte[]> sendDatas = new LinkedList();
	/**
	 * Shared 300 ms debounce for sendSongName and sendPauseSongName.
	 */
	private long lastSendTimeStamp = 0;
	/**
	 * Debounce stamps for next and previous; a repeat within 500 ms is dropped.
	 */
	private long lastNextTimeStamp = 0;
	private long lastPreTimeStamp = 0;
	/**
	 * Overwritten by startVibratorAlarm with the current activity, which the alert dialog needs as
	 * its context.
	 */
	private Context mContext = null;
	
	public void setContext(Context context) {
		this.mContext = context;
	}

	/**
	 * Set true by a TittleMessage event and false by a system music broadcast carrying a track.
	 * While true, play, pause, previous and next go through media sessions instead of the music
	 * service intent.
	 */
	private boolean isSpotifyMusic = false;

	//=======谷歌音乐广播==================
	class GoogleMusicBean  {
		public String musicName;
		public boolean isPlaying;

		public GoogleMusicBean(String musicName, boolean isPlaying) {
			this.musicName = musicName;
			this.isPlaying = isPlaying;
		}
	 }

	private GoogleMusicBean mPrePushMusic;
	//===================================
	@Subscribe(threadMode = ThreadMode.MAIN)
	public synchronized void checkMusicState(CheckMusicState obj){
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		//音乐播放的状态
		isMusicPlay = mAudioManager.isMusicActive();
		Logger.d("spotify music","当前是否在播放音乐：" + (isMusicPlay?"在播放":"没有播放") + "，当前的音乐名称："+songName);
	}

	private AudioManager mAudioManager;
	private Intent intent;
	@SuppressWarnings("WrongConstant")
	private OtherFunctionUtil() {
		if(Looper.myLooper()==null){
			Looper.prepare();
		}
		isplay = false;

		// Every message, whatever its what value, clears isCameraFlag; the default and case 1
		// branches do the same thing.
		mhander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					default:
						isCameraFlag = false;
						break;
					case 1:
						isCameraFlag = false;
						break;
				}
			}

		};
		EventBus.getDefault().register(OtherFunctionUtil.this);
	}

	private boolean isplay;
	private Handler	mhander;
	/**
	 * Last volume sent, in stream steps, so unforced volume updates skip values already sent.
	 */
	private int tempVolume = 0;
	private MyVolumeReceiver mVolumeReceiver = null;
	/**
	 * Listens for media volume changes so MyVolumeReceiver can mirror them to a VIBE device.
	 */
	private void registerVolumeReceiver(){
		mVolumeReceiver = new MyVolumeReceiver();
        IntentFilter filter = new IntentFilter();	//创建IntentFilter对象
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(mVolumeReceiver, filter);		//注册广播接收者
	}
	
	/**
	 * 开启广播，接收来自蓝牙发送的命令，并作出相应的处理
	 */
	@SuppressWarnings("WrongConstant")
	public void startBroadcast() {
		if (!mIsBind) {
			Logger.i(TAG,"开启OtherFunction...");
			mIsBind = true;
			IntentFilter mIntentFilter = BluetoothLeL38IService.makeGattUpdateIntentFilter();
			// Priority 1000 places this receiver early when the broadcast is ordered.
			mIntentFilter.setPriority(1000);
			// On API 33 and above the flag-taking overload is used, keeping the receiver private
			// to the app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(mGattUpdateReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(mGattUpdateReceiver, mIntentFilter);
			}
			
			registerMusicReceiver();
			registerVolumeReceiver();
			mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// This single intent is reused by play, pause, preMusic and nextMusic; each overwrites
			// the "command" extra before broadcasting.
			intent = new Intent("com.android.music.musicservicecommand");
		}
	}



	/**
	 * Only the other-function action is handled; its byte payload goes to receiveBytesArray for
	 * reassembly.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (BluetoothLeL38IService.ACTION_DATA_OTHER_FUNCTION_AVAILABLE.equals(action)) {
				byte[] val = intent.getByteArrayExtra(BluetoothLeL38IService.EXTRA_DATA);
				receiveBytesArray(val);
			}
		}
	};
	
	private void registerMusicReceiver(){
        IntentFilter filter = new IntentFilter();	//创建IntentFilter对象
        filter.addAction("com.android.music.metachanged");
        filter.addAction("com.android.music.queuechanged");
        filter.addAction("com.android.music.playbackcomplete");
        filter.addAction("com.android.music.playstatechanged");
        context.registerReceiver(musicControlBroadcastReceiver, filter);	//注册广播接收者
	}
	
	/**
	 * 结束广播。
	 */
	public void endBroadcast() {
		Logger.i(TAG,"结束OtherFunction");
		
		// The GATT, music and volume receivers are unregistered here.
		if (mGattUpdateReceiver != null && mIsBind) {
			mIsBind = false;
			context.unregisterReceiver(mGattUpdateReceiver);
			context.unregisterReceiver(musicControlBroadcastReceiver);
			if (mVolumeReceiver != null) {
				context.unregisterReceiver(mVolumeReceiver);
				mVolumeReceiver = null;
			}
		}
	}

	/**
	 * The byte-array overload goes through the queue and sendLargeBytes, while the Leaf overload
	 * below uses sendSecond.
	 */
	private void send(byte[] command) {
		sendDatas.addLast(command);
		realSend();
	}

	private void realSend() {
		if (BluetoothUtil.getInstance().getConnStatus()) {
			if (sendDatas.size() > 0)
				BluetoothUtil.getInstance().getBluetoothLeService().sendLargeBytes((byte[]) sendDatas.removeFirst(), 2);
		} else {
			Logger.i(TAG,"还不能发送数据,没有发现服务...");
		}
	}

	private boolean isMusicPlay;
	private String songName = "";
	/**
	 * Answers a device state query. With no cached title it pauses if music is active; otherwise
	 * it sends a SendSong with a head of {1,0} and a one-byte body. With a title it arms and sends
	 * the song name. A VIBE device also gets a forced volume after a 450 ms pause, which blocks
	 * the calling thread.
	 */
	private void checkMusicStatus() {
		isMusicPlay = mAudioManager.isMusicActive();
		if (TextUtils.isEmpty(songName)) {
			if (isMusicPlay) {
				pause();
			} else {
				byte[] head = new byte[] { 1,0 };

				byte[] msgBody = new byte[1];
				msgBody[0] = (byte)0xff;
				Leaf leaf = new SendSong(head, msgBody);
				send(leaf);
			}
		} else {
			isSendSongName = true;
			sendSongName();
		}

		if(PublicData.selectDeviceName.equals("VIBE")) {
			SystemClock.sleep(450);
			sendVolume(true);
		}
	}

	/**
	 * Sends only when the stream volume differs from the last sent value, unless forced.
	 */
	private void sendVolume(boolean isForce) {
		int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		Logger.i(TAG,"上次发送音量"+tempVolume+"stream音量"+volume);
		if(tempVolume != volume || isForce) {
			// Scales steps to a percentage and truncates: volume 7 of max 15 gives 46.67, sent as
			// 46. The range 0 to 100 fits in a signed byte.
			byte percentVolume = (byte) (volume / (float)mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 100);
			tempVolume = volume;
			SendSongVolume sendSongVolume = new SendSongVolume(new byte[]{2,percentVolume});
			send(sendSongVolume);
		}
	}

	@TargetApi(21)
	private void play() {
		if (isSpotifyMusic) {
			pauseSong(true);
			return;
		}
		Logger.i(TAG,"播放音乐...");
		//写入播放器状态;
		isSendSongName = true;
		if(isMusicPlay && songName != "") {
			Logger.i(TAG,"播放器目前的状态是:播放，可能发送广播播放无效，现在单独发送播放状态...!!!");
			sendSongName();
		}

		intent.putExtra("command", "play");
		Logger.i(TAG,"设备控制--->播放");
		context.sendBroadcast(intent);
	}

	@TargetApi(21)
	private void pause() {
		Logger.i(TAG,"暂停音乐...");

		if (isSpotifyMusic) {
			pauseSong(false);
			return;
		}

		isSendSongName = true;
		if(!isMusicPlay && songName != "") {
			Logger.i(TAG,"播放器目前的状态是:暂停，可能发送广播暂停无效，现在单独发送暂停状态...!!!");
			sendSongName();
		} else {
			sendPauseSongName();
		}


		intent.putExtra("command", "pause");
		Logger.i(TAG,"设备控制--->暂停");
		context.sendBroadcast(intent);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public synchronized void pauseSong(boolean isPlaying) {
		try {
			for (MediaController mediaController : mediaSessionManager.getActiveSessions(componentName)) {
				if (mediaController.getPlaybackState() != null) {
					MediaController.TransportControls controls = mediaController.getTransportControls();
					if (isPlaying) {
						controls.play();
					} else {
						controls.pause();
					}

					int len = (songName.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN : songName.getBytes().length) + 1;
					// 2字节的包长
					byte[] head = ParseUtil.intToByteArray(len, 2);
					// 包体
					byte[] msgBody = new byte[len];
					// 1字节的类型
					msgBody[0] = (byte) (isPlaying ? 0 : 1);
					// N字节的信息
					System.arraycopy(songName.getBytes(), 0, msgBody, 1, len - 1);

					SendSong sendSong = new SendSong(head, msgBody);
					BluetoothUtil.getInstance().send(sendSong);
				}
			}
		}catch (Exception e){
			Logger.d("spotify music","5.0一下手机不能使用");
			Logger.d("spotify music", "");
		}

	}

	/**
	 * Debounced against lastPreTimeStamp: presses at 1000 ms and 1400 ms are 400 ms apart, so the
	 * second is ignored. The stamp is updated only on the broadcast path, so the session path is
	 * never throttled by its own presses.
	 */
	private void preMusic() {
		Logger.i("",
				"下一首操作太快，不做处理" + Math.abs(System.currentTimeMillis() - lastPreTimeStamp));
		if (Math.abs(System.currentTimeMillis() - lastPreTimeStamp) <= 500) {
			Logger.i("", "上一首操作太快，不做处理");
			return;
		}

		if (isSpotifyMusic) {
			preSpotifyMusic();
			return;
		}

		lastPreTimeStamp = System.currentTimeMillis();
		isSendSongName = true;
		intent.putExtra("command", "previous");
		Logger.i(TAG,"设备控制--->上一首");
		// isNext is cleared again in playMusic2 when the resulting broadcast carries
		// isForcedNextSkip.
		isNext = true;
		context.sendBroadcast(intent);
	}

	@TargetApi(21)
	private void preSpotifyMusic() {

		for (MediaController mediaController : mediaSessionManager.getActiveSessions(componentName)) {

			if (mediaController.getPlaybackState() != null) {

				MediaController.TransportControls controls = mediaController.getTransportControls();
				controls.skipToPrevious();
			}
		}
	}

	@RequiresApi(api = 21)
	private void nextMusic() {
		Logger.i("",
				"下一首操作太快，不做处理" + Math.abs(System.currentTimeMillis() - lastNextTimeStamp));
		if (Math.abs(System.currentTimeMillis() - lastNextTimeStamp) <= 500) {
			Logger.i("", "下一首操作太快，不做处理");
			return;
		}

		if (isSpotifyMusic) {
			nextSpotifyMusic();
			return;
		}

		lastNextTimeStamp = System.currentTimeMillis();
		isSendSongName = true;
		intent.putExtra("command", "next");
		Logger.i(TAG,"设备控制--->下一首");
		isNext = true;
		context.sendBroadcast(intent);
	}

	@RequiresApi(api = 21)
	private void nextSpotifyMusic() {

		for (MediaController mediaController : mediaSessionManager.getActiveSessions(componentName)) {

			if (mediaController.getPlaybackState() != null) {

				MediaController.TransportControls controls = mediaController.getTransportControls();
				controls.skipToNext();
			}
		}
	}
	private boolean isNext = false;

	/**
	 * Reassembly state for frames split over several packets: the buffer, the fill position, the
	 * expected total length, and whether a frame is in progress.
	 */
	private byte[] bigBytes = null;
	private int pos = 0;
	private int bigBytesLen = 0;
	private boolean isBigBytesStartFlag = false;

	/**
	 * Frame layout as read here: byte 0 is 111, bytes 3 and 4 give a little-endian body length,
	 * and the last byte is -113, so the total is body + 6. Example: bytes[3]=10, bytes[4]=0 means
	 * 16 bytes, so a 12-byte packet followed by a 4-byte packet completes the frame. Every path
	 * except the early returns ends in the reset at the bottom.
	 */
	private void receiveBytesArray(byte[] bytes) {

		// A packet with command byte -46 and a 0 before its last byte drops any pending
		// reassembly, so it is parsed as a fresh frame.
		if (bytes != null && bytes.length > 2
				&& bytes[1] == -46 && bytes[bytes.length - 2] == 0) {
			isBigBytesStartFlag = false;
		}

		if (bytes[0] == 111 && bytes[bytes.length - 1] == -113 && !isBigBytesStartFlag && IsSingleCommandByByDataLen(bytes)) {
			Logger.i(TAG,"单条命令解析...");
			parseBytesArray(bytes);
		} else if (bytes[0] == 111 && !isBigBytesStartFlag) {
			try{
				this.pos = 0;
				int unsignByte2 = bytes[3] & 255;
				int unsignByte3 = bytes[4] & 255;
				this.bigBytesLen = unsignByte2 + (unsignByte3 << 8) + 6;
				// Lengths above 140 are clamped. A longer frame then overflows the buffer on copy,
				// and the catch drops it.
				this.bigBytesLen = this.bigBytesLen <= 140 ? this.bigBytesLen : 140;
				this.bigBytes = new byte[this.bigBytesLen];
				System.arraycopy(bytes, 0, this.bigBytes, this.pos, bytes.length);
				this.pos += bytes.length;
				isBigBytesStartFlag = true;
				return;
			} catch (ArrayIndexOutOfBoundsException e){
				return;
			}
		} else if (isBigBytesStartFlag) {
			try {
				Logger.i(TAG,"指针位置pos : " + this.pos + " 此条数组长度bytes.len : " + bytes.length + " 总长度totallen : "+ this.bigBytesLen);
				System.arraycopy(bytes, 0, this.bigBytes, this.pos, bytes.length);
				this.pos += bytes.length;
				// Below the expected length the method returns and keeps state. At exactly the
				// expected length the frame is parsed only if it ends with -113; otherwise it is
				// discarded by the reset.
				if (this.pos == this.bigBytesLen) {
					if (bytes[bytes.length - 1] == -113) {
						parseBytesArray(this.bigBytes);
					}
				} else
					return;
			} catch (ArrayIndexOutOfBoundsException e) {
				isBigBytesStartFlag = false;
				return;
			}
		}
		// Resets reassembly after a parsed, discarded or unmatched packet.
		isBigBytesStartFlag = false;
		this.pos = 0;
		this.bigBytesLen = 0;
		this.bigBytes = null;
	}

	/**
	 * True when the little-endian length in bytes 3 and 4 equals the packet length minus 6.
	 * Example: a 7-byte packet with bytes[3]=1 and bytes[4]=0 gives 1 == 1, a single command.
	 */
	private boolean IsSingleCommandByByDataLen(byte[] bytes)
	{
		int unSignedByte_DataLen = bytes[3] & 0xFF;
    	
		int len = unSignedByte_DataLen + ((bytes[4] & 255) << 8);
	  	int bodyLen = bytes.length - 6;
		if (len != bodyLen) {
			Logger.i(TAG,"该命令虽然以0x6F开始,0x8F结束,但不是单条命令!!!");
		}
       
		return len == bodyLen;
	}

	@TargetApi(21)
	private void parseBytesArray(byte[] bytes) {
		byte c = bytes[1];
		byte action = bytes[2];
		byte content = bytes[bytes.length - 2];
		Logger.e(TAG,"bytes="+ NumberUtils.binaryToHexString(bytes));
		switch (c) {
			case -48:
				if (action == 112) {
					Logger.i(TAG,"设备查询音乐状态" + this.mAudioManager.isMusicActive()
							+ " content : " + content);
					if (content == 0) {
						checkMusicStatus();
					}
				} else if (action == 113) {
					Logger.i(TAG,"设备设置音乐状态");
					// Content selects the action: 0 play, 1 pause, 2 previous, 3 next. When the
					// byte before the value is 4 the value is a volume.
					switch (bytes[bytes.length - 3] == 4 ? -1 : content) {
						case 0:
							// API 22 or later with the static flag set uses OtherMusicControal;
							// otherwise the broadcast or session path runs.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP &&
									OtherFunctionUtil.SPOTIFY_MUSIC_CONTROAL) {
								OtherMusicControal.INSTANCE.setPlay();
							}else {
								play();
							}
							break;
						case 1:
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP &&
									OtherFunctionUtil.SPOTIFY_MUSIC_CONTROAL) {
								OtherMusicControal.INSTANCE.setPause();
							}else {
								pause();
							}
							break;
						case 2:
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP &&
									OtherFunctionUtil.SPOTIFY_MUSIC_CONTROAL) {
								OtherMusicControal.INSTANCE.setPrevious();
							}else {
								preMusic();
							}
							break;
						case 3:
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP &&
									OtherFunctionUtil.SPOTIFY_MUSIC_CONTROAL) {
								OtherMusicControal.INSTANCE.setNext();
							}else {
								nextMusic();
							}
							break;
						default:
							// The value is read as a volume only when the byte before the value
							// is 4.
							if(bytes[bytes.length - 3] == 4){
								int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
								int real = bytes[bytes.length - 2] & 0xFF;
								Logger.e(TAG, "设备的音量值:" + real);
								// Converts percent to steps with rounding: 50 percent of max 15
								// gives 750/100 + 0.5 = 8.0, so 8 steps. Flags 0 means no volume
								// UI is shown.
								int volume = (int) (((float)real*max)/100f+ 0.5f);
								mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
							}

							break;
					}
				}
				break;
			case -46:
				Logger.i(TAG,"寻找手机... action : " + action + " content : " + content);
				if (action == 113) {
					if (content == 0) {
						startVibratorAlarm();
					} else if (content == 1) {
						stopVibratorAlarm();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Leaf frames such as SendSong go through sendSecond, bypassing the sendDatas queue.
	 */
	private void send(Leaf leaf){
		BluetoothUtil.getInstance().sendSecond(leaf);
	}

	/**
	 * 根据姓名查询联系人的电话号码
	 */
	public String getContactsNumberByName(String name) {
		String phoneNumber = null;
		try {
			Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					"display_name like ?", new String[]{"%" + name + "%"}, null);
			try {
				if (cursor != null && cursor.getCount() > 0) {
					int columnIndex = cursor.getColumnIndex("data1");
					if (cursor.moveToNext()) {
						phoneNumber = cursor.getString(columnIndex);
						Logger.i(TAG, "phoneNumber=" + phoneNumber);
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return phoneNumber;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void sendSMS(String number,String msgMes){
	}
	
	/**
	 * 取联系人排序键的首字母作为关键字，非字母返回"#"
	 */
	private static String getSortKey(String sortKeyString) {
		String key = "#";
		if (null == sortKeyString) {
			return key;
		}
		if (sortKeyString.trim().length() == 0) {
			return key;
		}
		String sortString = sortKeyString.substring(0, 1).toUpperCase();
		if (sortString.matches("[A-Z]")) {
			return sortString;
		} else {
			return key;
		}
	}

	
	
	/**
	 * Clearing the flag lets the next start create a new player and dialog. It runs from device
	 * value 1 or from the dialog's OK button.
	 */
	public void stopVibratorAlarm(){
		isPlayRingFlag = false;
		if(null != mediaPlayer){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if(dialog != null){
			dialog.cancel();
		}
	}

	/**
	 * Each call raises the task and vibrates for 1.5 s. Only the first call while the flag is
	 * clear starts the looping alarm ringtone and builds a dialog on the current activity. If no
	 * activity is available, no dialog is shown but the ringtone still plays. Exceptions are
	 * printed and swallowed.
	 */
	private void startVibratorAlarm(){
		try {
			
			moveTaskToFront();
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(1500);
			
			if(!isPlayRingFlag){
				isPlayRingFlag = true;
				Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
				mediaPlayer = MediaPlayer.create(GlobalApplication.Companion.getApplication().getApplicationContext(), uri);
				if (mediaPlayer != null) {
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
				}

				 mContext =	cn.selnorex.common.ActivityLifecycle.getActivity();
				if(mContext  != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("Please click the device to close the function.");
					builder.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							stopVibratorAlarm();
						}
					});
					dialog = builder.create();
					dialog.show();
				}
			}else {
				if(dialog != null){
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans up to 100 running tasks and moves the first one whose top activity belongs to this
	 * package to the front.
	 */
	private void moveTaskToFront() {

		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = mActivityManager
				.getRunningTasks(100);

		for (ActivityManager.RunningTaskInfo rti : runningTaskInfo) {
			Logger.i("", "rti.getPackageName=" + rti.topActivity.getPackageName());
			Logger.i("", "context.getPackageName()=" + context.getPackageName());
			if (rti.topActivity.getPackageName().equals(context.getPackageName())) {
				Logger.i(TAG,"在后台,移到前台...");
				mActivityManager.moveTaskToFront(rti.id, 0);
				return;
			}
		}
		Logger.i(TAG,"在前台，不需要。。。");
	}

	/**
	 * Sends the state given by the argument rather than isMusicPlay; the refresh after the 300 ms
	 * sleep only updates the cache and logs. It has no debounce and does not check isSendSongName.
	 */
	private void sendSongState(boolean isPlaying) {
		Logger.i(TAG,"发送歌曲名 : " + songName + " 歌名长度 : " + songName.getBytes().length + " isplaying : " + isMusicPlay);

		{
			int len = (songName.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN : songName.getBytes().length) + 1;
			// 2字节的包长
			byte[] head = ParseUtil.intToByteArray(len, 2);
			// 包体
			byte[] msgBody = new byte[len];
			// 1字节的类型

			// 延时后再读取播放状态
			SystemClock.sleep(300);
			Logger.i(TAG, "发送歌曲名 : " + songName + " 歌名长度 : " + songName.getBytes().length + " isplaying : " + isMusicPlay);
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				isMusicPlay = isNotificationMusicIsPlaying();
				Logger.i(TAG,"发送歌曲名 : " + songName + " 歌名长度 : " + songName.getBytes().length + " isplaying : " + isMusicPlay);
			}
			msgBody[0] = (byte)(isPlaying ? 0 : 1);
			System.arraycopy(songName.getBytes(), 0, msgBody, 1, len - 1);
			SendSong sendSong = new SendSong(head, msgBody);
			send(sendSong);
		}
	}

	/**
	 * Shares the 300 ms stamp with sendSongName but does not clear isSendSongName, so a later
	 * sendSongName can still fire. The state byte is forced to paused.
	 */
	private void sendPauseSongName() {

		if (isSendSongName) {

			if (Math.abs(System.currentTimeMillis() - lastSendTimeStamp) > 300) {
				lastSendTimeStamp = System.currentTimeMillis();
				Logger.i(TAG, "发送歌曲名 : " + songName + " 歌名长度 : " + songName.getBytes().length + " isplaying : " + isMusicPlay);
				{
					int len = (songName.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN : songName.getBytes().length) + 1;
					// 2字节的包长
					byte[] head = ParseUtil.intToByteArray(len, 2);
					// 包体
					byte[] msgBody = new byte[len];
					// 1字节的类型

					// 延时后再读取播放状态
					SystemClock.sleep(300);
					Logger.i(TAG, "发送歌曲名 : " + songName + " 歌名长度 : " + songName.getBytes().length + " isplaying : " + isMusicPlay);
					if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
						isMusicPlay = isNotificationMusicIsPlaying();
						Logger.i(TAG,"发送歌曲名 : " + songName + " 歌名长度 : " + songName.getBytes().length + " isplaying : " + isMusicPlay);
					}

					// 始终发送暂停状态
					msgBody[0] = 1;
					System.arraycopy(songName.getBytes(), 0, msgBody, 1, len - 1);

					SendSong sendSong = new SendSong(head, msgBody);
					send(sendSong);

				}
			}
		}
	}
	/**
	 * Armed by control actions and music broadcasts; sendSongName consumes it, so each arming
	 * yields at most one name frame.
	 */
	private boolean isSendSongName = false;
	/**
	 * Requires the flag and more than 300 ms since the last name frame. The stamp and flag are set
	 * before the 300 ms sleep, so a second broadcast arriving during the sleep is dropped. State
	 * comes from AudioManager, then from the notification session on API 22 and later; body[0] is
	 * 0 for playing and 1 for paused.
	 */
	private void sendSongName() {

		if (isSendSongName) {
			if (Math.abs(System.currentTimeMillis() - lastSendTimeStamp) > 300) {
				lastSendTimeStamp = System.currentTimeMillis();
				isSendSongName = false;
				Logger.i(TAG, "发送歌曲名 : " + songName + " 歌名长度 : " + songName.getBytes().length + " isplaying : " + isMusicPlay);
				{
					int len = (songName.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN : songName.getBytes().length) + 1;
					// 2字节的包长
					byte[] head = ParseUtil.intToByteArray(len, 2);
					// 包体
					byte[] msgBody = new byte[len];
					// 1字节的类型

					// 延时后再读取播放状态
					SystemClock.sleep(300);
					isMusicPlay = mAudioManager.isMusicActive();
					Logger.i(TAG, "发送歌曲名 : " + songName + " 歌名长度 : " + songName.getBytes().length + " isplaying : " + isMusicPlay);
					if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
						isMusicPlay = isNotificationMusicIsPlaying();
						Logger.i(TAG,"发送歌曲名 : " + songName + " 歌名长度 : " + songName.getBytes().length + " isplaying : " + isMusicPlay);
					}


					msgBody[0] = (byte) (!isMusicPlay ? 1 : 0);
					System.arraycopy(songName.getBytes(), 0, msgBody, 1, len - 1);

					SendSong sendSong = new SendSong(head, msgBody);
					send(sendSong);

				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getMusicTittleMessage(TittleMessage event){
		Logger.e("通知栏音乐", "接受到的歌曲名为：" + event.getTitle());
		songName = event.getTitle();
		isSpotifyMusic = true;
	}

	/**
	 * Handles system music broadcasts. Without a track, it sends the "playing" extra through
	 * sendSongState when an artist is present, leaving the title unchanged. With a track, it
	 * caches the title, leaves session mode, and sends through sendSongName.
	 */
	private void playMusic2(Intent intent) {

		Logger.e("系统音乐广播", "监听到系统的音乐状态");
		boolean isPlaying = true;
		String track = intent.getStringExtra("track");
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Logger.d("系统音乐广播", "extras = " + bundle.toString());
		}
		isPlaying = intent.getBooleanExtra("playing", false);
		int listPosition = intent.getIntExtra("listPosition", 0);
		Logger.i("系统音乐广播", "音乐播放的状态 = " + (isPlaying ? "正在播放" : "已经暂停"));
		Logger.d("系统音乐广播", "当前音乐的位置 = " + listPosition);

		if(TextUtils.isEmpty(track)){
			String artist = bundle.getString("artist");
			Logger.d("系统音乐广播", "当前音乐 = " + artist);
			if (!TextUtils.isEmpty(artist)) {
				Logger.d(TAG,"发送歌曲的状态");
				sendSongState(isPlaying);
			}
			return;
		}

		isSendSongName = true;

		Logger.i("系统音乐广播","isForcedNextSkip = " + intent.hasExtra("isForcedNextSkip"));
		Logger.i("系统音乐广播","isNext = " + isNext);
		// isForcedNextSkip marks a skip, so the state is forced to playing and the pending isNext
		// is cleared.
		if (intent.hasExtra("isForcedNextSkip")) {
			Logger.e("系统音乐广播","系统执行上一首或下一首动作，音乐正在播放");
			isPlaying = true;
			isNext = false;
		}

		isMusicPlay = isPlaying;
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			isMusicPlay = isNotificationMusicIsPlaying();
			Logger.i(TAG,"系统音乐广播 : " + songName + " 歌名长度 : " + songName.getBytes().length + " isplaying : " + isMusicPlay);
		}

		songName = track;
		Logger.d("系统音乐广播","监听到广播中播放音乐，屏蔽掉Spotify Music 的相关处理");
		isSpotifyMusic = false;
		sendSongName();

	}

	private class MyOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener{
		@Override
		public void onAudioFocusChange(int focusChange) {
			Logger.i(TAG,"focusChange="+focusChange);
		}
	}

	private MyOnAudioFocusChangeListener mListener;

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public boolean isNotificationMusicIsPlaying() {
		MediaController mediaController = getPlayingMediaController();
		PlaybackState state = mediaController != null? mediaController.getPlaybackState() : null;

		if(state != null && state.getState() == PlaybackState.STATE_PLAYING) {
			return true;
		}else {
			return false;
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private MediaController getPlayingMediaController() {
		ComponentName listenerComponent = new ComponentName(context,MyNotification.class);
		MediaSessionManager mediaSessionManager =
				(MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
		List<MediaController> mediaControllers = mediaSessionManager.getActiveSessions(listenerComponent);

		if(mediaControllers == null) {
			return null;
		}

		MediaController currentMediaController = null;

		for (MediaController mediaController : mediaControllers) {
			if(mediaController == null) {
				continue;
			}

			PlaybackState state = mediaController.getPlaybackState();
			if(state != null && state.getState() == PlaybackState.STATE_PLAYING) {
				currentMediaController = mediaController;
				break;
			}
		}

		if(currentMediaController == null) {
			for (MediaController mediaController : mediaControllers) {
				if(mediaController == null) {
					continue;
				}

				PlaybackState state = mediaController.getPlaybackState();
				if(state != null) {
					currentMediaController = mediaController;
					break;
				}
			}
		}

		return currentMediaController;
	}


	// 创建音量REceiver
	private class MyVolumeReceiver extends BroadcastReceiver{
        /**
         * 当收到音量发生变化的Action，且当前设备为VIBE时，把音量发送给设备
         */
        @Override
        public void onReceive(Context context, Intent intent){	//android.media.VOLUME_CHANGED_ACTION（媒体音量改变）
            if(intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")){

				if (PublicData.selectDeviceName.equals("VIBE")) {
					sendVolume(false);
				}
            }
        }
    }

	private MediaSessionManager mediaSessionManager;
	private ComponentName componentName;
	{
		componentName = new ComponentName(GlobalApplication.Companion.getApplication(), MyNotification.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mediaSessionManager = (MediaSessionManager) GlobalApplication.Companion.getApplication().getSystemService(Context.MEDIA_SESSION_SERVICE);
		}
	}

	/*
     * 此广播接收器接收系统音乐播放器的状态变化广播，在蓝牙已连接时把歌曲名和播放状态发送给设备
     */
	private BroadcastReceiver musicControlBroadcastReceiver = new BroadcastReceiver() {
		// Ignored while Bluetooth is disconnected; exceptions from parsing are printed so a bad
		// broadcast does not escape onReceive.
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if(BluetoothUtil.getInstance().getConnStatus()) {
					playMusic2(intent);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

}
