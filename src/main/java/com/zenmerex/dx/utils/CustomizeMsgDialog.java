/*
 * Dialog built from dialog_customize_msg that exposes its title, message and two buttons as public
 * fields for callers to fill in and wire up.
 */
package com.zenmerex.dx.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.zenmerex.dxxwhw.R;

/**
 * 标题、内容与确定/取消按钮的提示框
 */
public class CustomizeMsgDialog extends Dialog {
    public TextView tv_title, tv_msg;
    public Button okButton, cancelButton;

    public CustomizeMsgDialog(Context context, int theme) {
        super(context, theme);
        // Set before the lookups, which search this dialog's own content.
        setContentView(R.layout.dialog_customize_msg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
    }
}
