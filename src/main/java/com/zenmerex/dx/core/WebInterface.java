/*
 * Bridges web pages and native screens. Pages either call the annotated methods directly under the
 * name "zenmerex", or send a JSON array of ResCommand, which doCommand dispatches by name. That
 * array arrives Base64-encoded in a link's "~" query parameter (openUrl) or is passed to batch.
 * load fetches data with Task_comm_load and answers by running a JavaScript callback in mWebView,
 * while video commands are posted to the UI thread. loadUrl decides per URL whether a page gets
 * the bridge and file access.
 */
package com.zenmerex.dx.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.dx.news.Task_comm_load;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.ImageLoaderUtil;
import com.zenmerex.dx.utils.MyBase64;
import com.zenmerex.dx.video.V_DjVideoView;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_comm_load;
import com.zenmerex.dxxwapi.domain.news.ResCommand;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 界面跳转事件
 * 
 * 
 */
public class WebInterface {

	private Activity mActivity;
	private WebView mWebView;
	private V_DjVideoView mVideoView;

	/**
	 * Static, so it is shared by all instances; showBottomMenu writes the page's display value
	 * here.
	 */
	public static String isShowingPic = "1"; // 默认是显示大图模式 1

	/**
	 * Instantiate the interface.
	 * 
	 * @param activity
	 *            The context
	 */
	public WebInterface(Activity activity, WebView webView,
			V_DjVideoView videoView) {
		mActivity = activity;
		mWebView = webView;
		mVideoView = videoView;
	}

	/**
	 * Without a video view, the video commands do nothing.
	 */
	public WebInterface(Activity activity, WebView webView) {
		mActivity = activity;
		mWebView = webView;
	}

	public void openUrl(WebView view, String strUrl) {
		final Map<String, Object> result = new HashMap<String, Object>();
		Uri actionUrl = Uri.parse(strUrl);
		String json = "";
		// A link without "~", or one whose value fails to decode or parse, is opened in
		// A_WebBrowserActivity instead of being run as commands.
		String batch = actionUrl.getQueryParameter("~");
		if (StringUtils.isEmpty(batch)) {
			A_WebBrowserActivity.gotoActivity(mActivity, "", strUrl, "");
			return;
		}
        try {
			// "~" holds Base64 of UTF-8 JSON, such as [{"name":"openview",...}].
			json = new String(MyBase64.base64ToByteArray(batch),"UTF-8");

		} catch (Exception e) {
			A_WebBrowserActivity.gotoActivity(mActivity, "", strUrl, "");
			return;
		}
		Gson gson = new Gson();
		// TypeToken keeps the generic element type, so Gson builds ResCommand objects rather than
		// maps.
		java.lang.reflect.Type listtype = new TypeToken<ArrayList<ResCommand>>() {
		}.getType();
		ArrayList<ResCommand> cmdlist;
		try {
			cmdlist = gson.fromJson(json, listtype);
		} catch (JsonParseException e) {
			A_WebBrowserActivity.gotoActivity(mActivity, "", strUrl, "");
			return;
		}
		// An empty or null list does nothing and opens no page.
		if (cmdlist == null || cmdlist.size() == 0)
			return;
		for (ResCommand cmd : cmdlist) {
			doCommand(cmd);
		}
	}

	/**
	 * Loads url in view. Only the app's own pages (its news server, the bundled assets) get this
	 * bridge and file access; an outside page is loaded without them.
	 */
	public void loadUrl(WebView view, String url) {
		boolean own = url != null && (url.startsWith(APIClient.getAPI_URL() + "/")
				|| url.startsWith("file:///android_asset/"));
		// Settings and the bridge are applied before view.loadUrl, so the new page starts with
		// them.
		view.getSettings().setAllowFileAccess(own);
		if (own) {
			view.addJavascriptInterface(this, "zenmerex");
		} else {
			view.removeJavascriptInterface("zenmerex");
		}
		view.loadUrl(url);
	}

	/**
	 * 批量动作请求
	 */
	@JavascriptInterface
	public void batch(String batch, int isUnicode) {
		String json = batch;
		// isUnicode 1 means Base64, as in openUrl; any other value is parsed as plain JSON.
		if (isUnicode == 1) {
			try {
				json = new String(MyBase64.base64ToByteArray(batch), "UTF-8");

			} catch (Exception e) {
				// On a decode failure, the raw argument is opened as if it were a URL.
				A_WebBrowserActivity.gotoActivity(mActivity, "", batch, "");
				return;
			}
		}
		Gson gson = new Gson();
		java.lang.reflect.Type listtype = new TypeToken<ArrayList<ResCommand>>() {
		}.getType();
		ArrayList<ResCommand> cmdlist = gson.fromJson(json, listtype);
		if (cmdlist == null || cmdlist.size() == 0)
			return;
		for (ResCommand cmd : cmdlist) {
			doCommand(cmd);
		}

	}

	private void doCommand(ResCommand cmd) {

		// Names match case-insensitively; an unknown name is ignored.
		if (cmd.getName().equalsIgnoreCase("load")) {

			// The "" + prefix turns a missing entry into the text "null" rather than a null
			// reference.
			String method = "" + cmd.getParas().get("method");
			Gson gson = new Gson();
			// paras is serialized back to JSON so it can be inlined as an argument of the failure
			// callback.
			String paras = gson.toJson(cmd.getParas().get("paras"));
			String donecallback = cmd.getDoneback();
			String failback = cmd.getFailback();
			load(method, paras, donecallback, failback);
		} else if (cmd.getName().equalsIgnoreCase("subscription")) {
			String id = "" + cmd.getParas().get("id");
			String title = "" + cmd.getParas().get("title");
			String model = "" + cmd.getParas().get("model");
			BizUtils.doAction(mActivity, cmd.getParas());
		} else if (cmd.getName().equalsIgnoreCase("openVideoPlayer")) {
			String url = "" + cmd.getParas().get("url");
			String start = "" + cmd.getParas().get("start");
			// 1-是全屏，0-竖屏
			String full = "" + cmd.getParas().get("full");
			String live = "" + cmd.getParas().get("live");
			openVideoPlayer(url, start, full, live);

		} else if (cmd.getName().equalsIgnoreCase("closeVideoPlayer")) {
			closeVideoPlayer();
			
		} else if (cmd.getName().equalsIgnoreCase("videoPause")) {
			videoPause();
		} else if (cmd.getName().equalsIgnoreCase("videoPlay")) {
			videoPlay();
		} else if (cmd.getName().equalsIgnoreCase("bottomToolBar")) {
			String display = "" + cmd.getParas().get("display");
			String donecallback = cmd.getDoneback();
			showBottomMenu(display, donecallback);
		} else if (cmd.getName().equalsIgnoreCase("openview")) {
			show(cmd);
		}else if (cmd.getName().equalsIgnoreCase("saveImage")) {
			saveImage("" + cmd.getParas().get("url"));
		}
	}

	@JavascriptInterface
	public void load(String method, String paras, String donecallback,
			String failback) {
		LogUtils.e("JS load 被调用");
		// The anonymous subclass calls super.onSuccess first, so the dc and MS updates in
		// RequestBaseDialogTask happen before any callback.
		new Task_comm_load(mActivity, method, paras) {
			@Override
			protected void onSuccess(R_comm_load result) throws Exception {
				super.onSuccess(result);
				// 调用web端 数据不完整 或 无网络连接等
				if (result.isError()) {
					// A name that fails isCallbackName means no callback is run.
					if (!isCallbackName(failback)) {
						return;
					}
					// For example, failback page.onFail with code 2 and message bad gives
					// javascript:page.onFail(2,"bad",{...paras...}). JSONObject.quote turns the
					// message into a quoted string literal.
					mWebView.loadUrl("javascript:" + failback + "("
							+ result.getCode() + "," + JSONObject.quote(result.getMsg()) + ","
							+ paras + ")");
				} else { // 调用web端 数据加载完毕
					if (!isCallbackName(donecallback)) {
						return;
					}
					Gson gson = new Gson();
					// The response data is serialized to JSON and passed as the single argument.
					String resultData = gson.toJson(result.getData());
					mWebView.loadUrl("javascript:" + donecallback + "("
							+ resultData + ")");
				}
			}

			@Override
			protected void onException(Exception ex) throws RuntimeException {
				super.onException(ex);
			}
		}.start();
	}

	private static boolean isCallbackName(String name) {
		// Accepts only a dotted chain of JavaScript identifiers, so the name can be placed
		// directly before "(". app.onDone and $cb pass; alert(1), a.b. and the empty string fail;
		// null returns false.
		return name != null
				&& name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
	}

	@JavascriptInterface
	public void show(ResCommand resCommand) {
		BizUtils.doAction(mActivity, resCommand);
	}

	@JavascriptInterface
	public void showBottomMenu(final String display, final String donecallback) {
		// Stored before the activity check, so the value changes even when the activity is of
		// another type.
		isShowingPic = display;
		if (mActivity instanceof A_WebBrowserActivity) {
			// "0" hides the menu and passes donecallback on; any other value shows it.
			if (display.equals("0")) {
				((A_WebBrowserActivity) mActivity).hideBottomMenu(donecallback);
			} else {
				((A_WebBrowserActivity) mActivity).showBottomMenu();
			}
		}
		if (mActivity instanceof A_HtmlBrowserActivity) {
			if (display.equals("0")) {
				((A_HtmlBrowserActivity) mActivity).hideBottomMenu(donecallback);
			} else {
				((A_HtmlBrowserActivity) mActivity).showBottomMenu();
			}
		}
	}
	
	@JavascriptInterface
	public void saveImage(String url){
		// Taps that isDoubleClick reports as repeats start no task.
		if (!BizUtils.isDoubleClick()){
			String savePath = MApplication.DCIM_Path+ImageLoaderUtil.getPhotoFileName();
			new Task_webimagesave(mActivity,url,savePath){
				@Override
				protected void onSuccess(String result) throws Exception {
					super.onSuccess(result);
				}
			}.start();				
		}
	}
	
	/*
	 * 打开视频js函数
	 * 
	 */
	@JavascriptInterface
	public void openVideoPlayer(final String url, final String start, final String full, final String live) {
		LogUtils.e("JS函数：WebInterface.openVideoPlayer");
		// Bridge calls do not arrive on the main thread, and the video view and screen orientation
		// have to be changed there.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mVideoView != null) {
					mVideoView.setVideoUrl(url);
					// Both live and full are compared with "1", so any other value, including
					// "null" for a missing key, means not live and portrait.
					mVideoView.setIsVideoLive(live.equals("1"));
					mVideoView.initDjVideoView();
					if (full.equals("1")) {
						mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					} else {
						mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}
			}
		});
	}
	
	/**
	 * 关闭视频js函数
	 */
	@JavascriptInterface
	public void closeVideoPlayer() {
		LogUtils.e("JS函数 WebInterface.closeVideoPlayer");
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mVideoView != null) {
						mVideoView.onVideoFinish();
					}
				}
			});
	}
	
	
	/**
	 * 视频暂停js函数
	 */
	@JavascriptInterface
	public void videoPause() {
		LogUtils.e("JS函数 WebInterface.videoPause");
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mVideoView != null) {
						mVideoView.videoPause();
					}
				}
			});
	}

	
	
	/**
	 * 视频播放js函数
	 */
	@JavascriptInterface
	public void videoPlay() {
		LogUtils.e("请完善函数 WebInterface.videoPlay");
	}
	
	/**
	 * Only valid when the activity is an A_WebBrowserActivity; otherwise the cast throws
	 * ClassCastException.
	 */
	@JavascriptInterface
	public void reload(){
		((A_WebBrowserActivity)mActivity).reload();
	}

	


	/**
	 * 将json格式的字符串解析成Map对象 <li>
	 * json格式：{"name":"admin","retries":"3fff","testname"
	 * :"ddd","testretries":"fffffffff"}
	 */
	public static Map<String, Object> getMapForJson(String jsonStr) {
		// Copies top-level keys only, so nested objects and arrays stay as JSONObject and
		// JSONArray values. Null or empty input gives an empty map, and a parse failure is logged
		// and also returns an empty map.
		JSONObject jsonObject;
		Map<String, Object> valueMap = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				jsonObject = new JSONObject(jsonStr);
				Iterator<String> keyIter = jsonObject.keys();
				String key;
				Object value;
				while (keyIter.hasNext()) {
					key = keyIter.next();
					value = jsonObject.get(key);
					valueMap.put(key, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e(e.toString());
			}
		}
		return valueMap;
	}
}
