package com.tornerex.u00862.utils;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.spi.json.GsonJsonProvider;
import com.jayway.jsonpath.spi.mapper.GsonMappingProvider;

/**
 * JsonPath 설정
 */
public class JsonPathUtil {

    /**
     * @return Gson 으로 읽고 매핑하는 설정 (TypeRef 는 매핑 provider 가 필요하다)
     */
    public static Configuration getGsonConf() {
        return Configuration.builder()
                .jsonProvider(new GsonJsonProvider())
                .mappingProvider(new GsonMappingProvider())
                .build();
    }
}
