package com.tornerex.u00862.utils;

import java.util.Locale;

/**
 * 문자열 변환
 */
public class StringHandler {

    /**
     * @return 천 단위 콤마를 넣은 가격, "12000" 이면 "12,000"
     */
    public static String commaString(String price) {
        return String.format(Locale.US, "%,d", Long.parseLong(price));
    }
}
