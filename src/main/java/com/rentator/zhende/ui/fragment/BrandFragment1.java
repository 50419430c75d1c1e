/*
 * Shows brands in a list ordered by name, with a side index bar and a header grid of hot brands,
 * and opens a search result screen for the tapped brand. The owner hands in data through
 * setBrands, setHotBrands and setBrandNames, then calls refreshContent, which builds the header
 * and adapter only once both brand lists are set. The list and side bar are found in
 * onViewCreated, so refreshContent must run after the view exists. The brands list is shared by
 * the adapter, the index and the click handler.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.BrandAdapter2;
import com.rentator.zhende.adapter.BrandLogoAdapter;
import com.rentator.zhende.analytics.SensorsTracker;
import com.rentator.zhende.bean.BrandBean;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.util.BrandIndexUtils;
import com.rentator.zhende.util.ContactIndexer;
import com.rentator.zhende.util.ItemComparator;
import com.rentator.zhende.util.PinyinComparator;
import com.rentator.zhende.view.ShowAllGridView;
import com.rentator.zhende.view.SideBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BrandFragment1 extends Fragment {
    ListView brandListView;
    SideBar sideBar;

    /**
     * Handed to BrandIndexUtils.sort before display and read by click position, so its order must
     * match the adapter's rows.
     */
    private ArrayList<BrandBean> brands;
    private Set<String> brandNames;
    private List<BrandBean> hotBrands;
    ShowAllGridView brandLogoGrid;
    private PinyinComparator helper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = View.inflate(getActivity(), R.layout.fragment_brand1, null);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper = new PinyinComparator();
        initViews(view);
    }

    private void initViews(View view) {
        brandListView = (ListView) view.findViewById(R.id.list_view);
        sideBar = (SideBar) view.findViewById(R.id.sideBar);
        //设置右侧SideBar触摸监听
        sideBar.setListView(brandListView);
        // The click listener is attached before any adapter exists and only reads brands when a
        // row is tapped.
        setupItemClick();
    }

    private void addBrandHeader() {
        // Without hot brands no header is added, which would break the position offset used in the
        // click handler.
        if (hotBrands != null) {
            View header = View.inflate(getActivity(), R.layout.header_brand_list, null);
            brandLogoGrid = (ShowAllGridView) header.findViewById(R.id.gv_brandLogos);
            BrandLogoAdapter logoAdapter = new BrandLogoAdapter(getActivity(), hotBrands);
            brandLogoGrid.setAdapter(logoAdapter);
            // The header takes list position 0, so every brand row sits one position later than
            // its index in brands.
            brandListView.addHeaderView(header);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private void setupItemClick() {
        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //列表加了一个品牌header占据position 0,所以要减1
                BrandBean brandBean = brands.get(position - 1);
                // For example, tapping position 3 reads brands index 2 and starts the search
                // screen with that brand's id and name as extras.
                if (brandBean != null) {
                    SensorsTracker.trackClickCategory(getActivity(), "品牌", "", "", brandBean.brand_name);
                    Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                    // NEW_TASK lets the activity start from the activity context as a task-launch
                    // request.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("brand_id", brandBean.brand_id);
                    intent.putExtra("isBrand", true);
                    intent.putExtra("category", "goods");
                    intent.putExtra("brandName", brandBean.brand_name);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    protected void setupAdapter() {

        final Collator collator = Collator.getInstance(Locale.getDefault());
        // PRIMARY strength ignores case and accent differences, so "apple" and "Apple" compare as
        // equal.
        collator.setStrength(Collator.PRIMARY);
        // 按品牌名对列表排序
        BrandIndexUtils.sort(brands, new Comparator() {
            public int compareBrandNames(BrandBean lhs, BrandBean rhs) {
                // Null entries sort before any real brand, and two nulls count as equal.
                if (lhs == null)
                    return rhs == null ? 0 : -1;
                if (rhs == null)
                    return 1;
                return collator.compare(lhs.brand_name,rhs.brand_name);
            }

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareBrandNames((BrandBean)lhs, (BrandBean)rhs);
            }
        });
        // The brand names become the section keys and the sorted brands become the items the index
        // maps into.
        ContactIndexer indexer = new ContactIndexer(brandNames.toArray(), brands);
        indexer.setIndexer(new ItemComparator<BrandBean>() {
            @Override
            public int compare(BrandBean lhs, Object key) {
                // A brand matches a section when its first letter equals the key ignoring case,
                // e.g. "Nike" against key "n" gives 0.
                return String.valueOf(lhs.brand_name.charAt(0)).compareToIgnoreCase(key.toString());
            }
        });

        BrandAdapter2 brandListAdapter = new BrandAdapter2(brands, getActivity());
        brandListAdapter.setSectionIndexer(indexer);
        brandListView.setAdapter(brandListAdapter);
        // The adapter and the side bar use one indexer, so a side bar letter and the list sections
        // agree.
        sideBar.setSectionIndexer(indexer);

    }


    /**
     * Only the reference is kept; nothing is shown until refreshContent runs.
     */
    public void setBrands(ArrayList<BrandBean> brands) {
        this.brands = brands;
    }

    public void setHotBrands(List<BrandBean> hotBrands) {
        this.hotBrands = hotBrands;
    }

    public void setBrandNames(Set<String> brandNames) {
        this.brandNames = brandNames;
    }

    public void refreshContent() {
        // If either list is still null the call does nothing, so the setters must come first.
        if (hotBrands != null && brands != null) {
            addBrandHeader();
            setupAdapter();
        }
    }
}
