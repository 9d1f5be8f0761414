/*
 * Base class for server requests that run behind a progress dialog; subclasses implement run. On
 * success, a ResponseBase result first updates the API client's dc from its token and has its MS
 * checked for new messages, and only then does the parent's success handling run. Failures go
 * through the parent's exception handling and then processException, which turns Retrofit errors
 * into toasts.
 */
package com.zenmerex.dx.core;

import android.content.Context;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.af.sdk.api.APIClientBase;
import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.af.sdk.ui.ProgressDialogTask;
import com.zenmerex.dx.utils.ToastUtils;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwhw.R;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.concurrent.Executor;

import retrofit.RetrofitError;

/**
 * 请求基类-显示对话框
 */
public abstract class RequestBaseDialogTask<E> extends ProgressDialogTask<E> {

    protected RequestBaseDialogTask(Context context) {
        super(context);
    }

    public RequestBaseDialogTask(Context context, Executor executor) {
        super(context, executor);
    }

    /**
     * 获取服务器返回的数据动态码判断   MS是否需要更新
     *
     * @param rb 根据继承的ResponceBase判断获取到的最新MS
     * @return 是否有新消息
     */
    public static boolean checkMS(ResponseBase rb) {
        // Returns true only when a baseline exists and the server value is larger. For example,
        // stored 0 with server 500 stores 500 and returns false. Stored 500 with server 600 posts
        // E_ServerNewMsg(true) and returns true. A server value of 500 or less returns false and
        // posts nothing.
        boolean isHasNewMsg = false;
        long oMS = APIClientBase.getMS();
        long nMS = rb.getMs();
        // Zero means there is no baseline yet, as after Logout, so the server value is adopted
        // without announcing a message.
        if (oMS == 0L)
            APIClient.setMS(nMS);
        else if (nMS > oMS) {
            //发送新消息事件
            EventBus.getDefault().post(new E_ServerNewMsg(true));
            isHasNewMsg = true;
        }
        return isHasNewMsg;
    }

    protected boolean processException(Exception e) {
        boolean result = false;
        // Only RetrofitError is handled; any other exception, or null, returns false and shows
        // nothing.
        if (e != null && e instanceof RetrofitError) {
            RetrofitError err = (RetrofitError) e;
            if (err.getResponse() != null) {
                LogUtils.e("服务器开小差了,错误代码:"+
                        err.getResponse().getStatus());
                // Every status, listed here or not, shows the same servers_fail toast, so 404 and
                // 418 behave alike.
                switch (err.getResponse().getStatus()) {
                    case 404:
                        ToastUtils.showToast(getContext(),
                                getString(R.string.servers_fail));
                        break;
                    case 500:
                        ToastUtils.showToast(getContext(),
                                getString(R.string.servers_fail));
                        break;
                    case 501:
                        ToastUtils.showToast(getContext(),
                                getString(R.string.servers_fail));
                        break;
                    case 502:
                        ToastUtils.showToast(getContext(),
                                getString(R.string.servers_fail));
                        break;
                    case 503:
                        ToastUtils.showToast(getContext(),
                                getString(R.string.servers_fail));
                        break;
                    default:
                        ToastUtils.showToast(getContext(),
                                getString(R.string.servers_fail));
                        break;
                }
            } else {//弹出用户所在当前页面显示提示用户网络未连接
                ToastUtils.showToast(getContext(), getString(R.string.net_fail));
            }
            // True means a toast has been shown for this error.
            result = true;
        }
        return result;
    }

    // 显示错误信息并返回是否出错
    public boolean hasErrorMsg(ResponseBase res) {
        // The message is shown whenever it is non-empty, even on a successful response; the return
        // value comes from isError alone.
        if (!StringUtils.isEmpty(res.getMsg())) {
            com.zenmerex.af.common.util.ToastUtils.show(getContext(), res.getMsg());
            LogUtils.e(String.format("描述:[%s],代码:[%s]", res.getMsg(), res.getCode()));
        }
        return res.isError();
    }

    @Override
    protected void onSuccess(E result) throws Exception {
        // Runs before super.onSuccess, so a subclass that calls super first, like the one in
        // WebInterface.load, sees the updated dc and MS.
        if (result instanceof ResponseBase) {
            //dc更新
            String serverDc = ((ResponseBase) result).getToken();
            // dc is replaced only when the server token differs from it.
            if (!APIClientBase.getDc().equals(serverDc))
                APIClientBase.setDc(serverDc);

            //ms更新
            checkMS((ResponseBase) result);
        }


        super.onSuccess(result);
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        // The parent's handling runs first, then the toast from processException.
        super.onException(e);

        // 处理异常
        processException(e);
    }

    @Override
    public final E call() throws Exception {
        // IOException is rethrown unchanged, so call returns or throws exactly what run does.
        try {
            return run();
        } catch (IOException e) {
            throw e;
        }
    }

    protected abstract E run() throws Exception;
}
