/*
 * Lets the user pick one of four article text sizes. onAfterOnCreate reads the saved
 * "textSizeType" value, defaulting to "middle", and checks the matching radio button. finish is
 * overridden to save the checked choice, so leaving by the top back button or the hardware back
 * key stores it either way.
 */
package com.zenmerex.dx.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zenmerex.dx.core.BaseActivity;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.widget.AbstractButtonListener;
import com.zenmerex.dx.widget.TopView;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class A_SettingzihaoActivity extends BaseActivity {

    @ViewInject(R.id.text_size_rg)
    private RadioGroup m_text_size_rg;


    @ViewInject(R.id.text_size_l)
    private RadioButton m_text_size_l;
    @ViewInject(R.id.text_size_m)
    private RadioButton m_text_size_m;
    @ViewInject(R.id.text_size_s)
    private RadioButton m_text_size_s;
    @ViewInject(R.id.text_size_xl)
    private RadioButton m_text_size_xl;

    private TopView mTopView = null;

    /**
     * Back always returns false, so the system default back handling and onBackPressed never run.
     * finish() saves the size.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ====点击返回键的时候保存下来
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void finish() {
        // Saving runs before super.finish, whichever path closes the screen.
        saveTextSize();
        super.finish();
    }

    private void saveTextSize() {
        // === 保存用户设置的字体大小
        int radioButtonId = m_text_size_rg.getCheckedRadioButtonId();
        // With no button checked the id is -1, so nothing is saved and no toast appears.
        switch (radioButtonId) {
            case R.id.text_size_xl:
                setFontsize("x-large");
                break;
            case R.id.text_size_l:
                setFontsize("large");
                break;
            case R.id.text_size_m:
                setFontsize("middle");
                break;
            case R.id.text_size_s:
                setFontsize("small");
                break;
            default:
                break;
        }
    }

    @Override
    public void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        registerEventBus();
        mTopView = new TopView(this);
        mTopView.setTitle(getString(R.string.zihao_setting_title));
        mTopView.setBackButtonEnabled(true);
        mTopView.setRightButtonEnabled(false);
        mTopView.setOnTopViewButtonListener(new AbstractButtonListener() {

            @Override
            public void onLeftClicked() {
                super.onLeftClicked();
                finish();

            }

            @Override
            public void onRightClicked() {

            }
        });

        try {
            // The stored string is first mapped to an index from 0 for x-large to 3 for small,
            // then the index is mapped to a button. An unknown string leaves the index at -1,
            // which falls to the default and checks middle.
            String currentTextSize = MApplication.getApp().getCurrentConfig().getString("textSizeType", "middle");
            int currentTextSizeId = -1;
            switch (currentTextSize) {
                case "x-large":
                    currentTextSizeId = 0;
                    break;
                case "large":
                    currentTextSizeId = 1;
                    break;
                case "middle":
                    currentTextSizeId = 2;
                    break;
                case "small":
                    currentTextSizeId = 3;
                    break;
            }

            switch (currentTextSizeId) {
                case 0:
                    m_text_size_xl.setChecked(true);
                    break;
                case 1:
                    m_text_size_l.setChecked(true);
                    break;
                case 2:
                    m_text_size_m.setChecked(true);
                    break;
                case 3:
                    m_text_size_s.setChecked(true);
                    break;
                default:
                    m_text_size_m.setChecked(true);
                    break;
            }

        } catch (Exception e) {
            // If reading the config throws, the middle size is checked.
            m_text_size_m.setChecked(true);

        }
    }


    public void setFontsize(String type) {
        // Each save writes the config and shows a success toast, so closing the screen with a size
        // checked shows the toast.
        MApplication.getApp().getCurrentConfig().setString("textSizeType", type);
        Toast.makeText(getApplicationContext(), R.string.setting_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the superclass, because the back key is handled in onKeyDown.
        super.onBackPressed();
    }
}
