/*
 * Abstract base for one reported record: the constructor captures context, session id, a seconds
 * timestamp and the app key, channel, version and user identifiers, letting a
 * StatSpecifyReportedInfo override some of them. b writes these common fields into a JSONObject,
 * then calls the subclass's a(JSONObject) for its own fields, and g turns the result into a
 * string. The subclass's a() gives the type, which also decides some fields.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.a.a.a.a.h;
import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.au;
import com.tencent.wxop.stat.common.a_2;
import com.tencent.wxop.stat.common.q;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class e {
    /**
     * Shared by every instance, set in the constructor and written under "mid".
     */
    protected static String j;
    protected String b = null;
    protected int f_3;
    protected int d;
    protected long c;
    protected Context l;
    protected a_2 e;
    protected String g = null;
    protected String h_2 = null;
    protected String i = null;
    protected boolean k_2 = false;
    private StatSpecifyReportedInfo a = null;

    static {
        j = null;
    }

    e(final Context context, final int sessionId, final StatSpecifyReportedInfo specifyInfo) {
        this.e = null;
        this.l = context;
        // Seconds since the epoch, sent as "ts".
        this.c = System.currentTimeMillis() / 1000L;
        this.d = sessionId;
        this.h_2 = StatConfig.getInstallChannel(context);
        this.i = com.tencent.wxop.stat.common.k.j(context);
        this.b = StatConfig.getAppKey(context);
        // Values from specifyInfo replace the configured app key, channel and version only where
        // k.c accepts them; its isImportant flag later adds "impt": 1.
        if (specifyInfo != null) {
            this.a = specifyInfo;
            if (com.tencent.wxop.stat.common.k.c(specifyInfo.getAppKey())) {
                this.b = specifyInfo.getAppKey();
            }
            if (com.tencent.wxop.stat.common.k.c(specifyInfo.getInstallChannel())) {
                this.h_2 = specifyInfo.getInstallChannel();
            }
            if (com.tencent.wxop.stat.common.k.c(specifyInfo.getVersion())) {
                this.i = specifyInfo.getVersion();
            }
            this.k_2 = specifyInfo.isImportant();
        }
        this.g = StatConfig.getCustomUserId(context);
        this.e = au.a(context).b(context);
        // a() is called from this constructor, so a subclass's a() must not rely on its own
        // fields, which Java has not yet assigned at this point.
        if (this.a() != f.NETWORK_DETECTOR) {
            this.f_3 = com.tencent.wxop.stat.common.k.s(context);
        }
        else {
            this.f_3 = -f.NETWORK_DETECTOR.a();
        }
        // Because && short-circuits, j is reloaded from StatConfig.getLocalMidOnly only when
        // h.c(j) is false, and falls back to "0" when k.c rejects the loaded value.
        if (!h.c(j) && !com.tencent.wxop.stat.common.k.c(j = StatConfig.getLocalMidOnly(context))) {
            j = "0";
        }
    }

    /**
     * Returns the subclass's result from a(jsonObject), or false if any step throws, in which case
     * the object may hold only some fields.
     */
    public boolean b(final JSONObject jsonObject) {
        boolean encoded = false;
        try {
            q.a(jsonObject, "ky", this.b);
            jsonObject.put("et", this.a().a());
            if (this.e != null) {
                jsonObject.put("ui", this.e.b());
                q.a(jsonObject, "mc", this.e.c());
                final int userType = this.e.d();
                jsonObject.put("ut", userType);
                if (userType == 0 && com.tencent.wxop.stat.common.k.w(this.l) == 1) {
                    jsonObject.put("ia", 1);
                }
            }
            q.a(jsonObject, "cui", this.g);
            // The "av" and "ch" keys are left out for SESSION_ENV records.
            if (this.a() != f.SESSION_ENV) {
                q.a(jsonObject, "av", this.i);
                q.a(jsonObject, "ch", this.h_2);
            }
            if (this.k_2) {
                jsonObject.put("impt", 1);
            }
            q.a(jsonObject, "mid", j);
            jsonObject.put("idx", this.f_3);
            jsonObject.put("si", this.d);
            jsonObject.put("ts", this.c);
            jsonObject.put("dts", com.tencent.wxop.stat.common.k.a(this.l, false));
            encoded = this.a(jsonObject);
        }
        catch (Throwable t) {
        }
        return encoded;
    }

    public abstract boolean a(final JSONObject p0) throws JSONException;

    public abstract f a();

    public Context e() {
        return this.l;
    }

    public StatSpecifyReportedInfo d() {
        return this.a;
    }

    public long c() {
        return this.c;
    }

    public boolean f() {
        return this.k_2;
    }

    /**
     * Serializes even when b returns false, so a failed encode can yield a partial JSON string; ""
     * comes back only if building the string throws.
     */
    public String g() {
        String string = "";
        try {
            final JSONObject jsonObject = new JSONObject();
            this.b(jsonObject);
            string = jsonObject.toString();
            return string;
        } catch (Throwable t) {
            return string;
        }
    }
}
