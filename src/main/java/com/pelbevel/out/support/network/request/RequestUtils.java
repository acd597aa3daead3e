/*
 * Keeps request state shared across the process in public statics and computes the signature for a
 * request. sign copies the caller's string params, adds uid and device_id, and sorts the keys. It
 * then builds the app key, followed by each key and value joined in order, followed by the MD5 of
 * sms_code plus tk. The returned signature is the MD5 of that whole string. It therefore depends
 * on uid, device_id, sms_code and tk being set before it is called.
 */
package com.pelbevel.out.support.network.request;

import com.pelbevel.out.support.MD5;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.model.OutParams;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 存放一些公共的方法
 */
public class RequestUtils {
    /**
     * 纬度
     */
    public static double latitude;
    /**
     * 经度
     */
    public static double longitude;
    /**
     * 用户id
     */
    public static int uid ;
    /**
     * token
     */
    public static String tk;
    /**
     * 用户Code
     */
    public static String sms_code;
    /**
     * 设备唯一识别
     */
    public static String device_id;
    public static String phoneNumb;
    /**
     * 秘钥
     */
    public static final String ak = "<APP_KEY>";

    /**
     * 生成请求的签名
     */
    public static String sign(OutParams params) {
        StringBuilder qs = new StringBuilder();
        qs.append(ak);
        // Cloned so that adding uid and device_id below leaves the caller's params untouched.
        LinkedHashMap<String, String> sParaTemp = (LinkedHashMap<String, String>) params.getStringParams().clone();
        if (sParaTemp == null)
            sParaTemp = new LinkedHashMap();
        // These two entries replace any caller entries with the same keys. A null device_id is
        // appended as the text "null".
        sParaTemp.put("uid", uid + "");
        sParaTemp.put("device_id", device_id);
        String[] strs = sParaTemp.keySet().toArray(new String[sParaTemp.keySet().size()]);
        // Sorting makes the result independent of insertion order; for example, b=2 and a=1 join
        // as "a1b2".
        Arrays.sort(strs);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strs.length; i++) {
            sb.append(strs[i]).append(sParaTemp.get(strs[i]));
        }
        qs.append(sb.toString());
        String sign = null;
        try {
            String md5 = MD5.hexDigest((sms_code + tk).getBytes());
            String s = qs.append(md5).toString();
            // If UnsupportedEncodingException is thrown, sign stays null and null is returned.
            sign = MD5.hexDigest(new String(s.getBytes(), "utf-8").getBytes());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MLog.e("Sign", "sign--" + sign + "  __uid-" + uid + "  _token" + device_id);
        return sign;
    }
}
