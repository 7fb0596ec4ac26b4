/*
 * Static logger that checks each call against level flags derived from a single logLevel before
 * writing to Android logcat. File output is checked separately against fileLogLevel. When that
 * threshold allows it, the entry is also appended to NetDisk.log under
 * Android/data/<packageName>/cache on external storage. The file stream opens lazily on the first
 * file write and is reopened after a stream error. It needs packageName set and external storage
 * mounted, otherwise nothing goes to the file.
 */
package com.baidu.netdisk.kernel.logging;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * Action:日志工具类
 *
 */

public class Logger2 {
	public static String packageName;

	public static void setDebugMode(boolean debug) {
		debugEnabled = debug;
		// Levels step through 0, 2, 4, 8 and 16, and a flag is on when logLevel is at or below its
		// step. Debug's value of 2 enables verbose through error. 32 is above every step and turns
		// all of them off. allLogEnabled needs 0, which this method never sets.
		logLevel = debug ? 2 : 32;
		// File output has its own threshold, set here independently of the debug flag.
		fileLogLevel = 32;

		allLogEnabled = logLevel <= 0;//允许全部级别的日志
		verboseEnabled = logLevel <= 2;//允许详细级别的日志
		infoEnabled = logLevel <= 4;//允许信息级别的日志
		warnEnabled = logLevel <= 8;//允许警告级别的日志
		errorEnabled = logLevel <= 16;//允许错误级别的日志
	}

	public static boolean isDebugMode() {
		return debugEnabled;
	}

	private static boolean debugEnabled = false;

	/**
	 * These initial values match setDebugMode(false), so until it is called every level flag is
	 * false and nothing is logged.
	 */
	private static int logLevel = 32;
	private static int fileLogLevel = 32;

	private static boolean allLogEnabled = logLevel <= 0;//允许全部级别的日志
	private static boolean verboseEnabled = logLevel <= 2;//允许详细级别的日志
	private static boolean infoEnabled = logLevel <= 4;//允许信息级别的日志
	private static boolean warnEnabled = logLevel <= 8;//允许警告级别的日志
	private static boolean errorEnabled = logLevel <= 16;//允许错误级别的日志

	private static void logFileLocation(final File file) {
		if (verboseEnabled) {
			android.util.Log.d("NetDisk", "NetDiskLog : Log to file : " + file);
		}
	}

	/**
	 * Action:记录debug日志
	 * 
	 * @param tag
	 *            --日志标签
	 * @param msg
	 *            --日志内容
	 */
	public static void d(final String tag, final String msg) {
		// Both d and v require verboseEnabled; the debug method simply forwards to this one.
		if (verboseEnabled) {
			android.util.Log.d(tag, tag + " : " + msg);
			if (fileLogLevel <= 2) {
				writeLogEntry("D", tag, msg, null);
			}
		}
	}

	/**
	 * Action:记录debug日志
	 * 
	 * @param tag
	 *            --日志标签
	 * @param msg
	 *            --日志内容
	 * @param th
	 *            --异常栈
	 */
	/**
	 * Action:记录debug日志，同 d(tag, msg)
	 */
	public static void debug(final String tag, final String msg) {
		d(tag, msg);
	}

	public static void d(final String tag, final String msg,
			final Throwable th) {
		if (verboseEnabled) {
			android.util.Log.d(tag, tag + " : " + msg, th);
			if (fileLogLevel <= 2) {
				writeLogEntry("D", tag, msg, th);
			}
		}
	}

	/**
	 * Action:记录详细日志
	 * 
	 * @param tag
	 *            --日志标签
	 * @param msg
	 *            --日志内容
	 */
	public static void v(final String tag, final String msg) {
		if (verboseEnabled) {
			android.util.Log.v(tag, tag + " : " + msg);
			if (fileLogLevel <= 2) {
				writeLogEntry("V", tag, msg, null);
			}
		}
	}

	/**
	 * Action:记录详细日志
	 * 
	 * @param tag
	 *            --日志标签
	 * @param msg
	 *            --日志内容
	 * @param th
	 *            --异常栈
	 */
	public static void v(final String tag, final String msg,
			final Throwable th) {
		if (verboseEnabled) {
			android.util.Log.v(tag, tag + " : " + msg, th);
			if (fileLogLevel <= 2) {
				writeLogEntry("V", tag, msg, th);
			}
		}
	}

	/**
	 * Action:以信息级别记录日志
	 * 
	 * @param tag
	 *            --日志标签
	 * @param msg
	 *            --日志内容
	 */
	public static void i(final String tag, final String msg) {
		if (infoEnabled) {
			// Info goes to logcat under the fixed tag "NetDisk", with the caller's tag moved into
			// the message. The other levels pass the caller's tag straight to logcat.
			android.util.Log.i("NetDisk", tag + " : " + msg);
			if (fileLogLevel <= 4) {
				writeLogEntry("I", tag, msg, null);
			}
		}
	}

	private static void logCacheDirWarning() {
		if (warnEnabled) {
			android.util.Log.w("NetDisk",
					"Unable to create external cache directory");
		}
	}

	/**
	 * Action:以warn的级别记日志
	 * 
	 * @param tag
	 *            --日志标签
	 * @param msg
	 *            --日志内容
	 */
	public static void w(final String tag, final String msg) {
		if (warnEnabled) {
			android.util.Log.w(tag, tag + " : " + msg);
			if (fileLogLevel <= 8) {
				writeLogEntry("W", tag, msg, null);
			}
		}
	}

	/**
	 * Action:以warn的级别记日志
	 * 
	 * @param tag
	 *            --日志标签
	 * @param msg
	 *            --日志内容
	 * @param th
	 *            --异常栈
	 */
	public static void w(final String tag, final String msg,
			final Throwable th) {
		if (warnEnabled) {
			android.util.Log.w(tag, tag + " : " + msg, th);
			if (fileLogLevel <= 8) {
				writeLogEntry("W", tag, msg, th);
			}
		}
	}

	private static void logErrorWithException(final String msg,
			final Exception th) {
		if (errorEnabled) {
			android.util.Log.e("NetDisk", msg, th);
		}
	}

	public static void e(final String tag, final String msg) {
		if (errorEnabled) {
			android.util.Log.e(tag, tag + " : " + msg);
			if (fileLogLevel <= 16) {
				writeLogEntry("E", tag, msg, null);
			}
		}
	}

	public static void e(final String tag, final String msg,
			final Throwable th) {
		if (errorEnabled) {
			android.util.Log.e(tag, tag + " : " + msg, th);
			if (fileLogLevel <= 16) {
				writeLogEntry("E", tag, msg, th);
			}
		}
	}

	static PrintStream logStream;
	static boolean initialized = false;

	private static void writeLogEntry(String type, String categoryName,
			String message, Throwable exception) {
		if (!initialized) {
			init();
		}

		// If the stream is null, or checkError reports a past failure, initialized is cleared so
		// the next entry calls init again. The current entry is not written.
		if (logStream != null && !logStream.checkError()) {
			Date date = new Date();

			// Each entry is written as "[<date> <time>][W][Tag] : msg". %tF gives year-month-day,
			// %tT gives hours:minutes:seconds, and the same Date is supplied twice because each
			// specifier consumes one argument.
			logStream.printf("[%tF %tT][%s][%s]%s", date, date	, type,
					categoryName, " : " + message);

			logStream.println();

			if (exception != null) {
				exception.printStackTrace(logStream);
				logStream.println();
			}
		} else {
			initialized = false;
		}
	}

	/**
	 * Rechecking initialized under the class lock means threads that arrive here together open the
	 * file only once.
	 */
	private synchronized static void init() {
		if (initialized) {
			return;
		}

		try {
			File cacheDir = getLogDirectory();

			if (cacheDir != null) {
				File f = new File(cacheDir, "NetDisk.log");
				// createNewFile does nothing if the file already exists. The stream opens in
				// append mode with autoflush, so entries build up across runs and reach the file
				// on each println.
				f.createNewFile();
				logFileLocation(f);
				if (logStream != null)
					logStream.close();

				logStream = new PrintStream(
						new FileOutputStream(f, true),
						true);

				initialized = true;
			}
		} catch (final Exception exception) {
			logErrorWithException("catch root error", exception);
		}
	}

	/**
	 * Storage counts as available only when the state is exactly MEDIA_MOUNTED and the directory
	 * exists. A read-only mount reports a different state and counts as unavailable.
	 */
	private static boolean isExternalStorageAvailable() {
		boolean mExternalStorageAvailable = false;
		File exDir = null;
		String state = Environment.getExternalStorageState();
		exDir = Environment.getExternalStorageDirectory();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			if (exDir == null || !exDir.exists())
				mExternalStorageAvailable = false;
			else
				mExternalStorageAvailable = true;
		}

		return mExternalStorageAvailable;
	}

	private static File getLogDirectory() {
		File file = null;

		// Without packageName no path can be built, so file output stays off until a caller sets
		// the public field.
		if (packageName == null) {
			return null;
		} else if (isExternalStorageAvailable()) {
			final File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
			final File cacheDir = new File(new File(dataDir, packageName), "cache");
			file = cacheDir;

			// mkdirs also creates missing parent directories. If the directory is absent and
			// cannot be created, a warning goes to logcat and null is returned, so init opens no
			// stream.
			if (!cacheDir.exists() && !cacheDir.mkdirs()) {
				logCacheDirWarning();
				return null;
			}
		} else {
			return null;
		}

		return file;
	}
}
