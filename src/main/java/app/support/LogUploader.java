/*
 * Builds JSON event records for init, login, charge and pay events, each carrying the user name
 * and device and app fields. Each record is sent at once through UserActions.sendLog when the
 * network is available. Otherwise the record and a trailing comma are appended to log.txt in a
 * storage directory. uploadLogs later reads the whole file on a background thread and hands its
 * text to UserActions.sendSdcardLog, so the file holds comma-separated JSON objects rather than
 * one JSON document.
 */
package app.support;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.account.AccountManager;

import com.selrovan.usersdk.model.Account;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader {
	
	/**
	 * 构建日志内容
	 * @param logType 日志类型(init-初始化,login-登录,charge-充值,pay-支付)
	 * */
	private static String buildLog(Context context,String logType,String userName) {
		// If any put throws, the stack trace is printed and the fields added before it are still
		// serialized, so a partial record is returned rather than nothing.
		JSONObject json = new JSONObject();
		try {
			json.put("logType", logType);
			json.put("time", System.currentTimeMillis());
			json.put("userName", userName);
			json.put("imei", DeviceInfo.getImei(context));
			json.put("appid",  ToastUtils.getAppId());
			json.put("packageName", context.getPackageName());
			json.put("sdkVersion",  "9.1.0");
			json.put("device",  Build.BRAND);
			json.put("model", Build.MODEL);
			json.put("android",android.os.Build.VERSION.SDK_INT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	/**
	 * 构建带状态码的日志内容
	 * @param code 状态码
	 * @param data 附加数据
	 * */
	private static String buildLog(Context context,String logType,String userName,int code,String data) {
		JSONObject json = new JSONObject();
		try {
			json.put("logType", logType);
			json.put("time", System.currentTimeMillis());
			json.put("userName", userName);
			json.put("imei", DeviceInfo.getImei(context));
			json.put("appid",  ToastUtils.getAppId());
			json.put("packageName", context.getPackageName());
			json.put("sdkVersion",  "9.1.0");
			json.put("device",  Build.BRAND);
			json.put("model", Build.MODEL);
			json.put("android",android.os.Build.VERSION.SDK_INT);
			json.put("code", code);
			// data must not be null; an empty string leaves the "data" key out of the record,
			// while any other value is stored as given.
			if(!data.isEmpty()) {
				json.put("data", data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 上传初始化日志
	 * */
	public static void reportInit(Context context){
		String log =  buildLog(context,"init","");
		// The network check picks the path: send now, or queue the record in the local file for a
		// later uploadLogs call.
		if(NetworkUtils.isNetworkAvailable(context)){
			UserActions.sendLog(context,log);
		}else{
			// The trailing comma separates queued records, so two offline events leave text like
			// "{...},{...}," in the file.
			appendToFile(context,log+",");
		}
	}

	/**
	 * 上传登录日志
	 * */
	public static void reportLogin(Context context){
		Account account = AccountManager.getAccount();
		// With no logged-in account nothing is recorded, not even to the file; reportCharge and
		// reportPay follow the same rule.
		if(account!=null){
			String log = buildLog(context,"login",account.userName);
			if(NetworkUtils.isNetworkAvailable(context)){
				UserActions.sendLog(context,log);
			}else{
				appendToFile(context,log+",");
			}
		}
	}

	/**
	 * 上传充值日志
	 * @param code 状态码
	 * @param data 附加数据
	 * */
	public static void reportCharge(Context context, int code, String data){
		Account account = AccountManager.getAccount();
		if(account!=null){
			String chargeLog = buildLog(context,"charge",account.userName,code,data);
			if(NetworkUtils.isNetworkAvailable(context)){
				UserActions.sendLog(context,chargeLog);
			}else{
				appendToFile(context,chargeLog+",");
			}
		}
	}

	/**
	 * 上传支付日志
	 * @param code 状态码
	 * @param data 附加数据
	 * */
	public static void reportPay(Context context, int code, String data){
		Account account = AccountManager.getAccount();
		if(account!=null){
			String payLog = buildLog(context,"pay",account.userName,code,data);
			if(NetworkUtils.isNetworkAvailable(context)){
				UserActions.sendLog(context,payLog);
			}else{
				appendToFile(context,payLog+",");
			}
		}
	}

	/**
	 * Writes nothing when no log directory can be resolved, which on API 29+ happens when
	 * getExternalFilesDir returns null.
	 */
	public static void appendToFile(Context context,String content){
		String dirPath = getLogDirectory(context);
		if(!TextUtils.isEmpty(dirPath)){
			File dirFile = new File(dirPath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();//目录不存在，创建目录
			}
			String filePath = getLogFilePath(context);
			if(!TextUtils.isEmpty(filePath)){
				File file = new File(filePath);
				if(!file.exists()){
					try {
						file.createNewFile(); //文件不存在，创建文件
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}
				// A null content still creates the file but appends zero bytes.
				byte[] bytes = new byte[0];
				if(content!=null){
					bytes = content.getBytes(Charset.forName("UTF-8"));
				}
			    FileOutputStream os = null;
				try {
					// Append mode keeps earlier queued records; without it each offline event
					// would overwrite the previous ones.
					os = new FileOutputStream(file, true);
					os.write(bytes);
				} catch (IOException e) {
					e.printStackTrace();
				}finally {
					// Flush and close run in finally, so the stream is released even when write
					// fails.
					if(os!=null){
						try {
							os.flush();
							os.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/** 删除日志文件 **/
	public static void deleteLogFile(Context context) {
		try {
			String filePath = getLogFilePath(context);
			if(!TextUtils.isEmpty(filePath)){
				File file = new File(filePath);
				if(file.exists()){
					file.delete(); //删除文件
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取日志文件路径 **/
	private static String getLogFilePath(Context context) {
		String dirPath = getLogDirectory(context);
		// Returns null when the directory is unknown, which callers check with TextUtils.isEmpty;
		// otherwise the result is the directory path plus "/log.txt".
		return TextUtils.isEmpty(dirPath)?null:dirPath+"/"+ "log.txt";
	}

	/** 获取日志目录 **/
	private static String getLogDirectory(Context context){
		String dirPath = null;
		// API 29 and above use the app-specific external files directory; older releases use the
		// shared external storage root.
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
			File file = context.getExternalFilesDir(null);
			if(file!=null){
				dirPath = file + "/Sample_SDK/Log"; //安卓10以上
			}
		}else{
			dirPath = Environment.getExternalStorageDirectory() + "/Sample_SDK/Log";  //安卓10以下
		}
		return dirPath;
	}

	/** 读取本地日志 **/
    private static synchronized String readLogFile(Context context) {
		String result = null;
		String path = getLogFilePath(context);
    	if(!TextUtils.isEmpty(path) && new File(path).exists()){
			File aFile = new File(path);
			// A file longer than Integer.MAX_VALUE cannot fit in one byte array, so an error is
			// logged and null is returned.
			if (aFile.length() > Integer.MAX_VALUE) {
				// File size > 2 GB can't be read at once
				AppLog.error("File " + aFile.getPath() + " is too big"
						+ " (" + aFile.length() + " bytes)"
						+ " to fit in memory.");
			}else {
				//noinspection NumericCastThatLosesPrecision
				int length = (int)aFile.length();
				byte[] bytes = new byte[length];
				FileInputStream input = null;
				int offset = 0;
				try {
					input = new FileInputStream(aFile);
					int remaining = length;
					// read may return fewer bytes than asked, so the loop keeps reading until the
					// expected length is filled or end of stream is reached.
					while (remaining > 0) { // In case our stream is slower than we expect
						int readed = input.read(bytes, offset, remaining);
						if (readed < 0) { // As soon as we reach the end of stream we stop
							break;
						}
						// Otherwise we increment offset and decrement remaining
						remaining = (remaining - readed);
						offset = (offset + readed);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// On a read error the log file is deleted, and the bytes read before the error
					// are still decoded below.
					deleteLogFile(context);
				} finally {
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// If we read less bytes than expected than we make a copy of bytes
				byte[] resultBytes = (offset == length) ? bytes : Arrays.copyOf(bytes, offset);
				// If only part was read, for example 60 of 100 bytes, Arrays.copyOf trims the
				// buffer to 60 before UTF-8 decoding.
				result = new String(resultBytes, Charset.forName("UTF-8"));
			}
		}
        return result;
    }

    /** 批量上传log日志 **/
	public static void uploadLogs(Context context) {
		// Without a network nothing is read; the file stays in place for a later call.
		if(NetworkUtils.isNetworkAvailable(context)){
			//开子线程读取日志文件并上传
			new Thread(){
				@Override
				public void run() {
					String logs = readLogFile(context);
					// A missing file gives null and an empty file gives "", so neither triggers an
					// upload.
					if(!TextUtils.isEmpty(logs)){
						UserActions.sendSdcardLog(context,logs);
					}
				}
			}.start();
		}
	}
}
