/*
 * Routes app logging to Android logcat and, outside release mode, also to a buffered log file on
 * external storage. Every public e/w/i/d/v overload funnels into printLog, which fills in the
 * default tag, optionally prefixes the message with thread, caller class/method and file/line,
 * then writes to logcat and hands the text to a level-specific publish method. Entries that pass
 * canWrite are added to a shared in-memory list under the class lock. At MAX_LINES entries, a
 * single-thread executor trims the file, moves the list out under that same lock and appends it to
 * log.log, so file work never runs in parallel.
 */
package com.alvonia.watch.timo.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LogUtils {

	/**
	 * Counts buffered entries, not file lines; an entry carrying a stack trace becomes several
	 * lines in the file.
	 */
	private static final int MAX_LINES = 300;
	/**
	 * 所有打印信息的显示开关
	 */
	private static boolean showLog = true;

	// 默认的Tag值
	private static String sTagDefault = "Tomcat";

	/**
	 * <p>
	 * true : 在打包Release版本时候，只打印>=Log.INFO的信息；
	 * <br/>false : 普通模式打印信息
	 * </p>
	 */
	private static boolean sToggleRelease = false;
	/**
	 * Throwable信息的显示开关
	 */
	private static boolean sToggleThrowable = true;
	/**
	 * 线程名称显示开关
	 */
	private static boolean sToggleThread = false;
	/**
	 * 类名称和方法名称显示开关
	 */
	private static boolean sToggleClassMethod = true;
	/**
	 * 所在文件名称和行数显示开关
	 */
	private static boolean sToggleFileLineNumber = true;

	/**
	 * 错误日志
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void e(String tag, String msg, Throwable tr) {
		printLog(Log.ERROR, tag, msg, tr);
	}

	/**
	 * 错误日志
	 * 
	 * @param msg
	 * @param tr
	 */
	public static void e(String msg, Throwable tr) {
		printLog(Log.ERROR, null, msg, tr);
	}

	/**
	 * 错误日志
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		printLog(Log.ERROR, tag, msg, null);
	}

	/**
	 * 错误日志
	 * 
	 * @param msg
	 */
	public static void e(String msg) {
		printLog(Log.ERROR, null, msg, null);
	}

	/**
	 * 警告日志
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void w(String tag, String msg, Throwable tr) {
		printLog(Log.WARN, tag, msg, tr);
	}

	/**
	 * 警告日志
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg) {
		printLog(Log.WARN, tag, msg, null);
	}

	/**
	 * 警告日志
	 * 
	 * @param msg
	 * @param tr
	 */
	public static void w(String msg, Throwable tr) {
		printLog(Log.WARN, null, msg, tr);
	}

	/**
	 * 警告日志
	 * 
	 * @param msg
	 */
	public static void w(String msg) {
		printLog(Log.WARN, null, msg, null);
	}

	/**
	 * 信息日志
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void i(String tag, String msg, Throwable tr) {
		printLog(Log.INFO, tag, msg, tr);
	}

	/**
	 * 信息日志
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		printLog(Log.INFO, tag, msg, null);
	}

	/**
	 * 信息日志
	 * 
	 * @param msg
	 */
	public static void i(String msg) {
		printLog(Log.INFO, null, msg, null);
	}

	/**
	 * 调试日志
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void d(String tag, String msg, Throwable tr) {
		printLog(Log.DEBUG, tag, msg, tr);
	}

	/**
	 * 调试日志
	 * 
	 * @param msg
	 * @param tr
	 */
	public static void d(String msg, Throwable tr) {
		printLog(Log.DEBUG, null, msg, tr);
	}

	/**
	 * 调试日志
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		printLog(Log.DEBUG, tag, msg, null);
	}

	/**
	 * 调试日志
	 * 
	 * @param msg
	 */
	public static void d(String msg) {
		printLog(Log.DEBUG, null, msg, null);
	}

	/**
	 * 详细日志
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void v(String tag, String msg, Throwable tr) {
		printLog(Log.VERBOSE, tag, msg, tr);
	}

	/**
	 * 详细日志
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag, String msg) {
		printLog(Log.VERBOSE, tag, msg, null);
	}

	/**
	 * 详细日志
	 * 
	 * @param msg
	 */
	public static void v(String msg) {
		printLog(Log.VERBOSE, null, msg, null);
	}

	/**
	 * 日志输出
	 * 
	 * @param logType
	 * @param tagStr
	 * @param msg
	 * @param tr
	 */
	private static void printLog(int logType, String tagStr, String msg, Throwable tr) {
		if (showLog) {

			String tag = tagStr;
			// Only null takes the default tag; an empty tag is kept here, and the publish methods
			// then drop it from the file.
			if (tagStr == null) {
				tag = sTagDefault;
			}

			// In release mode only INFO, WARN and ERROR reach logcat, with no caller prefix and no
			// file output, and the throwable is appended even when sToggleThrowable is off.
			if (sToggleRelease) {
				if (logType >= Log.INFO) { // 在打包Release版本时候，只打印>=Log.INFO的信息
					String msgStr;
					if (tr == null) {
						msgStr = msg;
					} else {
						msgStr = msg + '\n' + Log.getStackTraceString(tr);
					}
					switch (logType) {
					case Log.INFO:
						Log.i(tag, msgStr);
						break;
					case Log.WARN:
						Log.w(tag, msgStr);
						break;
					case Log.ERROR:
						Log.e(tag, msgStr);
						break;
					}
				}
			} else { // 普通情况
				StringBuilder msgStr = new StringBuilder();

				if (sToggleThread || sToggleClassMethod || sToggleFileLineNumber) {
					Thread currentThread = Thread.currentThread();
					if (sToggleThread) {
						msgStr.append("<").append(currentThread.getName()).append("> ");
					}
					// Index 4 steps back past the stack-trace frames, printLog and the public
					// e/w/i/d/v wrapper to reach the caller; an extra wrapper layer would report
					// the wrong frame.
					if (sToggleClassMethod) {
						// 类名称和方法名称
						StackTraceElement ste = currentThread.getStackTrace()[4];
						String className = ste.getClassName();
						// Keeps only the simple class name: "a.b.Foo" gives lastIndexOf 3, so
						// substring(4) is "Foo"; with no dot, -1 + 1 = 0 keeps the whole name.
						msgStr.append("[").append(className == null ? null : className.substring(className.lastIndexOf('.') + 1)).append("--")
								.append(ste.getMethodName()).append("] ");
					}
					if (sToggleFileLineNumber) {
						// 所在文件名称和行数
						StackTraceElement ste = currentThread.getStackTrace()[4];
						msgStr.append("[").append(ste.getFileName()).append("--").append(ste.getLineNumber()).append("] ");
					}

				}

				// 信息+跟踪信息
				msgStr.append(msg);
				// In this branch the stack trace is added only when sToggleThrowable is on.
				if (tr != null && sToggleThrowable) {
					msgStr.append('\n').append(Log.getStackTraceString(tr));
				}

				// Each level goes to logcat first, then to its publish method, which applies the
				// file level filter.
				switch (logType) {
				case Log.VERBOSE:
					Log.v(tag, msgStr.toString());
					publishV(tag, msgStr.toString());
					break;
				case Log.DEBUG:
					Log.d(tag, msgStr.toString());
					publishD(tag, msgStr.toString());
					break;
				case Log.INFO:
					Log.i(tag, msgStr.toString());
					publishI(tag, msgStr.toString());
					break;
				case Log.WARN:
					Log.w(tag, msgStr.toString());
					publishW(tag, msgStr.toString());
					break;
				case Log.ERROR:
					Log.e(tag, msgStr.toString());
					publishE(tag, msgStr.toString());
					break;
				}
			}
		}
	}

	/****************************************** 发布日志功能 **************************************/
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
	/**
	 * Resolved once, when the class loads; every file written by this class lives in this
	 * directory.
	 */
	private static String publishPath = Environment.getExternalStorageDirectory() + "/timotech/log";

	/*
	 * V D I W E 5级日志
	 */
	private static final char DEBUG = 'D';
	private static final char ERROR = 'E';
	private static final char INFO = 'I';
	private static final char VERBOSE = 'V';
	private static final char WARN = 'W';

	/**
	 * File threshold: with DEBUG, everything except VERBOSE is written to the file.
	 */
	private static char currentLevel = DEBUG;
	/**
	 * While true, canWrite rejects every level, so nothing new is buffered.
	 */
	private static boolean inPublish = false;

	private static List<String> logList;

	private static ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	/**
	 * 开关打开才记录日志
	 * 
	 * @param tag
	 * @param msg
	 */
	private static void publishV(String tag, String msg) {
		// An empty tag or message is logged to logcat but never buffered for the file.
		if ((!TextUtils.isEmpty(tag)) && (!TextUtils.isEmpty(msg))) {
			if (canWrite(VERBOSE)) {
				write(getWriteContent(VERBOSE, tag, msg));
			}
		}
	}

	private static void publishD(String tag, String msg) {
		if ((!TextUtils.isEmpty(tag)) && (!TextUtils.isEmpty(msg))) {
			if (canWrite(DEBUG)) {
				write(getWriteContent(DEBUG, tag, msg));
			}
		}
	}

	private static void publishI(String tag, String msg) {
		if ((!TextUtils.isEmpty(tag)) && (!TextUtils.isEmpty(msg))) {
			if (canWrite(INFO)) {
				write(getWriteContent(INFO, tag, msg));
			}
		}
	}

	private static void publishW(String tag, String msg) {
		if ((!TextUtils.isEmpty(tag)) && (!TextUtils.isEmpty(msg))) {
			if (canWrite(WARN)) {
				write(getWriteContent(WARN, tag, msg));
			}
		}
	}

	private static void publishE(String tag, String msg) {
		if ((!TextUtils.isEmpty(tag)) && (!TextUtils.isEmpty(msg))) {
			if (canWrite(ERROR)) {
				write(getWriteContent(ERROR, tag, msg));
			}
		}
	}

	/**
	 * Level table: DEBUG drops V; INFO drops V and D; WARN drops V, D and I; ERROR keeps only E;
	 * any other level falls through to true and keeps everything.
	 */
	private static boolean canWrite(char type) {
		if (inPublish) {
			return false;
		} else {
			switch (currentLevel) {
			case DEBUG:
				if (type == VERBOSE) {
					return false;
				}

				break;
			case INFO:
				if (type == VERBOSE || type == DEBUG) {
					return false;
				}

				break;
			case WARN:
				if (type == VERBOSE || type == DEBUG || type == INFO) {
					return false;
				}

				break;
			case ERROR:
				if (type == ERROR) {
					return true;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Static synchronized, so it holds the LogUtils.class monitor that the flush tasks also lock
	 * when they take the list.
	 */
	private static synchronized void write(String msg) {
		isDirExists(publishPath);

		if (logList == null) {
			logList = new ArrayList<String>();
		}

		logList.add(msg);		

		// Until a queued task empties the list, each further write also queues a task; later tasks
		// find a short or empty list, and write2file returns early on empty.
		if (logList.size() >= MAX_LINES) {
			mExecutor.execute(new Runnable() {

				@Override
				public void run() {
					// Trims the file before appending, so the new batch lands after the kept tail.
					clearIfNecessary(); // 超过大小就删除

					List<String> newList = new ArrayList<String>();
					// Copies and clears under the class lock, so entries added by write are never
					// lost between the copy and the clear.
					synchronized (LogUtils.class) {
						newList.addAll(logList);
						logList.clear();
					}
					// The disk write runs outside the lock, so loggers are not blocked by I/O.
					write2file(getFileName(), newList);
				}
			});
		}
	}

	private static boolean isDirExists(String dir) {
		File file = new File(dir);
		return !file.exists() ? file.mkdirs() : true;
	}

	private static String getWriteContent(char type, String tag, String msg) {
		// Produces "<MM-dd HH:mm:ss.SSS>/D/Tomcat: text" plus a newline, with File.separator ("/"
		// on Android) between the fields.
		return (dateFormat.format(new Date()) + File.separator + type + File.separator + tag + ": " + msg + "\n");
	}

	private static String getFileName() {
		return publishPath + "/log.log";
	}

	private static String getTempFileName() {
		return publishPath + "/temp.log";
	}

	public static void flush2file() {
		// Queues the same swap-and-append as write, but without trimming, and at any buffer size
		// above zero.
		if ((logList != null) && (logList.size() > 0)) {
			mExecutor.execute(new Runnable() {

				@Override
				public void run() {
					List<String> newList = new ArrayList<String>();
					synchronized (LogUtils.class) {
						newList.addAll(logList);
						logList.clear();
					}
					write2file(getFileName(), newList);
				}
			});
		}
	}

	private static void write2file(String fileName, List<String> logList) {
		BufferedWriter writer = null;

		// A null or empty batch creates no file.
		if ((null == logList) || (0 == logList.size())) {
			return;
		}

		try {

			// Append mode, so each batch extends log.log instead of replacing it.
			FileOutputStream os = new FileOutputStream(fileName, true);

			writer = new BufferedWriter(new OutputStreamWriter(os));

			for (String line : logList) {
				writer.write(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/*
	 * 约6万条，当达到6万条时，保留后面的部分（跳过前3万条）。
	 */
	public static void clearIfNecessary() {

		int count;
		try {
			// Counts physical lines, so multi-line stack traces count toward the trim threshold.
			count = readFileLines();

			write2Temp(count);
			Log.e("info", "日志条数：" + count);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void clear() {
		try {

			File f = new File(getFileName());

			if ((f != null) && (f.isFile()))
				f.delete();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void write2Temp(int count) throws IOException {

		// Below 60000 lines the file is left alone; at 60500 lines, the first 30000 are dropped
		// and 30500 are kept.
		if (count < 60000) {
			return;
		}

		File f, temp;
		FileOutputStream fos;
		BufferedReader reader;
		BufferedWriter writer;
		String line;
		int lineCount = 0;

		f = new File(getFileName()); // file

		temp = new File(getTempFileName()); // temp file

		fos = new FileOutputStream(temp, true);

		writer = new BufferedWriter(new OutputStreamWriter(fos));

		reader = new BufferedReader(new FileReader(f));

		line = reader.readLine();

		while (line != null) {
			lineCount++;
			if (lineCount > 30000) {
				writer.write(line + "\n");
			}

			line = reader.readLine();
		}

		reader.close();
		writer.close();

		// The original is deleted before the rename, so temp.log then takes the name log.log.
		f.delete();

		temp.renameTo(f);
	}

	private static int readFileLines() throws IOException {
		File f;
		BufferedReader reader;
		String line;
		int lineCount = 0;

		f = new File(getFileName()); // log file
		// A missing file counts as 0 lines, and write2Temp then returns without touching anything.
		if ((f == null) || (!f.exists()) || (!f.isFile()))
			return 0;

		reader = new BufferedReader(new FileReader(f));

		line = reader.readLine();

		while (line != null) {
			lineCount++;

			line = reader.readLine();
		}

		reader.close();

		return lineCount;
	}
}
