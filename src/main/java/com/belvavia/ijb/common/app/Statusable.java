package com.belvavia.ijb.common.app;

/**
 * Activity标签接口: 是否允许沉浸式状态栏.
 *
 */
public interface Statusable {}
