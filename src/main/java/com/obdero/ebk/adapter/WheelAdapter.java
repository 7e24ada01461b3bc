package com.obdero.ebk.adapter;

/**
 * Wheel adapter
 * 滚轮adapter
 *
 */
public interface WheelAdapter {

    /**
     * 获取条目的数量
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 获取item内容
     *
     * @param index 滚轮item的索引
     * @return the wheel item text
     */
    String getItem(int index);


    /**
     * 获取item文本的最大长度
     *
     * @return the maximum length of item texts
     */
    int getMaximumLength();
}
