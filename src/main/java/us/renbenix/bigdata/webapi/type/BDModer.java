/*
 * Fetches upload settings with an HTTP GET and copies six fields from the JSON object under "data"
 * into a new BDServiceInfo. It returns null on a non-200 status or on any exception, including a
 * missing or mistyped field, since org.json getters throw for those. A 200 response whose body
 * cannot be read or parsed yields a BDServiceInfo with none of these fields set.
 */
package us.renbenix.bigdata.webapi.type;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.bigdata.BDServiceInfo;
import us.renbenix.common.log.L;

/**
 * 获取上传类型
 */
public class BDModer {

    /**
     * Joins lines with their line breaks removed, reading with the platform default charset;
     * returns null on a read or parse error and closes the reader in every case.
     */
    private static JSONObject getJsonData(InputStream source) {

        JSONObject jo = null;

        String result = "";
        BufferedReader reader = new BufferedReader(new InputStreamReader(source));
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                result += line;
            }

            jo = new JSONObject(result);

        } catch (IOException e) {
            L.e("IOException: " + e);
        } catch (JSONException e) {
            L.e("JSONException: " + e);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                L.e("IOException: " + e);
            }
        }

        return jo;
    }

    /**
     * 获取上传类型
     *
     * @param url
     * @return
     */
    public BDServiceInfo bdGetUploadType(String url) {
        L.d("BDGetType is start");


        BDServiceInfo serviceInfo = null;

        serviceInfo = new BDServiceInfo();
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // http get
        try {

            HttpGet getRequest = new HttpGet(url);

            HttpResponse response = httpClient.execute(getRequest);

            // Only status 200 is parsed; any other status logs the body and returns null.
            if (200 == response.getStatusLine().getStatusCode()) {

                JSONObject json = getJsonData(response.getEntity().getContent());

                if (json != null) {

                    // A missing or non-object "data" throws JSONException, which the catch turns
                    // into a null result.
                    JSONObject jo = json.getJSONObject("data");
                    if (jo == null) {
                        return null;
                    }
                    // The "num" value is read as a double and narrowed to float; "mechanism"
                    // becomes the upload type.
                    serviceInfo.setNum((float) jo.getDouble("num"));
                    serviceInfo.setPostPush(jo.getBoolean("postPush"));
                    serviceInfo.setOnStartUp(jo.getBoolean("onStartUp"));
                    serviceInfo.setUploadType(jo.getString("mechanism"));//上传类型
                    serviceInfo.setBdDelayTime(jo.getInt("onStartUpDelay"));
                    serviceInfo.setExitUp(jo.getBoolean("onExit"));

                    L.i("bdGetUploadType post result: ok");

                }
            } else {
                L.i("result: error" + EntityUtils.toString(response.getEntity()));
                serviceInfo = null;
            }
        } catch (Exception e) {

            L.e("BDGetType e: " + e);
            e.printStackTrace();
            serviceInfo = null;
        } finally {
            // Runs on every path, so the client's connections are released even after an early
            // return or an exception.
            httpClient.getConnectionManager().shutdown();
        }

        return serviceInfo;
    }
}
