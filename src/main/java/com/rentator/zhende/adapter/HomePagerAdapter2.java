/*
 * Builds the home screen's tab pages for a ViewPager, one page per HomeBean2 in the bean list.
 * Position 0 always becomes a HomeIndexPage; other positions become a RecommendPage when the bean
 * type is "like", or a GoodsFilterView otherwise. instantiateItem creates each page's view and
 * controller once, keeps them in two position-keyed maps and reuses them, so pausePages,
 * resumePages and destroyPages reach every page built so far. The adapter also acts as the index
 * page's listener: it forwards show and hide to an outer VisibilityListener, and turns load-more
 * and refresh-complete into PageActionListener start and end calls.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.bean.HomeBean2;
import com.rentator.zhende.cardview.VisibilityListener;
import com.rentator.zhende.view.GoodsFilterView;
import com.rentator.zhende.view.HomeIndexPage;
import com.rentator.zhende.view.RecommendPage;
import com.rentator.zhende.view.base.BaseTabPage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class HomePagerAdapter2 extends PagerAdapter implements
        VisibilityListener, HomeIndexPage.HomePageListener {

    /**
     * onPageStart is fired from onLoadMore and onPageEnd from onRefreshComplete, both raised by
     * the index page.
     */
    public interface PageActionListener {
        public void onPageStart();
        public void onPageEnd();
    }

    private Activity activity;

    private List<HomeBean2> beans;

    private RequestQueue requestQueue = null;

    /**
     * Views are never evicted, so destroyItem only detaches them and a later instantiateItem
     * re-adds the same view.
     */
    private LinkedHashMap<Integer,View> viewCache = new LinkedHashMap<>();

    /**
     * Holds a controller only for positions that have been instantiated, so the lifecycle fan-out
     * methods skip pages the pager has not built yet.
     */
    private HashMap<Integer,BaseTabPage> pageControllers = new HashMap<>();
    private VisibilityListener listener;

    private PageActionListener pageListener;


    /**
     * Stays null until position 0 is instantiated, which is why most callers below check it first.
     */
    HomeIndexPage topPage;

    /**
     * Points at the most recently created RecommendPage, or null if no "like" tab has been built.
     */
    RecommendPage likePage;

    public HomePagerAdapter2(Activity activity) {
        this.activity = activity;
        requestQueue = MyApplication.requestQueue;
    }

    @Override
    public void onLoadMore() {
        if ( pageListener != null ){
            pageListener.onPageStart();
        }
    }

    /**
     * Dispatches by tab position: 0 goes to the index page and 1 to the recommend page. Any other
     * position is cast to GoodsFilterView, so the controller stored there must be a filter page.
     */
    public void refreshPage(int position){
        if ( position == 0 ){
            topPage.recordTopSlide();
        }
        else if ( position == 1 ){
            if ( likePage !=null ){
                likePage.recordRecommendSlide();
            }
        }
        else{
            GoodsFilterView filterView = (GoodsFilterView)pageControllers.get(position);
            filterView.onTopBarScrolled(position);
        }
    }

    public void setPageListener(PageActionListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setListener( final VisibilityListener listener ){
        this.listener = listener;
    }

    /**
     * Stores the list and pushes its first bean, or null, into an existing index page, then ends
     * that page's refresh. If the index page is not built yet it returns early, and the page
     * receives its bean later in instantiateItem.
     */
    public void setBeans( List<HomeBean2> beans ){
        this.beans = beans;
        if ( beans == null && topPage != null ){
            topPage.setHomeData((HomeBean2)null);
        }
        else if ( topPage != null && beans != null ){
            topPage.setHomeData(beans.get(0));
        }
        else{
            return;
        }
        topPage.finishRefresh();
    }

    @Override
    public void onRefreshComplete() {
        if ( pageListener != null ){
            pageListener.onPageEnd();
        }
    }

    public void reloadTopPage(){
        if ( topPage != null ){
            topPage.finishRefresh();
        }
    }

    public void reloadLikePage(){
        if ( likePage != null ){
            likePage.sendGoodsIds();
        }
    }


    /**
     * Calls onDestroy on every built controller but leaves both maps filled.
     */
    public void destroyPages(){
        for ( int position : pageControllers.keySet() ){
            pageControllers.get(position).onDestroy();
        }
    }

    public void pausePages(){
        for ( int position : pageControllers.keySet() ){
            BaseTabPage page = pageControllers.get(position);
            page.onVisibleChanged(false);
        }
    }

    public void resumePages(){
        for ( int position : pageControllers.keySet() ){
            BaseTabPage page = pageControllers.get(position);
            page.onVisibleChanged(true);
        }
    }


    /**
     * Only removes the view from the container; the cached view and its controller survive for
     * reuse.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return beans==null ? 0 : beans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return beans==null ? "" : beans.get(position).name;
    }

    public void refreshTopPage(){
        if ( topPage != null ){
            topPage.loadHomeData();
        }
    }

    @Override
    public void onShow() {
        if ( listener != null ){
            listener.onShow();
        }
    }

    /**
     * A cache hit skips construction entirely, so a page's bean is bound only the first time its
     * position is created.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View child = viewCache.get(position);
        if ( child == null ) {
            if (position == 0) {
                topPage = new HomeIndexPage(activity, requestQueue);
                child = topPage.createView();
                if ( beans != null ){
                    topPage.setHomeData(beans.get(position));
                    // The adapter registers itself for visibility and page callbacks only when
                    // beans were present at creation.
                    topPage.setListener(this);
                    topPage.setPageListener(this);
                }
                viewCache.put(position, child);
                pageControllers.put(position,topPage);
            }
            else {
                // Beans whose type is "like" get the recommend controller; all other non-zero
                // positions get a filter view.
                if ( beans.get(position).type.equals("like")) {
                    likePage = new RecommendPage(activity,requestQueue);
                    child = likePage.createView();
                    if (beans != null) {
                        likePage.onHomeData(beans.get(position));
                    }
                    viewCache.put(position, child);
                    pageControllers.put(position,likePage);
                }
                else{
                    GoodsFilterView filterView = new GoodsFilterView(activity, requestQueue);
                    child = filterView.createView();
                    if (beans != null) {
                        filterView.setHomeData(beans.get(position));
                    }
                    viewCache.put(position, child);
                    pageControllers.put(position, filterView);

                }
            }
        }
        container.addView(child);
        return child;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        //这个方法用来判断instantiateItem(ViewGroup container, int position)
        //这个方法返回的对象和view是否有关联，这里直接返回两者的比较结果就可以了
        //否则运行的时候直接报错
        return view == object;
    }

    @Override
    public void onHide() {
        if ( listener != null ){
            listener.onHide();
        }
    }

}
