package com.zenmerex.dx.home;

/**
 * 个人中心项目点击
 */
public class E_UserCenterClick {
}
