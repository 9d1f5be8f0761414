package com.zenmerex.dx.core;

/**
 * 应用Activity基类：布局加载、注入、事件总线等由父类提供
 */
public class BaseActivity extends TouchBaseActivity {
}
