/*
 * Dialog for writing one comment, built by showDialog through newInstance, which stores the target
 * ids as arguments. onCreateView reads them and shows how many of 140 characters are left. The OK
 * click rejects empty text, locks the form behind a spinner and runs Task_commonreply. On a server
 * error or an exception the form is restored for another try. On success the dialog closes and
 * posts an E_SendComment carrying the new comment.
 */
package com.zenmerex.dx.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.af.common.util.ToastUtils;
import com.zenmerex.dx.news.Task_commonreply;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.ImageLoaderUtil;
import com.zenmerex.dx.utils.KeyBoardUtils;
import com.zenmerex.dxxwapi.domain.comm.R_common_reply;
import com.zenmerex.dxxwapi.domain.comm.ResComment;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/**
 * 评论
 */
public class F_CommentFragment extends DialogFragment {

    @ViewInject(R.id.rl_comment_loading)
    private RelativeLayout rl_loading;//loading

    @ViewInject(R.id.iv_comment_loading)
    private ImageView iv_comment_loading;//loading

    @ViewInject(R.id.btn_comment_cancel)
    private TextView btn_comment_cancel;
    @ViewInject(R.id.btn_comment_ok)
    private TextView btn_comment_ok;


    @ViewInject(R.id.et_content)
    private EditText m_et_content;

    @ViewInject(R.id.tv_maxlen)
    private TextView tv_maxlen;

    /**
     * Used only for the remaining-characters counter and its toast.
     */
    private final int MAXLEN = 140;

    private Animation mRotateAnimation = ImageLoaderUtil.getLoadingAnimation();

    /**
     * Filled from the arguments in onCreateView and sent with the reply task.
     */
    private String id = "";
    private String cid = "";

    /**
     * 创建一个实例
     *
     * @param blogid 日志id
     * @param pid    被评论id
     * @return 评论
     */
    static F_CommentFragment newInstance(String blogid, String pid) {
        F_CommentFragment f = new F_CommentFragment();

        // Arguments survive re-creation of the fragment, so the ids are read from them in
        // onCreateView.
        Bundle args = new Bundle();
        args.putString("id", blogid);
        args.putString("cid", pid);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Stretches the dialog to the full screen width and keeps its current height attribute.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.f_comment, container, false);
        ViewUtils.inject(this, v);

        Bundle bundle = getArguments();
        id = bundle.getString("id");
        cid = bundle.getString("cid");

        // Starts at 140 for an empty field.
        tv_maxlen.setText("" + (MAXLEN - m_et_content.getText().length()));

        m_et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, 130 characters leave 10; the toast appears only when exactly 0
                // remain.
                int len = MAXLEN - editable.length();
                tv_maxlen.setText("" + len);
                if (len == 0) {
                    ToastUtils.show(getActivity(), getResources().getString(R.string.comment_most_words));
                }

            }
        });
        return v;
    }

    /**
     * 取消Click
     */
    @OnClick(R.id.btn_comment_cancel)
    public void btn_comment_cancelOnClick(View v) {
        dismiss();
    }

    /**
     * 确定Click
     */
    @OnClick(R.id.btn_comment_ok)
    public void btn_comment_okOnClick(View v) {
        // A tap too soon after the previous one is ignored, so one tap starts one task.
        if (BizUtils.isDoubleClick())
            return;
        final String txt = m_et_content.getText().toString().trim();
        // Text that is empty after trimming, or only the U+FEFF character, is refused with a
        // prompt.
        if (StringUtils.isEmpty(txt) || "\uFEFF".equals(txt)) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.comment_input_content));
            return;
        }

        // Hiding both buttons and disabling the field blocks a second send while the task runs.
        rl_loading.setVisibility(View.VISIBLE);
        btn_comment_cancel.setVisibility(View.GONE);
        btn_comment_ok.setVisibility(View.GONE);
        iv_comment_loading.startAnimation(mRotateAnimation);
        m_et_content.setEnabled(false);

        //发送评论
        new Task_commonreply(getActivity(), id, cid, txt) {
            @Override
            protected void onSuccess(R_common_reply data) throws Exception {
                // On a server error the server's message is shown if present, and the form is
                // unlocked for another try.
                if (data.isError()) {
                    if (StringUtils.areNotEmpty(data.getMsg()))
                        ToastUtils.show(getContext(), data.getMsg());
                    rl_loading.setVisibility(View.GONE);
                    iv_comment_loading.clearAnimation();
                    btn_comment_cancel.setVisibility(View.VISIBLE);
                    btn_comment_ok.setVisibility(View.VISIBLE);
                    m_et_content.setEnabled(true);
                    return;
                } else {

                    ResComment resComment = data.getData().getComment();
                    // Rewrites the comment's release time using the response timestamp, so
                    // listeners get display-ready time text.
                    resComment.setReltime(BizUtils.timeConversion(resComment.getReltime(), data.getTs()));

                    KeyBoardUtils.hideKeyboard(getContext(), m_et_content);
                    ToastUtils.show(getContext(), getContext().getString(R.string.comment_success));
                    F_CommentFragment.this.dismiss();
                    // Posted after dismiss, so subscribers receive the new comment once the dialog
                    // is closing.
                    EventBus.getDefault().post(new E_SendComment(resComment));
                    m_et_content.setEnabled(true);
                }
            }


            @Override
            protected void onException(Exception e) throws RuntimeException {
                // The same unlock as the error branch, with a generic failure toast.
                super.onException(e);
                ToastUtils.show(getContext(), getContext().getString(R.string.comment_fail));
                rl_loading.setVisibility(View.GONE);
                iv_comment_loading.clearAnimation();
                btn_comment_cancel.setVisibility(View.VISIBLE);
                btn_comment_ok.setVisibility(View.VISIBLE);
                m_et_content.setEnabled(true);
            }
        }.start();

    }

    /**
     * Shows the dialog under the tag "dialog".
     */
    public static void showDialog(FragmentManager fm, String blogid, String cid) {
        DialogFragment newFragment = newInstance(blogid, cid);
        newFragment.show(fm, "dialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner animation in case the fragment goes away while a send is running.
        iv_comment_loading.clearAnimation();
    }
}
