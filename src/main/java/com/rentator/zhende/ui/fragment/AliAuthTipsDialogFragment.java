/*
 * Shows a dialog with a transparent window whose one tappable text view passes an authorization
 * request to the hosting activity and then closes the dialog. onAttach captures the host as the
 * listener, so the dialog can only attach to a context that implements AuthListener. onDetach
 * drops that reference again.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.R;

public class AliAuthTipsDialogFragment extends DialogFragment implements View.OnClickListener{

    private TextView tipView;
    private AliAuthTipsDialogFragment.AuthListener listener;

    /**
     * Does nothing when no host is attached, because onDetach sets listener back to null.
     */
    public void requestAuth() {
        if (listener != null ) {
            listener.onAuthRequested();
        }
    }


    public interface AuthListener {
        void onAuthRequested() ;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AliAuthTipsDialogFragment.AuthListener) {
            listener = (AliAuthTipsDialogFragment.AuthListener) context;
        } else {
            // Attaching to any host that does not implement AuthListener fails with this
            // exception.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // 设置背景为透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view=inflater.inflate(R.layout.fragment_ali_auth_tips_dialog,container,false);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipView = (TextView) view.findViewById(R.id.tv_to_auth);
        tipView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_to_auth:
                requestAuth();
                // The host is told before the dialog closes. dismissAllowingStateLoss lets the
                // dialog close even after the host's state has been saved.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
