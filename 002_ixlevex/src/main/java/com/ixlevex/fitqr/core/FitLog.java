/*
 * Sends messages to Logcat and to an append-only file on external storage, each gated by its own
 * static level. Errors always go to the file, while warn, info and debug need fileLevel above 0, 1
 * and 2. Any Logcat output needs logcatLevel above 0. File lines are staged in a shared buffer,
 * and a header line from readDeviceCid is written before the first flush.
 */
package com.ixlevex.fitqr.core;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 日志类，包含2个输出等级(Logcat和文件)
 * 
 * 
 */
public final class FitLog{
	/** 日志等级
	 * <p>默认为0是不输出日志
	 */
	static int logcatLevel = 0;
	static int fileLevel = 0;
	private static final StringBuilder buffer;
	private static Context context;
	private static String logDir;
	private static boolean storageMounted;
	static {
		buffer = new StringBuilder();
		context = null;
		// The path and the mount state are read once, at class load, so a later mount or unmount
		// is not seen.
		logDir = Environment.getExternalStorageDirectory().getPath();
		storageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	private static boolean headerWritten = false;
	
	private static String readDeviceCid(){
        Process p = null;
        String cid=null;
        try {
            final String DEVICE_PATH="", CID_PATH="/device/cid";
            File sysdir = new File(DEVICE_PATH);
            String cidPath=sysdir.exists() && sysdir.isDirectory() ? "":"";
            cidPath +=CID_PATH;
            // Runs the built path as a command and keeps only the first line of its output; the
            // result is null if the command cannot start or prints nothing.
            p = Runtime.getRuntime().exec(cidPath);
            BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            cid=input.readLine();
            input.close();
            p.getErrorStream().close();
            p.getOutputStream().close();
            try {
                // exitValue throws while the process is still running, and in that case the
                // process is destroyed.
                p.exitValue();
            } catch (IllegalThreadStateException ex) {
             p.destroy();
            }
        } catch (IOException ex) {
           ex.printStackTrace();
        } 
        return cid;
    }
	
	/**
	 * 写入错误信息
	 * <p>
	 * 这种等级的log总会写入log文件,Logcat等级大于0时输出到logcat
	 * </p>
	 * @param tag 	标签
	 * @param msg 	写入消息
	 */
	public static void error(String tag, String msg){
		writeToFile(tag, msg);
		if(logcatLevel > 0){
			Log.e(tag, msg);
		}
	}

	/**
	 * 写入警告信息
	 * <p>
	 * 文件日志等级大于0时会写入文件,Logcat等级大于0时会打印到Logcat中
	 * </p>
	 * @param tag 	标签
	 * @param msg 	写入消息
	 */
	public static void warn(String tag, String msg){
		if(fileLevel > 0){
			writeToFile(tag, msg);
		}
		if(logcatLevel > 0){
			Log.w(tag, msg);
		}
	}

	/**
	 * 写入普通信息
	 * <p>
	 * 文件日志等级大于1时会写入文件,Logcat等级大于0时会打印到Logcat中
	 * </p>
	 * @param tag 	标签
	 * @param msg 	写入消息
	 */
	public static void info(String tag, String msg){
		if(fileLevel > 1){
			writeToFile(tag, msg);
		}
		if(logcatLevel > 0){
			Log.i(tag, msg);
		}
	}

	/**
	 * 写入调试信息
	 * <p>
	 * 文件日志等级大于2时会写入文件,Logcat等级大于0时会打印到Logcat中
	 * </p>
	 * @param tag 	标签
	 * @param msg 	写入消息
	 */
	public static void debug(String tag, String msg){
		if(fileLevel > 2 ){
			writeToFile(tag, msg);
		}
		if(logcatLevel > 0){
			Log.d(tag, msg);
		}
	}
	
	private static void writeToFile(String tag, String msg){
	
		buffer.append(tag).append(":").append(msg).append("\n");
		// Nothing is written unless storage was mounted at class load; in that case the buffer
		// keeps growing.
		if(buffer.length() > 0 && storageMounted && logDir != null){
			File logFile = new File(logDir + "//fitlog.txt");
			try {
				if(!logFile.exists()) logFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(logFile, true);
				byte[] bytes = buffer.toString().getBytes();
				// The flag is set before the header is written, so the header is tried at most
				// once per process.
				if(headerWritten == false) {
				    headerWritten = true;
				    fos.write(FitLog.readDeviceCid().getBytes());
				    fos.write("\n".getBytes());
				}
				fos.write(bytes);
				fos.close();
				// The buffer is cleared only after the write succeeds; after an exception the
				// lines stay queued and go out with the next successful write.
				buffer.delete(0, buffer.length());
			} catch (Exception e) {
				// ignore this exception
			}
		}
	}
}
