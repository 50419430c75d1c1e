/*
 * Collects a phone number on a login screen hosted by a BoundMobileActivity. onViewCreated wires
 * the back icon, the clear icon and the login button to the shared onClick. It also attaches a
 * text watcher that shows the clear icon only while the field has text. onResume raises the soft
 * keyboard on the phone field each time the fragment resumes. On login, the trimmed number is
 * saved to the "login" preferences with a "from" value of "5", and the host is told to switch to
 * fragment 1.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.ui.activity.BoundMobileActivity;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class LoginFragment5 extends Fragment implements View.OnClickListener {


    private EditText phoneInput;
    private ImageView backIcon, clearIcon;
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

        // Applied to the whole host window, so the activity's layout resizes above the keyboard
        // instead of being covered by it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        backIcon = (ImageView) view.findViewById(R.id.iv_guanFang_back);
        backIcon.setOnClickListener(this);

        phoneInput = (EditText) view.findViewById(R.id.et_phoneNumber);
        phoneInput.addTextChangedListener(createPhoneWatcher());

        clearIcon = (ImageView) view.findViewById(R.id.iv_clear);
        clearIcon.setOnClickListener(this);

        loginButton = (Button) view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        backText = (TextView) view.findViewById(R.id.tv_back);
        // The text back link is hidden on this screen; going back is done through the back icon,
        // which finishes the host activity.
        backText.setVisibility(View.GONE);



    }

    @Override
    public void onResume() {
        super.onResume();
        // The view exists by the time onResume runs, so its context can supply the input method
        // service; flag 0 asks for the keyboard without forcing it.
        InputMethodManager imm = (InputMethodManager) phoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(phoneInput, 0);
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
                // character shows it again.
                clearIcon.setVisibility(TextUtils.isEmpty(phoneInput.getText().toString()) ? View.GONE : View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_guanFang_back:
                getActivity().finish();
                break;

            case R.id.iv_clear:
                phoneInput.setText("");
                break;

            case R.id.btn_login:

                MobclickAgent.onEvent(getActivity(),"click178");
                // Trimmed so that input of only spaces counts as empty; the check below tests
                // emptiness only, so any non-blank text is accepted and saved.
                phoneNumber= phoneInput.getText().toString().trim();

                if (TextUtils.isEmpty(phoneNumber)){
                    ToastUtil.showToast("请填写正确的手机号");
                }else {
                    // Both values are written to the "login" preference file before switching, so
                    // the next fragment can read the number and the screen that sent it.
                    SpUtils.putString(getActivity(),"login","phoneNum",phoneNumber);
                    SpUtils.putString(getActivity(),"login","from","5");
                    // The cast requires the host to be a BoundMobileActivity; any other host
                    // throws ClassCastException here.
                    BoundMobileActivity activity = ((BoundMobileActivity) getActivity());
                    activity.switchFragment(1);
                }
                break;
        }
    }
}
