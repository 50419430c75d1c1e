/*
 * Shows a brand list received through the launching intent, grouped under sticky initial headers
 * with a side index bar, and returns the tapped brand to the caller. initData reads the list and,
 * only when it is non-null, builds the index bar and then the RecyclerView. The brands field, the
 * layout manager and the adapter are shared by the header decoration, the index callback and the
 * click handler. Tapping a brand sets result code 2 with the brand under RESULT and closes the
 * screen.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.BrandCascadedAdapter;
import com.rentator.zhende.bean.BrandCascadedBean;
import com.rentator.zhende.view.IndexBar;
import com.rentator.zhende.view.IndexDecoration;
import com.rentator.zhende.view.IndexLayout;

import java.util.ArrayList;
import java.util.List;

public class LeaseSelectBrandActivity extends BaseActivity implements View.OnClickListener,
        BrandCascadedAdapter.OnBrandClickListener {

    private ImageView backButton;
    private RecyclerView recyclerView;
    private IndexLayout indexLayout;
    private LinearLayoutManager layoutManager;
    private BrandCascadedAdapter adapter;

    /**
     * Set once in initData from the INTENT_DATA extra; when it is null, neither the list nor the
     * index bar is built.
     */
    private List<BrandCascadedBean> brands;
    /**
     * Distinct brand initials in first-seen order, behind one extra leading entry added in
     * setupIndexBar.
     */
    private ArrayList<String> indexes;

    private void setupRecyclerView() {
        // Header titles come straight from each item's brand_initial, so items sharing an initial
        // share a header; the null check returns an empty title if brands was never loaded.
        final IndexDecoration indexDecoration = new IndexDecoration() {
            @Override
            public String getIndexTitle(int position) {
                if (brands == null) {
                    return "";
                }
                return brands.get(position).brand_initial;
            }
        };

        // Index bar width and header text size both use 25dp, converted to pixels through the
        // application helper.
        indexLayout.setIndexBarWidth(MyApplication.getInstance().dpToPx(25));
        indexDecoration.setTextSize(MyApplication.getInstance().dpToPx(25));
        indexDecoration.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
        indexDecoration.setHeaderHeight(MyApplication.getInstance().dpToPx(30));
        recyclerView.addItemDecoration(indexDecoration);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BrandCascadedAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setBrands(brands);
        adapter.notifyDataSetChanged();
        // onBrandClick reads brands by the adapter position, so adapter positions must index
        // directly into this same list.
        adapter.setListener(this);
    }

    private void setupIndexBar() {
        indexes = new ArrayList<>();
        // Keeps the order of brands, so the initials come out sorted only if the intent list
        // already is; for example, brands A,A,B,C,C give A,B,C.
        for(BrandCascadedBean bean : brands) {
            if (!indexes.contains(bean.brand_initial)) {
                indexes.add(bean.brand_initial);
            }
        }

        // Inserted at position 0 after the loop so it sits above every initial; the index callback
        // compares it like any other entry.
        indexes.add(0, "\u25CF");
        indexLayout.setIndexBarHeightRatio(0.95f);
        indexLayout.getIndexBar().setIndexsList(indexes);

        indexLayout.getIndexBar().setIndexChangeListener(new IndexBar.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(String index) {
                // Linear search for the first brand with the touched initial: for brands A,A,B,
                // touching B scrolls to position 2 with offset 0, putting that header at the top.
                // When no brand has that initial, as with the leading entry, the loop ends without
                // scrolling.
                for (int i = 0; i < brands.size(); i++) {
                    if (index.equals(brands.get(i).brand_initial)) {
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_lease_select_brand);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        indexLayout = findViewById(R.id.index_layout);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // setupIndexBar runs first, but its listener reads layoutManager only on a touch, after
        // setupRecyclerView has already set it.
        brands = (List<BrandCascadedBean>) getIntent().getExtras().get("INTENT_DATA");
        if (brands != null) {
            setupIndexBar();
            setupRecyclerView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBrandClick(int position) {
        BrandCascadedBean brand = brands.get(position);
        Intent intent = new Intent();
        intent.putExtra("RESULT", brand);
        // Result code 2 and the RESULT key are what the launching screen checks to read the chosen
        // brand.
        setResult(2, intent);
        finish();
    }
}
