/*
 * Lets the user pick a brand from an alphabetical list with a letter index bar, then returns the
 * choice to the caller. The letter-to-brands map arrives as a sticky EventBrandBean when the
 * activity registers in initViews. initData uses the map only if it has arrived and flattens it
 * into one list, where each sorted letter is followed by its brand entries. The index bar and the
 * scroll position both map through that list. Tapping an entry of the form "name，id" ends the
 * activity with result code 1000 and both parts.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ContactListAdapter;
import com.rentator.zhende.bean.EventBrandBean;
import com.rentator.zhende.util.QuickIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 闲置品牌Activity
 */
public class IdleBrandActivity extends BaseActivity {

    private ImageView backButton;
    /**
     * Maps a letter to its brand entries; it stays null if no sticky event was posted, and then
     * the list stays empty.
     */
    private HashMap<String, ArrayList<String>> mMap;
    private ListView listView;
    /**
     * Rows of the ListView in order, with headers and brands mixed. For example,
     * {"B":[b1],"A":[a1,a2]} gives [A, a1, a2, B, b1].
     */
    private ArrayList<String> letterList = new ArrayList<>();
    private TextView floatLetterView;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_idle_brand);
        EventBus.getDefault().register(this);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        floatLetterView = (TextView) findViewById(R.id.tv_float);
        listView = (ListView) findViewById(R.id.lv_contact_list);
        indexBar = (QuickIndexBar) findViewById(R.id.qib);
    }

    @Override
    public void setListeners() {
        // Sizes the bar once, after the first layout, to 70% of screen height rounded to nearest.
        // For example, 1921 px gives (int)(1344.7+0.5) = 1345.
        indexBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int heightPixels = getResources().getDisplayMetrics().heightPixels;

                //屏幕高度的0.7
                indexBar.getLayoutParams().height = (int) (heightPixels*0.7f+0.5f);

                //只调用一次
                indexBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        indexBar.setOnLetterChangedListener(new QuickIndexBar.OnLetterChangedListener() {

            @Override
            public void onLetterReleased() {
            }

            @Override
            public void onLetterChanged(String letter) {
                // Jumps to the first row equal to the letter, which is its header row since each
                // header is added before its brands. If the letter is not found, the list does not
                // move.
                for (int i = 0; i < letterList.size(); i ++) {
                    String indexLetter = letterList.get(i);
                    if (TextUtils.equals(indexLetter, letter)) {
                        listView.setSelection(i);
                        break;
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only rows whose trimmed text is a single character change the floating letter;
                // other rows leave the last letter shown.
                int position = listView.getFirstVisiblePosition();
                if (position < 0){
                    position = 0;
                }

                if (letterList.size() != 0) {
                    String letter = letterList.get(position);

                    if (letter.trim().length() == 1){
                        floatLetterView.setText(letter.trim());
                    }
                }
            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//品牌条目点击事件
                // A header row has no full-width comma, so split[1] throws and the catch ignores
                // the tap.
                String itemName = letterList.get(position);
                String[] split = itemName.split("，");
                String brandName = null;
                String brandId = null;
                try {
                    brandId = split[1];
                    brandName = split[0];
                    Intent intent = new Intent();
                    
                    intent.putExtra("pp_id_extra", brandId);
                    intent.putExtra("pp_name_extra", brandName);
                    setResult(1000, intent);
                    finish();
                } catch (IndexOutOfBoundsException e) {

                }

            }
        });
    }

    private QuickIndexBar indexBar;

    @Override
    public void initData() {

        if (mMap != null) {
            Set<String> keySet = mMap.keySet();
            ArrayList<String> keyList = new ArrayList<>();
            keyList.addAll(keySet);
            // Keys are sorted so both the index bar and the flat list run in the same letter
            // order.
            Collections.sort(keyList);   //将字母排序
            indexBar.setList(keyList);
            //将每个字母及其品牌依次放入同一个列表
            for (String string : keyList) {
                letterList.add(string);

                letterList.addAll(mMap.get(string));
            }
            //设置给listView
            listView.setAdapter(new ContactListAdapter(letterList, keyList));

            if (letterList.size() != 0) {
                floatLetterView.setText(letterList.get(0));
            }

        }

    }

    /**
     * Being sticky, the last posted EventBrandBean is delivered during register even if it was
     * posted before this activity existed.
     */
    @Subscribe(sticky = true
    )
    public void idleBrandList(EventBrandBean b) {
        mMap = b.mMap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



}
