/*
 * Builds one HTTP request per instance to the feed service and turns the reply into a listener
 * callback. Each constructor stores the context, transaction id, parameter map and listener, then
 * calls setUrl. setUrl picks the endpoint, query, extra parameters and GET or POST for that
 * transaction id, then calls setParameter, which adds the device id and sends the request. The
 * request therefore starts inside the constructor, and each instance sends at most once. The reply
 * reaches ajaxCallback, which checks the HTTP status, decodes and parses the body, reads
 * response.error.code and reports the result to whichever bridge was supplied.
 */
package com.tornerex.u00862.network;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tornerex.u00862.R;
import com.tornerex.u00862.db.SqlDbMgr;
import com.tornerex.u00862.popup.PopupLoading;
import com.tornerex.u00862.utils.CryptoUtil;
import com.tornerex.u00862.utils.JsonUtil;
import com.tornerex.u00862.utils.LogUtil;
import com.tornerex.u00862.utils.PreferUtil;
import com.tornerex.u00862.utils.SystemUtil;
import com.tornerex.u00862.utils.ToastUtil;

import tornerex.com.keylibrary.NativeKey;

import java.util.HashMap;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkMgr {

	// =================== Variable ======================
	private Context mContext;
	/**
	 * Empty means "no custom base". setUrl then fills in the default endpoint. Because branches
	 * and sendGetRequest append to this field, it holds the final request address after
	 * construction.
	 */
	private String mUrl = "";

	/**
	 * 네트워크 타입(GET or POST)
	 */
	private HTTP_TYPE mHttpType;

	/**
	 * AQUery
	 */
	private AQuery mAQuery;

	/**
	 * 로딩 팝업창
	 */
	private Dialog mDialog;

	/**
	 * 데이터 수신을 위한 리스너
	 */
	private NetworkBridge mNetworkBridge;
	/**
	 * Set only by the NetworkContextBridge constructor.
	 */
	private NetworkContextBridge mNetworkContextBridge;

	/**
	 * This is the caller's own map, changed in place. setUrl and setParameter add entries to it,
	 * GET requests flatten it into the query string, POST requests send it as the body, and the
	 * callback reads an optional pushIdx entry from it.
	 */
	private HashMap<String, Object> mParamMap;

	/**
	 * 통신전문 구분자
	 */
	private TR_ID mTrId;

	// ========================================================

	// ==================== Enum ==============================

	/**
	 * 네트워크 타입. GET or POST
	 */
	public enum HTTP_TYPE {
		/**
		 * mHttpType stays null when no setUrl branch matches the transaction id, and in that case
		 * setParameter sends nothing.
		 */
		POST, GET
	};

	// ========================================================

	// =================== Constructor ========================
	/**
	 * 네트워크 매니저 클래스.
	 * 
	 * @param ctx
	 *            컨텍스트 클래스
	 * @param trId
	 *            네트워크 구분자
	 * @param reqParamMap
	 *            네트워크 파라미터
	 * @param listener
	 *            네트워크 콜백 리스너
	 */
	public NetworkMgr(Context ctx, TR_ID trId,
			HashMap<String, Object> reqParamMap, NetworkBridge listener) {
		mContext = ctx;
		mAQuery = new AQuery(mContext);
		// The dialog must exist before setUrl runs, because the send methods check mDialog to
		// decide whether to attach the loading popup.
		mDialog = new PopupLoading(mContext);
		// The popup cannot be dismissed by the user, so it stays up until AQuery finishes the
		// request.
		mDialog.setCancelable(false);
		mNetworkBridge = listener;
		mTrId = trId;
		mParamMap = reqParamMap;
		// setUrl must be called last, because it ends by sending the request and needs every field
		// above already set.
		setUrl();
	}

	public NetworkMgr(Context ctx, TR_ID trId,
			HashMap<String, Object> reqParamMap, NetworkBridge listener,
			String customUrl) {
		mContext = ctx;
		mAQuery = new AQuery(mContext);
		mDialog = new PopupLoading(mContext);
		mDialog.setCancelable(false);
		mNetworkBridge = listener;
		mTrId = trId;
		mParamMap = reqParamMap;
		// A custom base only affects branches that append to mUrl or leave it alone. Branches that
		// assign a full address, such as NEW_ORDER or the coupon and store endpoints, discard it.
		mUrl = customUrl;
		setUrl();
	}

	public NetworkMgr(Context ctx, TR_ID trId,
			HashMap<String, Object> reqParamMap, NetworkBridge listener,
			boolean progress) {
		mContext = ctx;
		mAQuery = new AQuery(mContext);
		// With progress false, mDialog stays null and the request runs without a loading popup.
		if (progress) {
			mDialog = new PopupLoading(mContext);
			mDialog.setCancelable(false);
		}
		mNetworkBridge = listener;
		mTrId = trId;
		mParamMap = reqParamMap;
		setUrl();
	}

	public NetworkMgr(Context ctx, TR_ID trId,
			HashMap<String, Object> reqParamMap,
			NetworkContextBridge listener, boolean progress) {
		mContext = ctx;
		mAQuery = new AQuery(mContext);
		if (progress) {
			mDialog = new PopupLoading(mContext);
			mDialog.setCancelable(false);
		}

		// Only the context bridge is set here and mNetworkBridge stays null. As a result, no error
		// toasts are shown and the callback uses the context form of onReceived.
		mNetworkContextBridge = listener;
		mTrId = trId;
		mParamMap = reqParamMap;
		setUrl();
	}

	// ======================================================

	// ====================== Method == ====================

	private void setUrl() {
		// The base is the custom address given at construction, else the default endpoint. Branches
		// either append a query to this base or replace it with another endpoint. For REGIST_PUSH
		// the result is the base plus "?uuid=<device id>&code=191&os=Android".
		if (TextUtils.isEmpty(mUrl))
			mUrl = "https://api.feed-service.example/api/feed/862";

		// GET branches put the transaction code into the map, because sendGetRequest moves the map
		// into the URL. POST branches put the code in the URL query, because the map becomes the
		// form body.
		if (mTrId == TR_ID.REGIST_APP) {
			mHttpType = HTTP_TYPE.GET;
			mParamMap.put("code", "10");
			mParamMap.put("os", "Android");
		} else if (mTrId == TR_ID.REGIST_PUSH) {
			mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext)
					+ "&code=191&os=Android";

			// The receive flag mirrors the stored push setting: "Y" when PREF_PUSH_ON is true, and
			// "N" otherwise, including when it was never stored.
			if (PreferUtil.getPreferencesBoolean(mContext, "PREF_PUSH_ON"))
				mParamMap.put("receive", "Y");
			else
				mParamMap.put("receive", "N");

			mParamMap.put("os", "Android");
			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.CALLBACK_PUSH) {
			mUrl += "?code=17";

			mParamMap.put("token", PreferUtil.getPreferences(mContext, "PREF_GCM_ID"));

			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.SEND_NUM) {
			mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext)
					+ "&code=80&os=Android";
			// The stored phone value goes through CryptoUtil.encryptoPBE before it is added. The
			// same pattern is repeated in every branch that sends a phone parameter.
			String strPhone = CryptoUtil.encryptoPBE(PreferUtil
					.getPreferences(mContext, "PREF_PHONE"));
			LogUtil.w(" phone :  " + strPhone);
			LogUtil.w(" phone :  " + strPhone);
			LogUtil.w(" phone :  " + strPhone);
			LogUtil.w(" phone :  " + strPhone);
			LogUtil.w(" phone :  " + strPhone);
			mParamMap.put("phone", strPhone);
			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.GET_APP_DATA) {
			mParamMap.put("code", "11");

			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.GET_CATEGORY_DATA) {
			mParamMap.put("code", "32");

			mParamMap.put("with_image", "true");
			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.GET_CATEGORY_DETAIL_DATA) {
			mParamMap.put("code", "33");

			mParamMap.put("with_image", "true");
			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.GET_CATEGORY_ALL) {
			mParamMap.put("code", "35");

			mParamMap.put("with_image", "true");

			mParamMap.put("idx", PreferUtil.getPreferences(mContext, "PREF_PRODUCT"));

			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.ORDER) {
			mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext)
					+ "&code=70&os=Android";

			mParamMap.put("os", "Android");

			mParamMap.put("token", PreferUtil.getPreferences(mContext, "PREF_GCM_ID"));

			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.NEW_ORDER) {
			// This address is assigned outright, so both the default and any custom base are
			// ignored for this transaction.
			mUrl = "https://api.feed-service.example/api_v2/feed/862?uuid=" + SystemUtil.getDeviceId(mContext)
					+ "&code=111&os=Android";

			mParamMap.put("token", PreferUtil.getPreferences(mContext, "PREF_GCM_ID"));

			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.GET_ORDER_LIST) {
			mParamMap.put("code", "71");

			mParamMap.put("os", "Android");
			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.GET_ORDER_LIST_NEW) {
			mUrl = "https://api.feed-service.example/api_v2/feed/862?code=112";

			String strPhone = CryptoUtil.encryptoPBE(PreferUtil
					.getPreferences(mContext, "PREF_PHONE"));
			LogUtil.w(" phone :  " + strPhone);
			mParamMap.put("phone", strPhone);
			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.GET_ORDER_DETAIL) {
			mParamMap.put("code", "72");

			mParamMap.put("os", "Android");
			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.GET_ORDER_DETAIL_NEW) {
			// No parameters are added here, so the body carries only what the caller supplied plus
			// the uuid that setParameter adds.
			mUrl = "https://api.feed-service.example/api_v2/feed/862?code=114";
			mHttpType = HTTP_TYPE.POST;
		}

		else if (mTrId == TR_ID.GET_COMPANY_DATA) {
			mParamMap.put("code", "21");

			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.GET_NOTICE_LIST) {
			mParamMap.put("code", "31");

			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.GET_NOTICE_DETAIL) {
			mParamMap.put("code", "34");

			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.GET_PUSH_LIST) {
			mParamMap.put("os", "Android");
			mParamMap.put("code", "18");
			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.GET_BANNER_LIST) {
			mParamMap.put("os", "Android");
			mParamMap.put("code", "22");
			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.COUPON_LIST) {
			// The coupon branches share one endpoint. The list, my-list, get and use requests are
			// POST with uuid and code in the query, while the detail requests are GET with the
			// code in the map.
			mUrl = "https://api.feed-service.example/api_coupon/feed/862";

			mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) +

			"&code=51";
			String strPhone = CryptoUtil.encryptoPBE(PreferUtil
					.getPreferences(mContext, "PREF_PHONE"));
			LogUtil.w(" phone :  " + strPhone);
			mParamMap.put("phone", strPhone);

			mHttpType = HTTP_TYPE.POST;

		} else if (mTrId == TR_ID.COUPON_DETAIL) {
			mUrl = "https://api.feed-service.example/api_coupon/feed/862";

			mParamMap.put("code", "52");

			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.COUPON_MY_LIST) {
			mUrl = "https://api.feed-service.example/api_coupon/feed/862";
			mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) +

			"&code=53";
			String strPhone = CryptoUtil.encryptoPBE(PreferUtil
					.getPreferences(mContext, "PREF_PHONE"));
			LogUtil.w(" phone :  " + strPhone);
			mParamMap.put("phone", strPhone);
			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.COUPON_MY_DETAIL) {
			mUrl = "https://api.feed-service.example/api_coupon/feed/862";
			mParamMap.put("code", "54");
			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.COUPON_GET) {
			mUrl = "https://api.feed-service.example/api_coupon/feed/862";
			mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext)

			+ "&code=58";
			mParamMap.put("os", "Android");
			mParamMap.put("uuid", SystemUtil.getDeviceId(mContext));

			String strPhone = CryptoUtil.encryptoPBE(PreferUtil
					.getPreferences(mContext, "PREF_PHONE"));
			LogUtil.w(" phone :  " + strPhone);
			mParamMap.put("phone", strPhone);

			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.COUPON_USE) {
			mUrl = "https://api.feed-service.example/api_coupon/feed/862";
			mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext)

			+ "&code=59";
			String strPhone = CryptoUtil.encryptoPBE(PreferUtil
					.getPreferences(mContext, "PREF_PHONE"));
			LogUtil.w(" phone :  " + strPhone);
			mParamMap.put("phone", strPhone);
			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.STORE_CATEGORY) {
			mUrl = "https://api.feed-service.example/api_lc_store/feed/862";
			mParamMap.put("os", "Android");
			mParamMap.put("code", "97");
			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.STORE_LIST) {
			mUrl = "https://api.feed-service.example/api_lc_store/feed/862";
			mParamMap.put("code", "91");
			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.STORE_INFO) {
			mUrl = "https://api.feed-service.example/api_lc_store/feed/862";
			mParamMap.put("code", "92");
			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.STORE_PRD_LIST) {
			mUrl = "https://api.feed-service.example/api_lc_store/feed/862";
			mParamMap.put("code", "93");
			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.STORE_PRD_INFO) {
			mUrl = "https://api.feed-service.example/api_lc_store/feed/862";
			mParamMap.put("code", "94");
			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.STORE_ORDER) {
			mUrl = "https://api.feed-service.example/api_lc_store/feed/862";
			mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext)
					+ "&code=90";
			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.GIFT_STATE) {
			// GIFT_STATE and GIFT_RECEIVE use the same code 86 and differ only by the check=1
			// parameter. POINT_STATE and POINT_REQUEST pair up the same way with code 84.
			mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=86";
			mParamMap.put("check", "1");

			String strPhone = CryptoUtil.encryptoPBE(PreferUtil
					.getPreferences(mContext, "PREF_PHONE"));
			LogUtil.w(" phone :  " + strPhone);
			mParamMap.put("phone", strPhone);
			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.GIFT_RECEIVE) {
			mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=86";
			String strPhone = CryptoUtil.encryptoPBE(PreferUtil
					.getPreferences(mContext, "PREF_PHONE"));
			LogUtil.w(" phone :  " + strPhone);
			mParamMap.put("phone", strPhone);
			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.POINT_STATE) {
			mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=84";
			mParamMap.put("check", "1");

			String strPhone = CryptoUtil.encryptoPBE(PreferUtil
					.getPreferences(mContext, "PREF_PHONE"));
			LogUtil.w(" phone :  " + strPhone);
			mParamMap.put("phone", strPhone);
			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.POINT_REQUEST) {
			mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=84";
			String strPhone = CryptoUtil.encryptoPBE(PreferUtil
					.getPreferences(mContext, "PREF_PHONE"));
			LogUtil.w(" phone :  " + strPhone);
			mParamMap.put("phone", strPhone);
			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.MARKETING_FLAG) {
			mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=85";
			String strPhone = CryptoUtil.encryptoPBE(PreferUtil
					.getPreferences(mContext, "PREF_PHONE"));
			LogUtil.w(" phone :  " + strPhone);
			mParamMap.put("phone", strPhone);
			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.CATEGORY_DETAIL_DATA_SYNC) {

			// Every filter goes into the query, with q left empty, so for this POST the body holds
			// only the caller's map plus uuid. For example, with PREF_PRODUCT "5" the query ends
			// with "code=33&board_idx=5&w=title&with_image=true&q=".
			mUrl += "?uuid=" + SystemUtil.getDeviceId(mContext) + "&code=33&board_idx="
					+ PreferUtil.getPreferences(mContext, "PREF_PRODUCT")
					+ "&w=title&with_image=true&q=";

			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.HOT_SALE) {
			mParamMap.put("code", "38");
			mParamMap.put("os", "Android");

			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.SPECIAL_CATEGORY) {
			mUrl = "https://api.feed-service.example/api_v2/feed/862";
			mParamMap.put("code", "121");
			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.BEST_PRD_LIST_01) {
			mUrl = "https://api.feed-service.example/api_v2/feed/862";

			mParamMap.put("code", "101");
			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.BEST_PRD_LIST_02) {
			mUrl = "https://api.feed-service.example/api_v2/feed/862";
			mParamMap.put("code", "102");
			mHttpType = HTTP_TYPE.GET;
		} else if (mTrId == TR_ID.ORDER_CANCEL) {
			mUrl = "https://api.feed-service.example/api_v2/feed/862?code=113";
			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.LEAFLET) {
			// These inventory and banner endpoints are POST and take idx, os and uuid as body
			// fields rather than in the query.
			mUrl = "https://api.feed-service.example/leaflet/api/inven";
			mParamMap.put("idx", "862");
			mParamMap.put("os", "Android");

			mParamMap.put("uuid", SystemUtil.getDeviceId(mContext));
			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.GET_NEW_BANNER_LIST) {
			mUrl = "https://api.feed-service.example/banner/api/inven";
			mParamMap.put("idx", "862");
			mParamMap.put("os", "Android");
			mParamMap.put("uuid", SystemUtil.getDeviceId(mContext));
			mHttpType = HTTP_TYPE.POST;
		} else if (mTrId == TR_ID.GET_NEW_BANNER_CLICK) {
			mUrl = "https://api.feed-service.example/banner/api/click";
			mParamMap.put("idx", "862");
			mParamMap.put("os", "Android");
			mParamMap.put("uuid", SystemUtil.getDeviceId(mContext));
			mHttpType = HTTP_TYPE.POST;
		}

		// setParameter runs after the branch so that the request goes out with the finished URL,
		// map and method.
		setParameter();
	}

	/**
	 * Parameter 정보 삽입
	 */
	private void setParameter() {
		// A null map means no request is sent at all. Most branches above already write to the
		// map, so callers need to pass a non-null map.
		if (mParamMap == null)
			return;

		/* Parameter 공통추가 */
		mParamMap.put("uuid",
				SystemUtil.getDeviceId(mContext));

		// Dispatch depends only on mHttpType. When no setUrl branch set it, it stays null and
		// neither request is sent.
		if (mHttpType == HTTP_TYPE.GET)
			sendGetRequest();
		else if (mHttpType == HTTP_TYPE.POST)
			sendPostRequest();
	}

	private void setSSL() {
		try{
		SSLSocketFactory socketFactory = SSLSocketFactory
				.getSocketFactory();
		socketFactory
				.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		AjaxCallback.setSSF(socketFactory);
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.e("SSL ERROR");
		}
	}

	/**
	 * Get 방식 서버 전송
	 */
	private void sendGetRequest() {
		// The whole map, including the uuid added by setParameter, is appended to mUrl. mUrl is
		// therefore also the address that appears in the callback's log.
		mUrl += JsonUtil.getHttpMethodGetParamsFromMap(mParamMap);
		LogUtil.v("Get 방식 : " + mUrl);
		// AQuery's progress(dialog) shows the popup while the request runs and dismisses it when
		// the request completes.
		if (mDialog != null)
			mAQuery.progress(mDialog).ajax(mUrl, String.class, ajaxCallback);
		else
			mAQuery.ajax(mUrl, String.class, ajaxCallback);
	}

	/**
	 * Post 방식 서버 전송
	 */
	private void sendPostRequest() {
		LogUtil.v("post 방식 : "+mUrl);
		// Passing the map as params makes AQuery send it as the POST body. Values put into the URL
		// by setUrl stay in the query.
		if (mDialog != null)
			mAQuery.progress(mDialog).ajax(mUrl, mParamMap, String.class,
					ajaxCallback);
		else
			mAQuery.ajax(mUrl, mParamMap, String.class, ajaxCallback);

	}

	/**
	 * AQuery 완료 리스너
	 */
	private AjaxCallback<String> ajaxCallback = new AjaxCallback<String>() {

		@Override
		public void callback(String url, String object, AjaxStatus status) {

			super.callback(url, object, status);
			LogUtil.v("");
			LogUtil.v("=========================보내는 데이터    :" + mTrId
					+ "    ====================================");
			if(mNetworkBridge != null){
				LogUtil.w("<Request Class > :" + mNetworkBridge.getClass().getSimpleName());
			}
			if(mNetworkContextBridge != null){
				LogUtil.w("<Request Class > :" + mNetworkContextBridge.getClass().getSimpleName());
			}
			LogUtil.w("<Request Url>    :" + url);
			LogUtil.w("<Request Params> :" + mParamMap.toString());
			LogUtil.v("===================================================================================");
			LogUtil.v("");

			String resMsg = "";
			String resCode = "";
			if (status.getCode() != 200) {
				LogUtil.e("<Request Status>" + status.getCode());
				if (mNetworkBridge != null) {
					// Toast
					ToastUtil.shortToast(mContext,
							R.string.error_network);
					LogUtil.d("1111111111111111111111111111111111111111");
					mNetworkBridge.onReceived(false, mTrId, null);
				}
				if (mNetworkContextBridge != null)
					mNetworkContextBridge.onReceived(mContext, false, mTrId, null);
			} else if (object == null) {
				LogUtil.e("<Request Result>Response NULL");
				if (mNetworkBridge != null) {
					ToastUtil.shortToast(mContext,
							R.string.error_network);
					LogUtil.d("22222222222222222222222222222222222222222");
					mNetworkBridge.onReceived(false, mTrId, null);
				}
				if (mNetworkContextBridge != null)
					mNetworkContextBridge.onReceived(mContext, false, mTrId, null);
			} else {
				JSONObject data = null;
				JSONObject jsonobject = null;
				JSONObject errorObj = null;

				try {
					// The raw body is passed through NativeKey's decryptFromNative, and only the
					// result is parsed as JSON.
					jsonobject = new JSONObject(new NativeKey().decryptFromNative(object));

				}catch(JSONException e){
					e.printStackTrace();
					if (mNetworkBridge != null) {
						LogUtil.d("JSON 데이터가 없습니다. 333333333333333333333333333333333333333");
						ToastUtil.shortToast(mContext,
								R.string.error_network);
								mNetworkBridge.onReceived(false, mTrId,
										null);
					}
					if (mNetworkContextBridge != null)
						mNetworkContextBridge.onReceived(mContext, false, mTrId, null);
					// Returning here also skips the pushIdx update at the end.
					return;
				}

				// When response or error is missing, resCode stays "" and the reply takes the
				// failure branch below, with an empty message in the toast.
				try {
					data = jsonobject.getJSONObject("response");
					errorObj = data.getJSONObject("error");

					resCode = JsonUtil.getJsonString(errorObj,
							"code");
					resMsg = JsonUtil.getJsonString(errorObj,
							"msg");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// "00" means success. Here the else-if calls at most one bridge, preferring
				// mNetworkBridge. Since each constructor sets only one bridge, the failure paths
				// end up calling a single bridge too.
				if (resCode.equals("00")) {
					if (mNetworkBridge != null)
						mNetworkBridge.onReceived(true, mTrId, jsonobject);
					else if(mNetworkContextBridge != null){
						mNetworkContextBridge.onReceived(mContext, true, mTrId, jsonobject);
					}
				} else {
					// 팝업 노출 예외 처리
					if (mTrId == TR_ID.GET_PUSH_LIST
							&& resCode.equals("03")) {
						if (mNetworkBridge != null)
							mNetworkBridge.onReceived(true, mTrId, jsonobject);
						if(mNetworkContextBridge != null){
							mNetworkContextBridge.onReceived(mContext, true, mTrId, jsonobject);
						}
					}else{
						if (mNetworkBridge != null) {
								// Any other code shows the server's msg as a toast. The listener
								// then receives false together with the parsed JSON, so it can
								// still inspect the reply.
								ToastUtil.shortToast(mContext, resMsg);
								LogUtil.e(" 토스트  : " + resMsg);
								LogUtil.e(" 토스트  : " + resMsg);
								LogUtil.e(" 토스트  : " + resMsg);
								LogUtil.e(" 토스트  : " + resMsg);
								LogUtil.e(" 토스트  : " + resMsg);
								LogUtil.e(" 토스트  : " + resMsg);
								LogUtil.e(" 토스트  : " + resMsg);
								LogUtil.e(" 토스트  : " + jsonobject);

							mNetworkBridge.onReceived(false,
									mTrId, jsonobject);

						}
						if (mNetworkContextBridge != null)
							mNetworkContextBridge.onReceived(mContext, false, mTrId, jsonobject);
					}

				}

				// 쿠폰 수신 후 push data 최신화
				if (mTrId == TR_ID.COUPON_GET
						&& mParamMap.containsKey("pushIdx")) {
					// This runs after the listener for any parsed COUPON_GET reply, whatever
					// resCode was. It marks the local push record named by the caller's pushIdx
					// through updateStateDelPushData. Unparsable replies returned earlier and
					// never reach this step.
					String pIdx = mParamMap.get("pushIdx").toString();
					SqlDbMgr.getInstance(mContext).updateStateDelPushData(pIdx);
				}
				// ====================================
			}
		}

	};
	// ======================================================
}
