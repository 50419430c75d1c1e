/*
 * Callback that receives the position of an item once it is selected.
 */
package com.rentator.zhende.cardview;

/**
 * 类描述：Item选中监听
 */
public interface ItemSelectListener {

    void onItemSelected(int pos);
}
