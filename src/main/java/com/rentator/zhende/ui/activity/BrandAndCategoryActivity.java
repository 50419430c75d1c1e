/*
 * Hosts a brand tab and a category tab over one frame, swapping in a BrandFragment or a
 * CategoryFragment as the tabs are tapped, and starts on the brand tab. On create it fetches the
 * brand and category data once with Volley. It hands the results to the fragments through sticky
 * EventBus posts rather than fragment arguments: the category list as EventCategory, the brands
 * grouped by letter as EventBrandAndCategory, and the letters that have brands as EventLetterList.
 * Because the posts are sticky, a fragment created after the response still receives the last
 * values when it registers.
 */
package com.rentator.zhende.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.bean.EventBrandAndCategory;
import com.rentator.zhende.bean.EventCategory;
import com.rentator.zhende.bean.EventLetterList;
import com.rentator.zhende.ui.fragment.BrandFragment;
import com.rentator.zhende.ui.fragment.CategoryFragment;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 品牌和分类总界面
 */
public class BrandAndCategoryActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout fl_content;
    private TextView tv_brand;
    private TextView tv_Category;
    /**
     * False while the brand tab is showing and true while the category tab is; only onClick
     * changes it.
     */
    private boolean isBrandClicked = false;
    private BrandAndCategoryBean brandAndCategoryBean;
    /**
     * One map per letter, holding the letter under title and that letter's brand list under data.
     * It is recreated on each response and filled by clickList.
     */
    private ArrayList<Map<String, Object>> letterList;
    /**
     * The letters that have brands, in the same order as letterList. It is created once with the
     * activity, not once per response.
     */
    private ArrayList<String> ziMuList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brandandcatory);
        ImageView iv_guanFang_back = (ImageView) findViewById(R.id.iv_guanFang_back);
        iv_guanFang_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        tv_brand = (TextView) findViewById(R.id.tv_brand);//品牌
        tv_brand.setOnClickListener(this);
        tv_Category = (TextView) findViewById(R.id.tv_category);//品类
        tv_Category.setOnClickListener(this);
        // The brand fragment goes in before any data arrives. It receives its data later from the
        // sticky posts made in requestBrandAndCategoryData.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_content, new BrandFragment());
        transaction.commit();
        // The request is started once for each creation of the activity, so a recreated activity
        // fetches again.
        requestBrandAndCategoryData();

    }

    @Override
    public void onClick(View v) {
        // A new transaction is opened on every click. An id other than the two tabs matches no
        // case, so an empty transaction is committed.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.tv_brand:
                // Both branches style the brand tab as selected and the category tab as normal,
                // and both clear the flag, so the result is the same whichever tab was showing
                // before.
                if (isBrandClicked) {
                    tv_brand.setBackgroundResource(R.drawable.bg_brand_select);
                    tv_brand.setTextColor(Color.parseColor("#ffffff"));
                    isBrandClicked = false;
                    tv_Category.setBackgroundResource(R.drawable.bg_category_normal);
                    tv_Category.setTextColor(Color.parseColor("#4a4a4a"));
                } else {
                    tv_brand.setBackgroundResource(R.drawable.bg_brand_select);
                    tv_brand.setTextColor(Color.parseColor("#ffffff"));
                    isBrandClicked = false;
                    tv_Category.setBackgroundResource(R.drawable.bg_category_normal);
                    tv_Category.setTextColor(Color.parseColor("#4a4a4a"));
                }

                // A new fragment instance replaces the current one on every tap, even when the
                // brand tab is already showing.
                transaction.replace(R.id.fl_content, new BrandFragment());
                break;
            case R.id.tv_category:
                // Both branches style the category tab as selected and the brand tab as normal,
                // and both set the flag to true.
                if (isBrandClicked) {
                    tv_Category.setBackgroundResource(R.drawable.bg_category_selectl);
                    tv_Category.setTextColor(Color.parseColor("#ffffff"));
                    isBrandClicked = true;
                    tv_brand.setBackgroundResource(R.drawable.bg_brand_normal);
                    tv_brand.setTextColor(Color.parseColor("#4a4a4a"));
                } else {
                    tv_Category.setBackgroundResource(R.drawable.bg_category_selectl);
                    tv_Category.setTextColor(Color.parseColor("#ffffff"));
                    isBrandClicked = true;
                    tv_brand.setBackgroundResource(R.drawable.bg_brand_normal);
                    tv_brand.setTextColor(Color.parseColor("#4a4a4a"));
                }
                // As with the brand tab, every tap swaps in a new CategoryFragment instance.
                transaction.replace(R.id.fl_content, new CategoryFragment());
                break;
        }
        transaction.commit();

    }

    /**
     * Sends one GET for the brand and category data on the app-wide request queue. Volley delivers
     * the reply to the listener below, which parses the body and publishes the results.
     */
    private void requestBrandAndCategoryData() {
        LogUtil.e("PINPAIPINLEI", "https://api.shop.example/mobile/index.php?act=goods_class&op=has_goods");

        StringRequest request = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=goods_class&op=has_goods", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("品牌品类数据", "onResponse: " + response);
                // If parsing yields null, nothing is posted, and subscribers keep whatever sticky
                // values they already had.
                brandAndCategoryBean = JsonUtil.parseJsonToBean(response, BrandAndCategoryBean.class);
                // The list is replaced before the parse result is checked, so each response starts
                // its grouping from empty.
                letterList = new ArrayList<>();
                if (brandAndCategoryBean != null) {
                    List<ClassListBean> class_list = brandAndCategoryBean.getDatas().getClass_list();
                    // The category list is posted as it came from the server, with no grouping,
                    // before the brands are walked.
                    EventBus.getDefault().postSticky(new EventCategory(class_list));
                    //遍历品牌
                    BrandAndCategoryBean.DatasBean.BrandListBean brandListBean = brandAndCategoryBean.getDatas().getBrand_list();
                    // Reflection is used only to learn which letter fields the brand bean
                    // declares. getDeclaredFields returns them in no set order, so the order of
                    // letters in letterList and ziMuList follows whatever order the runtime
                    // reports. A field whose name is not a single capital letter from A to Z
                    // matches none of the checks below and is skipped.
                    Field[] fields = brandListBean.getClass().getDeclaredFields();
                    for (int i = 0; i < fields.length; i++) {
                        String name = fields[i].getName();
                        // Each check pairs a field name with its getter. A letter is added only
                        // when its brand list is non-null, and an empty list still counts.
                        // Example: if only A and C have lists, letterList ends with two maps,
                        // titled A and C, and ziMuList holds A and C.
                        if ("A".equals(name) && brandListBean.getA() != null) {
                            clickList(name, brandListBean.getA());
                        }
                        if ("B".equals(name) && brandListBean.getB() != null) {
                            clickList(name, brandListBean.getB());
                        }
                        if ("C".equals(name) && brandListBean.getC() != null) {
                            clickList(name, brandListBean.getC());
                        }
                        if ("D".equals(name) && brandListBean.getD() != null) {
                            clickList(name, brandListBean.getD());
                        }
                        if ("E".equals(name) && brandListBean.getE() != null) {
                            clickList(name, brandListBean.getE());
                        }
                        if ("F".equals(name) && brandListBean.getF() != null) {
                            clickList(name, brandListBean.getF());
                        }
                        if ("G".equals(name) && brandListBean.getG() != null) {
                            clickList(name, brandListBean.getG());
                        }
                        if ("H".equals(name) && brandListBean.getH() != null) {
                            clickList(name, brandListBean.getH());
                        }
                        if ("I".equals(name) && brandListBean.getI() != null) {
                            clickList(name, brandListBean.getI());
                        }
                        if ("J".equals(name) && brandListBean.getJ() != null) {
                            clickList(name, brandListBean.getJ());
                        }
                        if ("K".equals(name) && brandListBean.getK() != null) {
                            clickList(name, brandListBean.getK());
                        }
                        if ("L".equals(name) && brandListBean.getL() != null) {
                            clickList(name, brandListBean.getL());
                        }
                        if ("M".equals(name) && brandListBean.getM() != null) {
                            clickList(name, brandListBean.getM());
                        }
                        if ("N".equals(name) && brandListBean.getN() != null) {
                            clickList(name, brandListBean.getN());
                        }
                        if ("O".equals(name) && brandListBean.getO() != null) {
                            clickList(name, brandListBean.getO());
                        }
                        if ("P".equals(name) && brandListBean.getP() != null) {
                            clickList(name, brandListBean.getP());
                        }
                        if ("Q".equals(name) && brandListBean.getQ() != null) {
                            clickList(name, brandListBean.getQ());
                        }
                        if ("R".equals(name) && brandListBean.getR() != null) {
                            clickList(name, brandListBean.getR());
                        }
                        if ("S".equals(name) && brandListBean.getS() != null) {
                            clickList(name, brandListBean.getS());
                        }
                        if ("T".equals(name) && brandListBean.getT() != null) {
                            clickList(name, brandListBean.getT());
                        }
                        if ("U".equals(name) && brandListBean.getU() != null) {
                            clickList(name, brandListBean.getU());
                        }
                        if ("V".equals(name) && brandListBean.getV() != null) {
                            clickList(name, brandListBean.getV());
                        }
                        if ("W".equals(name) && brandListBean.getW() != null) {
                            clickList(name, brandListBean.getW());

                        }
                        if ("X".equals(name) && brandListBean.getX() != null) {
                            clickList(name, brandListBean.getX());
                        }
                        if ("Y".equals(name) && brandListBean.getY() != null) {
                            clickList(name, brandListBean.getY());
                        }
                        if ("Z".equals(name) && brandListBean.getZ() != null) {
                            clickList(name, brandListBean.getZ());
                        }
                        // These posts sit inside the field loop, so they go out once per declared
                        // field. A sticky post keeps only the latest event of each type, so
                        // subscribers end up with the lists as they stand after the last field.
                        // Both posts carry the live list objects, not snapshots.
                        EventBus.getDefault().postSticky(new EventBrandAndCategory(letterList));
                        EventBus.getDefault().postSticky(new EventLetterList(ziMuList));
                        Log.e("ziMuList", "ziMuList " + ziMuList);
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only a toast is shown. Nothing is posted, so the
                // fragments keep any earlier sticky data.
                Toast.makeText(MyApplication.mContext, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Adds one letter group. The letter goes into letterList together with its brand list, and
     * into ziMuList on its own, so both lists grow together and index n names the same letter in
     * each. letterList must already exist, which the response handler ensures before it calls this
     * method.
     */
    protected void clickList(String name, List list) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", name);
        map.put("data", list);
        letterList.add(map);
        ziMuList.add(name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics is told when this page gains focus, and onPause reports when it loses
        // focus, so the two calls must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
