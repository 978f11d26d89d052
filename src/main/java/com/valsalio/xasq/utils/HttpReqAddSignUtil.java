package com.valsalio.xasq.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters: MD5 of the key=value pairs sorted by key and joined with "&".
 */
public class HttpReqAddSignUtil {

    /**
     * Only the entries in the map at the time of the call are signed.
     */
    public static String getSign(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return Md5Util.md5Decode(sb.toString());
    }
}
