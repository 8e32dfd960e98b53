/*
 * Serves as the game's main Android activity. It loads the native game library, sets up the store,
 * analytics and Qihu SDK, and exposes static entry points for native code. Each static method
 * casts the stored activity instance and forwards to an instance method, so actInstance must be
 * set in onCreate before any of them runs. Login, pay, quit, anti-addiction and real-name flows
 * each build an intent for ContainerActivity and hand it to Matrix with a callback; the callbacks
 * report results to native code as JSON messages through SoomlaNDKGlue. Web view methods share
 * m_webView and m_webLayout, so displayWebView must run before updateURL or removeWebView.
 */
package com.rennevan.adjango.qihu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.soomla.cocos2dx.store.SoomlaNDKGlue;
import com.soomla.cocos2dx.store.StoreControllerBridge;
import com.soomla.store.SoomlaApp;
import com.soomla.store.StoreController;
import com.umeng.mobclickcpp.MobClickCppHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Django extends Cocos2dxActivity {
	
	/**
	 * Key for the serialized NotificationMessage in the service intent's extras;
	 * NotificationService reads the extra back with this same key, so both sides must agree on it.
	 */
	public static final String SER_KEY = "com.rennevan.adjango.qihu.message";
	
	/**
	 * Static so the static bridge methods, which have no instance, can reach the running activity;
	 * it is null until onCreate assigns it and then holds the most recently created instance.
	 */
	public static Activity actInstance;
	
	/**
	 * Created by displayWebView and used by updateURL and removeWebView; each displayWebView call
	 * replaces this reference with a new view.
	 */
	private WebView m_webView;
	/**
	 * Container added once in onCreate; web views are added to it and removed from it, so its
	 * lifetime spans many web views.
	 */
	private LinearLayout m_webLayout;
	  
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Matrix is initialized here, before any login, pay or quit call can reach it, and is
    	// released in onDestroy.
    	Matrix.init(this);
    	
    	StoreController.getInstance().setMainActivity(this);
    	
    	MobClickCppHelper.init(this);
    	    	
    	//保持屏幕不灭
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Must be assigned before any native call to a static bridge method, since those all cast
		// this field to Django.
		actInstance = this;
		
		//设置webview现实层
    	m_webLayout = new LinearLayout(this);        
        // addContentView adds the layout alongside the content already set by the base class, so
        // web views placed in it appear over the game view, filling the whole window.
        actInstance.addContentView(m_webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
        
        //自动获取签名KeyHash
        try {
            // Reads this app's own signing certificates and logs a Base64 SHA digest of each; a
            // missing package or digest algorithm is swallowed, so startup continues with nothing
            // logged.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.rennevan.adjango.qihu",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A fresh digest per signature, so each logged hash covers exactly one
                // certificate's bytes.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("MY KEY HASH:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
                }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
	}
	
    @Override
    protected void onDestroy() {
		// Matrix is released before the base class tears the activity down, pairing with
		// Matrix.init in onCreate.
		Matrix.destroy(this);
		super.onDestroy();
	}
	
	static {
		// Runs once when the class loads, so the native library is present before any native
		// method is called.
		System.loadLibrary("game");
	}
	
	public static Object getJavaActivity() {
		// Returned as Object; every static bridge method here casts it back to Django before use.
		return actInstance;
	}
	
	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// The GL view is registered with the store bridge, and the application context with
		// SoomlaApp, before the view is handed back to the base class.
		StoreControllerBridge.setGLView(glSurfaceView);
		SoomlaApp.setExternalContext(getApplicationContext());		
		return glSurfaceView;
    }
	
	//用于查看网络是否连接是wifi
	public boolean isWifi() {  
	    // Checks only the Wi-Fi network's state: the result is true only for CONNECTED, so
	    // CONNECTING, DISCONNECTED or any other state gives false.
	    ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
	  
	    NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();  
	  
	    return (wifi == NetworkInfo.State.CONNECTED);  
	}  
	
	public void displayWebView(final int x,final int y,final int width,final int height) {	
		// View changes must happen on the UI thread, so the work is posted there and this method
		// returns before the view exists.
		runOnUiThread(new Runnable() {
			public void run() {
				// Every call builds and adds a new WebView; the previous one stays in the layout
				// but is no longer reachable through m_webView.
				m_webView = new WebView(actInstance);
		        m_webLayout.addView(m_webView);
		        
		        // After addView the view carries LinearLayout.LayoutParams from its parent, which
		        // is why the cast holds; with x=20, y=40, width=300, height=200 and no other
		        // child, the view is 300 by 200 pixels, offset 20 right and 40 down.
		        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) m_webView.getLayoutParams(); //取控件当前的布局参数
		        linearParams.leftMargin = x;
		        linearParams.topMargin = y;
		        linearParams.width = width;
		        linearParams.height = height;
		        m_webView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
		        
		        // A transparent background lets the game show through outside the page content.
		        m_webView.setBackgroundColor(Color.TRANSPARENT);
		        //禁用缓存
		        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
		        // Together with LOAD_NO_CACHE, this makes every load go to the network rather than
		        // to stored copies.
		        m_webView.getSettings().setAppCacheEnabled(false);
		        
		        WebSettings webSettings = m_webView.getSettings();
		        webSettings.setDomStorageEnabled(true);
		        // DOM storage and JavaScript are both switched on so scripted pages can run inside
		        // the view.
		        webSettings.setJavaScriptEnabled(true);
		        
		        //点击链接不会调用系统自带的浏览器，而是在本WebView控件中打开
		        m_webView.setWebViewClient(new WebViewClient() {  
		            // override the method shouldOverrideUrlLoading  
		            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		                // Loads the clicked link in this same view instead of handing it to
		                // another app.
		                view.loadUrl(url);  
		                return super.shouldOverrideUrlLoading(view, url);  
		            }  
		        });
			}
		});
	}
	
	/**
	 * Needs a prior displayWebView call, since m_webView is only set there; the load runs later on
	 * the UI thread.
	 */
	public void updateURL(final String url) {		
		runOnUiThread(new Runnable() {
			public void run() {
		        m_webView.loadUrl(url);
			}
		});
	}
	
	public void PaOpenUrl(String url) {
	    // Hands the URL to whatever app handles ACTION_VIEW; FLAG_ACTIVITY_NEW_TASK is needed
	    // because the activity is started from the application context rather than from an
	    // activity.
	    Uri uri = Uri.parse(url);
	    Intent it = new Intent(Intent.ACTION_VIEW, uri);
	    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    getApplicationContext().startActivity(it);
	}
	
	/**
	 * Static entry for native code; it logs the URL and forwards it to PaOpenUrl on the stored
	 * activity.
	 */
	public static void openUrl(String url) {
		Log.e("Login", "[Login java] open URL " + url);
		((Django)getJavaActivity()).PaOpenUrl(url);
	}
		
	public void removeWebView() {		
		runOnUiThread(new Runnable() {
			public void run() {
				// Removes the view from the layout before destroying it; after this, updateURL
				// must not be called until displayWebView creates a new view.
				m_webLayout.removeView(m_webView);
				m_webView.destroy();
			}
		});
	}
	
	/**
	 * Builds an ID that stays the same for the same inputs. A null value from any source becomes
	 * the string "null" through concatenation, so it still hashes. The ANDROID_ID hash fills the
	 * high 64 bits. The device ID hash, shifted left 32 bits, is ORed with the SIM serial hash,
	 * taken as unsigned 32 bits, to fill the low 64 bits.
	 */
	public String GetDeviceIdStr(){
	    TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
	    String tmDevice, tmSerial, androidId;
	    tmDevice = "" + tm.getDeviceId();
	    tmSerial = "" + tm.getSimSerialNumber();
	    androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
	    // The mask keeps a negative SIM hash from sign-extending over the device hash in the upper
	    // 32 bits: a SIM hash of -1 becomes 0x00000000FFFFFFFF instead of all ones.
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
	    return deviceUuid.toString();
	}
	
	public static String GetDeviceId(){
		// Static entry that lets native code read the ID built by GetDeviceIdStr.
		return ((Django)getJavaActivity()).GetDeviceIdStr();
	}
	
	/*启动系统通知*/
	public void SendNotification(NotificationMessage notfic){
		// Builds an explicit intent for NotificationService carrying the message under SER_KEY;
		// each startService call delivers one more intent to the service's onStart.
		Intent noteintent = new Intent();  
        noteintent.setClass(this, NotificationService.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable(Django.SER_KEY, notfic);
        noteintent.putExtras(bundle);

        startService(noteintent);
	}
	
	//推送通知(id:推送消息id, content:消息内容, time:多少秒之后推送, operate:操作的对象是什么(0是删除,1是修改))
	public static void PushNotification(int id, String content, int time,int operate){
		long m_Mark;
		// Turns a delay in seconds into an absolute time: time=60 at current millis T gives a mark
		// of T+60000. The 1000L makes the product a long, so a delay like 3,000,000 seconds does
		// not overflow int.
		m_Mark = time * 1000L;
		m_Mark += System.currentTimeMillis();
		NotificationMessage m_message = new NotificationMessage();
		m_message.setMessage(content);
		m_message.setMark(m_Mark);
		m_message.setId(id);
		// NotificationService reads operate as follows: 0 removes the entry with this id, 1
		// updates it or adds it, and any other value adds a new entry.
		m_message.setOperate(operate);
		((Django)getJavaActivity()).SendNotification(m_message);
	}
	
	//////////////////////////360添加物品////////////////////////////////////////////////////////
	
	private Intent getLoginIntent(boolean isLandScape) {
		// Every extra is read by ContainerActivity; only the orientation comes from the caller,
		// and the rest are fixed login options.
		Intent intent = new Intent(this, ContainerActivity.class);
		intent.putExtra("screen_orientation", isLandScape); // screen_orientation:
															// true为横屏(默认);
															// false为竖屏
		intent.putExtra("function_code",
				257); // function_code: 登录
		intent.putExtra("login_show_close_icon", true); // login_show_close_icon: true为显示"关闭"按钮;
														// false为不显示(默认)
		intent.putExtra("support_offline", false); // support_offline: true为支持离线登录;
													// false为不支持(默认)
		intent.putExtra("show_autologin_switch", true); // show_autologin_switch:
														// true为显示“自动登录”开关;
														// false为不显示(默认)
		intent.putExtra("hide_wellcom", false); // hide_wellcom: true为贯通登录时直接显示登录框(默认)
												// false为显示欢迎界面, 有"xxx的朋友圈"
		intent.putExtra("ui_background_picture_in_assets", ""); // ui_background_picture_in_assets:
																// 界面背景设置
		intent.putExtra("autologin_noui", false); // autologin_noui: 是否自动登录。
													// 此参数只有当自动登录开关打开的情况下才有效
													// false不自动登录，显示界面（默认）
													// true自动登录，不显示界面；但在登录失败的情况下，仍显示登录界面
		intent.putExtra("show_dlg_on_failed_autologin", true); // show_dlg_on_failed_autologin:
																// 0
																// 手动登录场景的未登录成功，dialog显示的关闭按钮事件。默认0什么都不干，1弹出登录框，2退出游戏
		return intent;
	}
	
	/**
	 * Packs the payment request for ContainerActivity; the caller's values fill user, product,
	 * notify URL and player fields, while the rate and function code are fixed.
	 */
	protected Intent getPayIntent(int cash,String qihuid,String itemname,String itemid,String url,String info,String playername,int playerid){
		//回调地址由项目工程指定。
		//但要回调成功，在支付宝后台要求： 网站地址URL必须带有http://;  支付完成后的URL，页面跳转至该地址; 服务器异步通知页面路径服务器后台应改链接可以接收通知。
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", true); // 横竖屏设置，true 横屏、flase为竖屏 必须设置对！
        bundle.putString("qihoo_user_id",qihuid); // 360账号id  必须设置对！
        // The amount is the cash value times 100, sent as a string: cash 6 gives "600".
        bundle.putString("amount", String.valueOf(cash * 100)); // 充值金额   必须设置对！
        bundle.putString("rate", "10"); // 游戏币充值比例;  1RMB可购买"rate"个游戏币 必须设置对！
        bundle.putString("product_name", itemname); // 产品名; 若不传或传空，充值中心显示默认"产品名"
        bundle.putString("product_id", itemid); // 产品ID
        bundle.putString("notify_uri", url); // 服务器异步通知页面路径
        bundle.putString("app_name", getString(R.string.app_name)); // 应用名;
                                                    // 若不传或传空，充值中心显示默认游戏名
                                                        //圣天 必须设置对！
        bundle.putString("app_user_name", playername); // 玩家角色名;  若不传或传空，充值中心收银台界面将不显示玩家信息，
                                                        //且影响充值到账速度 建议设置一下！
        bundle.putString("app_user_id",String.valueOf(playerid)); // 玩家ID; 若不传或传空，充值背包中充值游戏币到账将滞后
                                                                //请设置对！
        bundle.putString("app_ext_1",info);
        // A new random order ID for each call, so every payment attempt carries its own ID.
        bundle.putString("app_order_id",  UUID.randomUUID().toString()); // 订单号; 若不记录可不传或传空值，360SDK将自动生成，并在充值完成后的回调中提供该订单号。
        bundle.putInt("function_code", 1025); // 请不要改动此字段
        Intent payintent = new Intent(this, ContainerActivity.class);
        payintent.putExtras(bundle);		
		return payintent;
	}
	
	/**
	 * Handles the login result. A cancel or a result without a token sends onLoginSDKFailed to
	 * native code; a token is forwarded as the session in onGetLoginInfo.
	 */
	private class QihuLoginCallback implements IDispatcherCallback {
		@Override
		public void onFinished(String data) {
			if (isCancelLogin(data)) { // 离线模式下或者用户取消了登录
				Log.e("Login360",
						"[Login360 java] Login Cancel");
				QihuLoginFailed();
			} else { // errno=0和errno=100需要认为是登录成功，因为离线模式下不请求access token而直接判定为成功
				// Null on any parse failure, which the isEmpty check below treats as a failed
				// login.
				String token = parseAccessTokenFromLoginResult(data);
				if (!TextUtils.isEmpty(token)) {	
					try {
						JSONObject parameters = new JSONObject();
			            parameters.put("method", "CCEventHandler::onGetLoginInfo");
			            // Only session carries data; uid, data1 and data2 are sent as empty
			            // strings.
			            parameters.put("uid", "");
			            parameters.put("session", token);
			            parameters.put("data1", "");
			            parameters.put("data2", "");			            
			            SoomlaNDKGlue.sendMessageWithParameters(parameters);
			        } catch (JSONException e) {
			            // JSONObject.put with string keys and values is not expected to fail here,
			            // so the checked exception is rethrown unchecked rather than handled.
			            throw new IllegalStateException(e);
			        }
					Log.e("Login360",
							"[Login360 java] Login Success");
				} else { // 错误码字段请参加Demo_accesstoken
					Log.e("Login360",
							"[Login360 java] Login Failed " + data);
					QihuLoginFailed();
				}
			}

		}

	}
	
	/**
	 * Tells native code that login failed; called both for a cancel and for a result with no
	 * token.
	 */
	public void QihuLoginFailed() {
		try {
			JSONObject parameters = new JSONObject();
	        parameters.put("method", "CCEventHandler::onLoginSDKFailed");		            
	        SoomlaNDKGlue.sendMessageWithParameters(parameters);
	    } catch (JSONException e) {
	        throw new IllegalStateException(e);
	    }
	}
	
	/**
	 * Tells native code the session is no longer valid; PayCallback calls it for the two token
	 * error codes.
	 */
	public void QihuTokenOverdue(){
		try {
			JSONObject parameters = new JSONObject();
	        parameters.put("method", "CCEventHandler::onSDKTokenOverdue");		            
	        SoomlaNDKGlue.sendMessageWithParameters(parameters);
	    } catch (JSONException e) {
	        throw new IllegalStateException(e);
	    }
	}
	
	/**
	 * Returns true only when the JSON parses but has no integer errno, since optInt then gives -1;
	 * unparseable data returns false, and the caller then finds no token and reports a failure.
	 */
	private boolean isCancelLogin(String data) {
		try {
			JSONObject json = new JSONObject(data);
			int errno = json.optInt("errno", -1); // > 0登录成功
			if (-1 == errno) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
	/**
	 * Reads data.access_token; any missing key or bad JSON is printed and the method returns null.
	 */
	private String parseAccessTokenFromLoginResult(String loginRes) {
		String accessToken = null;
		try {
			accessToken = new JSONObject(loginRes).getJSONObject("data")
					.getString("access_token");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accessToken;
	}
	
	/**
	 * Login always opens in landscape; the result arrives asynchronously in QihuLoginCallback.
	 */
	public void QihuLogin() {
		Intent intent = getLoginIntent(true);
		Matrix.execute(this, intent, new QihuLoginCallback());
	}
	
	public static void LoginQihuPlatform() {
		((Django)getJavaActivity()).QihuLogin();
	}
	
	/**
	 * Shows a toast for the listed error codes and none for others; a missing error_code reads as
	 * 0. Whenever data is non-empty, onPlatformPayEnd is sent even if parsing failed, while empty
	 * data sends nothing.
	 */
	private class PayCallback implements IDispatcherCallback {
		@Override
		public void onFinished(String data) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject json = new JSONObject(data);
					int errCode = json.optInt("error_code");
					switch (errCode) {
					case -2: // 请求过于频繁
						Toast.makeText(getApplicationContext(), getString(R.string.pay_busy),
								Toast.LENGTH_LONG).show();
						break;
					case -1: // 用户取消充值
						Toast.makeText(getApplicationContext(), getString(R.string.pay_cancel),
								Toast.LENGTH_LONG).show();
						break;
					case 0: // 充值成功; 如果此时程序闪退,不能给用户加元宝！元宝加款一定是在服务器端确认充值后发放的！
						Toast.makeText(getApplicationContext(), getString(R.string.pay_success),
								Toast.LENGTH_LONG).show();
						break;
					case 1: // 充值失败
						Toast.makeText(getApplicationContext(), getString(R.string.pay_fail),
								Toast.LENGTH_LONG).show();
						break;
					case 4009911: // Access_Token 过期或无效
						QihuTokenOverdue();
						Toast.makeText(getApplicationContext(), getString(R.string.token_overdue),
								Toast.LENGTH_LONG).show();
						break;
					case 4010201: // 用户信息校验失败
						QihuTokenOverdue();
						Toast.makeText(getApplicationContext(), getString(R.string.token_overdue),
								Toast.LENGTH_LONG).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
		            JSONObject parameters = new JSONObject();
		            parameters.put("method", "CCEventHandler::onPlatformPayEnd");		            
		            SoomlaNDKGlue.sendMessageWithParameters(parameters);
		        } catch (JSONException e) {
		            throw new IllegalStateException(e);
		        }
			}

		}
	}
	
	public void QihuPay(int cash,String qihuid,String itemname,String itemid,String url,String info,String playername,int playerid) {
		Intent intent = getPayIntent(cash, qihuid, itemname, itemid, url,info,playername,playerid);
		intent.putExtra("function_code", 1025); // 请不要改动此字段
		// The outcome arrives in PayCallback, which decides the toast and notifies native code.
		Matrix.invokeActivity(this, intent, new PayCallback());
	}
	
	public static void PayQihuPlatform(int cash,String qihuid,String itemname,String itemid,String url,String info,String playername,int playerid) {
		((Django)getJavaActivity()).QihuPay(cash,qihuid,itemname,itemid,url,info,playername,playerid);
	}
	
	/**
	 * A which of 0 leaves the game running; any other value, including -1 when the key is missing,
	 * sends onQuitGame. Unparseable data is printed and nothing is sent.
	 */
	private class QuitCallback implements IDispatcherCallback {
		@Override
		public void onFinished(String data) {
			try {
				JSONObject json = new JSONObject(data);
				int which = json.optInt("which", -1); // which: 凭访客方式功能码 which: 0
														//	用户选择了返回继续游戏/未选择：
														//	优化要求点自定义界面quit功能直接finish程序 
														//	其它值：
														//	此时用户选择了切换账号,游戏需要交出当前账号session以及同时退出游戏
							
				switch (which) {					
				case 0:
					break;
				default: {
					try {
			            JSONObject parameters = new JSONObject();
			            parameters.put("method", "CCEventHandler::onQuitGame");		            
			            SoomlaNDKGlue.sendMessageWithParameters(parameters);
			        } catch (JSONException e) {
			            throw new IllegalStateException(e);
			        }
				}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

	}
	
	/**
	 * Opens the quit dialog in landscape; the user's choice arrives in QuitCallback.
	 */
	public void QihuQuit() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", true); //横竖屏设置，true 横屏、flase为竖屏 必须设置对！
		bundle.putInt("function_code", 2050); // 请不要改动此字段
		Intent quitintent = new Intent(this, ContainerActivity.class);
		quitintent.putExtras(bundle);	
		Matrix.invokeActivity(this, quitintent, new QuitCallback());
	}
	
	public static void QuitQihuPlatform() {
		((Django)getJavaActivity()).QihuQuit();
	}
	
	/**
	 * Needs the logged-in user's token and ID; the caller is expected to pass them from a
	 * completed login.
	 */
	private Intent getAntAddictionIntent(String token, String qid) {
		Bundle bundle = new Bundle(); 
		bundle.putString("access_token", token); //已登陆用户的access_token 必须设置对！
		bundle.putString("qihoo_user_id", qid); //已登陆用户的360账号ID 必须设置对！		
		bundle.putInt("function_code", 2052); //请不要改动此字段
		Intent antaddictionintent = new Intent(this, ContainerActivity.class);
		antaddictionintent.putExtras(bundle);
		return antaddictionintent;
	}
	
	/**
	 * Forwards only the status of the first entry in content.ret as onGetAddictionType. Other
	 * outcomes, including a non-zero or missing error code treated as 0, just log; a missing
	 * content or ret key is caught as a JSONException.
	 */
	private class QueryAddictionCallback implements IDispatcherCallback {
		@Override
		public void onFinished(String data) {
			if (TextUtils.isEmpty(data)) {
				Log.e("Login360",
						"[Login360 java] query addiction data is empty!");
			} else {
				try {
					JSONObject json = new JSONObject(data);
					int errCode = json.optInt("error_code");
					if (errCode == 0) {
						JSONObject contentJson = json.getJSONObject("content");
						if (contentJson != null) {
							JSONArray retJson = contentJson.getJSONArray("ret");
							if (retJson != null && retJson.length() > 0) {
								int type = retJson.getJSONObject(0).optInt(
										"status");
								
								try {
						            JSONObject parameters = new JSONObject();
						            parameters.put("method", "CCEventHandler::onGetAddictionType");	
						            parameters.put("type", type);
						            SoomlaNDKGlue.sendMessageWithParameters(parameters);
						        } catch (JSONException e) {
						            throw new IllegalStateException(e);
						        }								
								Log.e("Login360",
										"[Login360 java] query addiction success! type: "
												+ type);
								// Returns so the failure log below runs only when no status was
								// forwarded.
								return;
							}
						}
					}
					Log.e("Login360",
							"[Login360 java] query addiction failed! data: "
									+ data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}
		
	public void QueryQihuAddiction(String token,String qid) {
		// The query result arrives in QueryAddictionCallback.
		Intent intent = getAntAddictionIntent(token, qid);
		Matrix.execute(this, intent, new QueryAddictionCallback());
	}
	
	public static void QueryAddictionType(String token,String qid) {
		((Django)getJavaActivity()).QueryQihuAddiction(token,qid);
	}
		
	/**
	 * Builds the real-name registration intent with an empty background picture and a fixed
	 * function code.
	 */
	private Intent getRealNameRegisterIntent(boolean isLandScape,String qihooUserId) {
		Bundle bundle = new Bundle();
	    bundle.putBoolean("screen_orientation", isLandScape);
	    bundle.putString("qihoo_user_id", qihooUserId);
	    bundle.putString("ui_background_pictrue", "");
	    bundle.putInt("function_code", 260);
	    Intent rnrintent = new Intent(this, ContainerActivity.class);
	    rnrintent.putExtras(bundle);
	    return rnrintent;
	}
	
	private class RealNameCallback implements IDispatcherCallback {
		@Override
		public void onFinished(String data) {
			// Only logs that the dialog closed; nothing is sent to native code.
			Log.e("Login360",
					"[Login360 java] RealNameRegister show end");
		}
	}
		
	public void ShowQihuRealName(String qid) {
		// Always landscape; qid identifies the user being registered.
		Intent intent = getRealNameRegisterIntent(true,qid);
		Matrix.invokeActivity(this, intent, new RealNameCallback());
	}
	
	public static void ShowRealNameRegister(String qid) {
		((Django)getJavaActivity()).ShowQihuRealName(qid);
	}
}
