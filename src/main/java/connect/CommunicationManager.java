/*
 * Sends game requests by HTTP POST from one daemon worker thread, one batch at a time, in queue
 * order. Caller threads enqueue through synchronized methods that share sendQueue, inserts, failed
 * and cancelCount with run under the object's monitor, and they wake the worker with notify. Each
 * batch is tried up to three times. A reply goes to ResponseListener.read and then readEnd, while
 * a final failure is parked in failed and reported through ErrorListener. If a cancel happens
 * during the POST, either outcome is discarded.
 */
package connect;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

import util.RmsUtils;

/**
 * 网络通讯。一个工作线程按顺序发送排队的请求：每次取下一条请求，连同 insertContent 积攒的内容，
 * POST 到 http://host+path(已有 sid 时加 sid=...)，应答交给 ResponseListener.read 再 readEnd。
 * 请求体与应答同格式：每项 type`A6|content`A5@，积攒项在前，主请求在最后。
 * 系统属性 connect.host(如 127.0.0.1:8080)设置时代替所有主机名。
 */
public class CommunicationManager implements RequestListener, Runnable {

	public static long loginTime;
	/** 心跳间隔(毫秒)，GameLogic 每帧设置 */
	public static long waitBeatTime = 1000L * 8;

	/**
	 * These are volatile because setServer and setSid run on caller threads while post reads them
	 * on the worker; post copies sid once, so its null check and its use see the same value.
	 */
	private static volatile String host = "login.portal.example";
	private static volatile String path = "/game_portal/service?v=hf";
	private static volatile String sid;

	private ErrorListener errorListener;
	private ResponseListener responseListener;

	/** 待发：String[]{type,content} 主请求(长度0为心跳)，或 reRequest 放回的整批 String[][] */
	private Vector sendQueue = new Vector(4, 4);
	/** 积攒项 String[]{type,content}，同类型替换，逗号列表追加 */
	private Vector inserts = new Vector(8, 4);
	/**
	 * Holds the last batch whose three tries all failed. reRequest, cancelRequest and clear reset
	 * it to null, and a newer failure replaces it.
	 */
	private String[][] failed;
	private volatile boolean busy;
	/**
	 * run snapshots this when a batch starts; if the value differs after the POST, a cancel
	 * happened and the outcome is dropped.
	 */
	private int cancelCount;
	private long lastSendTime;
	/** J2ME 的 CMWAP 代理开关，Android 上无意义，只记录 */
	private boolean useProxy;

	public CommunicationManager(ErrorListener errorListener, ResponseListener responseListener) {
		this.errorListener = errorListener;
		this.responseListener = responseListener;
		Thread thread = new Thread(this, "CommunicationManager");
		thread.setDaemon(true);
		thread.start();
	}

	public static void setServer(String _host, String _path) {
		host = _host;
		path = _path;
	}

	public static void setSid(String _sid) {
		sid = _sid;
	}

	public synchronized void sendContent(int type, String content) {
		sendQueue.addElement(new String[] { String.valueOf(type), content });
		notify();
	}

	public synchronized void insertContent(int type, String content) {
		String t = String.valueOf(type);
		for (int i = 0; i < inserts.size(); i++) {
			String[] item = (String[]) inserts.elementAt(i);
			if (item[0].equals(t)) {
				// An insert of a type already pending is merged. If old and new content both end
				// in a comma they are joined, e.g. "12," then "34," gives "12,34,"; otherwise the
				// new content, even null, replaces the old.
				if (item[1] != null && content != null && item[1].endsWith(",") && content.endsWith(",")) {
					item[1] += content;
				} else {
					item[1] = content;
				}
				return;
			}
		}
		inserts.addElement(new String[] { t, content });
	}

	public synchronized void doHeartBeat() {
		// Queues an empty main request only when the worker is idle, nothing is queued, some
		// insert is waiting and waitBeatTime has passed since the last batch began; e.g. with 8000
		// ms and a send at 10000, calls before 18000 do nothing.
		if (!busy && sendQueue.isEmpty() && !inserts.isEmpty()
				&& System.currentTimeMillis() - lastSendTime >= waitBeatTime) {
			sendQueue.addElement(new String[0]);
			notify();
		}
	}

	public void closeOverdueRmsDb() {
		// 处理应答时会写 RMS，空闲时才关闭
		if (!busy) {
			RmsUtils.closeOverdueRmsDb();
		}
	}

	public synchronized void cancelRequest() {
		sendQueue.removeAllElements();
		failed = null;
		cancelCount++;
	}

	public synchronized void reRequest() {
		if (failed != null) {
			// The failed batch goes first, and because it is a String[][] it is sent unchanged,
			// without taking inserts added since.
			sendQueue.insertElementAt(failed, 0);
			failed = null;
			notify();
		}
	}

	public synchronized void clear() {
		cancelRequest();
		inserts.removeAllElements();
	}

	public void setRequestType(boolean useProxy) {
		this.useProxy = useProxy;
	}

	public void run() {
		while (true) {
			String[][] batch;
			int count;
			synchronized (this) {
				while (sendQueue.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				Object next = sendQueue.elementAt(0);
				sendQueue.removeElementAt(0);
				if (next instanceof String[][]) {
					batch = (String[][]) next;
				} else {
					String[] main = (String[]) next;
					int n = inserts.size();
					// Inserts come first and the main request last; e.g. two inserts plus a main
					// request make three rows, while a heartbeat with two inserts makes two.
					batch = new String[n + (main.length > 0 ? 1 : 0)][];
					inserts.copyInto(batch);
					inserts.removeAllElements();
					if (main.length > 0) {
						batch[n] = main;
					}
				}
				// A heartbeat whose inserts were already taken or cleared leaves an empty batch,
				// which is skipped without a POST.
				if (batch.length == 0) {
					continue;
				}
				busy = true;
				count = cancelCount;
				lastSendTime = System.currentTimeMillis();
			}
			try {
				// 失败先自动重试(等待界面上的错误提示看不见)
				String answer = null;
				for (int i = 0; i < 3 && answer == null; i++) {
					if (i > 0) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
					}
					answer = post(batch);
				}
				synchronized (this) {
					if (count != cancelCount) {
						continue;
					}
					if (answer == null) {
						failed = batch;
					}
				}
				if (answer == null) {
					errorListener.reportError("网络连接失败,是否重试?");
				} else {
					responseListener.read(answer);
					responseListener.readEnd();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				busy = false;
			}
		}
	}

	/** 一次 HTTP 交换，失败返回 null */
	private String post(String[][] batch) {
		HttpURLConnection conn = null;
		try {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < batch.length; i++) {
				// Each row is written as type, then `A6|, then content (nothing for null), then
				// `A5@; e.g. {500,"7,"} and {3,null} give 500`A6|7,`A5@3`A6|`A5@.
				sb.append(batch[i][0]).append("`A6|");
				if (batch[i][1] != null) {
					sb.append(batch[i][1]);
				}
				sb.append("`A5@");
			}
			String h = System.getProperty("connect.host");
			String p = path == null ? "" : path;
			String url = "http://" + (h != null && h.length() > 0 ? h : host) + p;
			String s = sid;
			if (s != null) {
				// The sid is URL-encoded and joined with ? or &, depending on whether the path
				// already has a query; e.g. sid "a b" gives sid=a+b.
				url += (p.indexOf('?') < 0 ? "?" : "&") + "sid=" + URLEncoder.encode(s, "UTF-8");
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(sb.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				System.out.println("connect: " + url + " -> HTTP " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The whole body is buffered before UTF-8 decoding, so a character split across two
			// reads still decodes correctly.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return new String(bytes.toByteArray(), "UTF-8");
		} catch (Exception e) {
			System.out.println("connect: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
