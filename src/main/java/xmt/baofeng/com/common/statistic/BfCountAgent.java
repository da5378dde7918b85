/*
 * Builds statistics log requests and sends them as HTTP GETs from a background thread. Each on*
 * method fills a JSONObject with fields for one event, and getBasicUrl wraps that object in a
 * shared device and app envelope and encodes it into a query string. sendMessage then posts the
 * request to a dedicated handler thread. The methods share static state: appkey, IS_VIP, randomNum
 * and USE_TIME_START. getRandom is called by the userId form of onActive and sets randomNum, which
 * later events send as "rdm"; until it runs, they send "0".
 */
package xmt.baofeng.com.common.statistic;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import xmt.cyveto.com.common.mj.net.AsyncHttpClient;
import xmt.baofeng.com.common.utils.LogHelper;

/**
 * Use to report count data
 *
 */
public class BfCountAgent {
	
	public static boolean isNeedTcpReport;
	public static boolean isNeedBleReport;
	
	private static final String TAG = "BfCountAgent";
	
	private static final String BASIC_URL = "https://stats.example/logger.php";
	/**
	 * Set by onActive, onPlayVV, onEvent and onPV. onShow and onPay take no VIP parameter, so they
	 * report whatever value was last set here.
	 */
	private static boolean IS_VIP = false;
	private static boolean isImLogin = false;
	/**
	 * Stays "0" until getRandom runs. Every event made between two calls to the userId form of
	 * onActive carries the same value.
	 */
	private static String randomNum = "0";
	/**
	 * Written only by getRandom. The userId form of onActive reads it straight after that call, as
	 * both latime and itime.
	 */
	private static long USE_TIME_START;
	/**
	 * Sent as the appkey query parameter unless an event passes its own. It also decides the
	 * envelope's ctp field.
	 */
	private static String appkey = "mobile";
	/**
	 * One formatter shared by every method. It uses the device's default time zone.
	 */
	private static SimpleDateFormat loggerDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private static Random random = new Random();
	
	/**
	 * Bound to the looper of the thread started in the static block, so it is never null after the
	 * class loads.
	 */
	private static Handler handler;

	/**
	 * Affects only URLs built after this call. Requests that are already queued keep the appkey
	 * they were built with.
	 */
	public static void setAppkey(String appkey) {
		BfCountAgent.appkey = appkey;
	}
	
	/**
	 * 设置im是否登陆
	 * @param isImLogin
	 */
	public static void setIsImLogin(boolean isImLogin) {
		BfCountAgent.isImLogin = isImLogin;
	}
	
	static {
		// The thread starts once, when the class is initialised. Posted requests are then issued
		// from it one after another, in the order they were posted.
		HandlerThread handlerThread = new HandlerThread("BfCountAgent");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	/**
	 * get basic url
	 * @param context
	 * @return
	 */
	private static String getBasicUrl(Context context, String ltype, long localTimeMillis, JSONObject object, String customAppkey) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", StatisticUtils.getUUID(context));
			obj.put("imei", StatisticUtils.getIMEI(context));
			obj.put("androidid", StatisticUtils.getAndroidId(context));
			obj.put("mac", MacUtils.getMac(context));
			obj.put("mtype", StatisticUtils.getMtype());
			obj.put("gid", "1001");
			obj.put("mos", StatisticUtils.getMOS());
			obj.put("ver", StatisticUtils.getVersion(context));
			obj.put("unet", StatisticUtils.getUnet(context));
			// This is the time the caller passes in, which is not always now; the userId form of
			// onActive passes the session start time.
			obj.put("itime", loggerDateFormat.format(localTimeMillis));
			obj.put("userid", StatisticUtils.getUserId());
			// For example, appkey "mobile" gives ctp "android", while appkey "tv" gives ctp "tv".
			obj.put("ctp", appkey.equals("mobile") ? "android" : appkey);
			// Nests the event's own fields under "value", so every log type shares one envelope
			// layout.
			obj.put("value", object);
			
			// A null or empty customAppkey falls back to the global appkey. The values are
			// percent-encoded, so the log JSON reaches the server whole.
			return BASIC_URL + "?" + "enc=0" + "&appkey="+ Uri.encode(TextUtils.isEmpty(customAppkey)? appkey : customAppkey ) + "&ltype=" + ltype + "&log=" + Uri.encode(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when a put throws. The caller then hands null on to sendMessage.
		return null;
	}
	
	/**
	 * Starts a session: it stores the user id, sets the VIP flag and draws a new rdm. It must run
	 * before other events for them to carry a nonzero rdm.
	 */
	public static void onActive(Context context, String userId, boolean isVip) {
    	try {
    		LogHelper.d(TAG, "onActive");
    		StatisticUtils.setUserId(userId);
    		
			IS_VIP = isVip;
			// Must come before the next lines, because getRandom also sets USE_TIME_START, which
			// they format.
			randomNum = getRandom();
			
			JSONObject obj = new JSONObject();
			obj.put("latime", loggerDateFormat.format(USE_TIME_START));
			obj.put("rdm", randomNum);
			obj.put("isvip", (IS_VIP ? 1 : 0) + "");
			
			String url = getBasicUrl(context, "active", USE_TIME_START, obj, "");
			sendMessage(context, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Reports with the current time and keeps the existing rdm and IS_VIP. It converts the
	 * duration to whole seconds, so 125400 ms becomes usetime "125".
	 */
	public static void onActive(Context context, String deviceIdSource, boolean isVip, long localTimeMillis) {
    	try {
    		LogHelper.d(TAG, "onDestroy");
    		long localTime = System.currentTimeMillis();
    			
			JSONObject obj = new JSONObject();
			obj.put("latime", loggerDateFormat.format(localTime));
			obj.put("rdm", randomNum);
			obj.put("isvip", (isVip ? 1 : 0) + "");
			obj.put("usetime", String.valueOf(localTimeMillis / 1000));
			
			String url = getBasicUrl(context, "active", localTime, obj, "");
			sendMessage(context, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Updates the shared VIP flag, then sends the numeric arguments as decimal strings, for
	 * example hd_type 2 becomes "2".
	 */
	public static void onPlayVV(Context context, boolean isVip, String movie_id, String episode_id, String movie_title,
			String aspect_ratio, int hd_type, long ltime, long buffer_Ltime, long buffer_Atime,
			String play_url, String play_source, String movie_vip, String vv_vip,
			String percent_bar, String auto_type, String definition) {
		try {
			LogHelper.d(TAG, "onPlayVV");
			JSONObject obj = new JSONObject();
			
			IS_VIP = isVip;
			obj.put("isvip", (IS_VIP ? 1 : 0) + "");//播放类型，1为vip，0为免费版
			obj.put("ctype", movie_id);//影片id
			obj.put("vid", episode_id); // 分集id
			obj.put("vname", movie_title); // 影片名称
			obj.put("atype", aspect_ratio); // 原始播放质量-从网站上获取一共3种：720、1080和4K
			obj.put("type", String.valueOf(hd_type)); //播放的类型：0：流畅1：标准2：高清 3 蓝光 4 全景 5 画质优先
			obj.put("ltime", String.valueOf(ltime));
			obj.put("atime", String.valueOf(buffer_Ltime)); //加载本地影片的耗时，单位毫秒
			obj.put("ftime", String.valueOf(buffer_Atime));//从在线网站加载影片的耗时，单位毫秒
			obj.put("format", play_url); //本次播放的url
			obj.put("source", play_source); //播放的源头：1:在线；2：离线；3：直播；4：p2p
			obj.put("movie_vip", movie_vip); //影片的类型：1:vip影片；0：免费影片
			obj.put("vv_vip", vv_vip); // 用户是否为vip：1：vip；0：免费
			obj.put("percent_bar", percent_bar); // 影片时间长度
			obj.put("auto_type", auto_type); //是否自适应:1,自适应;0,不适应
			obj.put("definition", definition);//是否自适应清晰度:1,自适应清晰度;0,不适应清晰度
			obj.put("rdm", randomNum);//随机数
			
			String url = getBasicUrl(context, "vv", System.currentTimeMillis(), obj, "");
			sendMessage(context, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes an empty customAppkey, so getBasicUrl falls back to the global appkey.
	 */
	public static void onEvent(Context context,
			boolean isVip, // 用户类型
			String item_id, // 影片id
			String page_title, // 当前页面
			String rec_source, // 进入当前页面的入口
			String event_type, // 当前页面的点击事件
			String last_page // 离开当前页面进入的页面
		) {
		onEvent(context, isVip, item_id, page_title, rec_source, event_type, last_page, "");
	}
	
    /**
     * A non-empty customAppkey replaces the appkey for this request only; ctp still follows the
     * global appkey.
     */
    public static void onEvent(Context context,
    		boolean isVip, // 用户类型
    		String item_id, // 影片id
    		String page_title, // 当前页面
    		String rec_source, // 进入当前页面的入口
    		String event_type, // 当前页面的点击事件
    		String last_page, // 离开当前页面进入的页面
    		String customAppkey
    	) {
		try {
			LogHelper.d(TAG, "onEvent");
			long localTime = System.currentTimeMillis();
			JSONObject obj = new JSONObject();
			IS_VIP = isVip;
			
			// event_time and the envelope's itime come from the same localTime, so the two always
			// match.
			obj.put("event_time", loggerDateFormat.format(localTime)); // 当前操作日志
			obj.put("isvip", (IS_VIP ? 1 : 0) + ""); // 用户类型
			obj.put("item_id", item_id); // 影片id
			obj.put("page_title", page_title); // 当前页面
			obj.put("rec_source", rec_source); // 进入当前页面的入
			obj.put("event_type", event_type); // 当前页面的点击事件
			obj.put("last_page", last_page); // 离开当前页面进入的页面
			
			obj.put("rdm", randomNum);//随机数
			
			String url = getBasicUrl(context, "event", localTime, obj, customAppkey);
			sendMessage(context, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * The JSON keys do not follow the parameter names: current_position goes to vid, movie_title
	 * to format, from_type to movie_vip and buffer_Atime to showtime.
	 */
	public static void onShow(Context context, String page_title, String current_position, String hd_type, 
			String movie_title, String movie_source, int from_type, int buffer_Atime) {
		try {
			LogHelper.d(TAG, "onShow");
			JSONObject obj = new JSONObject();
			
			obj.put("isvip", (IS_VIP ? 1 : 0) + "");//播放类型，1为vip，0为免费版
			obj.put("page_title", page_title); // 当前页面
			obj.put("vid", current_position); // 影片id(页面的标题)
			obj.put("atype", hd_type); // 高清类型：0：流畅1：标准2：高清 3 蓝光
			obj.put("showtime", String.valueOf(buffer_Atime)); // 停留时间
			obj.put("source", movie_source); // 展示的来源:1 直播2 视频
			obj.put("movie_vip", String.valueOf(from_type)); // 是否为免费影片：1缓存；2下载；其它在线
			obj.put("format", movie_title);
			obj.put("rdm", randomNum);//随机数
			
			String url = getBasicUrl(context, "show", System.currentTimeMillis(), obj, "");
			sendMessage(context, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Arguments are mapped by position, not by name: b0 becomes page_title, hd_type becomes
	 * showtime, and percent_bar becomes atype.
	 */
	public static void onPV(Context context, boolean isVip, String b0, String current_position, int hd_type, 
			String movie_title, String movie_source, String percent_bar) {
		try {
			LogHelper.d(TAG, "onPV");
			JSONObject obj = new JSONObject();
			
			IS_VIP = isVip;
			obj.put("isvip", (IS_VIP ? 1 : 0) + "");//播放类型，1为vip，0为免费版
			obj.put("page_title", b0); // 页面名称
			obj.put("b1_page_title", current_position); // 父页面名称
			obj.put("showtime", String.valueOf(hd_type)); // 停留页面时间
			obj.put("vid", movie_title); // 播放影片ID(页面的标题)
			obj.put("vname", movie_source); // 播放影片名字(页面的原始类型)
			obj.put("atype", percent_bar); // 播放影片类型(播放页的原始类型)
			obj.put("rdm", randomNum);//随机数
			
			String url = getBasicUrl(context, "pv", System.currentTimeMillis(), obj, "");
			sendMessage(context, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onPay(Context context, String buyid, String vid, String atype, String buyTotal, int buyType, 
			String buytoken, int buypay, int buyresult) {
		try {
			LogHelper.d(TAG, "onPay");
			JSONObject obj = new JSONObject();
			
			obj.put("isvip", (IS_VIP ? 1 : 0) + "");//播放类型，1为vip，0为免费版
			// String.valueOf(Object) turns a null into the text "null", so the key is still sent.
			// A plain put of null, as with vid, removes the key from the object instead.
			obj.put("buyid", String.valueOf(buyid));
			obj.put("buytotal", String.valueOf(buyTotal)); // 商品总金额
			obj.put("buytype", String.valueOf(buyType)); // 支付类型：1 支付宝 2：银联(欢乐豆支付) 3：工行卡支付
			obj.put("buytoken", buytoken); // 商品流水号
			obj.put("buypay", String.valueOf(buypay)); // 支付接口使用的方式：1 SDK 2:WAP
			obj.put("buyresult", String.valueOf(buyresult)); // 支付结果：0：购买成功 1：购买失败 2：服务器上传订单失败 3：支付接口错误
			obj.put("vid", vid); // 当前播放ID
			obj.put("atype", atype); // 当前播放质量
			obj.put("rdm", randomNum);//随机数
			
			String url = getBasicUrl(context, "pay", System.currentTimeMillis(), obj, "");
			sendMessage(context, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Unlike the other events, the int fields are put as JSON numbers, not as strings.
	 */
	public static void onConnect(Context context, int linktype, int cloudim, String dura, int linkevent, String linrid) {
		try {
			LogHelper.d(TAG, "onConnect");
			JSONObject obj = new JSONObject();
			
			obj.put("linktype", linktype); // 1:无线连接，2：电缆连接等;
			obj.put("cloudim", cloudim); // 1:云投屏，2：即时通讯，3：UPnP连接
			obj.put("dura", dura);
			obj.put("linkevent", linkevent); // 0:连接成功，1：连接失败
			obj.put("linrid", linrid); // rid 连接或者断开时候的设备的rid
			
			String url = getBasicUrl(context, "connect", System.currentTimeMillis(), obj, "");
			sendMessage(context, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void sendMessage(final Context context, final String url) {
		// Logs the full encoded URL, including the device identifiers in the envelope.
		LogHelper.d(TAG, "sendMessage url = " + url);
		
		if (handler == null) {
			return;
		}
		
		// The runnable captures context and url. The request is made later, on the handler thread,
		// not on the caller's thread.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// A new client is made for each request and no request parameters are passed. The
				// response is only logged, and nothing is retried.
				getAsyncHttpClient().get(context, url, null, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						LogHelper.d(TAG, "onSuccess statusCode = " + statusCode);
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// The body can be null when no response arrived, so it is checked before a
						// String is built from it.
						if(responseBody != null){
							LogHelper.d(TAG, "onFailure statusCode = " + statusCode + ",responseBody = " + new String(responseBody));
						}else{
							LogHelper.d(TAG, "onFailure statusCode = " + statusCode);
						}
					}
				});
			}
		});
		
		
	}
	
	/**
	 * Each call returns a new client with a 20 second timeout.
	 */
	private static AsyncHttpClient getAsyncHttpClient() {
		AsyncHttpClient client=new AsyncHttpClient();
		client.setTimeout(20*1000);
		// The URL comes encoded from getBasicUrl.
		client.setURLEncodingEnabled(false);
		return client;
	}
	
	public static void main(String[] args) {
		// Prints the current time in the logger's format, with no Android dependency.
		System.out.print(loggerDateFormat.format(System.currentTimeMillis()));
	}
	/**
	 * [0,1000000000) + time用与能让随机数范围更大，防重复
	 * @return
	 */
	public static String getRandom() {
		// nextInt gives a value from 0 to 999999999. For example, 123456789 with a time ending in
		// 7 gives "1234567897", and 0 with the same time gives "07".
		int randomStart = random.nextInt(1000000000);
		USE_TIME_START = System.currentTimeMillis();
		// Current epoch millis are positive, so the remainder is always one digit from 0 to 9.
		int randomEnd = (int) (USE_TIME_START % 10);
		
		return String.valueOf(randomStart) + String.valueOf(randomEnd);
	}
}
