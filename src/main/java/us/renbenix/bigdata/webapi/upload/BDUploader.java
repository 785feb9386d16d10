/*
 * Posts a byte array as the raw body of an HTTP POST and maps the outcome to a code. The busy flag
 * makes an overlapping call on the same instance return 3 at once. Every exit after the flag is
 * set inside the method resets it. Only status 200 gives 0; other statuses and exceptions give 2.
 */
package us.renbenix.bigdata.webapi.upload;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import us.renbenix.common.log.L;

public class BDUploader {

    private boolean mIsUploading = false;

    /**
     * 上传数据
     *
     * @param url
     * @param data
     * @return 0成功 1无数据 2请求错误 3正在上传
     *
     */
    public int bdUpload(String url, byte[] data) {
        // The flag is a plain field, so it guards only calls that see its current value.
        if (mIsUploading) return 3;
        mIsUploading = true;
        if (url.equals("")) {
            mIsUploading = false;
            return 2;
        }
        if (data == null) {
            mIsUploading = false;
            return 1;
        }
        // http post
        DefaultHttpClient httpClient = null;
        try {
            HttpPost postRequest = new HttpPost(url);


            HttpEntity postEntity = new ByteArrayEntity(data);

            postRequest.setEntity(postEntity);

            httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(postRequest);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 falls through to the final return of 2.
            if (200 == statusCode) {

                L.i("upload post result: ok");
                mIsUploading = false;
                return 0;

            } else {
                L.i("result: error code " + statusCode);
                mIsUploading = false;
            }
        } catch (Exception e) {
            L.e("bdUpload e: " + e);
            e.printStackTrace();
            mIsUploading = false;
            return 2;
        } finally {
            // Shuts the client down on every path once it has been created, including the
            // successful return.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return 2;
    }
}
