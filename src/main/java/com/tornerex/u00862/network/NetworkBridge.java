package com.tornerex.u00862.network;

import org.json.JSONObject;

/**
 * 네트워크 수신 리스너
 */
public interface NetworkBridge {

	/**
	 * @param isSuccess
	 *            성공 여부
	 * @param trId
	 *            통신전문 구분자
	 * @param response
	 *            수신 데이터, 네트워크 오류 시 null
	 */
	void onReceived(boolean isSuccess, TR_ID trId, JSONObject response);
}
