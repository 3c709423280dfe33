package com.brinevik.mbank.lz.eliveeout.android.fragment.listener;

/**
 * Fragment向Activity发起请求的接口
 */
public interface FragmentListener
{
    
   
    /**
     * 显示登录界面
     */
    public void showLoginInfo();
    
    
}
