/*
 * Provides helpers for connectivity checks, blocking HTTP GET and form POST requests, reflective
 * JSON-to-field mapping, running-service lookup and typed access to the private gift preferences.
 * The network helpers return the whole body as one string and an empty string on any failure, so
 * callers must treat an empty result as no data.
 */
package com.md.net;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	public static final int READ_TIMEOUT = 10000;
	public static final int CONNECTED_TIMEOUT = 10000;

	/**
	 * A null context or no active network gives false; otherwise the result is the active
	 * network's availability.
	 */
	public static boolean isNetAvalible(Context ctx) {
		if (ctx != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null)
				return activeNetInfo.isAvailable();
		}
		return false;
	}

	public static String getUrl(String url) {
		String result = "";
		HttpURLConnection connection = null;
		try {
			URL urlObj = new URL(url);
			connection = (HttpURLConnection) urlObj.openConnection();
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setConnectTimeout(CONNECTED_TIMEOUT);
			InputStream is = connection.getInputStream();
			BufferedReader bufferis = new BufferedReader(new InputStreamReader(is));
			StringBuilder sBuilder = new StringBuilder();
			String str = null;
			// readLine drops line breaks, so a body of several lines comes back joined with no
			// separators.
			while ((str = bufferis.readLine()) != null) {
				sBuilder.append(str);
			}
			bufferis.close();

			result = sBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return result;
	}

	public static String PostUrl(Map<String, String> data, String url) {
		String result = "";
		HttpURLConnection connection = null;
		try {
			URL urlObj = new URL(url);
			StringBuilder sb = new StringBuilder();
			// Builds key=value pairs joined by & and sends them as given, without URL encoding; a
			// map holding GameID=7 becomes GameID=7 once the trailing & is cut.
			for (Map.Entry<String, String> entry : data.entrySet()) {
				String str = entry.getKey() + "=" + entry.getValue();
				sb.append(str).append("&");
			}
			// With an empty map, lastIndexOf returns -1 and substring throws, so the catch makes
			// the call return an empty string.
			String substr = sb.substring(0, sb.toString().lastIndexOf("&"));
			byte[] postData = substr.getBytes(Charset.forName("UTF-8"));
			
			connection = (HttpURLConnection) urlObj.openConnection();
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setConnectTimeout(CONNECTED_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("charset", "utf-8");
			connection.setRequestProperty("Content-Length", Integer.toString( postData.length ));
			
			DataOutputStream os = new DataOutputStream(connection.getOutputStream());
			os.write(postData);
			os.flush();
			os.close();
			
			// Any status other than 200 leaves the result empty and the body unread.
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				StringBuilder responseData = new StringBuilder();
				String cache="";
				
				while((cache = reader.readLine())!=null){
					responseData.append(cache);
				}
				reader.close();
				
				result = responseData.toString();
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		
		return result;
	}
	
	/**
	 * Sets each field that carries a Parse annotation from the JSON key named by the annotation. A
	 * parse error or a missing key stops the loop and keeps the fields already set. The same
	 * object is returned in every case.
	 */
	public static ParseAble parseJson(String json, ParseAble parseAble) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			Class c = parseAble.getClass();
			Field[] fields = c.getDeclaredFields();
			for (Field field : fields) {
				Parse p = field.getAnnotation(Parse.class);
				if (p != null) {
					String name = p.value();
					if (name == null) {
						name = field.getName();
					}
					parseValue(parseAble, field, jsonObject, name);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return parseAble;
	}

	private static void parseValue(ParseAble target, Field field, JSONObject jsonObject, String name)
			throws IllegalArgumentException, IllegalAccessException, JSONException {
		// Matches on the simple name of the declared type, so only fields typed Boolean, String,
		// Integer, Long or Double are filled; primitive fields such as boolean stay unchanged.
		Class<?> c = field.getType();
		String simpleName = c.getSimpleName();
		field.setAccessible(true);
		if (simpleName.equals("Boolean")) {
			field.set(target, jsonObject.getBoolean(name));
		} else if (simpleName.equals("String")) {
			field.set(target, jsonObject.getString(name));
		} else if (simpleName.equals("Integer")) {
			field.set(target, jsonObject.getInt(name));
		} else if (simpleName.equals("Long")) {
			field.set(target, jsonObject.getLong(name));
		} else if (simpleName.equals("Double")) {
			field.set(target, jsonObject.getDouble(name));
		}
	}

	/*
	 * 获取服务是否开启状态
	 */
	public static boolean isServiceAlive(Context ctx, Class clazz) {
		ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService( Context.ACTIVITY_SERVICE );
		List<ActivityManager.RunningServiceInfo> serviceList  
		= mActivityManager.getRunningServices(Integer.MAX_VALUE);  
		boolean isServiceAlive = false;
		// Compares fully qualified class names across all running services and keeps scanning
		// after a match.
		for (ActivityManager.RunningServiceInfo info : serviceList) {
			if(clazz.getName().equals(info.service.getClassName())){
				isServiceAlive= true;
			}
		}  

		return isServiceAlive;  
	}  

	/**
	 * Reads from the gift preferences file and supports only Integer, Boolean, Float and Long; any
	 * other class returns null, and a null default throws when it is unboxed.
	 */
	public static <T>T getSharePreference(Context ctx, String key, Class<T> clazz, T defalutValue){
		SharedPreferences preferences = ctx.getSharedPreferences("gift", Context.MODE_PRIVATE);
		if(clazz.equals(Integer.class)){
			return (T)new Integer(preferences.getInt(key, (Integer)defalutValue));
		}else if(clazz.equals(Boolean.class)){
			return (T)new Boolean(preferences.getBoolean(key, (Boolean)defalutValue));
		}else if(clazz.equals(Float.class)){
			return (T)new Float(preferences.getFloat(key, (Float)defalutValue));
		}else if(clazz.equals(Long.class)){
			return (T)new Long(preferences.getLong(key, (Long)defalutValue));
		}
		return null;
	}

	/**
	 * An unsupported class falls through to apply with no change made; apply saves asynchronously,
	 * unlike the commit in Setting.exit.
	 */
	public static <T>void saveSharePreference(Context ctx, String key, Class<T> clazz, T value){
		SharedPreferences preferences = ctx.getSharedPreferences("gift", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();

		if(clazz.equals(Integer.class)){
			edit.putInt(key, (Integer)value);
		}else if(clazz.equals(Boolean.class)){
			edit.putBoolean(key, (Boolean)value);
		}else if(clazz.equals(Float.class)){
			edit.putFloat(key, (Float)value);
		}else if(clazz.equals(Long.class)){
			edit.putLong(key, (Long)value);
		}
		edit.apply();
	}
}
