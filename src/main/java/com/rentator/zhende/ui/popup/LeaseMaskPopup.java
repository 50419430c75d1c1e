/*
 * Full-screen overlay with a close icon and a button that opens LeaseOrderListActivity. A tap on
 * the background, on the close icon or outside dismisses it.
 */
package com.rentator.zhende.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.ui.activity.LeaseOrderListActivity;

public class LeaseMaskPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Kept so that onClick can start the order list activity from it.
     */
    private final Context context;
    private ImageView closeButton;
    private TextView toShowButton;

    public LeaseMaskPopup(Context context) {
        super(context);
        this.context = context;

        View view = View.inflate(context, R.layout.layout_popup_lease_mengban, null);
        setContentView(view);

        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        toShowButton = view.findViewById(R.id.tv_to_show);
        toShowButton.setOnClickListener(this);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(false);
        setOutsideTouchable(true);
        setOnDismissListener(this);

        view.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The close icon only dismisses, while tv_to_show starts the activity and then dismisses.
        // Unknown ids return without dismissing.
        switch (v.getId()) {
            case R.id.iv_close:
                break;
            case R.id.tv_to_show:
                // Started from the context given to the constructor, with no extra flags.
                Intent intent = new Intent(context, LeaseOrderListActivity.class);
                context.startActivity(intent);
                break;
            default:
                return;
        }
        dismiss();
    }

    /**
     * Registered in the constructor, and takes no action on dismiss.
     */
    @Override
    public void onDismiss() {

    }

}
