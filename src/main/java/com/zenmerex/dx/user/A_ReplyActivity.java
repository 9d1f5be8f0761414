/*
 * Lets the user type a reply and send it with Task_user_suggest. The send handler checks the text
 * and disables the input while the request runs. It re-enables the input on a failed result or an
 * exception, so the user can retry. A successful send hides the keyboard and closes the screen,
 * and the top back button and the cancel row also hide the keyboard before finishing.
 */
package com.zenmerex.dx.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zenmerex.af.common.util.ToastUtils;
import com.zenmerex.dx.core.BaseActivity;
import com.zenmerex.dx.utils.KeyBoardUtils;
import com.zenmerex.dx.widget.AbstractButtonListener;
import com.zenmerex.dx.widget.TopView;
import com.zenmerex.dxxwapi.domain.user.R_user_suggest;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

public class A_ReplyActivity extends BaseActivity {
    @ViewInject(R.id.et_leftmessage)
    private EditText et_leftmessage;
    private TopView mTopView = null;


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        mTopView = new TopView(this);
        mTopView.setTitle(getString(R.string.reply_title));
        mTopView.setBackButtonEnabled(true);
        mTopView.setRightButtonEnabled(false);
        mTopView.setOnTopViewButtonListener(new AbstractButtonListener() {

            @Override
            public void onLeftClicked() {
                super.onLeftClicked();
                KeyBoardUtils.hideKeyboard(A_ReplyActivity.this, et_leftmessage);
                finish();

            }

            @Override
            public void onRightClicked() {

            }
        });
        et_leftmessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check only warns and does not cut the text. Once the length is 255 or more,
                // every further edit shows the toast again.
                if (s.length() >= 255) {
                    ToastUtils.show(A_ReplyActivity.this, getString(R.string.atmost_255));
                }
            }
        });
    }


    @OnClick(R.id.ll_account)
    public void onll_accountClick(View view) {
        if (!et_leftmessage.getText().toString().trim().isEmpty() && !"\ufeff".equals(et_leftmessage.getText().toString().trim())) {
            // Disabling the field keeps its text from being edited while the request runs. The
            // text sent is the untrimmed field content.
            et_leftmessage.setEnabled(false);
            new Task_user_suggest(this, et_leftmessage.getText().toString()) {

                @Override
                protected void onSuccess(R_user_suggest r_user_suggest) throws Exception {
                    super.onSuccess(r_user_suggest);
                    // On an error result the screen stays open with the text intact, so the reply
                    // can be sent again.
                    if (r_user_suggest.isError()) {
                        ToastUtils.show(getContext(), getString(R.string.reply_fail));
                        et_leftmessage.setEnabled(true);
                        return;
                    }
                    ToastUtil.showToast(A_ReplyActivity.this, getString(R.string.reply_success));
                    et_leftmessage.setEnabled(true);
                    KeyBoardUtils.hideKeyboard(A_ReplyActivity.this, et_leftmessage);
                    A_ReplyActivity.this.finish();
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    // After an exception the field is only re-enabled, and any message is left to
                    // the superclass handling.
                    et_leftmessage.setEnabled(true);
                }
            }.start();
        } else {
            ToastUtil.showToast(A_ReplyActivity.this, getString(R.string.write_reply_msg));
        }
    }

    @OnClick(R.id.ll_account1)
    public void onll_accountCancel(View view) {
        KeyBoardUtils.hideKeyboard(A_ReplyActivity.this, et_leftmessage);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
