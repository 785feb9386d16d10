/*
 * Wraps a caller's request object with device, app, location and server-time fields and turns them
 * into a flat parameter map. toParams first refreshes those fields, then serializes the wrapper
 * through Gson; the transient data field is left out of that step. It then adds the data object's
 * own JSON, URL-encoded, under the "data" key and computes a signature over the sorted map.
 * Because the fields are refreshed on each toParams call, an instance can be reused.
 */
package com.evranor.icebreaker.remote.base;

import com.google.gson.Gson;
import com.evranor.icebreaker.IceApplication;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.util.AppManager;
import com.sylarix.common.util.BaiduLocationUtil;
import com.sylarix.common.util.CollectionsUtil;
import com.sylarix.common.util.LocationInfo;
import com.sylarix.common.util.MD5Helper;
import com.sylarix.common.util.MobileUtil;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

public class BaseRequest<T> {
    /**
     * 渠道
     */
    private String channel;

    /**
     * 客户端设备操作系统
     */
    private String os;

    /**
     * 手机系统版本
     */
    private String osv;

    /**
     * 客户端IP
     */
    private String ip;

    /**
     * APP 包名
     */
    private String appId;

    /**
     * APP版本
     */
    private String appVersion;

    /**
     * 纬度
     */
    private Double lat;

    /**
     * 经度
     */
    private Double lng;

    /**
     * 请求时间（服务器时间）
     */
    private long t;
    /**
     * 数据
     */
    private transient T data;
    /**
     * 设备唯一ID
     */
    private String deviceId;

    /**
     * 构造函数
     */
    public BaseRequest(T data) {
        this.data = data;
    }

    /**
     * 转为Map
     *
     * @return
     */
    public HashMap<String, String> toParams() {
        collectBaseParams();
        // Gson omits null fields by default, so lat and lng are absent from the map when they are
        // unset.
        HashMap<String, String> baseMap = CollectionsUtil.json2Map(new Gson().toJson(this));
        String dataJson = new Gson().toJson(data);
        if (StringUtil.isNotBlank(dataJson)) {
            try {
                // Encoded as UTF-8 form text, e.g. a space becomes "+".
                baseMap.put("data", URLEncoder.encode(dataJson, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                ;
            }
        }
        sign(baseMap);

        return baseMap;
    }

    /**
     * 收集基础请求参数
     * <p>
     */
    private void collectBaseParams() {
        deviceId = MobileUtil.getDeviceId();
        ip = MobileUtil.getLocalIpAddress();
        os = MobileUtil.getOs();
        osv = MobileUtil.getOsv();
        appId = AppManager.getInstance().getAppId();
        appVersion = String.valueOf(AppManager.getInstance().getVersionCode());

        //获取位置信息
        LocationInfo locationInfo = BaiduLocationUtil.getInstance().getLocation();
        if (locationInfo != null) {
            lat = locationInfo.langtitude;
            lng = locationInfo.longtitude;
        }
        // Coordinates are kept only when both are positive, e.g. lat 0.0 drops both. When no
        // location is available, values from an earlier call on the same instance are checked
        // again.
        if (lat == null || lng == null || lat <= 0.0 || lng <= 0.0) {
            lat = null;
            lng = null;
        }
        // Server time from TimeUtil, which BaseAction recalibrates after an INVALID_REQUEST_TIME
        // response.
        t = TimeUtil.getServerTime();
        channel = AppManager.getInstance().getAppMetaData(IceApplication.getContext(), "UMENG_CHANNEL");
    }

    /**
     * api 签名
     * <p>
     * 注意 sign前必须调用collectBaseParams方法
     *
     * @param params
     * @return
     */
    private String sign(HashMap<String, String> params) {
        // Keys are sorted so the signature does not depend on HashMap iteration order.
        String[] keys = new String[params.size()];
        params.keySet().toArray(keys);
        Arrays.sort(keys);
        StringBuffer sb = new StringBuffer();
        for (String key : keys) {
            // Each pair ends with "&", e.g. {b=2, a=1} gives "a=1&b=2&".
            sb.append(key).append("=").append(params.get(key)).append("&");
        }

        String preSign = MD5Helper.md5(sb.toString());
        // The salt is appended to the first digest, and the result is hashed again.
        preSign = preSign + ModelManager.getMemoryModel().getSalt();

        return MD5Helper.md5(preSign);
    }


}
