/*
 * Supplies cards by position: their count, the CardView at a position and a base elevation value.
 */
package com.rentator.zhende.cardview;

import android.support.v7.widget.CardView;

/**
 * 类描述：Adapter
 */
public interface CardAdapter {

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
