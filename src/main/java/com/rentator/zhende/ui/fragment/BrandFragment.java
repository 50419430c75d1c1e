package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.BrandListAdapter;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.bean.EventBrandAndCategory;
import com.rentator.zhende.bean.EventLetterList;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.view.SideBar;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Map;

/**
 * 品牌和分类页（BrandAndCategoryActivity）的品牌页签：按首字母分组的品牌列表，右侧字母条快速定位。
 * 数据由宿主页以粘性事件送来：{@link EventBrandAndCategory}（每组 {"title": 字母, "data": 品牌列表}）
 * 和 {@link EventLetterList}（与分组同序的字母）。点品牌打开该品牌的商品搜索结果。
 */
public class BrandFragment extends Fragment implements BrandListAdapter.OnBrandClickListener {

    private ListView brandListView;
    private SideBar sideBar;
    private BrandListAdapter adapter;
    private ArrayList<Map<String, Object>> letterList = new ArrayList<>();
    private ArrayList<String> letters = new ArrayList<>();
    private boolean indexerSet;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brand1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        brandListView = (ListView) view.findViewById(R.id.list_view);
        sideBar = (SideBar) view.findViewById(R.id.sideBar);
        adapter = new BrandListAdapter(getActivity());
        adapter.setBrandData(letterList);
        adapter.setListener(this);
        brandListView.setAdapter(adapter);
        sideBar.setListView(brandListView);
        sideBar.setHead(false);
        // An empty indexer first: the bar needs one before any touch, and an empty one adds no
        // letters, so the real one set later is not doubled.
        sideBar.setSectionIndexer(new LetterIndexer(new ArrayList<String>()));
        refresh();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBrandGroups(EventBrandAndCategory event) {
        if (event.letterList != null) {
            letterList = event.letterList;
            if (adapter != null) {
                adapter.setBrandData(letterList);
            }
            refresh();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLetters(EventLetterList event) {
        if (event.ziMuList != null) {
            letters = event.ziMuList;
            refresh();
        }
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        // The host posts both events once per letter while it builds the lists, all in one
        // main-thread pass, so the letter bar is set up once, after that pass. The bar keeps
        // adding sections each time an indexer is set, hence only once.
        if (!indexerSet && !letters.isEmpty()) {
            brandListView.removeCallbacks(setIndexerTask);
            brandListView.post(setIndexerTask);
        }
    }

    private final Runnable setIndexerTask = new Runnable() {
        @Override
        public void run() {
            if (indexerSet || letters.isEmpty() || getView() == null) {
                return;
            }
            indexerSet = true;
            // Each list row is one letter group, so section i is row i.
            sideBar.setSectionIndexer(new LetterIndexer(new ArrayList<>(letters)));
        }
    };

    @Override
    public void onBrandClick(BrandAndCategoryBean.DatasBean.BrandListBean.ABean item) {
        if (item == null) {
            return;
        }
        MobclickAgent.onEvent(getActivity(), "click13");
        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        intent.putExtra("brand_id", item.getBrand_id());
        intent.putExtra("isBrand", true);
        intent.putExtra("category", "goods");
        intent.putExtra("brandName", item.getBrand_name());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sections are the letters in list order; section i starts at row i.
     */
    private static class LetterIndexer implements SectionIndexer {
        private final ArrayList<String> sections;

        LetterIndexer(ArrayList<String> sections) {
            this.sections = sections;
        }

        @Override
        public Object[] getSections() {
            return sections.toArray();
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            if (sections.isEmpty()) {
                return -1;
            }
            // Index -1 is the dot above "A" on the bar: the top of the list.
            if (sectionIndex < 0) {
                return 0;
            }
            return Math.min(sectionIndex, sections.size() - 1);
        }

        @Override
        public int getSectionForPosition(int position) {
            return Math.max(0, Math.min(position, sections.size() - 1));
        }
    }
}
