/*
 * Collects request parameters in a map and turns them into an MD5 signature. genSign adds the
 * common hd_ values, with the given timestamp, to that same map, then signRequestNew sorts all
 * entries by key, joins each key with its value, wraps the result in the app secret on both ends
 * and hashes it. getParams and getPartParams sign and then add the result as hd_sign, returning
 * plain strings or TypedString parts for form and multipart requests.
 */
package com.zenmerex.af.sdk.api;

import android.annotation.SuppressLint;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.MD5Utils;
import com.zenmerex.af.sdk.app.TApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import retrofit.mime.TypedString;

@SuppressLint("DefaultLocale")
public class ApiRequestSign {

    public String appkey = APIClientBase.getAPPKEY();
    public String tid = "";
    public String sign = "";
    public String ver = APIClientBase.VERSION;
    public String p = "a";
    public String cc = "";

    private HashMap<String, String> appParams = new HashMap<String, String>() ;
    public ApiRequestSign() {
        appParams.clear();
        tid = APIClientBase.tid;
    }
    public void addParam(String key,Object value){
        // A null value throws NullPointerException here.
        appParams.put(key, value.toString());
    }
    public void addParam(Map<? extends String, ? extends String> map){
        appParams.putAll(map);
    }

    /**
     * 格式化为：键值对的形式,不支持retrofit上传文件的格式
     * @return
     */
    public Map<String, String> getParams(){
        long ts = System.currentTimeMillis();
        // The signature is computed before hd_sign is put in, so hd_sign itself is not covered by
        // it.
        appParams.put("hd_sign", genSign(ts));
        return appParams;
    }

    public String genSign(long ts){
        // These entries overwrite any caller value under the same keys and stay in the map, so a
        // later genSign call on this object also signs an hd_sign stored by getParams or
        // getPartParams.
        appParams.put("hd_ak", APIClientBase.getAPPKEY());
        appParams.put("hd_dc", APIClientBase.getDc());
        appParams.put("hd_tid", tid);
        appParams.put("hd_ts", ts + "");
        appParams.put("hd_v", ver);
        appParams.put("hd_p", p);
        appParams.put("hd_cc", APIClientBase.getCc());
        appParams.put("hd_loc", APIClientBase.getLoc());
        appParams.put("hd_pid", APIClientBase.getPushID());
        appParams.put("hd_ec", APIClientBase.getEc());
        appParams.put("hd_chnl", APIClientBase.getChannel());

        sign = signRequestNew(appParams);
        return sign;
    }

    /** 格式化为：键值对的形式，支持retrofit上传文件格式
     * @return
     */
    public Map<String, TypedString> getPartParams(){
        long ts = System.currentTimeMillis();
        appParams.put("hd_sign",genSign( ts ));
        HashMap<String, TypedString> appPartParams = new HashMap<String, TypedString>();

        Iterator<Map.Entry<String, String>> iter = appParams.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            appPartParams.put(key, new TypedString(val));
        }
        return appPartParams;
    }

    /**
     * 新的MD5签名,签名摘要，按key排序拼接key和value，首尾再拼接APPSECRET，
     * 再将拼接好的字符串进行md5摘要，
     * 所有请求参数都要参与签名摘要
     *
     * @param hashMap
     * @return
     */
    public static String signRequestNew(HashMap<String, String> hashMap) {
        //注意要根据key的字母顺序排序,TreeMap()
        Map<String, String> sortedParams = new TreeMap<String, String>();
        // TreeMap orders keys by case-sensitive String order, uppercase before lowercase; {b:"2",
        // a:"1"} becomes "a1b2", hashed as secret + "a1b2" + secret.
        if (hashMap != null && hashMap.size() > 0) {
            sortedParams.putAll(hashMap);
        }
        //先key和value拼装,再首尾拼接APPSECRET
        Set<Map.Entry<String, String>> paramSet = sortedParams.entrySet();
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : paramSet) {
            query.append(param.getKey()).append(param.getValue());
        }

        String str = APIClientBase.getAPPSECRET() + query.toString() + APIClientBase.getAPPSECRET();
        String md5 = MD5Utils.getMD5(str).toLowerCase();
        // Logs only the joined parameters and the digest, not the secret-wrapped string.
        if (TApplication.IS_DEBUG_MODE) LogUtils.d("签名原始值:[" + query.toString() + "]=" + md5);
        return md5;
    }

}
