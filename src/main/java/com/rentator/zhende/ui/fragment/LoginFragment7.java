/*
 * Shows the same phone-entry layout as LoginFragment5, but reports navigation through an
 * ItemSelectListener instead of calling a fixed host activity. onViewCreated hides the back icon
 * and the clear icon, shows the text back link, and focuses the field with the keyboard raised.
 * onHiddenChanged raises the keyboard again when the fragment is shown after being hidden. A
 * non-blank number is saved to the "login" preferences with "from" set to "7", and step 5 is
 * reported; the back link hides the keyboard and reports step 2. Callers set the listener with
 * setStepListener; until then, clicks that would navigate go no further.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.cardview.ItemSelectListener;
import com.rentator.zhende.util.SpUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @desc  输入手机号的输入框
 */

public class LoginFragment7 extends Fragment implements View.OnClickListener {

    private EditText phoneInput;
    private ImageView backIcon,clearIcon;
    private Button loginButton;
    private String phoneNumber;
    private TextView backText;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login5, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backIcon = (ImageView) view.findViewById(R.id.iv_guanFang_back);
        backIcon.setVisibility(View.GONE);

        phoneInput = (EditText) view.findViewById(R.id.et_phoneNumber);
        phoneInput.addTextChangedListener(createPhoneWatcher());

        clearIcon = (ImageView) view.findViewById(R.id.iv_clear);
        // Starts hidden because the field starts empty; the watcher makes it visible once text is
        // typed.
        clearIcon.setVisibility(View.GONE);
        clearIcon.setOnClickListener(this);

        loginButton = (Button) view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        backText = (TextView) view.findViewById(R.id.tv_back);
        backText.setVisibility(View.VISIBLE);
        backText.setOnClickListener(this);

        // Focus is requested first so that the keyboard shown next is tied to this field.
        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) phoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(phoneInput, 0);


    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Acts only when the fragment becomes visible again; on hide, the keyboard is left as it
        // is.
        if (!hidden){
            InputMethodManager imm = (InputMethodManager) phoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(phoneInput, 0);
        }

    }

    @NonNull
    private TextWatcher createPhoneWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, including after the clear icon sets "", hides the icon; any
                // character shows it.
                clearIcon.setVisibility(TextUtils.isEmpty(phoneInput.getText().toString()) ? View.GONE : View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }


    /**
     * Receives step numbers: 5 after a number is saved and 2 from the back link; it is null until
     * setStepListener is called.
     */
    private ItemSelectListener stepListener;


    public void setStepListener(ItemSelectListener stepListener){
        this.stepListener = stepListener;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.iv_clear:

                phoneInput.setText("");
                break;

            case R.id.btn_login:

                MobclickAgent.onEvent(getActivity(),"click178");
                // Trimmed, so input of only spaces counts as blank; blank input shows no message,
                // and the click does nothing.
                phoneNumber=phoneInput.getText().toString().trim();

                if (!TextUtils.isEmpty(phoneNumber)){
                    SpUtils.putString(getActivity(),"login","phoneNum",phoneNumber);
                    SpUtils.putString(getActivity(),"login","from","7");

                    // The preferences are written before this check, so the number is saved even
                    // when no listener is set.
                    if (stepListener==null)return;
                    stepListener.onItemSelected(5);

                }

                break;

            case  R.id.tv_back:

                // The keyboard is hidden using the decor view's window token, which belongs to the
                // whole window whichever view has focus, before control is handed to the step
                // listener.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

                if (stepListener==null)return;
                stepListener.onItemSelected(2);

        }

    }
}
