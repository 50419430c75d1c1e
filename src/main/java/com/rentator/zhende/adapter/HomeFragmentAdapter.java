/*
 * Builds the home feed list. Each entry of datas is turned into a prebuilt section view chosen
 * from the entry's numeric type, and the list shows those fixed views instead of recycling rows.
 * The constructor and updateGoodsList both run getTypes and then initView. initView fills viewMaps
 * by position and getView only reads from it, so data changes must go through updateGoodsList,
 * which rebuilds the map before notifyDataSetChanged. Three section views (tag recommend, hot
 * goods, recent top search) are created once and kept across rebuilds. The fragment reaches them
 * through the update methods to refresh their content in place.
 */
package com.rentator.zhende.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.HomeBean;
import com.rentator.zhende.ui.fragment.HomeFragment;
import com.rentator.zhende.widget.ArticleViewDouble;
import com.rentator.zhende.widget.ArticleViewSingle;
import com.rentator.zhende.widget.BaseView;
import com.rentator.zhende.widget.CommodityViewDouble;
import com.rentator.zhende.widget.CommodityViewMore;
import com.rentator.zhende.widget.CommodityViewSingle;
import com.rentator.zhende.widget.GuessLikeView;
import com.rentator.zhende.widget.LogoShowView;
import com.rentator.zhende.widget.MoreHotGoodsView;
import com.rentator.zhende.widget.PictureAndCommodityView;
import com.rentator.zhende.widget.RealHotGoodsView;
import com.rentator.zhende.widget.RealOptimizationView;
import com.rentator.zhende.widget.RecentTopSearchView;
import com.rentator.zhende.widget.SubjectViewDouble;
import com.rentator.zhende.widget.SubjectViewSingle;
import com.rentator.zhende.widget.TagRecommendView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragmentAdapter extends BaseAdapter {

    private List<HomeBean.Datas> datas;
    private final HomeFragment homeFragment;
    /**
     * Number of distinct type values in datas, as counted by getTypes.
     */
    private int mTypes = 0;
    /**
     * Maps each position to its section view; initView rebuilds it whole and getView reads nothing
     * else.
     */
    private HashMap<Integer, BaseView> viewMaps = new HashMap<>();

    private GuessLikeView guessLikeView;
    private SubjectViewSingle subjectViewSingle;
    private SubjectViewDouble subjectViewDouble;
    private RealOptimizationView realOptimization;
    private CommodityViewDouble commodityViewDouble;
    private CommodityViewSingle commodityViewSingle;
    private CommodityViewMore commodityViewMore;
    private PictureAndCommodityView pictureAndCommodityView;
    private LogoShowView logoShowView;
    private RealHotGoodsView realHotGoodsView;
    private RecentTopSearchView recentTopSearchView;
    private ArticleViewSingle articleViewSingle;
    private ArticleViewDouble articleViewDouble;
    private MoreHotGoodsView moreHotGoodsView;
    private TagRecommendView tagRecommendView;
    /**
     * Taken from the entry whose type is 230; if several have it, the last one wins, and it stays
     * null if none does.
     */
    private List<HomeBean.Recent_top_search> goods_recommend;

    public HomeFragmentAdapter(List<HomeBean.Datas> datas, HomeFragment homeFragment) {
        this.datas = datas;
        this.homeFragment = homeFragment;

        for (HomeBean.Datas data : datas) {
            if (data.type == 230) {
                goods_recommend = data.goods_recommend;
            }
        }

        getTypes();
        initView();
    }

    /**
     * Counts distinct types by checking a list before adding, e.g. types 40, 125, 40 give 2; a
     * null or empty list gives 0.
     */
    private void getTypes() {
        if (datas == null || datas.size() == 0) {
            mTypes = 0;
        } else {
            ArrayList<Integer> tempList = new ArrayList<>();

            for (int i = 0; i < datas.size(); i++) {

                HomeBean.Datas item = (HomeBean.Datas) getItem(i);
                // Goes through the type's string form, so only a value whose text is a plain
                // integer converts without an exception.
                int number = Integer.parseInt(String.valueOf(item.type));

                if (!tempList.contains(number)) {
                    tempList.add(number);
                }
            }
            mTypes = tempList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        HomeBean.Datas item = (HomeBean.Datas) getItem(position);
        int number = Integer.parseInt(String.valueOf(item.type));
        // Divides the type by ten, truncates and subtracts one: 40 gives 3, 125 gives 11 (12.5
        // truncated to 12), 230 gives 22. initView's switch uses these same values.
        return (int) (number * 1.0f / 10) - 1;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects every item view type to be below this count; the large constant keeps
        // the mapped types, such as 22, inside that range whatever mTypes is.
        return mTypes + 100000;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convetView, ViewGroup parent) {
        // views are built once in initView and looked up by position
        BaseView baseView = viewMaps.get(i);
        // convertView is not used, so each position always returns the view built for it in
        // initView.
        View view = baseView.getView();
        return view;
    }

    public void updateRecentTopSearch(String url, String colName) {
        // recentTopSearchView exists only after initView has met an entry whose mapped type is 22;
        // the refresh is followed by a redraw of the list.
        recentTopSearchView.refresh(url, colName);
        notifyDataSetChanged();
    }

    public void updateTagView(String isSelected) {
        // tagRecommendView exists only after initView has met an entry whose mapped type is 20.
        tagRecommendView.setView(isSelected);
    }

    public void jointRecentTopSearchData(List<HomeBean.Recent_top_search> goods_list, String isSelected) {
        // Hands the extra items straight to the search section; no redraw of the list is requested
        // here.
        recentTopSearchView.updateJointData(goods_list, isSelected);
    }

    public void updateGoodsList(List<HomeBean.Datas> datas1) {
        // Replaces the contents of the existing list rather than the reference, then recounts
        // types and rebuilds every section view before the redraw.
        datas.clear();
        datas.addAll(datas1);
        getTypes();
        initView();
        notifyDataSetChanged();
    }

    public void initView() {
        // Clearing first drops every view from the previous build; sections other than the three
        // kept ones are created anew for each position.
        viewMaps.clear();
        for (int i = 0; i < datas.size(); i++) {

            View view;
            int viewType = getItemViewType(i);

            switch (viewType) {
                case 3:
                    guessLikeView = new GuessLikeView(homeFragment.getContext(), R.layout.category_guess_youlike);
                    view = guessLikeView.getView();
                    view.setTag(guessLikeView);
                    break;
                case 4:
                    subjectViewSingle = new SubjectViewSingle(homeFragment.getContext(), R.layout.category_guess_youlike);
                    view = subjectViewSingle.getView();
                    view.setTag(subjectViewSingle);
                    break;
                case 5:
                    subjectViewDouble = new SubjectViewDouble(homeFragment.getContext(), R.layout.category_real_recommend);
                    view = subjectViewDouble.getView();
                    view.setTag(subjectViewDouble);
                    break;
                case 6:
                    realOptimization = new RealOptimizationView(homeFragment.getContext(), R.layout.category_real_optimization);
                    view = realOptimization.getView();
                    view.setTag(realOptimization);
                    break;
                case 7:
                    articleViewSingle = new ArticleViewSingle(homeFragment.getContext(), R.layout.category_guess_youlike);
                    view = articleViewSingle.getView();
                    view.setTag(articleViewSingle);
                    break;
                case 8:
                    articleViewDouble = new ArticleViewDouble(homeFragment.getContext(), R.layout.category_subject_double);
                    view = articleViewDouble.getView();
                    view.setTag(articleViewDouble);
                    break;
                case 11:
                    commodityViewDouble = new CommodityViewDouble(homeFragment.getContext(), R.layout.category_commodity_double);
                    view = commodityViewDouble.getView();
                    view.setTag(commodityViewDouble);
                    break;
                case 12:
                    commodityViewSingle = new CommodityViewSingle(homeFragment.getContext(), R.layout.category_commodity_single);
                    view = commodityViewSingle.getView();
                    view.setTag(commodityViewSingle);
                    break;
                case 13:
                    commodityViewMore = new CommodityViewMore(homeFragment.getContext(), R.layout.category_guess_youlike);
                    view = commodityViewMore.getView();
                    view.setTag(commodityViewMore);
                    break;
                case 14:
                    pictureAndCommodityView = new PictureAndCommodityView(homeFragment.getContext(), R.layout.category_picture_commodity);
                    view = pictureAndCommodityView.getView();
                    view.setTag(pictureAndCommodityView);
                    break;
                case 15:
                    logoShowView = new LogoShowView(homeFragment.getContext(), R.layout.category_logo_show);
                    view = logoShowView.getView();
                    view.setTag(logoShowView);
                    break;
                case 16:
                    moreHotGoodsView = new MoreHotGoodsView(homeFragment.getContext(), R.layout.category_more_hotgoods);
                    view = moreHotGoodsView.getView();
                    view.setTag(moreHotGoodsView);
                    break;
                case 20:
                    // Created only once and reused on later rebuilds, so its state survives
                    // updateGoodsList; this adapter is handed to it on every build.
                    if (tagRecommendView == null) {
                        tagRecommendView = new TagRecommendView(homeFragment.getContext(), R.layout.category_tag_recommend);
                    }
                    tagRecommendView.setFatherAdapter(this);
                    view = tagRecommendView.getView();
                    view.setTag(tagRecommendView);
                    break;
                case 21:
                    // Kept across rebuilds in the same way as the tag section.
                    if (realHotGoodsView == null) {
                        realHotGoodsView = new RealHotGoodsView(homeFragment.getContext(), R.layout.category_hot_goods);
                    }
                    view = realHotGoodsView.getView();
                    view.setTag(realHotGoodsView);
                    break;
                case 22:
                    // Kept across rebuilds so updateRecentTopSearch and jointRecentTopSearchData
                    // keep working on the same instance.
                    if (recentTopSearchView == null) {
                        recentTopSearchView = new RecentTopSearchView(homeFragment.getContext(), R.layout.category_recent_top_search);
                    }
                    view = recentTopSearchView.getView();
                    view.setTag(recentTopSearchView);
                    break;
                default:
                    // Any other mapped type falls back to a plain View.
                    view = new View(homeFragment.getContext());
                    break;
            }

            // The section object is read back from the view's tag, which each case above sets
            // before the switch ends.
            BaseView tag = (BaseView) view.getTag();
            viewMaps.put(i, tag);

            // Binds this entry's data while building, so getView needs no binding step.
            tag.setData((HomeBean.Datas) getItem(i));

            // Type-20 entries also pass their tag list to the fragment.
            if (viewType == 20) {
                homeFragment.setHomeTagNames(((HomeBean.Datas) getItem(i)).tag_recommend);
            }
        }

    }
}
