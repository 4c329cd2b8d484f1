/*
 * Hosts the Unity player and connects the game to the Beldelin account and payment SDK, plus
 * optional analytics, help-desk, community, voice and Google Play services. onCreate copies the
 * manifest meta-data into the static appconfig bundle and reads "smsy." and "Beldelin." keys from
 * it into fields. Each optional service is then set up or called only when its key is non-empty.
 * Results go back to Unity through UnityPlayer.UnitySendMessage to the object "Main GameObject".
 * Login results are kept in login_info_entity, and the last role submitted in roleinfo_data and
 * jObject. Purchase callbacks feed revenue events and then a Google Play promotions refresh.
 */
package com.beldelin.alita;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import center.helps.sdk.android.DialogListener;
import center.helps.sdk.android.HelpsCenter;

import com.appsflyer.AppsFlyerLib;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.helpshift.Core;
import com.helpshift.support.Support;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.facebook.BeldelinFbSdk;
import com.beldelin.platform.android.google.GooglePlaySdk;
import com.beldelin.platform.android.google.GoogleSdk;
import com.beldelin.platform.android.google.Purchase;
import com.beldelin.platform.widget.BeldelinDialog;
import com.beldelin.tools.crashhandler.CrashHandler;
import com.naver.glink.android.sdk.Glink;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity{
	
	/**
	 * Static, so it outlives any one activity instance and can be read by static helpers such as
	 * getConfigValue. It holds a copy of every manifest meta-data entry and is filled only while
	 * it is still empty.
	 */
	public static Bundle appconfig = new Bundle();
	/**
	 * Holds the last role passed to parseAndSubmitRoleData, plus a "serverName" entry. ShowFAQs
	 * and get_userconfig read it. Until a role is submitted it is empty, and their lookups become
	 * the text "null".
	 */
	public static Bundle roleinfo_data = new Bundle();

//  消息推送相关
  	public static String AlarmFilterString = "moyu.alarm.action";

  	  
	/**
	 * Refers to this same activity and is set near the start of onCreate. Listeners and helpers
	 * use it as the Context, so anything that runs before that assignment sees null.
	 */
	Activity m_activity;
	ActivityManager m_manger;
  	/**
  	 * The activity's own package name, captured in onCreate. downloadBymarket uses it to build the
  	 * store details link.
  	 */
  	public String m_packename;
  	
  	/**
  	 * The account from the last successful register, login, Google, Facebook or inherit login.
  	 * Every failure path in those listeners and the logout listener set it back to null.
  	 */
  	public BeldelinEntity login_info_entity;
  	
	/**
	 * These four statics are read in onCreate with String.valueOf(appconfig.get(...)). A missing
	 * key therefore gives the text "null", not null, so the equals checks on them never throw.
	 * m_beldelin_lyname is static because the static AddNotifyUtil reads it.
	 */
	private static String m_beldelin_lyname	= "";	
	public static String m_app_lyname		= "";	
	private static String m_beldelin_location	= "";	
	private static String m_beldelin_unionid	= "";	
	
	/**
	 * Replaced on each copyToClipboard call with the system clipboard service.
	 */
	public static ClipboardManager clipboard 		= null;
	
	/**
	 * BatteryReceiver keeps the battery percentage and the raw temperature extra here. Both stay 0
	 * until the first battery broadcast arrives. The temperature is in tenths of a degree Celsius,
	 * so 315 means 31.5 degrees.
	 */
	private int  m_battery = 0;
	private int  m_tempery = 0;
	/**
	 * Both receivers are created and registered at the end of onCreate and unregistered in
	 * onDestroy. The fields keep the instances so the same objects can be unregistered.
	 */
	BatteryReceiver batteryReceiver;
	MainActivityReciver purchasesReceiver;
  	/**
  	 * These helpers are created with the activity and initialised in onCreate. The voice methods
  	 * near the end only forward to m_xunfei, and getBytes, getString and IsAssertExit forward to
  	 * m_helper.
  	 */
  	Xunfei m_xunfei = new Xunfei();
  	Unity3dHelper m_helper = new Unity3dHelper();
  	/**
  	 * The initSDk callback sets this, and later initSDk calls are then skipped. Calls made before
  	 * the callback has run still reach init.
  	 */
  	public boolean sdkinitFlag		= false;
  	
	
	//save config	
	String  m_AppsFlyer_key				= "";
	/**
	 * These config fields, with m_AppsFlyer_key above, are filled by getAppconfig. Each stays ""
	 * when its key is absent, and that empty string is the test that turns the matching SDK call
	 * off throughout the class.
	 */
	String  m_googleads_appid			= "";
	String  m_googleads_key 			= "";
	String  m_googleads_value			= "";
	
	String  m_helpShift_apiKey			= "";
	String  m_helpShift_domain			= "";
	String  m_helpShift_appId			= "";
	
	String  m_buggly_appid				= "";
	
	String  m_Gocpa_AppId				= "";
	String  m_Gocpa_AdvertiserId		= "";
	String  m_area_name					= "";
	String  m_glinkid					= "";
	String  m_appname					= "";
	String  m_helpsCenter_appid			= "";
	/**
	 * Set by SetBeldelinServerId and copied as "serverId" into every role submission. It is null
	 * until that call.
	 */
	String  m_serverId;
	
	/**
	 * Maps history_id to pay_coins for each order that paycallback has tracked. A second success
	 * callback for the same order is then ignored. The map lives only as long as this activity
	 * instance.
	 */
	HashMap m_pay_ordermap				= new HashMap();
	
	/**
	 * The parsed JSON of the last role submission. ShowNewFAQs reads fields straight from it, so
	 * SubmitRoleData must have run first.
	 */
	JSONObject jObject;
	
	/**
	 * On success it stores the entity and sends "klsso,username,userid" to Unity's LoginSuccess.
	 * It then posts what=1 to hideyBarHandler so HideyBar runs on the handler's thread once the
	 * SDK screen is done. For example, KLSSO "t1", name "u1" and id "42" arrive as "t1,u1,42". If
	 * a part contains a comma, the Unity side cannot split the text apart.
	 */
	public Beldelin.RegistListener registListener = new Beldelin.RegistListener() {
		@Override
		public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
			if (retCode == 0) {
				login_info_entity = beldelinEntity;
				String klsso = beldelinEntity.getKLSSO();
				String username = beldelinEntity.getUname();
				String userid = beldelinEntity.getUserId();
				Log.i("hyq", String.format("Regist sucess username:%s userid:%s", username, userid));
				UnityPlayer.UnitySendMessage("Main GameObject", "LoginSuccess", klsso + "," + username + "," + userid);
				Message msg=hideyBarHandler.obtainMessage();  
				msg.what=1;  
				msg.sendToTarget();
				// The user id is passed to Glink only when "smsy.glink_id" is configured, the same
				// key that decides whether initApp set up Glink.
				if (!getConfigValue("smsy.glink_id").equals("")) {
					Glink.syncGameUserId(m_activity, userid);
				}
			} else {
				// On any non-zero code the stored account is cleared and the SDK's message is
				// shown as a toast. Unity receives nothing on this path.
				Log.i("hyq", "Regist err:retCode:" + retCode + "retMsg:"+ retMsg);
				login_info_entity = null;
				BeldelinToastUtil.showMessage(m_activity, retMsg);
			}
		}
	};
	
	/**
	 * Used by Login, Relogin and autologin. It follows the same steps as registListener, and both
	 * report to the same Unity method, LoginSuccess.
	 */
	public Beldelin.LoginListener loginListener = new Beldelin.LoginListener() {
		@Override
		public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
			if (retCode == 0) {
				login_info_entity = beldelinEntity;
				String klsso = beldelinEntity.getKLSSO();
				String username = beldelinEntity.getUname();
				String userid = beldelinEntity.getUserId();
				Log.i("hyq", String.format("login sucess username:%s userid:%s", username, userid));
				UnityPlayer.UnitySendMessage("Main GameObject", "LoginSuccess", klsso + "," + username + "," + userid);
				Message msg=hideyBarHandler.obtainMessage();  
				msg.what=1;  
				msg.sendToTarget();
				if (!getConfigValue("smsy.glink_id").equals("")) {
					Glink.syncGameUserId(m_activity, userid);
				}
			} else {
				Log.i("hyq", "login err:retCode:" + retCode + "retMsg:"+ retMsg);
				login_info_entity = null;
				BeldelinToastUtil.showMessage(m_activity, retMsg);
			}
		}
	};
	
	/**
	 * Registered with the proxy in onCreate. arg0 is converted with toString, so a null arg0 would
	 * throw here before Unity hears of the logout.
	 */
	public Beldelin.LogoutListener loginOutListener = new Beldelin.LogoutListener() {
		@Override
		public void onLogout(Object arg0) {
			Log.i("hyq", "login out" + arg0.toString());
			login_info_entity = null;
			UnityPlayer.UnitySendMessage("Main GameObject", "LoginOut", arg0.toString());
		}
	};
	
	/**
	 * Registered in onCreate as the proxy's purchase-success listener. Every result is handed to
	 * paycallback, which itself ignores non-zero codes.
	 */
	Beldelin.PurchaseListener paylisterner = new Beldelin.PurchaseListener() {
		@Override
		public void onComplete(int retCode, String retMsg) {
			paycallback(retCode, retMsg);
		}
	};
	
	/**
	 * Unlike the account listeners, the Facebook and Google ones report to their own Unity methods
	 * and skip the Glink user sync.
	 */
	public Beldelin.LoginListener facebookListener = new Beldelin.LoginListener() {
		@Override
		public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
			if (retCode == 0) {
				login_info_entity = beldelinEntity;
				String klsso = beldelinEntity.getKLSSO();
				String username = beldelinEntity.getUname();
				String userid = beldelinEntity.getUserId();
				Log.i("hyq", String.format("facebook login sucess username:%s userid:%s", username, userid));
				UnityPlayer.UnitySendMessage("Main GameObject", "FacebookLoginSuccess", klsso + "," + username + "," + userid);
				Message msg=hideyBarHandler.obtainMessage();  
				msg.what=1;  
				msg.sendToTarget();
			} else {
				Log.i("hyq", "login err:retCode:" + retCode + "retMsg:"+ retMsg);
				login_info_entity = null;
				BeldelinToastUtil.showMessage(m_activity, retMsg);
			}
		}
	};
	
	public Beldelin.LoginListener googleListener = new Beldelin.LoginListener() {
		@Override
		public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
			if (retCode == 0) {
				login_info_entity = beldelinEntity;
				String klsso = beldelinEntity.getKLSSO();
				String username = beldelinEntity.getUname();
				String userid = beldelinEntity.getUserId();
				Log.i("hyq", String.format("google login sucess username:%s userid:%s", username, userid));
				UnityPlayer.UnitySendMessage("Main GameObject", "GoogleLoginSuccess", klsso + "," + username + "," + userid);
				Message msg=hideyBarHandler.obtainMessage();  
				msg.what=1;  
				msg.sendToTarget();
			} else {
				Log.i("hyq", "login err:retCode:" + retCode + "retMsg:"+ retMsg);
				login_info_entity = null;
				BeldelinToastUtil.showMessage(m_activity, retMsg);
			}
		}
	};
	
	/**
	 * Returns "" for a missing key, so callers can test with equals("") without a null check. Any
	 * other value becomes its String.valueOf text; for example, integer meta-data 123 gives "123".
	 */
	public static String getConfigValue(String key) {
		if (appconfig.get(key) == null) {
			return "";
		}
		else{
			return String.valueOf(appconfig.get(key));
		}
	}
	
	/**
	 * Reads the app's manifest meta-data. If there is none, or the lookup throws, every field
	 * keeps its "" default and only a log line is written.
	 */
	void getAppconfig()
	{
		//获取自定义的参数
		try{			
			ApplicationInfo appinfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			if(appinfo!=null && appinfo.metaData!=null && !appinfo.metaData.isEmpty()){
				// Copies every manifest meta-data entry once per process, as appconfig is static. The
				// "smsy." keys below are then read from this copy.
				if(appconfig.isEmpty())
				{
					appconfig.putAll(appinfo.metaData);
				}
				m_AppsFlyer_key			= getConfigValue("smsy.AppsFlyer_key");
				m_googleads_appid		= getConfigValue("smsy.googleads_appid");
				m_googleads_key			= getConfigValue("smsy.googleads_key");
				m_googleads_value   	= getConfigValue("smsy.googleads_value");
				
				m_helpShift_apiKey		= getConfigValue("smsy.helpShift_apiKey");
				m_helpShift_domain		= getConfigValue("smsy.helpShift_domain");
				m_helpShift_appId		= getConfigValue("smsy.helpShift_appId");
				
				m_buggly_appid			= getConfigValue("smsy.buggly_appid");
				
				m_Gocpa_AppId			= getConfigValue("smsy.Gocpa_AppId");
				m_Gocpa_AdvertiserId	= getConfigValue("smsy.Gocpa_AdvertiserId");
				m_area_name				= getConfigValue("smsy.area_name");
				m_glinkid				= getConfigValue("smsy.glink_id");
				
				m_helpsCenter_appid 	= getConfigValue("smsy.helps_center_appid");
			}			
		}
		catch(Exception e){
			Log.i("hyq", " getAppconfig error:"+e.toString());
		}
	}
  	  
	/**
	 * Collects package, version, locale, Build and config values, plus network and SIM details,
	 * into one JSON string. If the package lookup or anything outside the inner try throws, it
	 * returns "{}". onCreate ignores the result but relies on the call to set m_appname.
	 */
	private String getMoblieInfo(){
		String ret = "{}";
		
	   try{
		   	PackageInfo packinfo = null;
	    	packinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
	    	m_appname = packinfo.applicationInfo.loadLabel(this.getPackageManager()).toString();
	    	Map<String, String> data=new HashMap<String, String>();
	    	data.put("packagename",packinfo.packageName);
	    	data.put("appname",m_appname);
		    data.put("versionCode", packinfo.versionCode+"");	
		    data.put("versionName", packinfo.versionName);
		    data.put("productid",getBeldelinProductId());
		    data.put("unionId", getBeldelinUnionId());
		    data.put("country", Locale.getDefault().getCountry());
		    data.put("lang_code",Locale.getDefault().getLanguage());					
		    data.put("brand", Build.BRAND);
		    data.put("device", Build.DEVICE);		
		    data.put("product", Build.PRODUCT);
		    data.put("sdk", Integer.toString(Build.VERSION.SDK_INT));
		    data.put("model", Build.MODEL); 
		    data.put("deviceType", Build.TYPE);
		    
		    data.put("m_AppsFlyer_key",m_AppsFlyer_key);
			data.put("m_googleads_appid",m_googleads_appid);
			data.put("m_googleads_key",m_googleads_key);
			data.put("m_googleads_value",m_googleads_value);
			
			data.put("m_helpShift_apiKey",m_helpShift_apiKey);
			data.put("m_helpShift_domain",m_helpShift_domain);
			data.put("m_helpShift_appId",m_helpShift_appId);
			
			data.put("m_buggly_appid",m_buggly_appid);
			
			data.put("m_Gocpa_AppId",m_Gocpa_AppId);
			data.put("m_Gocpa_AdvertiserId",m_Gocpa_AdvertiserId);
			
			data.put("m_area_name",m_area_name);
			
			data.put("m_glinkid",m_glinkid);
			
				
	    	// try get sim info		 
		    try{
			    TelephonyManager tm = (TelephonyManager) m_activity.getSystemService(Context.TELEPHONY_SERVICE);
			    data.put("NetworkOperator",tm.getNetworkOperator());
			    data.put("NetworkOperatorName",tm.getNetworkOperatorName());
			    // The SIM fields are added only when the SIM state is READY. Any other state
			    // leaves them out, while the network fields are still added.
			    switch (tm.getSimState()) 
			    {
			    case TelephonyManager.SIM_STATE_READY:
			    	data.put("simCountryIso",tm.getSimCountryIso());
				    data.put("simOperator", tm.getSimOperator());
				    data.put("simOperatorName", tm.getSimOperatorName());
				    data.put("simSerialNumber", tm.getSimSerialNumber());
			      break;
			    }
			    data.put("NetworkCountryIso",tm.getNetworkCountryIso());
		    }
		    catch (Exception e) {
		    	Log.i("hyq","cant read phone state");
				Log.i("hyq",e.toString());
			}
		    
		    JSONObject obj=new JSONObject(data);
		    ret = obj.toString();	    
		    Log.i("hyq", obj.toString());
	    }
		catch(Exception e){
			Log.i("hyq",e.toString());
		}
	    return ret;
	}

  	
  
	 @Override
	 protected void onCreate(Bundle savedInstanceState) 
	 {
		 // After super.onCreate, the steps run in a fixed order: config is read, the statics are
		 // set, device info is gathered, then initApp and the optional SDKs start, and the
		 // receivers are registered last.
		 super.onCreate(savedInstanceState);
		 Log.i("hyq", " onCreate");
		 m_packename = getPackageName();
		 m_manger = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		 
		 
	     m_activity = this;
	    
	     // This must run before the static reads below and before initApp, since initApp tests the
	     // fields it fills.
	     getAppconfig();

		 m_beldelin_lyname	 = String.valueOf(appconfig.get("Beldelin.channel"));
		 m_beldelin_location	 = String.valueOf(appconfig.get("Beldelin.location"));
		 m_app_lyname		 = String.valueOf(appconfig.get("smsy.app_lyname"));
		 m_beldelin_unionid    = String.valueOf(appconfig.get("Beldelin.unionId"));
		
		
		 Log.i("hyq", "lyname:"+m_beldelin_lyname+" Beldelin.location:"+m_beldelin_location+ " app_lyname:"+m_app_lyname);

		 
		 getMoblieInfo();
		 
		 initApp();		
		 
		 // The Facebook SDK is created only when the Facebook application id meta-data is present.
		 // A failure is only logged.
		 if(isSupoortfacebook()){
			 try{	
				BeldelinFbSdk.instance(m_activity);			
			 }
			 catch(Exception e)
			 {
				 Log.i("hyq", "init BeldelinFbSdk:" + e.toString());
			 }
		 }
		
		 if(!m_buggly_appid.equals(""))
		 {
			 if(!m_beldelin_lyname.equals("ysdk") && !m_beldelin_unionid.equals("1054006"))
			 {
				 
			 }
		 }
		 

		 // The native crash handler is set up for every unionId except 1054006. A failure to set
		 // it up is only logged.
		 if(!m_beldelin_unionid.equals("1054006"))
		 {
			 //native crash handler 
			 Log.i("hyq", "init crashhandler");	
			 try{
				CrashHandler.init(this);
		     }
			 catch(Exception e)
			 {
				 Log.i("hyq", "init crashhandler:" + e.toString());
			 }
	     }
		 
		 // The bars are hidden once at start. onResume, the login callbacks and the cancel button
		 // of the quit dialog hide them again.
		 HideyBar();
		 
		 // The proxy keeps one logout and one purchase listener. These are set once here, so later
		 // logouts and purchases always reach these fields.
		 BeldelinProxy.getInstance().setLogoutListener(loginOutListener);	
		 BeldelinProxy.getInstance().setPurchaseSuccessListener(paylisterner);	
		
		 m_xunfei.init(this);
		 m_helper.init(m_activity);
		 
		 //电池变化
		 
		 
		  //当监听到系统电池信息更改的时候系统会发出一条带有BatteryManager.ACTION_BATTERY_CHANGED动作的Intent，值为：android.intent.action.BATTERY_CHANGED
	      IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	      batteryReceiver = new BatteryReceiver();
	      // From here on, BatteryReceiver updates m_battery and m_tempery on each battery-changed
	      // broadcast.
	      registerReceiver(batteryReceiver, intentFilter);
	      // The Play billing update broadcast makes MainActivityReciver refresh promotions. The
	      // receiver is kept in purchasesReceiver so onDestroy can unregister it.
	      registerReceiver(purchasesReceiver = new MainActivityReciver(), new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));

	 }
	 
	 
	//测试定时器
	 public void testalarm()
	 {
		 try{ 
			 // Sends PushService the "test_alarm" command with fixed texts and notify id 10.
			 // PushService does all the work.
			 Intent callactivity = new Intent(m_activity, PushService.class);
			 callactivity.putExtra("command", "test_alarm");
			 callactivity.putExtra("title", "test alarm");
			 callactivity.putExtra("text", "test alarm");
			 callactivity.putExtra("notifyid", 10);	  
			 m_activity.startService(callactivity);
			}
		 catch(Exception e)
		 {
			 Log.i("hyq", "testalarm:"+e.toString());
		 }
	}
	 
	
	//添加推送定时器
	public void addAlarmNotify(long triggerms,String title,String text,int id){		 
			// triggerms is epoch milliseconds, compared with System.currentTimeMillis. A time in
			// the past is only logged; for example, with now 5000, triggerms 4000 is dropped and
			// 6000 is sent on.
			try{ 
				 long now = System.currentTimeMillis();/*当前时间*/
				 Log.i("hyq", "wake time:"+triggerms);
				 if(triggerms < now)
				 {
					 Log.i("hyq", "time is out");
				 }
				 else
				 {
					 // The scheduling itself is left to PushService, through the
					 // "add_onetime_alarm" command and these extras.
					 Intent callactivity = new Intent(m_activity, PushService.class);
					 callactivity.putExtra("command", "add_onetime_alarm");
					 callactivity.putExtra("title", title);
					 callactivity.putExtra("text", text);
					 callactivity.putExtra("notifyid", id);	 
					 callactivity.putExtra("triggerms", triggerms);
					 m_activity.startService(callactivity);
				 }
				}
			 catch(Exception e)
			 {
				 Log.i("hyq", "addAlarmNotify:"+e.toString());
			 }
		}
		
	 /**
	  * Sends hour, min and second under the extra keys "hour", "min" and "sec" with the
	  * "add_repeat_alarm" command. How the repeat is timed is decided by PushService.
	  */
	 public void addRepeatAlarm(int hour,int min,int second,String title,String text,int id) {
				 try {
					 Intent callactivity = new Intent(m_activity, PushService.class);
					 callactivity.putExtra("command", "add_repeat_alarm");
					 callactivity.putExtra("title", title);
					 callactivity.putExtra("text", text);
					 callactivity.putExtra("notifyid", id);	
					 callactivity.putExtra("hour", hour);
					 callactivity.putExtra("sec", second);
					 callactivity.putExtra("min", min);
					 m_activity.startService(callactivity);}
				 catch(Exception e)
				 {
				 Log.i("hyq", "addRepeatAlarm:"+e.toString());
				 }
				 
			 }
		 
		 
		  /**
		   * Posts the notification right away in this process through AddNotifyUtil. Errors are
		   * only logged.
		   */
		  public void addNotifyNow(String title,String text,int id){ 
			     
				 Log.i("hyq", "text:"+text+" id:"+id+" title:"+title);
					      
			     try{
			    	 AddNotifyUtil(m_activity,title,text,id);
				   }
				 catch(Exception e)
				 {
				  Log.i("hyq", "addNotifyNow:"+e.toString());
				 }
			 
			}
		  
		  /**
		   * Static and needs only a Context, so code without this activity can post too. Tapping
		   * the notification opens the launcher activity, whose class name depends on whether the
		   * channel is "ysdk".
		   */
		  public static void AddNotifyUtil(Context context,String title,String text,int id)  {
			  try  {
					 	Log.i("hyq", "text:"+text+" id:"+id+" title:"+ title);
						Intent appIntent = new Intent(Intent.ACTION_MAIN);
						appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						if(m_beldelin_lyname.equals("ysdk"))
							appIntent.setComponent(new ComponentName(context.getPackageName(), "com.beldelin.smsy.MainActivityqq"));
						else
							appIntent.setComponent(new ComponentName(context.getPackageName(), "com.beldelin.smsy.MainActivity"));
						appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share
						// one PendingIntent, which is updated on each call. The id chooses the
						// notification, so a second call with the same id replaces the first.
						PendingIntent contentIndent = PendingIntent.getActivity(context, 0,appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						Notification.Builder builder = new Notification.Builder(context);
						// Auto-cancel removes the notification when it is tapped. Only the default
						// sound is requested, with no vibration or lights defaults.
						builder.setAutoCancel(true);
						builder.setContentTitle(title);
						builder.setContentText(text);
						builder.setSubText("This is subtext...");
						builder.setContentIntent(contentIndent);
						builder.setDefaults(Notification.DEFAULT_SOUND);
						try
						{
							nManager.notify(id, builder.build());
						} 
						catch (SecurityException e)
						{
							Log.i("hyq", e.toString());
						}
						catch (Exception e) {
							e.printStackTrace();
							Log.i("hyq", e.toString());
						}
				 	}
				 	catch(Exception e)
				 	{
					  Log.i("hyq", "AddNotifyUtil:"+e.toString());
				 	}
		 }
		  
	public void nativecrash() 	{
		if(m_buggly_appid.equals(""))
		{
			
		}
		else
		{
			if(!m_beldelin_lyname.equals("ysdk"))
			{
				if(m_beldelin_unionid.equals("1054006"))
				{
					
				}
			}
		}
	}
	
	public void Javacrash(){
		if(m_buggly_appid.equals(""))
		{
			
		}
		else
		{
			if(!m_beldelin_lyname.equals("ysdk"))
			{
				if(m_beldelin_unionid.equals("1054006"))
				{
					
				}
			}
		}
	}
	
	public void setBugglyData(String key,String value){
		if(m_buggly_appid.equals(""))
		{
			
		}
		else
		{
			try
			{
				if(!m_beldelin_lyname.equals("ysdk"))
				{
					
					if(m_beldelin_unionid.equals("1054006"))
					{
						
					}
				}
			}
			catch(Exception e)
			{
				Log.i("hyq", "setBugglyData:"+e.toString());
			}
			
		}
	}
	
	
	/**
	 * True only when the "com.google.android.gms.version" meta-data exists. This gates Google
	 * login, achievements, leaderboards, promotions, purchase consumption and the store download.
	 */
	boolean isSupoortGoogle()
	{
		boolean bSupport = true;
				
		if( BeldelinUtil.getMetadata(this,"com.google.android.gms.version") == null){
			Log.i("hyq", "com.google.android.gms.version not found");
			bSupport = false;
		}
		
		return bSupport;
	}
	
	
	/**
	 * True only when the Facebook application id meta-data exists. This gates the Facebook SDK
	 * start, sharing, invites, user info, login and logout.
	 */
	boolean isSupoortfacebook()
	{
		boolean bSupport = true;
		
		if( BeldelinUtil.getMetadata(this,"com.facebook.sdk.ApplicationId") == null){
			Log.i("hyq", "com.facebook.sdk.ApplicationId not found");
			bSupport = false;
		}
		
		
		return bSupport;
	}

	/**
	 * True only when Facebook is configured and the area is "tw". enterGame, onStop and onRestart
	 * use it to decide on the role info and the floating view.
	 */
	boolean isSupoortfacebookFloat()
	{
		boolean bSupport = false;
		if( BeldelinUtil.getMetadata(this,"com.facebook.sdk.ApplicationId") == null){
			Log.i("hyq", "com.facebook.sdk.ApplicationId not found");
		}
		else{
			if(m_area_name.equals("tw"))
			{
				bSupport = true;
			}
		}
		return bSupport;
	}

	/**
	 * Reads the current visibility flags and ORs in hide-navigation on API 14+, fullscreen on 16+
	 * and sticky immersive on 18+. Flags set earlier, such as the API 28 ones in initApp, are
	 * kept. On API 13 and lower nothing changes, and errors are only logged.
	 */
	public void HideyBar() {
		try{
			Log.i("hyq", "begin hide system bar");
	        // The UI options currently enabled are represented by a bitfield.
	        // getSystemUiVisibility() gives us that bitfield.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        	Log.i("hyq", "sdk is small can't hide");
	        }
	        else{
	        	int uiOptions = m_activity.getWindow().getDecorView().getSystemUiVisibility();
		        int newUiOptions = uiOptions;
		        
		        // Navigation bar hiding:  Backwards compatible to ICS.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		            newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		        }

		        // Status bar hiding: Backwards compatible to Jellybean
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		            newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		        }

		        // Sticky immersive mode
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
		            newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		        }

		        // Set the new desired UI flags.
		        m_activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
	        }
		}
		catch(Exception e)
		{
			Log.i("hyq", "hidebar:"+e.toString());
		}
	   
	}
	
	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper. Callbacks
	 * post what=1 here so that HideyBar, which touches the window, runs on that thread and not on
	 * the callback's thread. Messages with other codes are passed on unchanged.
	 */
	public Handler hideyBarHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {	
	        if(msg.what==1)
	        {
	        	Log.i("hyq", "handel hide bar");
	        	HideyBar();
	        }
	        super.handleMessage(msg);
		}
	}; 

	public void gameexit()
	{
		Log.i("hyq", "gameexit");
	}
	
	/**
	 * Sends a Google Ads remarketing hit with the given params, only when the googleads app id is
	 * set.
	 */
	void googleadsTrace(Map<String, Object> params){
		if(!m_googleads_appid.equals(""))
		{
			AdWordsRemarketingReporter.reportWithConversionId(this, m_googleads_appid, params); 
		}
	}
	
	/**
	 * Sends the AppsFlyer "character" event when the key is set. Any exception is only logged.
	 */
	public void createRole(Bundle gameinfo){
		try{
			if(!m_AppsFlyer_key.equals(""))
			{
				Log.i("hyq", "AppsFlyer create track");
				AppsFlyerLib.getInstance().trackEvent(this, "character", null);
			}
		}
		catch(Exception e)
		{
			Log.i("hyq", e.toString());
		}
	}
	
	/**
	 * roleLevel is parsed with Integer.valueOf, so non-numeric or missing text throws and is only
	 * logged. Events fire only on exact milestone levels set per area. For example, area "world"
	 * at level 30 sends "LV30_game", and level 31 sends nothing. An area not listed sends nothing.
	 */
	public void changelevel(Bundle gameinfo){//升级
		Log.i("hyq", "changelevel:");
		try{
			String levelstr = String.valueOf(gameinfo.get("roleLevel"));		
			Log.i("hyq", "LevelUp:"+levelstr);		
			int levelvalue = Integer.valueOf(levelstr);		
			if(!m_AppsFlyer_key.equals(""))
			{
				Map<String, Object> params = new HashMap();
				if(m_area_name.equals("tw")||m_area_name.equals("kr")||m_area_name.equals("th"))
				{
					Log.i("hyq", "AppsFlyerLib level:");
					
					// In tw, kr and th, levels 10 and 20 also send a Google Ads remarketing hit
					// keyed "twhoc10" or "twhoc20". No other area reaches googleadsTrace from
					// here.
					if(levelvalue == 10)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "level10", null);
					    params.put("twhoc10", "level10");
					    googleadsTrace(params);
					}
					else if(levelvalue == 20)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "level20", null);
						 params.put("twhoc20", "level20");
						 googleadsTrace(params);
					}
					
				}
				else if(m_area_name.equals("jp"))
				{
					Log.i("hyq", "AppsFlyerLib in jp:");
					if(levelvalue == 5)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "level5", null);
					}
					else if(levelvalue == 10)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "level10", null);
					}
					else if(levelvalue == 20)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "level20", null);
					}
				}
				else if(m_area_name.equals("world"))
				{
					Log.i("hyq", "AppsFlyerLib in world:");
					if(levelvalue == 2)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "LV2_game", null);
					}
					else if(levelvalue == 5)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "LV5_game", null);
					}
					else if(levelvalue == 10)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "LV10_game", null);
					}
					else if(levelvalue == 20)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "LV20_game", null);
					}
					else if(levelvalue == 30)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "LV30_game", null);
					}
					else if(levelvalue == 50)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "LV50_game", null);
					}
					else if(levelvalue == 60)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "LV60_game", null);
					}
					else if(levelvalue == 75)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "LV75_game", null);
					}
					else if(levelvalue == 85)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "LV85_game", null);
					}
				}
				else if(m_area_name.equals("cn"))
				{
					Log.i("hyq", "AppsFlyerLib in cn:");
					
					if(levelvalue == 20)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "level20", null);
					}
					else if(levelvalue == 40)
					{
						AppsFlyerLib.getInstance().trackEvent(this, "level40", null);
					}
				}
			}
		}
		catch(Exception e)
		{
			Log.i("hyq", "change level:" +e.toString());
		}
	}
	
	/**
	 * Sets the help-desk user identifier to "serverId_roleId"; for example, server "s3" and role
	 * "77" give "s3_77". Missing keys give "null" in the text.
	 */
	public void enterGame(Bundle gameinfo){

		try {
			if (!m_helpShift_apiKey.equals("")) {
				Log.i("hyq", "helpshift init");

				String serverId = String.valueOf(gameinfo.get("serverId"));
				String roleId = String.valueOf(gameinfo.get("roleId"));
				Log.i("hyq", "enterGame:" + serverId + "_" + roleId);
				Support.setUserIdentifier(serverId + "_" + roleId);

			}
			if (isSupoortfacebookFloat()) {
				Log.i("hyq", "setFacebookRoleInfo");
				setFacebookRoleInfo(gameinfo);
			}
		} catch (Exception e){
			Log.i("hyq", "enterGame:" + e.toString());
		}
	}
	
	//游戏开始就初始化
	public void initApp() {

		// Sets up the tracking, help-desk and community SDKs from the config fields. It runs from
		// onCreate after getAppconfig, so the fields are already filled.
		Log.i("hyq", " initApp:"+Build.VERSION.SDK_INT);

		// On API 28 and up, the layout-fullscreen and fullscreen flags are set first. HideyBar
		// later ORs onto them and does not replace them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			//设置Activity全屏
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_FULLSCREEN
			);
		}

		// Only the "quick" and "baidu" channels start the platform SDK here. On other channels
		// initSDk has to be called separately.
		if (m_beldelin_lyname.equals("quick") || m_beldelin_lyname.equals("baidu")) {
			Log.i("hyq", "begin init");
			initSDk();
		}

		try {


			// Each SDK starts only when its key is non-empty, and all of them share one try. A
			// failure, such as a non-numeric "smsy.glink_cafeid" making Integer.valueOf throw,
			// stops the ones after it in this block.
			if (!m_AppsFlyer_key.equals("")) {
				AppsFlyerLib.getInstance().startTracking(this.getApplication(), m_AppsFlyer_key);
			}
			if (!m_googleads_appid.equals("")) {
				AdWordsConversionReporter.reportWithConversionId(this.getApplicationContext(), m_googleads_appid,
						m_googleads_key, m_googleads_value, false);
			}


			if (!m_helpShift_apiKey.equals("")) {
				HashMap config = new HashMap();

				Core.init(Support.getInstance());
				Core.install(this.getApplication(), m_helpShift_apiKey, m_helpShift_domain, m_helpShift_appId, config);
			}

			if (!m_glinkid.equals("")) {
				String glink_secret = getConfigValue("smsy.glink_secret");
				int glink_cafeid = Integer.valueOf(getConfigValue("smsy.glink_cafeid"));

				Glink.init(this, m_glinkid, glink_secret, glink_cafeid);
				Glink.showWidgetWhenUnloadSdk(this, false);
			}

		} catch (Exception e) {
			Log.i("hyq", "initApp sdk:" + e.toString());
		}
	}


	public void initcrashReport(){
		m_buggly_appid.equals("");
	}

	
	/**
	 * Tracks a purchase from a coin count passed as numeric text. In area cn the revenue equals
	 * the coins, in CNY. Anywhere else it is coins divided by 3, in USD; for example, "90" gives
	 * "30.0". Non-numeric input throws and is only logged.
	 */
	public void thirdCallback(String paycoin){
		try {
			if (!m_AppsFlyer_key.equals("")) {
				Map<String, Object> eventValue = new HashMap<String, Object>();

				Float coinnum = Float.valueOf(paycoin);
				String paymoney = "";
				if (m_area_name.equals("cn")) {
					paymoney = Float.toString(coinnum);
					AppsFlyerLib.getInstance().setCurrencyCode("CNY");
					eventValue.put("af_currency", "CNY");
				} else {
					paymoney = Float.toString(coinnum / 3.0f);
					AppsFlyerLib.getInstance().setCurrencyCode("USD");
					eventValue.put("af_currency", "USD");
				}
				Log.i("hyq", "thirdCallback AppsFlyerLib track");

				eventValue.put("af_revenue", paymoney);
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "af_purchase", eventValue);
				Log.i("hyq", "PurchaseSuccess:" + paycoin + "|" + paymoney);
			}
		} catch (Exception e) {
			Log.i("hyq", "thirdCallback:" + e.toString());
		}
	}
		/**
		 * Runs only for code 0. It parses retMsg's "data" object and skips orders already in
		 * m_pay_ordermap. It converts coins to revenue: jp divides by 2.5, cn keeps the value,
		 * others divide by 3. For example, pay_coins "300" gives "120.0", "300.0" or "100.0".
		 * Outside cn the currency sent is USD.
		 */
		public void paycallback ( int retCode, String retMsg){
			//报告购买成功
			try {
				if (retCode != 0) {
					return;
				}

				JSONObject msg = BeldelinUtil.parseJson(retMsg);
				// getJSONObject and getString throw when a key is missing. The catch logs the
				// error and control then falls through to GetAllPromotions.
				JSONObject data = msg.getJSONObject("data");
				Map<String, Object> eventValue = new HashMap<String, Object>();
				String pay_amount = data.getString("pay_amount");
				String pay_coins = data.getString("pay_coins");
				String history_id = data.getString("history_id");
				Log.i("hyq", "pay_coins:" + pay_coins + "pay_amount:" + pay_amount + " history_id:" + history_id);
				// The order is checked before it is recorded, so a duplicate returns here. Like
				// the non-zero code return, this also skips the promotions refresh at the end.
				if (m_pay_ordermap.containsKey(history_id)) {
					Log.i("hyq", "order is old:" + history_id);
					return;
				}
				m_pay_ordermap.put(history_id, pay_coins);
				Float coinnum = Float.valueOf(pay_coins);
				String paymoney = "";
				if (m_area_name.equals("jp")) {
					paymoney = Float.toString(coinnum / 2.5f);
				} else if (m_area_name.equals("cn")) {
					paymoney = Float.toString(coinnum);
				} else {
					paymoney = Float.toString(coinnum / 3.0f);
				}

				// The currency is set on the AppsFlyer instance as well as in the event values, so
				// later events use the same code.
				if (!m_AppsFlyer_key.equals("")) {
					Log.i("hyq", "AppsFlyerLib track");
					if (m_area_name.equals("cn")) {
						AppsFlyerLib.getInstance().setCurrencyCode("CNY");
						eventValue.put("af_currency", "CNY");
					} else {

						AppsFlyerLib.getInstance().setCurrencyCode("USD");
						eventValue.put("af_currency", "USD");
					}

					eventValue.put("af_revenue", paymoney);
					AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "af_purchase", eventValue);
					Log.i("hyq", "PurchaseSuccess:" + msg + "|" + data + "|" + pay_amount + "|" + pay_coins + "|" + paymoney);
				}


				if (!m_Gocpa_AppId.equals("")) {
					if (m_app_lyname.equals("tw_kl")) {
						Log.i("hyq", "gocpa track");

					}
				}

				//google ads 打点
				if (!m_googleads_appid.equals("")) {
					// The Google Ads purchase hit is sent only for app lyname "tw_kl" or area
					// "jp". It carries the converted revenue as "value".
					if (m_app_lyname.equals("tw_kl") || m_area_name.equals("jp")) {
						Log.i("hyq", "google ads track");
						Map<String, Object> params = new HashMap();
						params.put("twhocpurchase", "purchase");
						params.put("value", paymoney);
						AdWordsRemarketingReporter.reportWithConversionId(this, m_googleads_appid, params);
					}
				}
			} catch (Exception e) {
				Log.i("hyq", "Purchase fail:" + e.toString());
			}

			// Reached after a new order is tracked or after an exception in the block. The early
			// returns never reach it.
			GetAllPromotions();

		}
	/**
	 * Runs from initSDk's callback. When the Google meta-data exists it connects to Google, and
	 * the outcome is only logged.
	 */
	public void initSdkOk(){
			Log.i("hyq", "initSdkOk");
		try {

			if (isSupoortGoogle()) {
				Log.i("hyq", "googleconnectFlag is true");
				GoogleSdk.connectGoogle(this, true, new GoogleSdk.Callback() {

					@Override
					public void onComplete(int retCode, String retMsg) {
						if (retCode == 0) {
							Log.i("hyq", "kltw connect google ok");
						} else {
							Log.i("hyq", "kltw connect google error:" + retMsg);
						}
					}
				});
			}
		}catch (Exception e)
		{
			Log.i("hyq", "google connect" + e.toString());
		}
	}
		
	@Override
	public void onStop() 
	{
		Log.i("hyq", "onStop");
		// The proxy hears onStop before super.onStop runs. The floating view is hidden only where
		// isSupoortfacebookFloat is true.
		BeldelinProxy.getInstance().onStop(this);
		super.onStop();
		if(isSupoortfacebookFloat())
		{
			Log.i("hyq", "HideFloatView");
			HideFloatView();
		}
	}

	@Override
	public void onResume() {
		Log.i("hyq", "onResume");
		// Each resume hides the bars again and refreshes promotions. Purchases pending in Google
		// Play therefore reach Unity when the game returns to the front.
		super.onResume();
		HideyBar();
		
		BeldelinProxy.getInstance().onResume(this);
		Log.i("hyq", "onResume ok");
		GetAllPromotions();
	}

	@Override
	public void onPause() {
		Log.i("hyq", "onPause");

		// The proxy is told before super.onPause, and in onStart before super.onStart, the mirror
		// of onStop.
		BeldelinProxy.getInstance().onPause(this);

		
		super.onPause();
	}

	@Override
	protected void onStart() {

		Log.i("hyq", "onStart");
		

		BeldelinProxy.getInstance().onStart(this);
		
		super.onStart();
	}


	
	@Override
    public void onRestart() {

		Log.i("hyq", "onRestart");
		super.onRestart();
	
		// The proxy is told after super.onRestart. The floating view shown here is the counterpart
		// of the hide in onStop.
		BeldelinProxy.getInstance().onRestart(this);
		
		if(isSupoortfacebookFloat())
		{
			Log.i("hyq", "showFloatView");
			showFloatView();
		}
	}

	@Override
	protected void onDestroy() {
		Log.i("hyq", "onDestroy begin");

		// Shutdown order: log the exit, quit the Unity player, release the voice helper and
		// unregister both receivers from onCreate. The proxy is told next, and super.onDestroy
		// runs last.
		gameexit();
		
		mUnityPlayer.quit();
		
		m_xunfei.destroy();
		unregisterReceiver(batteryReceiver);
		unregisterReceiver(purchasesReceiver);
		
		BeldelinProxy.getInstance().onDestroy(this);     
    	super.onDestroy();
	}
	  
    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are forwarded to the proxy after super, so SDK screens that return a
        // result can finish their flows.
        BeldelinProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }   
    
    @Override
    protected void onNewIntent(Intent intent) {
    	// The proxy sees the new intent before super.onNewIntent.
    	BeldelinProxy.getInstance().onNewIntent(this,intent);
    	super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	return super.onKeyDown(keyCode, event);
    }

	/**
	 * Listens for the Play billing "PURCHASES_UPDATED" broadcast and refreshes promotions, so new
	 * purchases are pushed to Unity.
	 */
	public class MainActivityReciver extends BroadcastReceiver {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
   		     if ("com.android.vending.billing.PURCHASES_UPDATED".equals(intent.getAction())) {
   		    	 Log.i("hyq", "get code");
   		    	 GetAllPromotions();
   		     }
        }  
    } 
    
    /**
     * The percentage uses integer arithmetic; for example, level 45 with scale 50 gives 4500 / 50
     * = 90. A missing level counts as 0, and a missing scale as 100.
     */
    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //判断它是否是为电量变化的Broadcast Action
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                //获取当前电量
                int level = intent.getIntExtra("level", 0);
                //电量的总刻度
                int scale = intent.getIntExtra("scale", 100);
                m_tempery = intent.getIntExtra("temperature", 0); 
                //把它转成百分比
                m_battery =((level*100)/scale);
            }
        }
    }
    
	//用于报告角色信息
    public void SubmitData(String datastring, String rolename) {
	}	
    
    /**
     * Passes the game's role JSON to the parser. JSON errors reach the caller, and nothing is
     * submitted when parsing fails.
     */
    public void SubmitRoleData(String dataJson) throws JSONException {
		parseAndSubmitRoleData(dataJson);
	}

    // 解析游戏传的rolejson类型信息并提交他们,keys:ROLE_ID，ROLE_NAME，ROLE_LEVEL, ROLE_CTIME，ROLE_POWER,ROLE_VIP_LEVEL,ROLE_BALANCE
    //ZONE_NAME,SUBMIT_TYPE, REMARK
	private void parseAndSubmitRoleData(String dataJson) throws JSONException {
		// Every key read below must exist, or getString throws JSONException before the proxy is
		// called. ROLE_CTIME must be whole-number text; otherwise Long.parseLong throws
		// NumberFormatException.
		jObject = new JSONObject(dataJson);
		Log.i("hyq","roleId: " + jObject.getString("ROLE_ID") + " ROLE_NAME " + jObject.getString("ROLE_NAME") + " ROLE_LEVEL " + jObject.getString("ROLE_LEVEL") + " SUBMIT_TYPE " +
			jObject.getString("SUBMIT_TYPE"));
		Bundle info = new Bundle();
		info.putString("roleId", jObject.getString("ROLE_ID"));
		info.putString("roleName", jObject.getString("ROLE_NAME"));		
		info.putString("roleLevel", jObject.getString("ROLE_LEVEL"));
		String submitType = convertToBeldelinSumbitType(jObject.getString("SUBMIT_TYPE"));
		info.putString("submitType", submitType);
		info.putLong("roleCTime", Long.parseLong(jObject.getString("ROLE_CTIME")));
		info.putString("rolePower", jObject.getString("ROLE_POWER"));
		info.putString("vipLevel", jObject.getString("ROLE_VIP_LEVEL"));
		info.putString("roleBalance", jObject.getString("ROLE_BALANCE"));
		info.putString("zoneName", jObject.getString("ZONE_NAME"));
		info.putString("remark", jObject.getString("REMARK"));
		// The serverId comes from m_serverId, so SetBeldelinServerId must be called first or the
		// value sent is null.
		info.putString("serverId", m_serverId);
		
		// The proxy gets the submission first. roleinfo_data is then replaced with a copy that
		// also has "serverName", set to ZONE_NAME.
		BeldelinProxy.getInstance().submitRoleInfo(m_activity, info);
		roleinfo_data = new Bundle(info);
		roleinfo_data.putString("serverName", jObject.getString("ZONE_NAME"));
		
		// CREATE_ROLE goes to createRole and ENTER_SERVER to enterGame. Every other type,
		// including unknown ones, goes to changelevel.
		if (submitType.equals("createRole")) {
			createRole(info);
		} else if (submitType.equals("enterServer")) {
			enterGame(info);
		} else{
			changelevel(info);
		}
			
	}
    
    private String convertToBeldelinSumbitType(String gameSubmitType) {
    	String beldelinSumbitType;
		// Any text other than the two exact names, such as "LEVEL_UP" or a typo, becomes
		// "upgrade".
		if (gameSubmitType.equals("CREATE_ROLE")) {
			Log.i("hyq","BeldelinSumbitType: BeldelinUser.CREATE_ROLE ");
			beldelinSumbitType = "createRole";
		} else if (gameSubmitType.equals("ENTER_SERVER")) {
			Log.i("hyq","BeldelinSumbitType: BeldelinUser.ENTER_SERVER ");
			beldelinSumbitType = "enterServer";
		} else {
			Log.i("hyq","BeldelinSumbitType: BeldelinUser.LEVEL_UP ");
			beldelinSumbitType = "upgrade";
		}
		return beldelinSumbitType;
	}
    
    
	public int GetindugleTime() {
		return Beldelin.getIndulgeTime();
	}
	
	/**
	 * Starts the platform SDK once. The callback sets sdkinitFlag and then runs initSdkOk. An
	 * exception from init is logged and shown as a toast.
	 */
	public void initSDk() {
		if (sdkinitFlag) {
			Log.i("hyq", "has init");
		} else {
			Log.i("hyq", "begin init sdk");

			try {
				BeldelinProxy.getInstance().init(MainActivity.this, new Beldelin.initCallback() {
					
					@Override
					public void onComplete(int retCode, Object retObj) {

						Log.i("hyq", "init sdk ok:arg0"+retCode+" arg1:"+retObj);
						sdkinitFlag = true;
						initSdkOk();
					}
				});
			} catch (Exception e) {
				Log.i("hyq", e.toString());
				BeldelinToastUtil.showMessage(m_activity, e.toString());
			}
		}
	}
	
    public void getSkuDetails(String skus,final boolean showLog){
		// skus is comma-separated; for example, "gem1,gem2" gives two ids. Spaces are not trimmed,
		// so "gem1, gem2" keeps the leading space.
		String[] skuIds = skus.split(",");

		// 将数据放入数组
		ArrayList<String> skuList = new ArrayList<String>();
		
		if(showLog) {
			Log.i("hyq", "start getSkuDetails " + skus);
		}
		for(int i = 0; i < skuIds.length; i++) {
			if(showLog) {
				Log.i("hyq", "skus " + skuIds[i]);
			}
			skuList.add(skuIds[i]);
		}

		GooglePlaySdk.getInstance().getSkuDetails(this, skuList, new GooglePlaySdk.FinishedListener<ArrayList<String>>() {

			@Override
			public void onFinished(int retCode, String retMsg, ArrayList<String> skuDetailsList) {
				Log.i("hyq", " sku onFinished, ret: " + retCode);
				// Prices are parsed and logged only when showLog is true. The joined list is sent
				// to Unity's GetSkuDetailSuc whatever retCode is.
				if (retCode == 0 && showLog) {
					for (String jsonStr : skuDetailsList) {
						try {
							JSONObject object = new JSONObject(jsonStr);
							String sku = object.getString("productId");
							String price = object.getString("price");
							String currency = object.getString("price_currency_code");
							Log.i("hyq", "商品ID:" + sku + ":价格:" + price + ":价格对应的币种:" + currency);
						} catch (JSONException e) {
							Log.i("hyq", "getSkuDetails exception: " + e.getMessage());
						}

					}
				}
				String params = MainActivity.this.getString(skuDetailsList,"|");
				UnityPlayer.UnitySendMessage("Main GameObject", "GetSkuDetailSuc",params);
			}
		});
	}
    
    /**
     * Joins the items with split; for example, ["a","b","c"] with "|" gives "a|b|c", and an empty
     * list gives "". It overloads the public getString(String), and the argument types pick which
     * one runs.
     */
    private String getString(ArrayList<String> l, String split) {
    	int i = 0;
		String str = "";
		for (String temp : l) {
			if (i == 0) {
				str = temp;
			} else {
				str += split + temp;
			}
			i++;
		}
		return str;
	}
    
    public void Login() {
    	Log.i("hyq", "Login");
    	try {
    		// Results arrive in loginListener. An exception thrown before that is logged and shown
    		// as a toast.
    		BeldelinProxy.getInstance().doLogin(this, loginListener);
		} catch (Exception e) {
			Log.i("hyq", e.toString());
			BeldelinToastUtil.showMessage(m_activity, e.toString());
		}
    }
    
	public void Relogin() {
		Log.i("hyq", "Relogin:");
		try {
			BeldelinProxy.getInstance().reLogin(this, loginListener);
		} catch (Exception e) {
			Log.i("hyq", e.toString());
			BeldelinToastUtil.showMessage(m_activity, e.toString());
		}
	}
	
	public void SetBeldelinServerId(String serverId) {
		Log.i("hyq", "SetBeldelinServerId:"+serverId);
		// The id is stored for parseAndSubmitRoleData and also passed to the proxy.
		m_serverId = serverId;
		try {
			BeldelinProxy.getInstance().setBeldelinServerId(serverId);
		} catch (Exception e) {
			Log.i("hyq", "SetBeldelinServerId:" + e.toString());
			BeldelinToastUtil.showMessage(m_activity, e.toString());
		}
	}
	
	//外部充值
	public void doPay(String itemname,int price ,String mark, int ratio) {
		// For the "appchina" channel, a goods entry "price=1" is written into the proxy's
		// meta-data before buying; for example, price 6 gives "6=1". Success is tracked through
		// paylisterner, and this dialog result is only logged.
		Log.i("hyq", "dopay:" + itemname + "price:"+price + "mark:"+mark + "ratio:"+ratio);	
		if(m_beldelin_lyname.equals("appchina")){
			Bundle metaData = BeldelinProxy.getInstance().getMetaData();
			metaData.putString("Beldelin.appchina.goods", price + "=1");
		}
		try {
			BeldelinProxy.getInstance().purchase(m_activity,itemname,
					price, ratio,mark,new Beldelin.PurchaseDialogListener() {
						
						@Override
						public void onComplete(int retCode, String retMsg) {
							Log.i("hyq", "dopay onComplete:"+retCode+"arg1:"+retMsg);
						}
					});
		} catch (Exception e) {
			Log.i("hyq", "SetBeldelinServerId:" + e.toString());
			BeldelinToastUtil.showMessage(m_activity, e.toString());
		}		
	}

	//协商推出
	public void Quit(final String title, final String canceltext,final String suretext) {
		// The proxy decides how to exit. If it handles the exit it calls onComplete and the
		// activity finishes. Otherwise onNodialog shows a dialog with the given texts: cancel
		// hides the bars again, and confirm finishes.
		Log.i("hyq", "Quit:");

		BeldelinProxy.getInstance().exit(MainActivity.this, new Beldelin.ExitCallback() {

			@Override
			public void onComplete() {
				
				finish();
			}

			@Override
			public void onNodialog() {
				BeldelinDialog dialog = new BeldelinDialog(m_activity);
				dialog.setTitle(title);
				dialog.setNegativeButton(canceltext,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("hyq","appquit cancel");
						Message msg=hideyBarHandler.obtainMessage();  
		                msg.what=1;  
		                msg.sendToTarget();
						
					}
				});
				
				dialog.setPositiveButton(suretext,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				
				dialog.show();
			}

		});
	}

	//网页充值
	public void doWebPay(int price, String mark) {
		// The price is only logged. The purchase is started from mark alone through the Beldelin
		// web purchase.
		Log.i("hyq", "doPayByExtent:price:"+price+"mark:"+mark);
		try {
			Beldelin.purchase(m_activity, mark,new Beldelin.PurchaseDialogListener() {
					
					@Override
					public void onComplete(int retCode, String retMsg) {
						Log.i("hyq", "doPayByExtent:price onComplete:"+retCode+"arg1:"+retMsg);
					}
				});
		} catch (Exception e) {
			Log.i("hyq", "SetBeldelinServerId:" + e.toString());
			BeldelinToastUtil.showMessage(m_activity, e.toString());
		}
	}
	public void autologin(){
		Log.i("hyq", "autoPlay:");
		// Logs in with the product id from appconfig and reports through loginListener.
		Beldelin.autoPlay(this, getBeldelinProductId(), this.loginListener);
	}

	public void autoworldlogin(){
		Log.i("hyq", "autoRegist:");
		Beldelin.autoRegist(this, registListener);
	}
	
	/**
	 * On success the password text goes to Unity's GetInheritPwdOK. On failure the SDK message is
	 * shown as a toast.
	 */
	public void getInheritPwd(String usercode) {//获取密码
		Beldelin.getInheritPwd(this, usercode, new Beldelin.RequestDataListener() {
			@Override
			public void onComplete(int retCode, String retMsg,BeldelinDataEntity beldelinDataEntity) {
				if (retCode == 0) {
					// The password is passed to Unity as-is and kept out of the log.
					String passwd = beldelinDataEntity.getData();//得到密码
					Log.i("hyq", "get password ok");
					UnityPlayer.UnitySendMessage("Main GameObject", "GetInheritPwdOK",passwd);
				} else {									
					BeldelinToastUtil.showMessage(m_activity, retMsg);
					Log.i("hyq", "get password error:" + retMsg);
				}
			}
		});
	}

	public void setInheritByPwd(String password) {//设置密码
		// Same flow as the login listeners, but success goes to Unity's InheritLoginSuccess.
		Beldelin.setInheritByPwd(m_activity, password,new Beldelin.LoginListener() {

			@Override
			public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
				if (retCode == 0) {
					login_info_entity = beldelinEntity;
					String klsso = beldelinEntity.getKLSSO();
					String username = beldelinEntity.getUname();
					String userid = beldelinEntity.getUserId();
					Log.i("hyq", String.format("login sucess username:%s userid:%s", username, userid));

					UnityPlayer.UnitySendMessage("Main GameObject", "InheritLoginSuccess", klsso + "," + username + "," + userid);
					Message msg=hideyBarHandler.obtainMessage();  
			        msg.what=1;  
			        msg.sendToTarget();
				} else {
					//获取玩家信息(username,userid)失败  - 登录失败
					Log.i("hyq", "login err:retCode:" + retCode + "retMsg:"+ retMsg);
					login_info_entity = null;
					BeldelinToastUtil.showMessage(m_activity, retMsg);
				}
			}
		});
	}

	public void setInheritByPwd(String usercode,String password) {//设置密码
	// This overload also passes the user code. On success it shows a fixed message and reports to
	// LoginSuccess, not InheritLoginSuccess.
	Beldelin.setInheritByPwd(m_activity, password,usercode,new Beldelin.LoginListener() {

		@Override
		public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
			if (retCode == 0) {
				BeldelinToastUtil.showMessage(m_activity, "\u95b5\u581a\u5053\u934b\u6397\u59b6\u9514\u54c4\u5392\u95b5\u590a\u7244\u6d7c\u52eb\ue1e3\u93c7\u72b5\u2295\u95b5\u56e7\u7c3a\u6d5c\u64ae\u5e4b\u93b0\ue100\ue760\u95b5\u56e8\u305c\u6d7c\u3129\u59b5\u599e\u95f4\u6237\u95b5\u55ed\ufffd?????");
				login_info_entity = beldelinEntity;
				String klsso = beldelinEntity.getKLSSO();
				String username = beldelinEntity.getUname();
				String userid = beldelinEntity.getUserId();
				Log.i("hyq", String.format("login sucess username:%s userid:%s", username, userid));
				UnityPlayer.UnitySendMessage("Main GameObject", "LoginSuccess", klsso + "," + username + "," + userid);
				Message msg=hideyBarHandler.obtainMessage();  
		        msg.what=1;  
		        msg.sendToTarget();
			} else {
				//获取玩家信息(username,userid)失败  - 登录失败
				Log.i("hyq", "login err:retCode:" + retCode + "retMsg:"+ retMsg);
				login_info_entity = null;
				BeldelinToastUtil.showMessage(m_activity, retMsg);
			}
		}
	});
}


	/**
	 * Writes the bitmap as PNG to a fixed folder under the package's external data path, creating
	 * the folder if needed. If the file cannot be opened, it returns without writing. Flush and
	 * close errors are only logged.
	 */
	void savePic(String cod_picname,Bitmap photo){
		FileOutputStream fOut = null;
    	try {
    		String strPackgeName = getApplicationInfo().packageName;  
    	    String path = "/mnt/sdcard/Android/data/"+strPackgeName+"/files";
    	    File destDir = new File(path);
    	    if (!destDir.exists()) {
    	    	destDir.mkdirs();
    	    }
    	    fOut = new FileOutputStream(path+"/"+cod_picname); 
    	}
    	catch (FileNotFoundException e) {
    		Log.i("hyq", "get pic path error:"+e.toString());
    		return;
    	}
		photo.compress(Bitmap.CompressFormat.PNG, 100, fOut); 
		try {
			fOut.flush();
		} catch (IOException e) {
			Log.i("hyq", "save pic error:"+e.toString());
		}
		try {
			fOut.close();
		} catch (IOException e) {
			Log.i("hyq", "save pic finish error:"+e.toString());
		}
	
	}
	
	/**
	 * The image is saved as "jp_usercode.png", and Unity gets that file name, not a full path.
	 */
	public void getUserCode() {
		Beldelin.getUserCode(m_activity, new Beldelin.GetUserCodeListener() {
			
			@Override
			public void onComplete(int retCode, String retMsg, Bitmap bitmap) {
				if (retCode == 0 && bitmap != null) {
					Log.i("hyq", "get pic ok");								
					savePic("jp_usercode.png",bitmap);
					UnityPlayer.UnitySendMessage("Main GameObject", "GetUsercodeOK","jp_usercode.png");
				} else {									
					BeldelinToastUtil.showMessage(m_activity, retMsg);
					Log.i("hyq", "get pic error:"+ retMsg);
				}
			}
		});
	}
	
	public void getWorldUserCode() {
		// Writes the same file name as getUserCode, so each call overwrites the other's image.
		// Only the Unity method name differs.
		Beldelin.getUserCode(m_activity, new Beldelin.GetUserCodeListener() {
			
			@Override
			public void onComplete(int retCode, String retMsg, Bitmap bitmap) {
				if (retCode == 0 && bitmap != null) {
					Log.i("hyq", "getWorldUserCode ok");
					savePic("jp_usercode.png",bitmap);
					UnityPlayer.UnitySendMessage("Main GameObject", "GetWorldUsercodeOK","jp_usercode.png");
				} else {									
					BeldelinToastUtil.showMessage(m_activity, retMsg);
					Log.i("hyq", "get pic error:"+ retMsg);
				}
			}
		});
	}
	
	/**
	 * Sends a named AppsFlyer event with no values when the key is set.
	 */
	public void appsflyerTrack(String eventName) {
		try{
			if(!m_AppsFlyer_key.equals(""))
			{
				Log.i("hyq", "AppsflyerTrack "+eventName);
				
				AppsFlyerLib.getInstance().trackEvent(this, eventName, null);
			}
		}
		catch(Exception e)
		{
			Log.i("hyq", e.toString());
		}	
	}
	
	public void openApp(String packageName){
		PackageManager packageManager = m_activity.getPackageManager();
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher entry. In that case a toast is shown.
		Intent intent = packageManager.getLaunchIntentForPackage(packageName); 		
		if (intent == null) {
			Log.i("hyq","cant found app:" + packageName);
			BeldelinToastUtil.showMessage(m_activity, "app not found");
		}else{
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			m_activity.startActivity(intent);
			Log.i("hyq","lauch app ok");
		}
	}
	
	/**
	 * Maps the active network: Wi-Fi gives "wifi", CDMA "sTwoG", EVDO 0/A/B "sThreeG", GPRS/EDGE
	 * "TwoG", UMTS/HSDPA "lThreeG". No network, and any other type or subtype such as LTE, gives
	 * "none".
	 */
	public String GetNetType(){
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
		if (netInfo == null) {
			return "none";
		}
		if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
		{
	    	return "wifi";
		} else if (netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {
			return "sTwoG";
		} else if (netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0
				|| netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A
				|| netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B) {
			return "sThreeG";
		} else if (netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
				|| netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
	         //返回2G
			return "TwoG";
		} else if (netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS ||
				netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA) {
			return "lThreeG";
		} else {
			return "none";
		}
	}

	public void OpenApkFile(String path) {
		Log.i("hyq", "DownLoadAndInstall:"+path);
		
        Intent i = new Intent(Intent.ACTION_VIEW); 
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive"); 
        startActivity(i);
	}

	public void ShowUserCenter() {
		Log.i("hyq", "show usercenter");
		// When logged in, the user center is shown on the UI thread. Otherwise Login runs instead.
		if (Beldelin.isLogin()) {
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Beldelin.showUserCenter(m_activity, new Beldelin.DialogListener() {

							@Override
							public void onComplete(int retCode, String retMsg) {
								Log.i("hyq", "show user center:retCode" + retCode + " retMsg:"+ retMsg);

							}
						});
					} catch (Exception e) {
						Log.i("hyq", e.toString());
						BeldelinToastUtil.showMessage(m_activity, e.toString());
					}
				}
			});
		} else {
			Login();
		}
		
	}

	public void ShowBeldelinDialog(final String closeflag,final String title,final String desc,final String btn1,final String btn2,final String btn3,final String context)
	{
		Log.i("hyq",title+"|"+closeflag+"|"+btn1+"|"+btn2+"|"+btn3+"|"+context);
		// The dialog is built inside runOnUiThread, since dialogs must be created on the UI
		// thread. closeflag makes it non-cancelable only when it is exactly "false". btn1 reports
		// "context|1" and btn2 "context|2"; for example, context "shop" gives "shop|1".
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BeldelinDialog dialog = new BeldelinDialog(m_activity);
				dialog.setCancelable(!closeflag.equals("false"));
				dialog.setTitle(title);
				dialog.setMessage(desc);
				dialog.setNegativeButton(btn1, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	UnityPlayer.UnitySendMessage("Main GameObject", "OnDialogResult",context+"|1");
	                	dialog.dismiss();
	                }
	            });
				dialog.setPositiveButton(btn2, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	UnityPlayer.UnitySendMessage("Main GameObject", "OnDialogResult",context+"|2");
	                	dialog.dismiss();
	                }
	            });
				
				dialog.show();

			}
		});
		
	}


	public void ShowDialog(final String closeflag,final String title,final String desc,final String btn1,final String btn2,final String btn3,final String context)
	{
		Log.i("hyq",title+"|"+closeflag+"|"+btn1+"|"+btn2+"|"+btn3+"|"+context);
		m_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The buttons are created with null listeners. AlertDialog buttons exist only
				// after show(), so the real listeners are set afterwards. Setting them on the
				// button views replaces the built-in auto-dismiss, so each handler dismisses the
				// dialog itself.
				final AlertDialog dialog = new AlertDialog.Builder(m_activity)
				.setTitle(title)
				.setMessage(desc)
				.setPositiveButton(btn1, null)
				.setNeutralButton(btn3, null)
				.setCancelable(!closeflag.equals("false")).
				setNegativeButton(btn2, null).
				create();
				dialog.show();
				
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener(){
	                @Override
	                public void onClick(View v) {
	                	UnityPlayer.UnitySendMessage("Main GameObject", "OnDialogResult",context+"|1");
	                	dialog.dismiss();
	                }
	            });
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener(){
	                @Override
	                public void onClick(View v) {
	                	UnityPlayer.UnitySendMessage("Main GameObject", "OnDialogResult",context+"|2");
	                	dialog.dismiss();
	                }
	            });
				// btn1 is the positive button and reports "|1", btn2 the negative "|2", and btn3
				// the neutral "|3".
				if(!btn3.equals(""))
				{
					dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener(){
		                @Override
		                public void onClick(View v) {
		                	UnityPlayer.UnitySendMessage("Main GameObject", "OnDialogResult",context+"|3");
		                	dialog.dismiss();
		                }
		            });
				}
				else{
					// The neutral button is removed when no third label is given.
					dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
				}
			}
		});
	}

	public void ShowWeburl(String Url) {
		Log.i("hyq", "ShowWeburl:"+Url);
		// Shows the URL through the proxy's web view with a null listener.
		BeldelinProxy.getInstance().showWeb(m_activity, Url, null);
	}
	
	public void openAppLink(String Url,String applink) {
		try{
		// When nothing can handle applink, startActivity throws and the catch opens Url instead.
		// Url must then be handled, or that second call throws.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(applink));
		startActivity(intent);
		Log.i("hyq","open link in app");
		}
		catch (Exception e) {
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(Url)));
			Log.i("hyq","open link in brower");
		}
	}
	
	/**
	 * Scans every installed package's name, so the cost grows with the number of installed apps.
	 */
	public boolean isAvilible(String packageName) {
		final PackageManager packageManager = getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}
	
	
	public int GetBattery() {
		// The last value from BatteryReceiver, from 0 to 100, or 0 before any broadcast.
		return m_battery;
	}
	
	public int GetBatteryTemp() {
		return m_tempery;
	}
	
	public byte[] getBytes(String path)
	{
		return m_helper.getBytes(path);
	}
	
	public String getString(String path)
	{
		return m_helper.getString(path);
	}
	
	public boolean IsAssertExit(String path)
	{
		return m_helper.isFileExists(path); 
	}

	public String getnativelocation()//get locale information.
	{
		// Reads the locale from the resource configuration, not Locale.getDefault as getMoblieInfo
		// does.
		Locale info=this.getResources().getConfiguration().locale;
		
		return info.getCountry();
	}
	
	public String getnativeSystemLan()//get locale information.
	{
		Locale info=this.getResources().getConfiguration().locale;
		
		return info.getLanguage();
	}	

	public String getsystemLocation() {
		return Beldelin.getSystemLocation(m_activity);
	}
	
	public String getsystemLang() {
		return Beldelin.getSystemLang(m_activity);
	}
	
	public void setkunlunLocation(String location) {
		Log.i("hyq", "setkunlunLocation:"+location);
		// Sets Beldelin's location, read back by getkunlunLocation.
		Beldelin.setLocation(location);
	}
	
	public String getkunlunLocation() {
		return Beldelin.getLocation();
	}
	
	public void setLang(String lang) {
		Log.i("hyq", "setLang:"+lang);		
		// The Beldelin language is always set. When the helps-center app id is configured, the app
		// id is set again before each language change.
		Beldelin.setLang(lang);
		if(!m_helpsCenter_appid.equals(""))
		{
			Log.i("hyq", "helps center setAppId:"+m_helpsCenter_appid);
			HelpsCenter.getInstance().setAppId(m_helpsCenter_appid);
			Log.i("hyq", "helps center setLang:"+lang);
			HelpsCenter.getInstance().setLang(lang);
		}
	}
	public String getLang() {
		return Beldelin.getLang();
	}
	public String  getBeldelinUnionId() {
		// Both return "null" as text when the key is absent from appconfig.
		return String.valueOf(appconfig.get("Beldelin.unionId"));
	}
	public String  getBeldelinProductId() {
		return String.valueOf(appconfig.get("Beldelin.productId"));
	}
	
	public void normaljump(){
		// Opens the store details page for this package. With no store app to handle it,
		// startActivity throws.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * Returns true only when the Google meta-data exists and the Play Store app can be launched.
	 * The launch intent is then sent to the store's URL handler component with this package's
	 * details link. If it returns false, nothing was started.
	 */
	public boolean downloadBymarket(){
		boolean ret = false;
		if (isSupoortGoogle()){
			
			
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
			
			if (launchIntent == null) {
				Log.i("hyq","cant find google play");
			}else {

				ComponentName comp = new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");

				launchIntent.setComponent(comp);

				launchIntent.setData(Uri.parse("market://details?id=" + m_packename));

				startActivity(launchIntent);	

				ret = true;
			}
		}
		
		return ret;				
	
	}
	
	public void DownLoadAndInstall(String url){	
		Log.i("hyq", "download apk:"+url);
		try {
			// Tries the store first. If it was not used, or its activity is missing, the url opens
			// in a browser.
			if(!downloadBymarket())
			{
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
			}
		} catch (ActivityNotFoundException e) {
			Log.i("hyq","open link in brower");
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
		}
	}
	
	public void copyToClipboard(String str){		
		// This prepares a Looper when called from a thread without one, such as the Unity thread,
		// and quits only that one.
		Looper callerLooper = Looper.myLooper();
		if (Looper.myLooper() == null) {
		    Looper.prepare();
		}
		// The clip is labelled "data" and replaces whatever is on the clipboard.
		clipboard = (ClipboardManager) m_activity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData textCd = ClipData.newPlainText("data", str);
		Log.i("hyq", "copyToClipboard"+str);
		clipboard.setPrimaryClip(textCd);
		Looper currentLooper = Looper.myLooper();	
        if (callerLooper == null) currentLooper.quit();	
	}

	public void shareInFacebook(String title, String desc, String link,String piclink) {
		if(!isSupoortfacebook())
		{
			Log.i("hyq", "not support facebook");
			
		}
		else{
			try {
				
				// Publishes the feed through Beldelin only when Facebook is configured. The result
				// is only logged.
				Beldelin.facebookPublishFeed(this, title, desc, link, piclink, new Beldelin.DialogListener() {
						
						@Override
						public void onComplete(int retCode, String retMsg) {
							Log.i("hyq", "shareInFacebook :" + retCode + " arg1:" + retMsg);
						}
					});
				
			} catch (Exception e) {
				Log.i("hyq", e.toString());
				BeldelinToastUtil.showMessage(m_activity, e.toString());
			}
		}
		
	}

	public void openFacebook(String facebookUrl,String facebookid) {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.facebook.katana", 0);  
            if (packageInfo.versionCode >= 3002850) {
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            	Log.i("hyq", "open facebook:" + uri.toString());
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, 
                        Uri.parse("fb://page/"+facebookid)));
            	Log.i("hyq", "open facebook id");
            }
        } catch (PackageManager.NameNotFoundException e) {
        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
        	Log.i("hyq","open facebook in brower");
        }
    }
		
	public void inviteFriend(String mesg, String title) {
		if(!isSupoortfacebook())
		{
			Log.i("hyq", "not support facebook");
			
		}
		else{
		
			Log.i("hyq", "inviteFriend:"+mesg);
			try {
				Beldelin.facebookSendRequest(this, mesg, title, new Beldelin.FbInviteListener() {
					
					@Override
					public void onSuccess(Bundle result) {
						Log.i("hyq", "inviteFriend ok:"+result.toString());
						// Each recipient is followed by "|"; for example, ["11","22"] gives
						// "11|22|", with a trailing separator.
						ArrayList<String> reclist = result.getStringArrayList("request_recipients");
						result.getString("requst_id");
						String recliststring="";
						for(int i=0;i<reclist.size();i++)
						{
							recliststring+=reclist.get(i);
							recliststring+="|";
							
						}
						Log.i("hyq", "send ok:"+recliststring);
						UnityPlayer.UnitySendMessage("Main GameObject", "AddFacebookFriendOk",recliststring);
						
					}
					
					@Override
					public void onError(String error) {
						Log.i("hyq", "inviteFriend error:"+error);
					}
					
					@Override
					public void onCancel() {
						Log.i("hyq", "inviteFriend onCancel:");
					}
				});
			} catch (Exception e) {
				Log.i("hyq", e.toString());
				BeldelinToastUtil.showMessage(m_activity, e.toString());
			}
		}
	}

	public void getfacebookInfo() {
		if(!isSupoortfacebook())
		{
			Log.i("hyq", "not support facebook");
			
		}
		else{
		
			Log.i("hyq", "getfacebookInfo:");
			try {
				Beldelin.facebookGetUserInfos(this, new Beldelin.RequestListener() {
					
					@Override
					public void onMalformedURLException(MalformedURLException arg0) {
						Log.i("hyq", "MalformedURLException:"+arg0.toString());
					}
					
					@Override
					public void onIOException(IOException arg0) {
						Log.i("hyq", "IOException:"+arg0.toString());
					}
					
					@Override
					public void onFileNotFoundException(FileNotFoundException arg0) {
						Log.i("hyq", "FileNotFoundException:"+arg0.toString());
						
					}
					
					@Override
					public void onComplete(String arg0) {
						// The raw result string is passed straight to Unity's getFacebookInfo. The
						// exception callbacks are only logged.
						Log.i("hyq", "result:"+arg0);
						UnityPlayer.UnitySendMessage("Main GameObject", "getFacebookInfo", arg0);
					}
				});
			} catch (Exception e) {
				Log.i("hyq", "getfacebookInfo:"+e.toString());
			}
		}
	}	

	public void facebookLogout() {
		if(!isSupoortfacebook())
		{
			Log.i("hyq", "not support facebook");
			
		}
		else{
		
			Log.i("hyq", "facebookLogout");
			try {
				Beldelin.facebookLogout(this);
				
			} catch (Exception e) {
				Log.i("hyq", "facebookLogout:"+e.toString());
			}
		}
	}	

	public void facebookLogin() {
		if(!isSupoortfacebook())
		{
			Log.i("hyq", "not support facebook");
			
		}
		else{
		
			Log.i("hyq", "facebookLogin");
			try {
				// Results arrive in facebookListener, which reports to FacebookLoginSuccess.
				Beldelin.facebookAppLogin(this, facebookListener);
				
			} catch (Exception e) {
				Log.i("hyq", "facebookLogin:"+e.toString());
			}
		}
	}	

	public void googleLogin() {
		if(!isSupoortGoogle())
		{
			Log.i("hyq", "not support googleplay");
			
		}
		else{
		
			Log.i("hyq", "googleLogin");
			try {
				// Results arrive in googleListener, which reports to GoogleLoginSuccess.
				Beldelin.googlePlusLogin(this, googleListener);
				
			} catch (Exception e) {
				Log.i("hyq", "googlePlusLogin:"+e.toString());
			}
		}
	}	

	public void googleLogout() {
		if(!isSupoortGoogle())
		{
			Log.i("hyq", "not support googleplay");
			
		}
		else{
		
			Log.i("hyq", "googleLogout");
			try {
				Beldelin.googlePlusLogout(this);
				
			} catch (Exception e) {
				Log.i("hyq", "googleLogout:"+e.toString());
			}
		}
	}	
	
	public void doRestart(int Ntime) 
	{
		// Ntime is a delay in milliseconds with a floor of 200; for example, 50 becomes 200. An
		// RTC alarm at now plus Ntime relaunches the app's launch intent. The process is then
		// killed, so the alarm starts a fresh one.
		if (Ntime < 200) {
			Ntime = 200;
		}
		Intent restartIntent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		PendingIntent intent = PendingIntent.getActivity(this, 0,
				restartIntent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		manager.set(AlarmManager.RTC, System.currentTimeMillis() + Ntime,
				intent);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
    
	public void setFacebookRoleInfo(Bundle gameinfo){
	}

	void showFloatView(){
	}
	
	void HideFloatView(){
	}    

	public void unlockAchievements(String achievementId) {
		Log.i("hyq", "unlockAchievements:"+achievementId);
		if (isSupoortGoogle()) {
			try {
				// Needs the Google meta-data. The result is only logged.
				GoogleSdk.unlockAchievements(this,achievementId, new GoogleSdk.Callback() {
					
					@Override
					public void onComplete(int retCode, String retMsg) {
						if (retCode == 0) {
							Log.i("hyq", "unlockAchievements okretCode:" + retCode + "|retMsg:" + retMsg);
						} else {
							Log.i("hyq", "unlockAchievements fail:retCode:" + retCode + "|retMsg:" + retMsg);
						}
					}
				});
			} catch (Exception e)
			  {
				Log.i("hyq", "unlockAchievements" + e.toString());  
			  }
		}
	}
   
   public void incrementAchievements(String achievementId, int num) {
	   if (isSupoortGoogle()) 
	   {	   
		   Log.i("hyq", "incrementAchievements:"+achievementId);
		   try {		
			   // Adds num steps to the achievement. The result is only logged.
			   GoogleSdk.incrementAchievements(this, achievementId, num, new GoogleSdk.Callback() {
				
				@Override
				public void onComplete(int retCode, String retMsg) {
					Log.i("hyq", "incrementAchievements:retCode:" + retCode + "|retMsg:" + retMsg);
					}
			   });
	   } catch (Exception e) {
			   Log.i("hyq", e.toString());
				}
		}
	}
   
	public void showAchievements() {
	   if (isSupoortGoogle()) 
	   {
		   Log.i("hyq", "showAchievements:");
		   try {
			   GoogleSdk.showAchievements(this);
		   } catch (Exception e) {
			   		Log.i("hyq", e.toString());
			   		BeldelinToastUtil.showMessage(m_activity, e.toString());
	   			}
	   }
	}
	
	public void submitScore(String Leaderboardsid, int score, final String name) {
		if(!isSupoortGoogle())
		{
			Log.i("hyq", "LeaderBorad not supoort");
			
		}
		else{
		
			Log.i("hyq", "rankboradid:"+Leaderboardsid+" score:"+score+"name:"+name);
			try {
				// Unity's getsubmitGoogleCallback receives name whatever the retCode, so success
				// is not reported on its own.
				GoogleSdk.submitScore(this, Leaderboardsid, score, new GoogleSdk.Callback() {
				
					@Override
					public void onComplete(int retCode, String retMsg) {
						Log.i("hyq", "submitScore:retCode:" + retCode + "|retMsg:" + retMsg);		
						UnityPlayer.UnitySendMessage("Main GameObject", "getsubmitGoogleCallback",name);
						}
				});
			} catch (Exception e) {
				Log.i("hyq", e.toString());
			}
		}
	}
	
	public void showLeaderboards(String Leaderboardsid) {
		if(!isSupoortGoogle())
		{
			Log.i("hyq", "LeaderBorad not supoort");
			
		}
		else{
		
			Log.i("hyq", "showLeaderboards:"+Leaderboardsid);
			try {
				// An exception is logged and shown as a toast.
				GoogleSdk.showLeaderboards(this, Leaderboardsid);
				
			} catch (Exception e) {
				Log.i("hyq", e.toString());
				BeldelinToastUtil.showMessage(m_activity, e.toString());
			}
		}
	}
	
	public void GetAllPromotions() {
		if (isSupoortGoogle()) {		
			try {		
				if(!isSupoortGoogle())
				{
					Log.i("hyq", "GooglePromote not supoort");		
				}
				else{		
					Log.i("hyq", "begin GetAllPromotions:");		 	
					// Each pending purchase goes to Unity's getPromotionsBack as
					// "json|type|signature". googlePlayConsumePurchase takes these three parts
					// back. Called from onResume, paycallback and the billing receiver.
					GooglePlaySdk.getInstance().getPromotions(this, new GooglePlaySdk.FinishedListener<List<Purchase>>() {		
						
						@Override
						public void onFinished(int retCode, String retMsg, List<Purchase> purchases) {
							Log.i("hyq","getPromotions ok:"+purchases);	
							if (retCode == 0)
							{
	            				for (Purchase p : purchases) {
	            					Log.i("hyq","getPromotions:"+p.getOriginalJson()+"|"+p.getItemType()+"|"+p.getSignature());	            	    	
	                                //purchase 可以提交商品消耗
	                                UnityPlayer.UnitySendMessage("Main GameObject", "getPromotionsBack",p.getOriginalJson()+"|"+p.getItemType()+"|"+p.getSignature());
	            				}
	            			}					
	            		}
	            	});
				}	
			} catch (Exception e) {		
				Log.i("hyq", "GetAllPromotions:"+e.toString());
			}
		}
	}
	
	public void googlePlayConsumePurchase(String jsonstring,String itemtype,String Signature) {
		if (isSupoortGoogle()) {		
			Log.i("hyq", "googlePlayConsumePurchase:"+jsonstring+" itemtype:"+itemtype+" Signature:"+Signature);		
			try {	
				// Rebuilds the Purchase from the three parts that GetAllPromotions sent. On
				// success, Unity's consumPromotionsOK gets the same three-part text.
				Purchase purchaseitem = new Purchase(itemtype,jsonstring,Signature);	
				GooglePlaySdk.getInstance().consumePurchase(this, purchaseitem, new GooglePlaySdk.FinishedListener<Purchase>() {
				
					@Override
					public void onFinished(int retCode, String retMsg, Purchase purchase) {		
						Log.i("hyq", "beldelin GooglePlaySdk:consumePurchase:"+purchase +" retCode:"+retCode+" retMsg"+retMsg);	
						if (retCode == 0) {
							UnityPlayer.UnitySendMessage("Main GameObject", "consumPromotionsOK", purchase.getOriginalJson()+"|"+purchase.getItemType()+"|"+purchase.getSignature());
						}							
					}	
				});	
			} catch (Exception e) {				
				Log.i("hyq", "googlePlayConsumePurchase:exp:"+e.toString());			
				}		
			}	
	}
	
	public void googlePay(String itemname,int price,String mark, int ratio) {
		Log.i("hyq", "googlePay:"+itemname + "price:"+price + "mark:"+mark + "ratio:"+ratio);
		// The purchase below starts right after prepare is issued, not from inside prepare's
		// callback.
		Beldelin.prepareSingleChannelPurchase(this, mark,new Beldelin.PurchaseDialogListener() {
			
			@Override
			public void onComplete(int retCode, String retMsg) {
				if (retCode == 0) {
					Log.i("hyq", "prepareSingleChannelPurchase retCode:"+retCode+"arg1:"+retMsg);
				}
			}
		});
		Beldelin.googlePlayPurchase(this, itemname);
	}
	
	public void ShowFAQs() {//显示常见问题
		
		try {
			if(!m_helpShift_apiKey.equals(""))
			{
				Log.i("hyq", "ShowFAQs:");
		        
		        // roleinfo_data holds the last submitted role. Keys it lacks become the text "null" in the
		        // tags and metadata.
		        String serverName = String.valueOf(roleinfo_data.get("serverName"));
		        // Tags are server name, role name and "vip" plus level; for example, "S1", "R1"
		        // and vip "3" give ["S1","R1","vip3"].
		        String serverId   = String.valueOf(roleinfo_data.get("serverId"));
		        String roleLevel  = String.valueOf(roleinfo_data.get("roleLevel"));
		        String vipLevel   = String.valueOf(roleinfo_data.get("vipLevel"));
		        String roleId 	  = String.valueOf(roleinfo_data.get("roleId"));
		        String roleName	  = String.valueOf(roleinfo_data.get("roleName"));
		        
		       
		        
		        String[] tags = {serverName,roleName, "vip" + vipLevel};
		        		        
		        HashMap customMetadata = new HashMap();
		        customMetadata.put("vipLevel", vipLevel);
		        customMetadata.put("roleLevel", roleLevel);
		        customMetadata.put("roleName", roleName);
		        customMetadata.put("hs-tags", tags);
		        
		        HashMap config = new HashMap();
		        config.put("hs-custom-metadata", customMetadata);
		        
		        Support.showFAQs(this, config);
			}
		} catch (Exception e) {
			Log.i("hyq", "SetBeldelinServerId:" + e.toString());
			BeldelinToastUtil.showMessage(m_activity, e.toString());
		}	
	}
	public void ShowNewFAQs() {//显示常见问题

		try {
			if(!m_helpsCenter_appid.equals(""))
			{
				// Reads from jObject, so a role must have been submitted first. Otherwise the
				// exception is shown as a toast.
				String serverName = jObject.getString("ZONE_NAME");
				String roleLevel  = jObject.getString("ROLE_LEVEL");
				String vipLevel   = jObject.getString("ROLE_VIP_LEVEL");
				String roleId 	  = jObject.getString("ROLE_ID");
				String roleName	  = jObject.getString("ROLE_NAME");
				String rolePower = jObject.getString("ROLE_POWER");

				String tags[] = {serverName,roleName, "vip" + vipLevel};

				Bundle gameinfo = new Bundle();
				gameinfo.putString("roleId",roleId);
				gameinfo.putString("roleName",roleName);
				gameinfo.putString("roleLevel",roleLevel);
				gameinfo.putString("rolePower",rolePower);
				gameinfo.putString("vipLevel",vipLevel);
				gameinfo.putString("zoneName",serverName);
					
				Log.i("hyq", "ShowNewFAQs: roleId " + roleId + " roleName " + roleName + " roleLevel " + roleLevel + " rolePower " + rolePower + " vipLevel " + vipLevel + " serverName "+ serverName );	
	
				HelpsCenter.getInstance().showHelp(this, gameinfo, new DialogListener() {
					@Override
					public void onComplete(int retcode, String retmsg) {
						Log.i("hyq", "retcode=" + retcode + ",retmsg=" + retmsg);
					}
				});
			}
		} catch (Exception e) {
			Log.i("hyq", "ShowNewFAQs:" + e.toString());
			BeldelinToastUtil.showMessage(m_activity, e.toString());
		}
	}
	
	public void ContackUS() {//创建请求
		try {
			Log.i("hyq", "ContackUS:");
			if(!m_helpShift_apiKey.equals(""))
			{
				  // Opens the help-desk conversation only when the help-desk API key is set.
				  Support.showConversation(this);
			}
		} catch (Exception e) {
			Log.i("hyq", "SetBeldelinServerId:" + e.toString());
			BeldelinToastUtil.showMessage(m_activity, e.toString());
		}
	}
	
	
	
	public void ShowNaverCafe() {
		if(!m_glinkid.equals(""))
		{
			// Opens the community home only when a Glink id is configured.
			Glink.startHome(this);
		}
	}
	
	public void SendUserinfoToAppsflyer(String infostr) {
		if(!m_AppsFlyer_key.equals(""))
		{
			Log.i("hyq", "AppsFlyer SendUserinfoToAppsflyer:"+infostr);
			// Sets the AppsFlyer customer user id to infostr when the key is set.
			AppsFlyerLib.getInstance().setCustomerUserId(infostr);
		}
	}
	
	/**
	 * Builds the help-desk metadata from roleinfo_data like ShowFAQs, but with the tags as an
	 * ArrayList and without roleName in the metadata.
	 */
	HashMap<String, Object> get_userconfig() {

		String serverName = String.valueOf(roleinfo_data.get("serverName"));
        String serverId   = String.valueOf(roleinfo_data.get("serverId"));
        String roleLevel  = String.valueOf(roleinfo_data.get("roleLevel"));
        String vipLevel   = String.valueOf(roleinfo_data.get("vipLevel"));
        String roleId 	  = String.valueOf(roleinfo_data.get("roleId"));
        String roleName	  = String.valueOf(roleinfo_data.get("roleName"));
        
        ArrayList<String> tags = new ArrayList<String>();
        tags.add(serverName);
        tags.add(roleName);
        tags.add("vip" + vipLevel);
        
        HashMap<String, Object> customMetadata = new  HashMap<String, Object>();
        customMetadata.put("hs-tags", tags);
        customMetadata.put("vipLevel", vipLevel);
        customMetadata.put("roleLevel", roleLevel);
        
        HashMap<String, Object> config = new HashMap<String,Object>();
        config.put("hs-custom-metadata", customMetadata);
        
        return config;
	}
	
	/***
   	 * 科大讯飞相关
   	 */
      public void initXunFei(String strDataDir){//语音识别初始化
      	// Passes the data folder to the voice helper with false as the second argument.
      	Log.i("xfvoice", "initXunFei");
      	m_xunfei.setDataDir(strDataDir, false);	    	
      }
      public void RecorderCancel(){
      	m_xunfei.RecorderCancel();
      }	
      public void RecorderStop(){
      	
      	m_xunfei.RecorderStop();
      }	  
      public boolean isRecognizeFinished(){
      	return m_xunfei.isRecognizeFinished();
      }  
      public boolean isAllRecognized(){
      	return m_xunfei.isAllRecognized();
      }  
      public void resetAudio(){
      	m_xunfei.resetAudio();
      }  
      public int getRecordVolume(){
      	return m_xunfei.getRecordVolume();
      }
      public int playAudioDataFile(String voice_id,boolean bAAC){
      	
      	// bAAC chooses AAC or PCM playback of the same voice id.
      	if (bAAC)
      		return m_xunfei.playAAC(voice_id);
      	else
      		return m_xunfei.playPCM(voice_id);
      }
      
      // 录音机
      public int RecorderStart(String voice_id,int iSeconds,boolean bRecordToFile){
      	
      	// Forwards the id, the seconds value and the record-to-file flag, and returns the helper's
      	// result.
      	return m_xunfei.RecorderStart(voice_id, iSeconds,bRecordToFile);
      }

      public boolean RecorderUpdate(){
          	
      	return m_xunfei.RecorderUpdate();
      } 
      
    public String getIatResultAll() {
      	
      	return m_xunfei.getIatResultAll();//获得语音识别结果
    }
    
    public String getAudioPostFix() {
       	
      	return m_xunfei.getAudioPostFix();
    }
    
    public void playAAC(String voice_id){
   	
    	m_xunfei.playAAC(voice_id);
    }
    
    public int pcm2AAC(String voice_id){
      	
       	int bitRate = 16000;
       	// Converts the recorded voice with a fixed bit rate of 16000, using the base context.
       	return m_xunfei.pcm2AAC(m_activity.getBaseContext(),voice_id, bitRate);//语音格式转化
    }
       
    public int pcm2Txt(String voice_id){
      	
       	return m_xunfei.pcm2Txt(voice_id);//语音转文字
    }

    public void EnableXunFei(boolean bEnable){
      	
		// Passes this activity along with the flag.
		m_xunfei.EnableXunFei(this, bEnable);
    }
    
    public void EnableDebugVolume(boolean bDebugVolume){
      	
		m_xunfei.EnableDebugVolume(bDebugVolume);
    }
    
    
    
    public int GetAppVer()
    {
		// Both values come from ApkSVNVersion constants.
		return ApkSVNVersion.APK_SVN_VERSION;
    }
    
    public String GetAppVerDT()
    {
    	return ApkSVNVersion.APK_SVN_VERSION_DT;
    }
    
    public void ResetAudioDevice(){
      	
    	m_xunfei.ResetAudioDevice();
    }
    
    public void crash_test(){
      	
    	// Forwards to the voice helper's crash_test.
    	m_xunfei.crash_test();
    }
}
