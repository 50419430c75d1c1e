/*
 * Hosts six login pages as fragments in one container and switches between them by hiding the
 * current page and showing another. initData builds or recovers the pages, connects each page's
 * callback to this activity, and passes the tracking source strings from the intent to the first
 * four pages. A page asks for a different page through onItemSelected, and coupon lists reach the
 * activity through updateCoupons or onCouponsLoaded. onResume hands a stored login code to the
 * first page, and an EventBus event closes the screen after a successful WeChat login.
 */
package com.rentator.zhende.ui.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.CouponsBean;
import com.rentator.zhende.bean.EventLoginDissmiss;
import com.rentator.zhende.bean.EventWxLoginSuccess;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.cardview.ItemSelectListener;
import com.rentator.zhende.factory.LoginFragmentFactory;
import com.rentator.zhende.ui.fragment.LoginFragment1;
import com.rentator.zhende.ui.fragment.LoginFragment2;
import com.rentator.zhende.ui.fragment.LoginFragment3;
import com.rentator.zhende.ui.fragment.LoginFragment4;
import com.rentator.zhende.ui.fragment.LoginFragment6;
import com.rentator.zhende.ui.fragment.LoginFragment7;
import com.rentator.zhende.util.SpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements ItemSelectListener,
        LoginFragment1.CouponsListener, LoginFragment2.CouponListener {


    private LoginFragment1 loginFragment1;
    private LoginFragment2 loginFragment2;
    private LoginFragment3 loginFragment3;
    private LoginFragment4 loginFragment4;
    private LoginFragment7 loginFragment7;
    private LoginFragment6 loginFragment6;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Static, so every instance of this activity shares it; initData and finish reset it to 0.
     */
    public static int currentIndex = 0;
    private String sensorsSource;
    private FrameLayout fragmentContainer;


    /**
     * Indexed by page number 0 to 5. It is null until initData runs, and until then switchFragment
     * returns without doing anything.
     */
    private Fragment[] fragments;
    public boolean showCoupon;
    private List<CouponsBean> coupons;
    private String sensorsRoot;

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_login);
    }

    @Override
    public void onItemSelected(int position) {
        switchFragment(position);
    }



    @Override
    public void updateCoupons(List<CouponsBean> list) {
        this.coupons = list;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onCouponsLoaded(List<CouponsBean> coupons) {
        this.coupons = coupons;
    }


    public void switchFragment(int index) {

        if (fragments == null) return;
        // Relies on the fragmentManager set in initData. A transaction is begun on every call but
        // committed only when the page changes, so switching to the current page has no visible
        // effect.
        transaction = fragmentManager.beginTransaction();
        if (currentIndex != index) {
            if (!fragments[index].isAdded()) {
                // A page is added only the first time it is shown, tagged "login" + index so that
                // findOrCreateFragment can find it again after recreation.
                transaction.add(R.id.fragment_login, fragments[index], "login" + index);
            }
            // commitAllowingStateLoss lets the switch go ahead even after state has been saved;
            // the cost is that the switch is lost if the activity is later restored from that
            // state.
            transaction.hide(fragments[currentIndex]).show(fragments[index]).commitAllowingStateLoss();
        }
        currentIndex = index;
    }

    @Override
    public void initData() {
        loginFragment1 = (LoginFragment1) findOrCreateFragment(0, 0);
        loginFragment2 = (LoginFragment2) findOrCreateFragment(1, 1);
        loginFragment3 = (LoginFragment3) findOrCreateFragment(2, 2);
        loginFragment4 = (LoginFragment4) findOrCreateFragment(3, 3);
        // Slot 4 is built from factory pager 6 and slot 5 from pager 5. The tag lookup uses the
        // slot number, so "login4" refers to the LoginFragment7 page.
        loginFragment7 = (LoginFragment7) findOrCreateFragment(4, 6);
        loginFragment6 = (LoginFragment6) findOrCreateFragment(5, 5);

        // Each page reports back to this activity through its own setter, so every page must exist
        // before this point.
        loginFragment1.setLoginCallback(this);
        loginFragment2.setPageSwitchListener(this);
        loginFragment3.setListener(this);
        loginFragment4.setListener(this);
        loginFragment6.setListener(this);
        loginFragment7.setStepListener(this);

        this.fragments = new Fragment[]{
                loginFragment1,loginFragment2,loginFragment3,loginFragment4,loginFragment7,loginFragment6
        };

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        if (!loginFragment1.isAdded()) {
            transaction.add(R.id.fragment_login, loginFragment1, "login0");
        }
        // After recreation the restored pages are still in the container; all but page 0 are
        // hidden.
        for (int i = 1; i < fragments.length; i++) {
            if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        // Page 0 is always the page shown after initData, even if another page was visible before
        // recreation.
        transaction.show(loginFragment1).commit();
        currentIndex = 0;

        sensorsSource = getIntent().getStringExtra("INTENT_SENSORS");
        sensorsRoot = getIntent().getStringExtra("INTENT_SENSORS_LOGIN_REGISTER_ROOT");

        // Missing extras become "" before being passed on, so the pages never receive null source
        // strings.
        sensorsRoot = TextUtils.isEmpty(sensorsRoot)?"" : sensorsRoot;
        sensorsSource = TextUtils.isEmpty(sensorsSource)?"" : sensorsSource;

        //是否显示领取优惠券界面
        showCoupon = getIntent().getBooleanExtra("needShowCoupon", false);

        loginFragment1.setSource(sensorsSource,sensorsRoot);
        loginFragment2.setSourceTags(sensorsSource,sensorsRoot);
        loginFragment3.setTransferInfo(sensorsSource,sensorsRoot);
        loginFragment4.setTransferInfo(sensorsSource,sensorsRoot);

    }

    /**
     * Takes back the page restored after recreation under tag "login" + index, or creates it with
     * the factory.
     */
    private Fragment findOrCreateFragment(int index, int pager) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("login" + index);
        return fragment != null ? fragment : LoginFragmentFactory.createFragment(pager);
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }


    @Override
    public void finish() {
        super.finish();
        currentIndex = 0;
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Subscribe
    public void getLoginState(LoginEvent loginEvent) {
        boolean login = loginEvent.isLogin;
    }

    @Subscribe
    public void getWxLoginState(EventWxLoginSuccess event) {
        if (event.isWxLoginSuccess()){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted as sticky, so a subscriber that registers after this screen is gone still
        // receives the dismissal event.
        EventBus.getDefault().postSticky(new EventLoginDissmiss());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back from page 1 or 3 returns to page 0; back from any other page closes the screen.
            if (currentIndex == 1 || currentIndex == 3) {
                switchFragment(0);
            } else {
                finish();
            }

        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String code = SpUtils.getString2(this, "login", "code");
        if (!TextUtils.isEmpty(code)){
            // The code is passed on once and then overwritten with "", so later resumes do not
            // hand it to loginFragment1 again.
            loginFragment1.fetchWxAccessToken(code);
            SpUtils.putString(this, "login", "code", "");
        }

    }
}
