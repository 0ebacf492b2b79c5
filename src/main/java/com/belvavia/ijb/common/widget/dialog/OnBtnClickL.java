/*
 * Callback with a single method, fired when a dialog button is clicked.
 */
package com.belvavia.ijb.common.widget.dialog;

/** 
 * 按钮点击事件Listener 
 */  
public interface OnBtnClickL {  
  public void onBtnClick();  
}
