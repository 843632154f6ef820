package com.chinamobile.ots.nativemethod;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Replacement for the JNI bridge to native libcurl (libLibcurlTest.so), which can't be had here.
 * It transfers for real with Apache Commons Net, passive and binary, and reports the way the native
 * code does: through the FTP plugin's callback classes, found by name through the class loader it
 * is handed (its own when that is null): start, then "porgress" with the bytes moved since the
 * previous call, so that they add up to the size, then finish with "code:reason", where code is
 * libcurl's result code. The doFtp* calls block until their transfer ends; the stopAll* calls end
 * the transfers running on other threads.
 */
public class LibcurlNativeMethod {

	static final int CURLE_OK = 0;
	static final int CURLE_URL_MALFORMAT = 3;
	static final int CURLE_COULDNT_CONNECT = 7;
	static final int CURLE_PARTIAL_FILE = 18;
	static final int CURLE_FTP_COULDNT_RETR_FILE = 19;
	static final int CURLE_WRITE_ERROR = 23;
	static final int CURLE_UPLOAD_FAILED = 25;
	static final int CURLE_READ_ERROR = 26;
	static final int CURLE_OPERATION_TIMEDOUT = 28;
	static final int CURLE_ABORTED_BY_CALLBACK = 42;
	static final int CURLE_SEND_ERROR = 55;
	static final int CURLE_RECV_ERROR = 56;
	static final int CURLE_LOGIN_DENIED = 67;
	static final int CURLE_REMOTE_FILE_NOT_FOUND = 78;

	private static final String CALLBACK_PACKAGE = "com.chinamobile.ots.nativemethod.";
	private static final int BUFFER_SIZE = 16 * 1024;
	/** At most one progress report per this many milliseconds, and one at the end. */
	private static final long PROGRESS_INTERVAL = 100;

	private static final Set<Transfer> downloads = ConcurrentHashMap.newKeySet();
	private static final Set<Transfer> uploads = ConcurrentHashMap.newKeySet();

	/** curl_global_init: the Java transfers need no global set-up. */
	public int globalInit() {
		return CURLE_OK;
	}

	/** curl_global_cleanup: nothing global is held between transfers. */
	public void globalCleanup() {
	}

	/**
	 * Downloads url (ftp://user:password@host[:port]/path) to savePath, or discards the data when
	 * savePath is empty. timeout is in seconds ("0": none) and bounds the connection and each wait
	 * for data.
	 */
	public int doFtpDownload(String url, String timeout, String savePath, String key, DexClassLoader loader) {
		return run(downloads, true, url, timeout, savePath, key, callback(loader, "FtpDownloadCallback"));
	}

	/** Uploads the local file localPath to url; timeout as for doFtpDownload. */
	public int doFtpUpload(String url, String timeout, String localPath, String key, DexClassLoader loader) {
		return run(uploads, false, url, timeout, localPath, key, callback(loader, "FtpUploadCallback"));
	}

	public void stopAllFtpDownloadThread() {
		for (Transfer transfer : downloads) {
			transfer.abort();
		}
	}

	public void stopAllFtpUploadThread() {
		for (Transfer transfer : uploads) {
			transfer.abort();
		}
	}

	/** Runs one transfer, stoppable through running while it lasts, and reports its end. */
	private static int run(Set<Transfer> running, boolean download, String url, String timeout, String path,
			String key, Object callback) {
		Transfer transfer = new Transfer(url, timeout);
		running.add(transfer);
		int code;
		try {
			code = download ? transfer.download(callback, path, key) : transfer.upload(callback, path, key);
		} finally {
			running.remove(transfer);
			transfer.close();
		}
		call(callback, "finish", code + ":" + reason(code), path, key, url);
		return code;
	}

	private static Object callback(ClassLoader loader, String name) {
		ClassLoader classLoader = loader != null ? loader : LibcurlNativeMethod.class.getClassLoader();
		try {
			return classLoader.loadClass(CALLBACK_PACKAGE + name).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("callback class not found: " + name, e);
		}
	}

	private static void call(Object callback, String method, String... args) {
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		try {
			callback.getClass().getMethod(method, types).invoke(callback, (Object[]) args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("callback failed: " + method, e);
		}
	}

	/** libcurl's texts for its codes, without ':', which separates code and reason. */
	static String reason(int code) {
		switch (code) {
		case CURLE_OK: return "No error";
		case CURLE_URL_MALFORMAT: return "URL using bad/illegal format or missing URL";
		case CURLE_COULDNT_CONNECT: return "Couldn't connect to server";
		case CURLE_PARTIAL_FILE: return "Transferred a partial file";
		case CURLE_FTP_COULDNT_RETR_FILE: return "FTP couldn't retrieve (RETR failed) the specified file";
		case CURLE_WRITE_ERROR: return "Failed writing received data to disk/application";
		case CURLE_UPLOAD_FAILED: return "Upload failed (at start/before it took off)";
		case CURLE_READ_ERROR: return "Failed to open/read local data from file/application";
		case CURLE_OPERATION_TIMEDOUT: return "Timeout was reached";
		case CURLE_ABORTED_BY_CALLBACK: return "Operation was aborted by an application callback";
		case CURLE_SEND_ERROR: return "Failed sending data to the peer";
		case CURLE_RECV_ERROR: return "Failure when receiving data from the peer";
		case CURLE_LOGIN_DENIED: return "Login denied";
		case CURLE_REMOTE_FILE_NOT_FOUND: return "Remote file not found";
		default: return "Unknown error";
		}
	}

	/** One transfer: its URL, its FTP connection and the data stream it is moving. */
	private static class Transfer {
		private final String url;
		private final int timeoutMillis;
		private final FTPClient client = new FTPClient();
		private volatile boolean aborted;
		private volatile InputStream dataIn;
		private volatile OutputStream dataOut;
		private String user;
		private String password;
		private String host;
		private int port = 21;
		private String path;
		private long delay;

		Transfer(String url, String timeout) {
			this.url = url;
			int seconds = 0;
			try {
				seconds = Integer.parseInt(timeout.trim());
			} catch (RuntimeException e) {
				// like curl, no number means no timeout
			}
			timeoutMillis = seconds * 1000;
		}

		int download(Object callback, String savePath, String key) {
			int code = connect();
			if (code != CURLE_OK) {
				return code;
			}
			long size;
			try {
				size = remoteSize();
			} catch (IOException e) {
				return failure(e, CURLE_RECV_ERROR);
			}
			if (size < 0) {
				return CURLE_REMOTE_FILE_NOT_FOUND;
			}
			call(callback, "start", String.valueOf(size), String.valueOf(delay), key, url);
			OutputStream file = null;
			try {
				if (savePath != null && savePath.length() > 0) {
					try {
						file = new FileOutputStream(savePath);
					} catch (IOException e) {
						return CURLE_WRITE_ERROR;
					}
				}
				try {
					dataIn = client.retrieveFileStream(path);
				} catch (IOException e) {
					return failure(e, CURLE_RECV_ERROR);
				}
				if (dataIn == null) {
					return client.getReplyCode() == FTPReply.FILE_UNAVAILABLE ? CURLE_REMOTE_FILE_NOT_FOUND
							: CURLE_FTP_COULDNT_RETR_FILE;
				}
				long[] moved = new long[1];
				code = copy(dataIn, file, callback, key, moved, true);
				if (code != CURLE_OK) {
					return code;
				}
				closeQuietly(dataIn);
				if (!client.completePendingCommand() || moved[0] != size) {
					return CURLE_PARTIAL_FILE;
				}
				return CURLE_OK;
			} catch (IOException e) {
				return failure(e, CURLE_RECV_ERROR);
			} finally {
				closeQuietly(file);
			}
		}

		int upload(Object callback, String localPath, String key) {
			File file = new File(localPath);
			if (!file.isFile()) {
				return CURLE_READ_ERROR;
			}
			int code = connect();
			if (code != CURLE_OK) {
				return code;
			}
			call(callback, "start", String.valueOf(file.length()), key, url);
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				dataOut = client.storeFileStream(path);
				if (dataOut == null) {
					return CURLE_UPLOAD_FAILED;
				}
				code = copy(in, dataOut, callback, key, new long[1], false);
				if (code != CURLE_OK) {
					return code;
				}
				dataOut.close();
				return client.completePendingCommand() ? CURLE_OK : CURLE_UPLOAD_FAILED;
			} catch (IOException e) {
				return failure(e, in == null ? CURLE_READ_ERROR : CURLE_SEND_ERROR);
			} finally {
				closeQuietly(in);
			}
		}

		/** Parses the URL, connects and logs in; delay is the time this took, in ms. */
		private int connect() {
			if (!parse()) {
				return CURLE_URL_MALFORMAT;
			}
			long start = System.currentTimeMillis();
			try {
				client.setConnectTimeout(timeoutMillis);
				client.setDefaultTimeout(timeoutMillis);
				client.setDataTimeout(Duration.ofMillis(timeoutMillis));
				client.connect(host, port);
				if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
					return CURLE_COULDNT_CONNECT;
				}
				if (!client.login(user, password)) {
					return CURLE_LOGIN_DENIED;
				}
				client.enterLocalPassiveMode();
				client.setFileType(FTP.BINARY_FILE_TYPE);
				if (aborted) {
					return CURLE_ABORTED_BY_CALLBACK;
				}
			} catch (SocketTimeoutException e) {
				return aborted ? CURLE_ABORTED_BY_CALLBACK : CURLE_OPERATION_TIMEDOUT;
			} catch (IOException e) {
				return aborted ? CURLE_ABORTED_BY_CALLBACK : CURLE_COULDNT_CONNECT;
			}
			delay = System.currentTimeMillis() - start;
			return CURLE_OK;
		}

		/** ftp://user:password@host[:port]/path, with the credentials written raw. */
		private boolean parse() {
			String rest = url.startsWith("ftp://") ? url.substring("ftp://".length()) : url;
			int at = rest.lastIndexOf('@');
			int slash = rest.indexOf('/', at + 1);
			if (at < 0 || slash < 0) {
				return false;
			}
			String userInfo = rest.substring(0, at);
			int colon = userInfo.indexOf(':');
			user = colon < 0 ? userInfo : userInfo.substring(0, colon);
			password = colon < 0 ? "" : userInfo.substring(colon + 1);
			String hostPort = rest.substring(at + 1, slash);
			colon = hostPort.lastIndexOf(':');
			host = colon < 0 ? hostPort : hostPort.substring(0, colon);
			try {
				if (colon >= 0) {
					port = Integer.parseInt(hostPort.substring(colon + 1));
				}
			} catch (NumberFormatException e) {
				return false;
			}
			path = rest.substring(slash + 1);
			return host.length() > 0;
		}

		/** The size the server gives for path (SIZE), or -1 when it has no such file. */
		private long remoteSize() throws IOException {
			if (client.sendCommand("SIZE", path) == FTPReply.FILE_STATUS) {
				return Long.parseLong(client.getReplyString().substring(4).trim());
			}
			return -1;
		}

		/**
		 * Moves the data and reports it; moved[0] gets the byte count. A failure to read maps to
		 * the network's code on a download and to CURLE_READ_ERROR on an upload, a failure to write
		 * to CURLE_WRITE_ERROR and the network's code respectively.
		 */
		private int copy(InputStream in, OutputStream out, Object callback, String key, long[] moved,
				boolean download) {
			byte[] buffer = new byte[BUFFER_SIZE];
			long pending = 0;
			long reported = System.currentTimeMillis();
			try {
				while (true) {
					if (aborted) {
						return CURLE_ABORTED_BY_CALLBACK;
					}
					int n;
					try {
						n = in.read(buffer);
					} catch (IOException e) {
						return download ? failure(e, CURLE_RECV_ERROR) : CURLE_READ_ERROR;
					}
					if (n < 0) {
						return CURLE_OK;
					}
					if (out != null) {
						try {
							out.write(buffer, 0, n);
						} catch (IOException e) {
							return download ? CURLE_WRITE_ERROR : failure(e, CURLE_SEND_ERROR);
						}
					}
					moved[0] += n;
					pending += n;
					if (System.currentTimeMillis() - reported >= PROGRESS_INTERVAL) {
						call(callback, "porgress", String.valueOf(pending), key, url);
						pending = 0;
						reported = System.currentTimeMillis();
					}
				}
			} finally {
				if (pending > 0) {
					call(callback, "porgress", String.valueOf(pending), key, url);
				}
			}
		}

		private int failure(IOException e, int otherwise) {
			if (aborted) {
				return CURLE_ABORTED_BY_CALLBACK;
			}
			return e instanceof SocketTimeoutException ? CURLE_OPERATION_TIMEDOUT : otherwise;
		}

		/** Ends the transfer from another thread: its blocked read, write or connect fails. */
		void abort() {
			aborted = true;
			closeQuietly(dataIn);
			closeQuietly(dataOut);
			close();
		}

		void close() {
			try {
				client.disconnect();
			} catch (IOException e) {
				// already closed
			}
		}

		private static void closeQuietly(java.io.Closeable c) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					// nothing more to do with it
				}
			}
		}
	}
}
