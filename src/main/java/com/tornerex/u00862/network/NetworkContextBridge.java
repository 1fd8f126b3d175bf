package com.tornerex.u00862.network;

import android.content.Context;

import org.json.JSONObject;

/**
 * Context 를 함께 받는 네트워크 수신 리스너
 */
public interface NetworkContextBridge {

	void onReceived(Context context, boolean isSuccess, TR_ID trId, JSONObject response);
}
