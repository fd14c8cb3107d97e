/*
 * Sends HTTP requests with HttpURLConnection and reports the outcome through a listener instead of
 * returning it. Each method blocks the calling thread, sets 20-second connect and read timeouts
 * and the same headers, including the token and language from RetrofitClientFinal. A 200 response
 * passes the body, with its lines joined without separators, to onSuccess. Any other status reads
 * the error stream and passes the server's JSON errorCode and errorMessage to onError. Failures
 * map to fixed codes, all with the network_anomaly string: -1 for an error body that is not usable
 * JSON, and 100 to 104 by exception type.
 */
package com.ralvania.game.sdk.util;

import android.util.Log;

import com.ralvania.game.sdk.SDKAPI;
import com.ralvania.game.sdk.listener.OnGetMethodListener;
import com.ralvania.game.sdk.listener.OnPostMethodListener;
import com.ralvania.game.sdk.retrofit.RetrofitClientFinal;
import com.ralvania.game.sdklib.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpurlTools {
    /**
     * 带参数的 get 方法
     *
     * @param mUrl
     * @param params
     * @param onGetMethodListener
     */

    public static void doGet(String mUrl, Map<String,String> params,OnGetMethodListener onGetMethodListener){

        // Parameters follow the map's iteration order; for example {a=1, b=2} builds url?a=1&b=2&
        // before the trim below.
        StringBuffer sb = new StringBuffer(mUrl + "?");
        for (String key :params.keySet()){
            sb.append(key+"="+params.get(key));
            sb.append("&");
        }
        // Drops the trailing &. With an empty map it drops the ? instead, so the request goes to
        // mUrl unchanged.
        sb.deleteCharAt(sb.length()-1);
        String requestUrl = sb.toString();

        HttpURLConnection connection = null;

        // A null listener gets no callback. The success and exception paths check it, and on a
        // non-200 status the calls without a check throw NullPointerException, which the final
        // catch absorbs.
        try {
            URL url = new URL(requestUrl);
            connection = (HttpURLConnection) url.openConnection();
            // With 20,000 ms for each timeout, a server that does not accept the connection, or
            // sends no data, within 20 s is reported as 102.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Charsert", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/json");
            // Headers are read from RetrofitClientFinal at call time, so a token or language
            // changed later applies to the next request.
            connection.setRequestProperty("Authorization", RetrofitClientFinal.getToken());
            connection.setRequestProperty("language", RetrofitClientFinal.getLanguage());
            // connect() opens the connection; getResponseCode below then waits, up to the read
            // timeout, for the status.
            connection.connect();

            // Only exactly 200 counts as success. A 201 goes to the error branch, has no error
            // stream, and so ends as code 104.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
                StringBuffer stringBuffer=new StringBuffer();
                String line="";
                while ((line=br.readLine())!=null)
                    stringBuffer.append(line);
                if (onGetMethodListener != null)
                    onGetMethodListener.onSuccess(stringBuffer.toString());

            } else {
                // getErrorStream returns null when the server sent no error body. The reader below
                // then throws, and the outcome is code 104 rather than a parsed error.
                Log.i("error", "访问失败");
                //获取错误流
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "utf-8"));
                StringBuilder sb1 = new StringBuilder();
                String line1 = null;
                while ((line1 = br.readLine()) != null) {
                    sb1.append(line1);
                }
                String errorBody = sb1.toString();
                String errorMessage = "";
                // These defaults stand when a field is absent or JSON null: a body of
                // {"errorMessage":"x"} reports -1 with x.
                int errorCode = -1;

                // A body that is empty, is not a JSON object, or has a non-numeric errorCode
                // throws JSONException and is reported as -1 with the network_anomaly text.
                try {
                    JSONObject body = new JSONObject(errorBody);

                    if (!body.isNull("errorMessage"))
                        errorMessage = body.getString("errorMessage");
                    if (!body.isNull("errorCode"))
                        errorCode = body.getInt("errorCode");

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Returning here keeps the onError call after the try from running a second
                    // time.
                    onGetMethodListener.onError(-1, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));
                    return;
                }
                onGetMethodListener.onError(errorCode, errorMessage);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (onGetMethodListener != null)
                onGetMethodListener.onError(100, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));

        } catch (ConnectException e) {
            e.printStackTrace();
            if (onGetMethodListener != null)
                onGetMethodListener.onError(101, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            if (onGetMethodListener != null)
                onGetMethodListener.onError(102, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));

        } catch (IOException e) {
            e.printStackTrace();
            if (onGetMethodListener != null)
                onGetMethodListener.onError(103, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));

        } catch (Exception e) {
            e.printStackTrace();
            if (onGetMethodListener != null)
                onGetMethodListener.onError(104, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));
        }
    }

    //post方法的请求后台路径
    public static void postMethod(String mUrl, Map<String, String> params, OnPostMethodListener onPostMethodListener) {

        // The listener must be non-null: this overload calls it without checking. An empty map
        // sends the request with an empty query.
        StringBuilder tempParams = new StringBuilder();
        // Parameters go into the URL query, not the request body; for example {id=7} posts to
        // url?id=7 with no body written.
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                tempParams.append(entry.getKey());
                tempParams.append("=");
                tempParams.append(entry.getValue());
                tempParams.append("&");
            }
            //去掉最后一个&
            if (tempParams.length() > 0)
                tempParams.deleteCharAt(tempParams.length() - 1);
            String requestUrl = mUrl + "?" + tempParams.toString();

            URL url = new URL(requestUrl);
            //向服务器发起请求
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            //指定的请求方式
            connection.setRequestMethod("POST");
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Charsert", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Authorization", RetrofitClientFinal.getToken());
            connection.setRequestProperty("language", RetrofitClientFinal.getLanguage());

            // 设置是否从httpUrlConnection读入，默认情况下是true
            connection.setDoInput(true);
            // 设置是否向httpUrlConnection输出 post 请求参数要放在
            // http正文内，因此需要设为true, 默认情况是false;
            connection.setDoOutput(true);
            // Post 请求不能使用缓存
            connection.setUseCaches(false);
            // No connect() or body write comes before this, so getResponseCode itself opens the
            // connection and sends the POST.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {//200返回资源成功  请求的url不存在时就返回404状态码
                //返回正确的值
                BufferedReader br =
                        new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                Log.e("payType", "errorMessage:" + sb.toString());
                onPostMethodListener.onSuccess(sb.toString());

            } else {
                Log.i("error", "访问失败");
                //获取错误流
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "utf-8"));
                StringBuilder sb1 = new StringBuilder();
                String line1 = null;
                while ((line1 = br.readLine()) != null) {
                    sb1.append(line1);
                }

                String errorMessage = "";
                int errorCode = -1;
                Log.e("payType", "errorMessage:" + sb1.toString());

                // Same parse rules as the error branch of doGet: missing fields keep -1 and the
                // empty message, and bodies that cannot be parsed give -1 with network_anomaly.
                try {
                    JSONObject body = new JSONObject(sb1.toString());
                    if (!body.isNull("errorMessage"))
                        errorMessage = body.getString("errorMessage");
                    if (!body.isNull("errorCode"))
                        errorCode = body.getInt("errorCode");

                } catch (JSONException e) {
                    e.printStackTrace();
                    onPostMethodListener.onError(-1, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));
                    return;
                }

                onPostMethodListener.onError(errorCode, errorMessage);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // The URL is built from mUrl plus the query, so a bad mUrl or scheme surfaces here as
            // 100.
            onPostMethodListener.onError(100, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));

        } catch (ConnectException e) {
            e.printStackTrace();
            onPostMethodListener.onError(101, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            onPostMethodListener.onError(102, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));

        } catch (IOException e) {
            e.printStackTrace();
            onPostMethodListener.onError(103, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));

        } catch (Exception e) {
            // With a null listener this call throws NullPointerException out of the method, since
            // nothing catches it here.
            e.printStackTrace();
            onPostMethodListener.onError(104, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));
        }
    }

    /**
     * 带参数的 post 方法
     *
     * @param mUrl
     * @param content
     */
    public static void postMethod(String mUrl, String content, OnPostMethodListener onPostMethodListener) {
        Log.e("TAG", "请求地址:" + mUrl);

        HttpURLConnection connection = null;
        try {

            // mUrl is used as given, so any query must already be in it; content becomes the
            // request body.
            URL url = new URL(mUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Charsert", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Authorization", RetrofitClientFinal.getToken());
            connection.setRequestProperty("language", RetrofitClientFinal.getLanguage());
            // 设置是否从httpUrlConnection读入，默认情况下是true
            connection.setDoInput(true);
            // 设置是否向httpUrlConnection输出 post 请求参数要放在
            // http正文内，因此需要设为true, 默认情况是false;
            connection.setDoOutput(true);
            // Post 请求不能使用缓存
            connection.setUseCaches(false);

            // The body is written and closed before getResponseCode, because once the response is
            // read the connection no longer accepts output. A null content throws in write and is
            // reported as 104.
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "utf-8"));
            bw.write(content);
            bw.flush();
            bw.close();

            // Status handling matches the other methods: only 200 is success.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line=br.readLine())!=null)
                    sb.append(line);

                onPostMethodListener.onSuccess(sb.toString());
            } else {
                Log.i("error", "访问失败");
                //获取错误流
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "utf-8"));
                StringBuilder sb1 = new StringBuilder();
                String line1 = null;
                while ((line1 = br.readLine()) != null) {
                    sb1.append(line1);
                }

                String errorMessage = "";
                int errorCode = -1;
                Log.e("payType", "errorMessage:" + sb1.toString());
                try {
                    JSONObject body = new JSONObject(sb1.toString());
                    if (!body.isNull("errorMessage"))
                        errorMessage = body.getString("errorMessage");
                    if (!body.isNull("errorCode"))
                        errorCode = body.getInt("errorCode");

                } catch (JSONException e) {
                    e.printStackTrace();
                    onPostMethodListener.onError(-1, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));
                    return;
                }

                onPostMethodListener.onError(errorCode, errorMessage);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            onPostMethodListener.onError(100, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));

        } catch (ConnectException e) {
            e.printStackTrace();
            onPostMethodListener.onError(101, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            onPostMethodListener.onError(102, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));

        } catch (IOException e) {
            e.printStackTrace();
            onPostMethodListener.onError(103, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));

        } catch (Exception e) {
            e.printStackTrace();
            onPostMethodListener.onError(104, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));
        }
    }

}
