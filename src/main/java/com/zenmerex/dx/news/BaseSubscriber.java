/*
 * Base Rx subscriber for API calls that keeps shared client state in step with each response and
 * turns request failures into toasts. onNext, for any ResponseBase, copies a changed token into
 * APIClientBase and compares the server's message count with the stored one, posting
 * E_ServerNewMsg on the EventBus when it has grown. onError passes Retrofit failures to
 * processException, which picks a server or network message depending on whether an HTTP response
 * came back. Subclasses overriding onNext need to call super for this state update to happen.
 */
package com.zenmerex.dx.news;

import android.content.Context;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.af.sdk.api.APIClientBase;
import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dx.core.E_ServerNewMsg;
import com.zenmerex.dx.utils.ToastUtils;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwhw.R;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;

import rx.Subscriber;

public class BaseSubscriber<T> extends Subscriber<T> {
    private Context mContext;

    public BaseSubscriber(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 消息数检查
     *
     * @param rb
     */
    public static boolean checkMS(ResponseBase rb) {
        //如果有新消息 发出通知事件
        boolean hasNewMsg = false;
        // A stored count of 0 only stores the new value and posts no event. With 3 stored and 5
        // received, the event is posted and true is returned; 3 or lower returns false. Neither of
        // those two branches updates the stored count.
        long ms = APIClientBase.getMS();
        long newMs = rb.getMs();
        if (ms == 0) {
            APIClient.setMS(newMs);
        } else if (newMs > ms) {
            EventBus.getDefault().post(new E_ServerNewMsg(true));
            hasNewMsg = true;
        }
        return hasNewMsg;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        processException(e);
    }


    protected boolean processException(Throwable e) {
        // Null or non-Retrofit errors show nothing and return false, so a caller can handle them
        // itself.
        if (null == e || !(e instanceof RetrofitError)) {
            return false;
        }
        RetrofitError re = (RetrofitError) e;
        // A response means the server answered with an HTTP status; with no response the request
        // failed before that, and the network message is shown.
        if (re.getResponse() != null) {
            LogUtils.e("服务器开小差了,错误代码:" + re.getResponse().getStatus());
            // Every listed status and the default case show the same servers_fail message.
            switch (re.getResponse().getStatus()) {
                case 501: {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.servers_fail));
                    break;
                }
                case 503: {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.servers_fail));
                    break;
                }
                case 500: {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.servers_fail));
                    break;
                }
                case 404: {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.servers_fail));
                    break;
                }
                case 502: {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.servers_fail));
                    break;
                }
                default: {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.servers_fail));
                    break;
                }
            }
        } else {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.net_fail));
        }
        return true;
    }

    /**
     * Shows and logs any non-empty message even on success, then returns isError regardless of the
     * message.
     */
    public boolean hasErrorMsg(ResponseBase res) {
        if (!StringUtils.isEmpty(res.getMsg())) {
            com.zenmerex.af.common.util.ToastUtils.show(getContext(), res.getMsg());
            LogUtils.e(String.format("描述:[%s],代码:[%s]", res.getMsg(), res.getCode()));
        }
        return res.isError();
    }

    /**
     * 对 res 解析后的统一处理
     *
     * @param data
     */
    @Override
    public void onNext(T data) {
        // Data that is not a ResponseBase passes through with no effect.
        if (data instanceof ResponseBase) {
            ResponseBase r = (ResponseBase) data;
            String dc = r.getToken();
            // The stored token is replaced only when it differs from the one in the response.
            if (!APIClientBase.getDc().equals(dc)) APIClientBase.setDc(dc);
            checkMS(r);
        }
    }

}
