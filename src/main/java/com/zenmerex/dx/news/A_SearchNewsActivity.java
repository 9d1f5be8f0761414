/*
 * Runs a news search screen. A keyword can come from typing and pressing the keyboard's search
 * key, or from tapping one of up to ten hot keywords loaded by Task_newshot. Both paths hide the
 * keyboard and call searchNews. searchNews rejects blank input with a toast; otherwise it swaps
 * the keyword panel for the results pager and asks F_SearchNewsFragment for page 1. A text watcher
 * shows the clear button only while there is text, and clearing the text brings the keyword panel
 * back. EventBus registration in initData is matched by unregistering in onDestroy, which also
 * sends an empty search to the shared fragment.
 */
package com.zenmerex.dx.news;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.af.common.util.ToastUtils;
import com.zenmerex.dx.core.BaseActivity;
import com.zenmerex.dx.utils.KeyBoardUtils;
import com.zenmerex.dxxwapi.domain.news.R_news_hot;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagFlowLayoutUtils;
import com.zhy.view.flowlayout.TagInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class A_SearchNewsActivity extends BaseActivity {
    @ViewInject(R.id.et_search)
    private EditText et_search;
    @ViewInject(R.id.tc_container)
    private TagFlowLayout mContainer;
    @ViewInject(R.id.ll_container)
    private View ll_container;
    @ViewInject(R.id.ll_pager)
    private View ll_pager;
    @ViewInject(R.id.tv_del)
    private TextView tv_del;
    public static final int MAX_FRAGMENT = 2;
    private RadioGroup radioGroup;

    @Override
    public void initData(Bundle bundle) {

        // This registration is paired with the unregister call in onDestroy.
        registerEventBus();
        setTouchToExit(false);
        et_search.addTextChangedListener(etSearch_TextChanged);
        // This makes the keyboard show a search key, and the listener below reacts only to that
        // action.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            0);
                    searchNews(et_search.getText().toString());
                    handled = true;
                }
                // Returning false for any other action leaves it to the default handling.
                return handled;
            }
        });


        new Task_newshot(this){
            @Override
            protected void onSuccess(R_news_hot data) throws Exception {
                super.onSuccess(data);
                ArrayList<String> listHot = data.getData().getList();
                final ArrayList<TagInfo> list = new ArrayList<TagInfo>();
                // show at most 10 hot keywords
                for (int i = 0; i < listHot.size() && i<10; i++) {
                    // Each tag's id is its index as a string, from "0" up to "9".
                    TagInfo tag = new TagInfo(i + "", listHot.get(i));
                    list.add(tag);
                }

                // The array holds one string per tag, in the same order as list. With no hot
                // keywords it is empty, and no tag layout is built.
                String[] tagStrs = getTagStrArray(list).clone();
                if (tagStrs != null && tagStrs.length > 0) {
                    TagFlowLayoutUtils utils = new TagFlowLayoutUtils(A_SearchNewsActivity.this, mContainer, tagStrs);
                    utils.setWrapperListener(new TagFlowLayoutUtils.OnTagClickListenerWrapper() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // position indexes list, which matches the tag strings because both
                            // come from list in the same order.
                            et_search.setText(list.get(position).getText());
                            et_search.setSelection(et_search.getText().length());
                            View decorView = getWindow().peekDecorView();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                // The keyboard is hidden using the decor view's window token,
                                // because the tag view is not the view that holds focus.
                                imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                            }
                            searchNews(et_search.getText().toString());
                            return false;
                        }
                    });
                    // The click listener is attached before burn is called.
                    utils.burn();
                }
            }
        }.start();
    }



    /**
     * Each result slot matches the tag at the same index, and a null tag leaves its slot null so
     * the indexes still line up.
     */
    private String[] getTagStrArray(ArrayList<TagInfo> tagList) {
        int size = tagList.size();
        String[] result = new String[size];
        for (int i = 0; i < size; i++) {
            TagInfo tagInfo = tagList.get(i);
            if (tagInfo != null) {
                result[i] = tagInfo.getText();
            }
        }
        return result;
    }

    @OnClick(R.id.tv_cancel)
    protected void tv_cancelOnClick(View view) {
        // The keyboard tied to et_search is hidden before the screen closes.
        KeyBoardUtils.hideKeyboard(this,et_search);
        finish();
    }

    @OnClick(R.id.tv_del)
    protected void tv_delOnClick(View view) {
        // Clearing the text also hides tv_del through the text watcher.
        et_search.setText("");
        showSearchPanel();
    }

    /**
     * The keyword panel and the results pager are never shown together; this method and
     * hideSearchPanel each show one and hide the other.
     */
    private void showSearchPanel(){
        ll_pager.setVisibility(View.GONE);
        ll_container.setVisibility(View.VISIBLE);
    }

    private void hideSearchPanel(){
        ll_pager.setVisibility(View.VISIBLE);
        ll_container.setVisibility(View.GONE);
    }

    private void searchNews(String keyword){
        // Because the keyword is trimmed, input made only of spaces counts as empty and shows the
        // prompt toast. keyword itself must not be null.
        if (StringUtils.isEmpty(keyword.trim())){
            ToastUtils.show(this,getString(R.string.search_input_key));
            return;
        }
        hideSearchPanel();
        // With no live instance, this screen's own results fragment is searched; every later
        // search reuses getInstance().
        if (F_SearchNewsFragment.getInstance()==null){
            // This cast expects the layout to contain a F_SearchNewsFragment with the id
            // f_search_news.
            F_SearchNewsFragment search = (F_SearchNewsFragment) getSupportFragmentManager().findFragmentById(R.id.f_search_news);
            // Each new keyword starts again from page 1.
            search.search(1,keyword);
        }
        else {
            F_SearchNewsFragment.getInstance().search(1,keyword);
        }
    }
    private TextWatcher etSearch_TextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only null or "" hide the clear button, so text made only of spaces still shows it.
            if (TextUtils.isEmpty(s)){
                tv_del.setVisibility(View.GONE);
            }
            else {
                tv_del.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances registerEventBus in initData.
        EventBus.getDefault().unregister(this);
        // Sends an empty search to the shared fragment, if there is one, when the screen closes.
        if (F_SearchNewsFragment.getInstance()!=null){
            F_SearchNewsFragment.getInstance().search(1,"");
        }
    }
}
