/*
 * Keeps one MQTT connection for the signed-in user, subscribed at QoS 1 to APP_ID/userId, and
 * relays chat messages both ways. Intents drive it: a start action logs in by queuing
 * HANDLE_CONNECT on mHandler, whose handler spawns a ConnectRunnable thread that runs
 * handleConnectToServer, and failures requeue HANDLE_CONNECT with a growing delay. Each outgoing
 * message is first stored as a PMProtocal row and then published, with its token kept in
 * mTokenMap. deliveryComplete deletes the row and marks the message delivered, while
 * TimeoutCheckRunnable, on a one-thread executor, resends rows that wait too long and fails them
 * after two resends. Incoming payloads are stored, posted on EventBus and may vibrate, sound or
 * notify, and NetworkChangeReceiver disconnects or reconnects as connectivity changes.
 */
package com.cytavo.jmessage.mqtt.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import com.cytavo.jmessage.activity.ChatActivity;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.bean.response.PushResponseBean;
import com.cytavo.jmessage.eventbus.FriendChange;
import com.cytavo.jmessage.mqtt.dao.MManagerDao;
import com.cytavo.jmessage.mqtt.dao.MMessageDao;
import com.cytavo.jmessage.mqtt.dao.PMProtocalDao;
import com.cytavo.jmessage.mqtt.eventbus.ConnectStatusEvent;
import com.cytavo.jmessage.mqtt.eventbus.MessageArrivedEvent;
import com.cytavo.jmessage.mqtt.eventbus.MessageDeliveredStatusEvent;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.mqtt.model.PMProtocal;
import com.cytavo.jmessage.mqtt.model.Sound;
import com.cytavo.jmessage.utils.AppInfoUtils;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.DeviceIdHelper;
import com.cytavo.jmessage.utils.NotificationSound;
import com.cytavo.jmessage.utils.http.ApiClient;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.MqttTopic;

/**
 * the MQTT Service
 */
public class IMService extends Service implements MqttCallback {
	public static final String TAG = "mqtt";
	/**
	 * Prefix of every topic used here: the own subscription is APP_ID + "/" + mUserId, and a send
	 * goes to APP_ID + "/" + the recipient id.
	 */
	public static final String APP_ID = "JMApp";
	/**
	 * APP_KEY and APP_SECRET are sent as the MQTT user name and password on every connect.
	 */
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String APP_SECRET = "YOUR_APP_SECRET";

	/**
	 * Cleared from mHandler together with HANDLE_CONNECT whenever connecting stops; MqttHandler
	 * has no case for it.
	 */
	public static final int PING = 10002;
	/**
	 * Only loginMqtt puts this in arg1, and ConnectRunnable turns arg1 == 1 into firstEntry true;
	 * the delayed retries carry arg1 0 and so connect with firstEntry false.
	 */
	private static final int HANDLER_LOGIN_ARG = 1;
	public static final int HANDLE_CONNECT = 10001;

	/**
	 * Created by initMqttClient and kept for the life of the service; disconnect leaves it in
	 * place for the next connect.
	 */
	private MqttClient mMqttClient = null;
	/**
	 * Device id used as the MQTT client id; an empty one makes handleConnectToServer stop the
	 * service instead of retrying.
	 */
	private String mClientId;
	/**
	 * Read once from AppSession in onCreate; it names the subscribed topic and the owner of stored
	 * rows, and must be above 0 for loginMqtt to connect.
	 */
	int mUserId;

	/**
	 * Lets deliveryComplete find the message a publish token carried. Entries are removed there
	 * once delivery completes. Publishing and putting happen under its monitor, so deliveryComplete
	 * (which may run before publish returns) waits for the entry.
	 */
	private ConcurrentHashMap<IMqttDeliveryToken, MMessage> mTokenMap = new ConcurrentHashMap<IMqttDeliveryToken, MMessage>();
	private AppPreferences mPreferences = null;
	/**
	 * Outgoing messages without an acknowledgement; a row lives from sendMessage until
	 * deliveryComplete deletes it or the timeout check gives up on it.
	 */
	PMProtocalDao mDataDao;
	/**
	 * Hands each new row its mqttId; seeded with -1 in onCreate and reseeded from the stored rows
	 * by initMqttClient.
	 */
	private MqttMessageId mMqttMessageId;

	/**
	 * True while a timeout check is queued or running; every test-and-set happens under this
	 * object's monitor, so a check is submitted only when none is marked running.
	 */
	AtomicBoolean mCheckThreadRunning = new AtomicBoolean(false);
	/**
	 * Seconds of the next reconnect delay; reset to 0 after a successful connect, see
	 * getReconnectDelay.
	 */
	private int mCurrentConnectFactor;

	/**
	 * Loop condition of TimeoutCheckRunnable: true from onCreate and whenever the network comes
	 * back, false on network loss and in onDestroy.
	 */
	AtomicBoolean mInternetConnect = new AtomicBoolean(false);

	/**
	 * A single worker thread, so queued timeout checks run one after another, never in parallel.
	 */
	private ExecutorService mExecutorService = Executors.newFixedThreadPool(1);

	private Vibrator mVibrator;

	/**
	 * Serialises the row deletes in deliveryComplete with the timeout check's reload, resend and
	 * delete pass.
	 */
	Object mDataAccessLock = new Object();
	/**
	 * Registered in onCreate for connectivity broadcasts and unregistered in onDestroy.
	 */
	private BroadcastReceiver mNetConnReceiver = new NetworkChangeReceiver(this);

	/**
	 * Intent actions handled by onStartCommand; an empty action or CLOSE stops the service.
	 */
	public static final String APP_ACTION_CLOSE = "COM.PHOTO_ME.MOBILE.ANDROID.IM.CLOSE";
	public static final String APP_ACTION_START = "COM.PHOTO_ME.MOBILE.ANDROID.IM.START";
	public static final String APP_ACTION_SEND = "COM.PHOTO_ME.MOBILE.ANDROID.IM.SEND";
	public static final String APP_ACTION_LOGOUT = "COM.APPSURDITY.PM.IM.LOGOUT";

	/**
	 * Refreshed by handleConnectToServer and NetworkChangeReceiver; onDestroy sets it to null,
	 * which is why handleConnectToServer tests it first.
	 */
	NetWorkState mNetWorkState;
	private MManagerDao mManagerDao;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any timeout check can start, so the check's loop runs.
		mInternetConnect.set(true);
		mClientId = DeviceIdHelper.getDeviceId(this);

		mPreferences = AppPreferences
				.getInstance(getApplicationContext());
		mUserId = AppSession.userId;
		mDataDao = DaoUtils.getDaoSession(getApplicationContext())
				.getPMProtocalDao();
		mManagerDao = DaoUtils.getManagerDao(getApplicationContext());

		mMqttMessageId = new MqttMessageId(-1);
		mNetWorkState = new NetWorkState(getApplicationContext());
		registerReceiver(mNetConnReceiver, new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				stopSelf();
				System.out
						.println("[[onStartCommand]] quit the service as the intent action == null");
				return START_STICKY;
			}
			if (action.equals(APP_ACTION_CLOSE)) {
				stopSelf();
				System.out
						.println("[[onStartCommand]] quit the service as the intent action = "
								+ APP_ACTION_CLOSE);
				return START_STICKY;
			}
			if (action.equals(APP_ACTION_START)) {
				System.out
						.println("[[onStartCommand]] check the service as the intent action = "
								+ APP_ACTION_START);
				// loginMqtt fails only for a user id of 0 or less.
				if (!loginMqtt(mUserId)) {
					stopSelf();
				}
			} else if (action.equals(APP_ACTION_SEND)) {
				System.out.println("[[onStartCommand]] receive the action : "
						+ action);
				// Creating the client also reseeds mMqttMessageId from stored rows, so the new
				// row's mqttId continues after them.
				if (mMqttClient == null) {
					if (!initMqttClient(mClientId)) {
						// the client could not be created, just call stop self
						stopSelf();
						return START_STICKY;
					}
				}
				Serializable messageObj = intent
						.getSerializableExtra("message");
				if (messageObj != null) {
					// The extra must be an MMessage; any other Serializable makes this cast throw
					// ClassCastException.
					MMessage message = (MMessage) messageObj;
					// send the message in the intent....
					sendMessage(message);
				}
			} else if (action.equals(APP_ACTION_LOGOUT)) {
				// Posts 16 before stopping; onDestroy then posts 17.
				notifyConnectStatus(16);
				stopSelf();
				return START_STICKY;

			} else {
				System.out
						.println("[[onStartCommand]] quit the service as the UNKNOWN intent action = "
								+ action);
			}
		} else {
			// A null intent arrives when the system restarts the sticky service.
			if (mUserId > 0) {
				loginMqtt(mUserId);

			} else {
				stopSelf();
				System.out
						.println("[[onStartCommand]] quit the service as the action == null");
			}
		}
		System.out.println("[[onStartCommand]] leave <<<<<<<");
		return START_STICKY;
	}

	public void onDestroy() {
		// Clearing mInternetConnect lets the timeout check leave its loop at its next test, and
		// removing all handler messages drops pending reconnects before disconnecting.
		mInternetConnect.set(false);
		mHandler.removeCallbacksAndMessages(null);
		disconnect();

		if (mNetConnReceiver != null) {
			unregisterReceiver(mNetConnReceiver);
			mNetConnReceiver = null;
		}

		// shutdown does not interrupt a running check; it finishes its current pass first.
		mExecutorService.shutdown();
		mNetWorkState = null;
		notifyConnectStatus(17);

		if (mVibrator != null) {
			mVibrator.cancel();
			mVibrator = null;
		}
		NotificationSound.stopPushSound();
		super.onDestroy();
	}

	/**
	 * Ids start after the highest stored mqttId, e.g. pending rows 4 and 9 give 10; no rows give
	 * -1. Returns false with status 12 when no server URL is set. An MqttException leaves mMqttClient
	 * as it was.
	 */
	private boolean initMqttClient(String clientId) {
		boolean alreadyInitialized = false;
		try {
			List<PMProtocal> datas = mDataDao.loadAll();
			int mqttId = -1;
			PMProtocal data = findMaxPMProtocalByMaxMessageId(datas);
			if (data != null) {
				mqttId = data.getMqttId() + 1;
			}
			if (mMqttMessageId == null) {
				mMqttMessageId = new MqttMessageId(mqttId);
			} else {
				// The counter is reseeded before the server URL check, so it moves even when
				// creation then fails.
				mMqttMessageId.resetStartId(mqttId);
			}
			String serverURI = ((JMessageApplication) getApplication()).getPushServerUrl();
			if (TextUtils.isEmpty(serverURI)) {
				notifyConnectStatus(12);
				return alreadyInitialized;
			}
			// null persistence: Paho keeps in-flight messages in memory
			mMqttClient = new MqttClient(serverURI, clientId, null);
			mMqttClient.setCallback(this);
			alreadyInitialized = true;

		} catch (MqttException e) {
			e.printStackTrace();
		}
		return alreadyInitialized;
	}

	/**
	 * Linear scan for the row with the largest mqttId; the earliest row wins a tie, and a null or
	 * empty list gives null.
	 */
	private PMProtocal findMaxPMProtocalByMaxMessageId(List<PMProtocal> datas) {
		if (datas != null && datas.size() > 0) {
			PMProtocal maxData = datas.get(0);
			for (PMProtocal data : datas) {
				if (maxData.getMqttId() < data.getMqttId()) {
					maxData = data;
				}
			}
			return maxData;
		}
		return null;
	}

	/**
	 * The parameter hides the field. Returns true for any positive id, whether or not a connect
	 * was queued; the connect itself runs later off the main thread through HANDLE_CONNECT.
	 */
	private boolean loginMqtt(int mUserId) {
		if (mUserId > 0) {
			if (!isAlreadyConnected()) {
				// Called only when not connected, so it just clears queued HANDLE_CONNECT and PING
				// messages before the new one is queued.
				disconnect();
				if (mMqttClient == null) {
					initMqttClient(mClientId);
				}
				Message message = Message.obtain();
				message.what = HANDLE_CONNECT;
				message.arg1 = HANDLER_LOGIN_ARG;
				// just send in the main thread
				mHandler.sendMessage(message);
			}
			return true;
		}
		return false;
	}

	/**
	 * Set by MqttHandler before it starts a connect thread and cleared by ConnectRunnable
	 * afterwards, so HANDLE_CONNECT messages arriving meanwhile are dropped.
	 */
	boolean mHandleStarting;

	/**
	 * Returns true when already or newly connected. Failures that reach the end post 13 and retry
	 * while online; the early exits (offline at entry, empty client id, no client, kick-out) skip
	 * that tail.
	 */
	final boolean handleConnectToServer(boolean firstEntry) {
		System.out.println("[[handleConnectToServer]] entry >>>>>>>>>>>");
		if (mNetWorkState != null) {
			mNetWorkState.updateCurrentNetWorkState(null);
		}
		// Offline at entry: no status and no retry; NetworkChangeReceiver queues the next attempt
		// when the network returns and NetWorkState asks for a reconnect.
		if (!isOnline()) {
			System.out
					.println("[[handleConnectToServer]] return as isOnline() == false");
			return false;
		}
		System.out
				.println("[[handleConnectToServer]] try to connect for user id = "
						+ mClientId);
		try {
			// An empty client id ends the service rather than retrying.
			if (TextUtils.isEmpty(mClientId)) {
				mHandler.removeMessages(HANDLE_CONNECT);
				mHandler.removeMessages(PING);
				stopSelf();
				return false;
			}
			if (mMqttClient == null) {
				initMqttClient(mClientId);
				if (mMqttClient == null) {
					System.out
							.println("[[handleConnectToServer]] return as create MQTT client error, will retry to login DELAY 2s");
					notifyConnectStatus(12);
					mHandler.removeMessages(HANDLE_CONNECT);
					// The retry after a failed client creation uses a fixed 1000 ms delay, not
					// getReconnectDelay.
					mHandler.sendEmptyMessageDelayed(HANDLE_CONNECT, 1000);
					return false;
				}
			}

			if (isAlreadyConnected()) {
				System.out
						.println("[[handleConnectToServer]] isAlreadyConnected == true, no need to connect, just return");
				return true;
			}

			if (isOnline()) {

				int resultCode = connectToMqttServer(firstEntry);
				switch (resultCode) {
				case INTERNAL_CONNECT_SUCCESS:
					notifyConnectStatus(11);
					mCurrentConnectFactor = 0;
					// The test-and-set under the monitor submits at most one new check here; it
					// resends rows stored while the service was offline.
					synchronized (mCheckThreadRunning) {
						if (!mCheckThreadRunning.get()) {
							mCheckThreadRunning.set(true);
							startTimeoutSendCheckThread();
						}
					}
					return true;
				case INTERNAL_CONNECT_KICKOUT:
					// kicked out, do not reconnect
					mHandler.removeMessages(HANDLE_CONNECT);
					mHandler.removeMessages(PING);
					return false;
				default:
					break;
				}
			} else {// this situation, does not need to connect. just update
					// the status and wait for next time to connect
				System.out
						.println("[[handleConnectToServer]] isAlreadyConnected == false but isOnline() == false, just return");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached on INTERNAL_CONNECT_FAIL, on a caught exception, or when the network dropped
		// between the two online checks.
		notifyConnectStatus(13);
		mHandler.removeMessages(HANDLE_CONNECT);
		if (isOnline()) {// means has network to connect, so try to connect
							// again
			int delay = getReconnectDelay();
			mHandler.sendEmptyMessageDelayed(HANDLE_CONNECT, delay);
			System.out
					.println("[[handleConnectToServer]] login error, will retry to login DELAY "
							+ (delay) / 1000 + "s");
		} else {
			System.out
					.println("[[handleConnectToServer]] login error, but network is offline , do not reconnect, waiting for network");
		}
		return false;
	}

	private static final int INTERNAL_CONNECT_SUCCESS = 0;
	private static final int INTERNAL_CONNECT_FAIL = 1;
	private static final int INTERNAL_CONNECT_KICKOUT = 2;

	/**
	 * Maps outcomes to INTERNAL_CONNECT_*. An MqttException is a plain failure, except reason code 6
	 * (Paho's REASON_CODE_UNEXPECTED_ERROR), which clears queued work, posts 12 and stops the service.
	 */
	private int connectToMqttServer(boolean firstEntry) {
		if (mMqttClient == null) {
			initMqttClient(mClientId);
		}
		MqttConnectOptions options = new MqttConnectOptions();
		// The later setCleanSession(firstEntry) decides: true only for loginMqtt's message, false
		// for the delayed retries and connectionLost.
		options.setCleanSession(true);
		// Paho takes both values in seconds: 15 s to connect, 240 s keep-alive.
		options.setConnectionTimeout(15);
		options.setKeepAliveInterval(240);
		options.setUserName(APP_KEY);
		options.setPassword(APP_SECRET.toCharArray());
		options.setCleanSession(firstEntry);
		try {
			mMqttClient.connect(options);
			String topic = APP_ID + "/" + mUserId;
			// QoS 1 on the user's own topic means delivery at least once, so one message may
			// arrive more than once.
			mMqttClient.subscribe(topic, 1);
		} catch (MqttSecurityException e) {
			e.printStackTrace();
			return INTERNAL_CONNECT_FAIL;
		} catch (MqttException e1) {
			e1.printStackTrace();
			// reason code 6: this client was kicked out
			if (e1.getReasonCode() == 6) {
				mHandler.removeMessages(PING);
				mHandler.removeMessages(HANDLE_CONNECT);
				notifyConnectStatus(12);
				stopSelf();
				return INTERNAL_CONNECT_KICKOUT;
			}
			return INTERNAL_CONNECT_FAIL;
		}
		return INTERNAL_CONNECT_SUCCESS;
	}

	/**
	 * Returns the factor times 1000 ms: 1000, 2000, up to 61000, then a single 0 ms delay once the
	 * factor has passed 60, then it climbs again.
	 */
	private int getReconnectDelay() {
		if (mCurrentConnectFactor > 60) {
			mCurrentConnectFactor = 0;
		} else {
			mCurrentConnectFactor++;
		}
		return mCurrentConnectFactor * 1000;
	}

	/**
	 * The message is stored before any network check, so false only means it was not published
	 * now; the row stays until a timeout check resends or fails it.
	 */
	public boolean sendMessage(MMessage message) {
		try {
			PMProtocal protocal = new PMProtocal();
			protocal.setTime(System.currentTimeMillis());
			protocal.setCount(0);
			// The stored content is the same string that gets published, and the timeout check
			// parses it back into an MMessage.
			protocal.setContent(message.toString());// save
			// deliveryComplete finds the row through this value, so two messages with the same
			// time share the deletion of their rows.
			protocal.setLocalId(message.time);
			protocal.setOwnerId(mUserId);

			// produce the mqtt id for this message
			int mqttId = mMqttMessageId.getEffctiveId();
			protocal.setMqttId(mqttId);
			mDataDao.insert(protocal);

			if (!isOnline() || !isAlreadyConnected()) {
				return false;
			}

			MqttTopic topic = mMqttClient.getTopic(APP_ID + "/" + message.to);
			// Paho 1.2.5 picks the packet id itself, so the stored mqttId is not sent.
			synchronized (mTokenMap) {
				// QoS 1 and not retained.
				MqttDeliveryToken token = topic.publish(message.toString()
						.getBytes("UTF-8"), 1, false);

				mTokenMap.put(token, message);
			}

			// A publish alone does not start the resend loop; this makes sure a check watches the
			// new row.
			synchronized (mCheckThreadRunning) {
				if (!mCheckThreadRunning.get()) {
					mCheckThreadRunning.set(true);
					startTimeoutSendCheckThread();
				}
			}
			return true;
		} catch (MqttPersistenceException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MqttException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void startTimeoutSendCheckThread() {
		mExecutorService.execute(new TimeoutCheckRunnable(this));
	}

	/**
	 * Republishes stored content. Paho 1.2.5 sets the packet id and the dup flag itself, so
	 * oldMqttMsgId and dup are only logged. Offline it returns true without publishing, so the
	 * attempt still counts toward the row's timeout count.
	 */
	final boolean sendMessageForReSend(long localId, String context,
			boolean dup, int oldMqttMsgId) {
		// The recipient comes from the parsed content, so the content must parse to an MMessage
		// with a to field.
		MMessage message = GsonUtils.parse(context, MMessage.class);
		MqttTopic topic = mMqttClient.getTopic(APP_ID + "/" + message.to);
		if (topic == null) {
			return false;
		}
		MqttDeliveryToken token = null;
		try {
			System.out.println("[[sendMesage]] send context : " + context
					+ " dup : " + dup + " oldMqttMsgId : " + oldMqttMsgId);
			if (!isOnline() || !isAlreadyConnected()) {
				return true;
			}
			synchronized (mTokenMap) {
				token = topic.publish(context.getBytes("UTF-8"), 1, false);
				if (token != null) {
					mTokenMap.put(token, message);
				}
			}
			synchronized (mCheckThreadRunning) {
				if (!mCheckThreadRunning.get()) {
					mCheckThreadRunning.set(true);
					startTimeoutSendCheckThread();
				}
			}
			return true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MqttPersistenceException e) {
			e.printStackTrace();
		} catch (MqttException e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean isAlreadyConnected() {
		return mMqttClient != null && mMqttClient.isConnected();
	}

	private boolean isOnline() {
		// Online means an active network that is both available and connected; a missing
		// ConnectivityManager counts as offline.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager != null ? connectivityManager
				.getActiveNetworkInfo() : null;
		if (info == null) {
			return false;
		}
		if (!info.isAvailable()) {
			return false;
		}
		return info.isConnected();
	}

	final void disconnect() {
		// Clears queued connect work and, only when connected, unsubscribes and disconnects with a
		// 2000 ms quiesce timeout; the client object is kept for reuse.
		try {
			mHandler.removeMessages(HANDLE_CONNECT);
			mHandler.removeMessages(PING);
			if (mMqttClient != null && isAlreadyConnected()) {
				String topic = APP_ID + "/" + mUserId;
				mMqttClient.unsubscribe(topic);
				mMqttClient.disconnect(2000L);
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	private void notifyConnectStatus(int status) {
		// Status codes are plain ints posted on the default EventBus; this service posts 11, 12,
		// 13, 16 and 17.
		EventBus.getDefault().post(new ConnectStatusEvent(status));
	}

	private void notifyMessageArrived(MMessage message) {
		// The file name comes from the message time, e.g. time 42 gives the voice directory
		// followed by 42.mp3; the arrival event follows the download call.
		if (message.contentType == 12) {// SOUND NEED TO DOWNLOAD
			String voicePath = ChatActivity.getVoiceDir() + message.time
					+ ".mp3";
			String voiceUrl = message.getContent(Sound.class).soundUrl;
			ApiClient.getInstance().downloadFile(voiceUrl, voicePath, message);
		}

		EventBus.getDefault().post(new MessageArrivedEvent(message));
	}

	final void notifyMessageDeliveredStatus(MMessage message, int status) {
		EventBus.getDefault().post(
				new MessageDeliveredStatusEvent(message, status));
	}

	public void connectionLost(Throwable cause) {

		notifyConnectStatus(13);

		mHandler.sendEmptyMessageDelayed(IMService.HANDLE_CONNECT, 1000);

	}

	public void messageArrived(String topic, MqttMessage mqttMessage)
			throws Exception {
		try {
			byte[] payloadBytes = mqttMessage.getPayload();
			if (payloadBytes == null) {
				return;
			}
			String payload = new String(payloadBytes, "UTF-8");
			List<MMessage> messages = new ArrayList<MMessage>();
			MMessage message = GsonUtils.parse(payload, MMessage.class);
			if (message == null) {
				// the payload may hold a list of messages
				List<MMessage> bookMessages = (List<MMessage>) GsonUtils.parse(payload,
						new MMessageListType(this).getType());
        if(bookMessages != null){
          messages.addAll(bookMessages);
          bookMessages.clear();
        }
        
			} else {
				messages.add(message);
			}

			for (MMessage msg : messages) {
				// Conversation id is receiver then sender, e.g. user 7 receiving from 42 gives
				// "7_42".
				msg.conversationId = mUserId + "_" + msg.from;
				msg.readStatus = 0;
				if (msg.contentType == 13) {
					msg.status = 2;
				}
				// The copy returned by the DAO, not msg, is used from here on.
				MMessage msgCopy	=	mManagerDao.insertOrReplace(msg);
				if(msgCopy.contentType == 26){
						JMessageApplication app = (JMessageApplication) getApplication();
						app.requestProfile(msgCopy.from);
				} else{
					changeRelationship(msgCopy);
					notifyMessageArrived(msgCopy);
				}
			}
			
			// Vibration and sound (in the foreground) or the notification (in the background) happen
			// once per payload and depend only on the first message's type.
			if(!messages.isEmpty()){
				MMessage msgCopy = messages.get(0);
				if(msgCopy.contentType != 26 
						&& msgCopy.contentType != 25){
					vibrator();
					playAudio();
					push(msgCopy);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only publish tokens (MqttDeliveryToken) are handled. Paho 1.2.5 numbers packets itself, so
	 * the stored row is found by the message's time (its localId), not by the packet id. The row is
	 * deleted under mDataAccessLock before the status update, so the check thread's reload no
	 * longer finds it.
	 */
	public void deliveryComplete(IMqttDeliveryToken token) {
		if (token != null
				&& token instanceof MqttDeliveryToken) {
			MMessage message;
			synchronized (mTokenMap) {
				message = mTokenMap.get(token);
			}
			List<PMProtocal> protocalList = mDataDao
					.queryBuilder()
					.where(PMProtocalDao.Properties.LocalId
							.eq(message.time)).build()
					.forCurrentThread().list();
			if (protocalList != null) {
				synchronized (mDataAccessLock) {
					mDataDao.deleteInTx(protocalList);
				}
			}

			message.arrivedTime = System.currentTimeMillis();

			MMessageDao messageDao = MMessageDao.getInstance();
			// Status 0 is the delivered value; the timeout check writes 1 when it gives up on a
			// row.
			messageDao.updateStatusAndArrivedtime(message.sqliteId,
					0, message.arrivedTime,
					message.to);

			notifyMessageDeliveredStatus(message,
					0);
			mTokenMap.remove(token);

		}
	}

	/**
	 * Only contentTypes 25 and 22 change the sender's stored relationship and post a FriendChange;
	 * every other type passes through unchanged.
	 */
	private void changeRelationship(MMessage message) {
		switch (message.contentType) {
		case 25:
			mManagerDao.getDaoSession().getMProfileDao()
					.updateRelationshipById(message.from, 0);
			MMessageDao.getInstance().deleteByContentType(
					message.from,
					21);
			notifyFriendChange(1, message.from);

			break;
		case 22:
			mManagerDao.getDaoSession().getMProfileDao()
					.updateRelationshipById(message.from, 2);
			notifyFriendChange(0, message.from);
			break;
		default:
			break;
		}
	}

	private void vibrator() {
		// Foreground only and only with the preference on; cancelling first restarts a running
		// pattern, and the pattern waits 0 ms then vibrates 1000 ms, played once because repeat is
		// -1.
		boolean appForeground = AppInfoUtils
				.isAppForeground(IMService.this);
		if (!appForeground) {
			return;
		}

		boolean vibrator = mPreferences
				.isMyAttionCompany();
		if (vibrator) {
			if (mVibrator == null) {
				mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			}
			mVibrator.cancel();
			long[] pattern = { 0, 1000 };
			mVibrator.vibrate(pattern, -1);
		}
	}

	private void playAudio() {
		// Checks the foreground itself, like vibrator, so each can be called without the other.
		boolean appForeground = AppInfoUtils
				.isAppForeground(IMService.this);

		if (!appForeground) {
			return;
		}

		// do not play the new message sound when the notice setting is off
		boolean notice = mPreferences.isMyCompany();
		if (!notice) {
			return;
		}

		NotificationSound.playPushSound(IMService.this);
	}

	private void notifyFriendChange(int type, int userId) {
		FriendChange change = new FriendChange();
		change.type = type;
		change.userId = userId;
		EventBus.getDefault().post(change);
	}

	/**
	 * Chooses a fixed notification text from the sender and contentType; types without a text show
	 * nothing.
	 */
	private void push(MMessage message) {
		// with this setting on, only push between 9 and 22 o'clock
		if (AppPreferences.getInstance(getApplicationContext())
				.isFmsysMsg()) {
			// Uses the device's local hour, e.g. 08:59 reads 8 and returns, while 22:30 reads 22
			// and goes on to notify.
			SimpleDateFormat formatter = new SimpleDateFormat("HH");
			Date date = new Date(System.currentTimeMillis());
			int time = Integer.parseInt(formatter.format(date));
			if (time <= 8 || time >= 23) {
				return;
			}
		}
		PushResponseBean push = new PushResponseBean();
		// This sender id gets its own text whatever the contentType.
		if (message.from == 9999999) {
			push.content = "\u4f60\u6536\u5230\u4e00\u6761\u5c0f\u52a9\u624b\u6d88\u606f";
		} else {
			switch (message.contentType) {
			case 11:
			case 18:
				push.content = "\u4f60\u6536\u5230\u4e00\u6761\u65b0\u6d88\u606f";
				break;
			case 12:
				push.content = "\u4f60\u6536\u5230\u4e00\u6bb5\u8bed\u97f3";
				break;
			case 13:
				push.content = "\u4f60\u6536\u5230\u4e00\u5f20\u56fe\u7247";
				break;
			case 15:
				push.content = "\u6709\u4e00\u4e2a\u5730\u7406\u4f4d\u7f6e\u5206\u4eab\u7ed9\u4f60";
				break;
			case 16:
				push.content = "\u6709\u4e00\u5f20\u540d\u7247\u5206\u4eab\u7ed9\u4f60";
				break;
			case 17:
				push.content = "\u6709\u4e00\u4e2a\u673a\u4f1a\u5206\u4eab\u7ed9\u4f60";
				break;
			default:
				break;
			}
		}
		// Empty content, from an unlisted contentType, skips the notification.
		if (!TextUtils.isEmpty(push.content)) {
			AppInfoUtils.showPushNotification(
					getApplicationContext(), push);
		}
	}

	/**
	 * Built with no Looper argument while the service is constructed on the main thread, so
	 * handleMessage runs on the main thread and only spawns connect threads.
	 */
	Handler mHandler = new MqttHandler(this);
}
