/*
 * Maps a tab position to a new order fragment: 0 obligation, 1 delivery, 2 receiving, 3 completed,
 * 4 exchanged. Each call builds a fresh instance and keeps no state. Reordering the cases changes
 * which tab shows which list.
 */
package com.rentator.zhende.factory;

import android.support.v4.app.Fragment;

import com.rentator.zhende.ui.fragment.IdleOrderCompletedFragment;
import com.rentator.zhende.ui.fragment.IdleOrderDeliveryFragment;
import com.rentator.zhende.ui.fragment.IdleOrderExchangedFragment;
import com.rentator.zhende.ui.fragment.IdleOrderObligationFragment;
import com.rentator.zhende.ui.fragment.IdleOrderReceivingFragment;

public class IdleOrderFragmentFactory {
    public static Fragment createIdleOrderFragment(int position){
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new IdleOrderObligationFragment();
                break;
            case 1:
                fragment = new IdleOrderDeliveryFragment();
                break;
            case 2:
                fragment = new IdleOrderReceivingFragment();
                break;
            case 3:
                fragment = new IdleOrderCompletedFragment();
                break;
            case 4:
                fragment = new IdleOrderExchangedFragment();
                break;
            // Any position outside 0 to 4, such as 5, falls through and the method returns null,
            // so callers must stay in range or handle null.
            default:
                break;
        }
        return fragment;
    }
}
