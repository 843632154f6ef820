package stubs.thirdparty;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the proxy service of a third-party app (the test type's action, e.g.
 * com.chinamobile.heshipin.ProxyService), which is not in the repo, with the engine's Messenger
 * protocol (ServiceTestConnection): 65 hands it the engine's replyTo, 129 starts, 131 (stop) and
 * 66 (detach) drop the engine. On start it goes through the test data of the bind intent (extra
 * 0510; its last element is the engine's report base path), writing each item with its time to its
 * CSV report at that path + ".service.csv", and answers 323 with arg1 324 (pre-start, 0507: no
 * actions), 325 once per item (0508) and 326 (0509: its report). It measures nothing.
 */
public class ProxyService extends Service {

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 65:
				client = msg.replyTo;
				break;
			case 129:
				runTest();
				break;
			case 131:
			case 66:
				client = null;
				break;
			default:
				super.handleMessage(msg);
			}
		}
	});
	private Messenger client;
	private String[] testData;

	@Override
	public IBinder onBind(Intent intent) {
		testData = intent.getStringArrayExtra("0510");
		return messenger.getBinder();
	}

	private void runTest() {
		Bundle preStart = new Bundle();
		preStart.putString("0507", "");
		reply(324, preStart);
		int items = testData.length - 1;
		StringBuilder csv = new StringBuilder("item,test data,time\r\n");
		for (int i = 0; i < items; i++) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
			csv.append(i + 1).append(',').append(testData[i]).append(',').append(time).append("\r\n");
			Bundle progress = new Bundle();
			progress.putString("0508", (i + 1) + "/" + items + " " + testData[i] + " " + time);
			reply(325, progress);
		}
		File report = new File(testData[items] + ".service.csv");
		report.getParentFile().mkdirs();
		try {
			Files.write(report.toPath(), csv.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bundle finish = new Bundle();
		finish.putStringArray("0509", new String[] { report.getPath() });
		reply(326, finish);
	}

	private void reply(int code, Bundle data) {
		if (client == null) {
			return;
		}
		Message msg = Message.obtain(null, 323, code, -1);
		msg.setData(data);
		try {
			client.send(msg);
		} catch (RemoteException e) {
			client = null;
		}
	}
}
