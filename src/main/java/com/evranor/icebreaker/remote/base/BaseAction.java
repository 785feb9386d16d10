/*
 * Runs one remote API call for a wrapped request and interprets the shared response envelope. The
 * request is wrapped in BaseRequest and turned into parameters. The first execute or enquene
 * builds a Call from them, and cancel stops that same Call. Responses pass through onBaseResponse,
 * which handles session, clock and notice side effects and error toasts. The subclass hook
 * onSelfResponse then runs only on business success, while the Callback runs in either case.
 * Failures reach onSelfFailure and then the ErrorCallback. An activity passed to enquene shows a
 * progress bar, which responses, failures and cancel hide.
 */
package com.evranor.icebreaker.remote.base;

import android.support.annotation.MainThread;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.push.PushManager;
import com.evranor.icebreaker.util.DealCommonUtil;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.proto.Cancelable;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.TimeUtil;
import com.sylarix.common.view.CustomedToast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

public abstract class BaseAction<R> implements Cancelable, retrofit.Callback<BaseData> {
    /**
     * 请求对象
     */
    private BaseRequest<R> request;

    /**
     * 数据包装对象
     */
    protected BaseData dataWrapper;

    /**
     * 异步请求提交
     */
    private Call<BaseData> call;

    /**
     * 请求回调
     */
    private Callback callback;

    /**
     * Set through the setCallback(ErrorCallback) overload and invoked only from onFailure, after
     * the progress bar is hidden.
     */
    private ErrorCallback errorCallback;

    /**
     * 是否显示加载中等待框
     */
    private boolean showProgress = true;

    /**
     *  设置是否显示加载条
     * @param showProgress
     */
    public BaseAction<R> setShowProgress(boolean showProgress) {
        // Only enquene reads this flag, so it must be set before enqueuing; execute never shows
        // progress.
        this.showProgress = showProgress;
        return this;
    }

    /**
     * 持有UiActivity引用
     */
    private WeakReference<UiActivity> uiActivityWeakReference;

    /**
     * 构造函数
     *
     * @param request
     */
    public BaseAction(R request) {
        // The subclass's request object is wrapped here, so the shared device, time and location
        // fields are added when the Call is built.
        this.request = new BaseRequest<R>(request);
    }

    public BaseAction(R request, boolean showProgress) {
        this.request = new BaseRequest<R>(request);
        this.showProgress = showProgress;
    }

    /**
     * 基础action的响应方法
     *
     * @param response
     * @return true:处理成功，false:处理错误
     */
    private final boolean onBaseResponse(Response<BaseData> response) {
        //请求不成功
        if (!response.isSuccess()) {
            // HTTP-level failure: the status code is used when the message is blank, e.g. an empty
            // message with code 500 shows the toast "500".
            toast(StringUtil.defaultIfBlank(response.message(), String.valueOf(response.code())));
            return false;
        } else {
            // Stored before the status is checked, so callers can read status and memo through
            // getDataWrapper even on business failure.
            dataWrapper = response.body();

            //返回对象不存在
            if (dataWrapper == null) {
                // A missing body counts as failure and shows no toast.
                return false;
            } else {
                //处理全局通告
                PushManager.getInstance().dealGlobalNotice(dataWrapper.notices);

                if (dataWrapper.data != null) {
                }

                //业务处理成功
                if ("success".equalsIgnoreCase(dataWrapper.status)) {
                    // Success is matched case-insensitively, the same rule as isSuccess; the
                    // payload goes to DealCommonUtil before the subclass hook runs.
                    DealCommonUtil.deal(dataWrapper.data);
                    return true;
                }

                //业务处理失败
                String msg = dataWrapper == null ? null : dataWrapper.memo;

                // Known failure statuses take their own action and clear msg so no toast appears;
                // any other status toasts memo if it is non-empty. These checks are
                // case-sensitive, unlike the success check.
                if ("INVALID_REQUEST_TIME".equals(dataWrapper.status)) {
                    // Recalibrates the local clock from the server time t, which BaseRequest later
                    // sends as its request time.
                    TimeUtil.proofTime(getDataWrapper().t);
                    msg = null;
                } else if ("ACCESS_TOKEN_IS_INVALID".equals(dataWrapper.status)) {
                    //异步更新token
                    ModelManager.getGlobalModel().refreshToken();
                    msg = null;
                } else if ("REFRESH_TOKEN_NO_EXIST".equals(dataWrapper.status) || "REFRESH_TOKEN_EXPIRED".equals(dataWrapper.status)) {
                    //登录态失效
                    ModelManager.getGlobalModel().invalidAccessToken();
                    msg = null;
                } else if ("INVALID_BUSINESS_PARAM".equals(dataWrapper.status)) {
                    //参数错误
                    msg = null;
                } else if ("USER_NO_PIC".equals(dataWrapper.status)) {
                    //用户没有头像
                    msg = null;
                } else if ("FAIL".equals(dataWrapper.status)) {
                    msg = null;
                }

                //显示提示
                if (!StringUtil.isEmpty(msg)) {
                    String tipType = dataWrapper.tipType;
                    if ("alert".equals(tipType)) {
                        toast(msg);
                    } else {
                        toast(msg);
                    }
                }

                // Business failure: onSelfResponse is skipped, but onResponse still notifies the
                // Callback.
                return false;
            }
        }
    }

    /**
     * 基础action的失败方法
     *
     * @param t
     * @return true:处理成功，false:处理错误
     */
    private final boolean onBaseFailure(Throwable t) {
        // Always true, so onSelfFailure runs for every transport failure.
        return true;
    }

    @Override
    public final void onResponse(Response<BaseData> response) {
        // The progress bar is hidden before any handling, so it is gone even if a hook later
        // throws.
        closeProgressBar();
        if (onBaseResponse(response)) {
            onSelfResponse();
        }
        // If an activity was recorded, the Callback is skipped once that activity is collected or
        // destroyed. Without one (execute, or enquene with a null activity or showProgress false),
        // a set Callback is always called.
        if (uiActivityWeakReference != null) {
            UiActivity uiActivity = uiActivityWeakReference.get();
            if (uiActivity != null && !uiActivity.beDestroyed() && callback != null) {
                callback.onReturn(this);
            }
        } else {
            if (callback != null) {
                callback.onReturn(this);
            }
        }
    }

    @Override
    public final void onFailure(Throwable t) {
        if (onBaseFailure(t)) {
            onSelfFailure(t);
        }
        closeProgressBar();
        if (errorCallback != null) {
            errorCallback.onError(t);
        }
    }

    @Override
    public final void cancel() {
        // call is still null if neither execute nor enquene ran, and then cancel only hides
        // progress; cancel itself never invokes a callback.
        if (call != null) {
            call.cancel();
        }
        closeProgressBar();
    }

    /**
     * 同步执行
     * <p>
     * 注： 对execute()方法的调用需要放在子线程，不然影响ui渲染
     *
     * @throws IOException
     */
    public final void execute() throws IOException {
        // Runs on the calling thread and feeds onResponse directly. An IOException propagates to
        // the caller, and neither onFailure nor the ErrorCallback runs.
        Response<BaseData> resp = getCall().execute();
        onResponse(resp);
    }

    /**
     * 异步执行
     *
     * @param activity
     */
    @MainThread
    public final void enquene(UiActivity activity) {
        // The weak reference is recorded only when progress is shown, and it also decides later
        // whether onResponse calls the Callback.
        getCall().enqueue(this);
        if (activity != null && showProgress) {
            uiActivityWeakReference = new WeakReference<UiActivity>(activity);
            activity.showProgress4Request(this);
        }
    }

    /**
     * 关闭进度条
     */
    private void closeProgressBar() {
        if (uiActivityWeakReference != null) {
            UiActivity uiActivity = uiActivityWeakReference.get();
            if (uiActivity != null) {
                uiActivity.hideProgress();
            }
        }
    }

    /**
     * 获取提交对象
     *
     * @return
     */
    private Call<BaseData> getCall() {
        // Double-checked creation builds the Call once, so execute, enquene and cancel share it.
        // Reusing an action reuses the parameters built the first time.
        if (call == null) {
            synchronized(this) {
                if (call == null) {
                    call = ApiService.getApi().getCall(request.toParams());
                }
            }
        }
        return call;
    }

    private void toast(String message) {
        CustomedToast.error(message);
    }

    /**
     * 某一个action回调函数
     */
    public abstract void onSelfResponse();

    /**
     * 某一个action失败回调函数
     */
    public abstract void onSelfFailure(Throwable t);

    /**
     * 业务处理是否处理成功
     *
     * @return
     */
    public boolean isSuccess() {
        if (dataWrapper != null) {
            return "success".equalsIgnoreCase(dataWrapper.status);
        }
        return false;
    }

    /**
     * 获取外层对象
     *
     * @return
     */
    public BaseData getDataWrapper() {
        return dataWrapper;
    }

    /**
     * 获取data对象
     *
     * @param <D>
     * @return
     */
    public <D> D getData(Class<? extends D> clazz) {
        // data arrives as a generic Object tree, so it is serialized back to JSON and parsed into
        // clazz. Returns null on business failure, missing data or a conversion error, which is
        // only logged.
        if (isSuccess() && dataWrapper != null && dataWrapper.data != null) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(gson.toJson(dataWrapper.data), clazz);
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }
        }
        return null;
    }

    /**
     * 返回List<T>数据
     */
    public <D> List<D> getArrayData(Class<? extends D> clazz) {
        if (isSuccess() && dataWrapper != null && dataWrapper.data != null) {
            try {
                Gson gson = new Gson();
                List<D> list = new ArrayList<D>();
                // data must be a JSON array; anything else throws inside the try and yields null,
                // and so does an element that fails to convert.
                for (JsonElement element : gson.toJsonTree(dataWrapper.data).getAsJsonArray()) {
                    list.add(gson.fromJson(element, clazz));
                }
                return list;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Returns this for chaining. The Callback fires on business failure too, so check isSuccess
     * inside it.
     */
    public BaseAction<R> setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Unlike the Callback overload this returns nothing, so it cannot be chained.
     */
    public void setCallback(ErrorCallback callback) {
        this.errorCallback = callback;
    }

    public static interface Callback<A extends BaseAction> {
        /**
         * 数据返回回调
         *
         * @param action
         */
        void onReturn(A action);
    }

    public static interface ErrorCallback {
        void onError(Throwable t);
    }
}
