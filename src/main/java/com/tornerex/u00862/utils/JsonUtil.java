/*
 * Reads a string field from a JSONObject with "" as the fallback, and builds a GET query string
 * from a parameter map.
 */
package com.tornerex.u00862.utils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON, 파라미터 변환
 */
public class JsonUtil {

    /**
     * @return key 의 값, 없으면 ""
     */
    public static String getJsonString(JSONObject obj, String key) {
        return obj.optString(key, "");
    }

    /**
     * GET 방식 URL 뒤에 붙일 "?k=v&k2=v2", 값은 URL 인코딩한다.
     */
    public static String getHttpMethodGetParamsFromMap(HashMap<String, Object> map) {
        StringBuilder params = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // The first pair gets "?" and later ones "&", so {a=1, b="x y"} gives "?a=1&b=x+y"
                // in HashMap order. An empty map gives "", keys are not encoded, and a null value
                // becomes "null".
                params.append(params.length() == 0 ? "?" : "&").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to
            // throw.
            throw new IllegalStateException(e);
        }
        return params.toString();
    }
}
