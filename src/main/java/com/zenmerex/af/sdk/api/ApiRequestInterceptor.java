/*
 * Adds common identification parameters and an MD5 signature to the query string of every request
 * it is attached to. It reads the request's private formBody and multipartBody fields by
 * reflection to pick a path: a form body is serialized and its fields join the signature, while
 * other requests are signed over the common values only. Any exception is printed and swallowed,
 * so the request still goes out with whatever parameters were added before the failure.
 */
package com.zenmerex.af.sdk.api;

import com.zenmerex.af.common.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.mime.FormUrlEncodedTypedOutput;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedOutput;

public class ApiRequestInterceptor implements RequestInterceptor {
    public static Object getValue(Object instance, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        Field field = getField(instance.getClass(), fieldName);
        field.setAccessible(true);
        return field.get(instance);
    }

    /**
     * getDeclaredField finds only fields declared on the given class itself, not inherited ones; a
     * null name is reported as NoSuchFieldException.
     */
    public static Field getField(Class thisClass, String fieldName) throws NoSuchFieldException {
        if (fieldName == null) {
            throw new NoSuchFieldException("Error field !");
        } else {
            return thisClass.getDeclaredField(fieldName);
        }
    }

    private static Map<String, String> parseQueryParams(String str) {
        Map<String, String> map = new HashMap<>();
        if (str.length() >= 0) {
            // Splits on & and then on =; "a=1&b" gives {a:"1", b:""}, "a=1=2" keeps only "1", and
            // a repeated key keeps its last value. Values stay URL-encoded as the body wrote them.
            String[] u = str.split("&");
            for (int j = 0; j < u.length; j++) {
                String[] u2 = u[j].split("=");
                String v = "";
                if (u2.length >= 2) v = u2[1];
                map.put(u2[0], v);
            }
        }
        return map;
    }

    private void parseFormBody(FormUrlEncodedTypedOutput body, RequestFacade request) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.writeTo(out);
        // Decoded with the platform default charset, unlike the multipart path, which uses UTF-8.
        String queryParam = new String(out.toByteArray());
        appendQueryParam(request, queryParam);
    }

    private void parseMultipartBody(MultipartTypedOutput multipartBody,RequestFacade request) throws Exception {
        // An empty multipart body returns here before appendQueryParam, so such a request gets no
        // common parameters and no signature.
        int count = multipartBody.getPartCount();
        if(count == 0)
            return;
        Object parts = getValue(multipartBody, "mimeParts");
        if(parts == null)
            return;
        ApiRequestSign ars = new ApiRequestSign();
        LinkedList<Object> partList =(LinkedList)parts;
        for(int i=0;i<count;i++){
            Object mimePart = partList.get(i);
            Object name = getValue(mimePart, "name");
            Object pbody= getValue(mimePart, "body");

            //跳过以下划线开头的参数名
            if(name.toString().startsWith("_"))
                continue;

            TypedOutput mimePartBody = (TypedOutput)pbody;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            mimePartBody.writeTo(out);
            String paraValue = new String(out.toByteArray(), "utf-8");
            ars.addParam(name.toString(), paraValue);
        }
        // Called with an empty string, so the signature covers only the common hd_ values.
        appendQueryParam(request, "");
    }

    @Override
    public void intercept(RequestFacade request) {
        try {
            Object body =getValue(request,"formBody");
            // The form body is checked first; the multipart field is read only when there is no
            // form body.
            if (body == null || !(body instanceof FormUrlEncodedTypedOutput)) {
                Object mbody = getValue(request, "multipartBody");
                if (mbody == null || !(mbody instanceof MultipartTypedOutput)) {
                    appendQueryParam(request, "");
                }else {
                    parseMultipartBody((MultipartTypedOutput)mbody,request);
                }
            } else {
                parseFormBody((FormUrlEncodedTypedOutput) body,request);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void appendQueryParam(RequestFacade request,String paramStr) throws Exception
    {
        long ts = System.currentTimeMillis();
        request.addQueryParam("ak", APIClientBase.APPKEY);
        request.addQueryParam("tid",APIClientBase.tid);
        // The same ts is passed to genSign below, so the ts query parameter equals the hd_ts value
        // inside the signature.
        request.addQueryParam("ts",""+ts);
        request.addQueryParam("v", APIClientBase.VERSION);
        request.addQueryParam("p","a");
        request.addQueryParam("dc", APIClientBase.getDc());

        ApiRequestSign ars = new ApiRequestSign();
        if( StringUtils.areNotEmpty(paramStr) ) {
            //处理表单请求的参数
            ars.addParam( parseQueryParams(paramStr) );
        }
        String sign = ars.genSign(ts);
        request.addQueryParam("sign", sign);
    }
}
