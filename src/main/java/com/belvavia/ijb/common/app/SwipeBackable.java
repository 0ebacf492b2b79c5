package com.belvavia.ijb.common.app;

/**
 * Activity标签接口: 是否允许滑动侧滑消失
 *
 */
public interface SwipeBackable {}
