/*
 * Lets the user pick goods categories in a two-pane drop-down: parent categories through
 * CategoryAdapter, and the selected parent's children through ChildCategorySelectAdapter.
 * setClassList must supply the data first; it marks the first parent checked and adds an "all"
 * entry to the front of each child list. Parent taps switch which children are shown, and child
 * checks are held to at most ten non-"all" picks across all parents. Confirming joins the checked
 * child ids for CategoryListener. Clearing, confirming, counting and keyword matching scan
 * classList on worker threads and post to the handler, which updates the adapters and calls the
 * listener.
 */
package com.rentator.zhende.ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CategoryAdapter;
import com.rentator.zhende.adapter.ChildCategorySelectAdapter;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.util.ToastUtil;

import java.util.List;

/**
 * 选择商品分类
 */
public class SearchCategoryPopup extends PopupWindow implements View.OnClickListener, CategoryAdapter.OnCategoryClickListener, ChildCategorySelectAdapter.OnItemSelectListener {

    private Context context;

    private RecyclerView fatherList;
    private RecyclerView childList;

    private CategoryAdapter fatherAdapter;
    private ChildCategorySelectAdapter childAdapter;
    /**
     * The child list currently shown. The handler uses it to undo a check past the limit and to
     * show keyword results.
     */
    List<ChildClassBean> childClasses;

    private  RelativeLayout background;

    private TextView clearButton;
    private TextView confirmButton;
    private CategoryListener listener;

    /**
     * Null until setClassList runs. Most methods do nothing while it is null, but onItemClick2 and
     * the handler's reset branch expect it to be set.
     */
    private List<ClassListBean> classList;
    /**
     * Handler message codes: reset done, confirmed ids, checked count, and keyword results.
     */
    private final int msgReset = 0;
    private final int msgNameChanged = 1;
    private final int msgCountChanged = 2;
    private final int msgFilter = 3;

    /**
     * Index in classList of the parent whose children are shown. onItemChecked reads it to know
     * which children to change.
     */
    private int selectedIndex = 0;


    private List<String> keywords;

    public SearchCategoryPopup(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_search_category, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // WRAP_CONTENT here, unlike the other popups. showAsDropDown replaces it on API 24 and
        // later.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(false);
        setOutsideTouchable(false);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if(keyEvent.getAction() == KeyEvent.KEYCODE_BACK){
                    if(isShowing()){
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        fatherList = (RecyclerView)view.findViewById(R.id.rv_fatherCategoryList);
        childList = (RecyclerView)view.findViewById(R.id.rv_childCategoryList);

        clearButton = (TextView)view.findViewById(R.id.bt_clear);
        confirmButton = (TextView)view.findViewById(R.id.bt_confirm);
        background = (RelativeLayout) view.findViewById(R.id.background);

        background.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        setupLists();
    }

    /**
     * Both adapters start empty; setClassList fills them.
     */
    private void setupLists(){

        LinearLayoutManager manager = new LinearLayoutManager(context);
        fatherList.setLayoutManager(manager);
        fatherAdapter = new CategoryAdapter(context);
        fatherAdapter.setOnItemClickListener(this);
        fatherList.setAdapter(fatherAdapter);

        LinearLayoutManager manager2 = new LinearLayoutManager(context);
        childList.setLayoutManager(manager2);

        childAdapter = new ChildCategorySelectAdapter(context);
        childAdapter.setListener(this);

        childList.setAdapter(childAdapter);
    }

    /**
     * Restores the initial state on a worker thread. The first parent is checked, all other
     * parents are unchecked, and every child is unchecked, including the "all" entries. The
     * handler's reset branch then shows the first parent's children and reports 0.
     */
    private void clearChecks(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(classList != null){
                    for(int i=0; i<classList.size();i++){
                        ClassListBean bean = classList.get(i);
                        if(i == 0){
                            classList.get(0).isChecked = true;
                        }else{
                            classList.get(i).isChecked = false;
                        }

                        List<ChildClassBean> child = bean.child_class;
                        if(child != null){
                            for (ChildClassBean classBean : child){
                                if(classBean.isChecked){
                                    classBean.isChecked = false;
                                }
                            }
                        }
                    }

                    handler.sendEmptyMessage(msgReset);
                }

            }
        }).start();
    }

    /**
     * Collects the gc_id of every checked child across all parents, in list order, including any
     * checked "all" entry. For example, checked ids 12 and 15 give "12,15". With nothing checked
     * it sends "0".
     */
    private void confirmSelection(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(classList != null){

                    String ids = "";
                    for(ClassListBean bean : classList){
                        List<ChildClassBean> child = bean.child_class;
                        if(child != null){
                            for (ChildClassBean classBean : child){
                                if(classBean.isChecked){
                                    ids += classBean.gc_id +",";
                                }
                            }
                        }
                    }

                    if(ids.endsWith(",")){
                        ids = ids.substring(0, ids.lastIndexOf(","));
                    }else{
                        ids = "0";
                    }

                    Message msg = new Message();
                    msg.what = msgNameChanged;
                    msg.obj = ids;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // Confirm and backdrop taps both confirm and dismiss immediately. The ids reach the
        // listener later through the handler.
        switch (view.getId()){
            case R.id.bt_clear:
                clearChecks();
                break;
            case R.id.bt_confirm:
                confirmSelection();
                dismiss();
                break;
            case R.id.background:
                confirmSelection();
                dismiss();
                break;

            default:break;
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }

        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    public void setListener(CategoryListener listener){
        this.listener = listener;
    }

    /**
     * The list is kept by reference and changed in place. Each parent's child_class gets a new
     * entry at index 0, marked isAll, named after the parent, and carrying the parent's index in
     * fatherIndex. The first parent's children, now starting with that entry, are shown.
     */
    public void setClassList(List<ClassListBean> list){
        this.classList = list;

        if (list != null){

            fatherAdapter.setData(classList);
            fatherAdapter.notifyDataSetChanged();

            for (int index = 0; index < list.size(); index ++){
                if (index == 0){
                    list.get(0).isChecked = true;
                }

                ClassListBean bean = list.get(index);
                String gc_name = "" + bean.gc_name;
                ChildClassBean childClassBean = new ChildClassBean("","", gc_name, "");
                childClassBean.isAll = true;
                childClassBean.fatherIndex = index;
                list.get(index).child_class.add(0, childClassBean);
            }

            childClasses = list.get(0).child_class;
            childAdapter.setChildClasses(childClasses);
            childAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(classList != null){
                    int count = 0;
                    for(ClassListBean bean : classList){
                        for (ChildClassBean classBean : bean.child_class){
                            if(!classBean.isAll && classBean.isChecked){
                                count ++;
                            }
                        }
                    }

                    Message msg = new Message();
                    msg.what = msgCountChanged;
                    msg.obj = count;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void onItemClick2(int position) {
        selectedIndex = position;

        for(int i = 0; i< classList.size();i ++){
            if (i == position){
                classList.get(i).isChecked = true;
            }else{
                classList.get(i).isChecked = false;
            }
        }

        List<ChildClassBean> childList = classList.get(position).child_class;
        childClasses = childList;

        fatherAdapter.setData(classList);
        fatherAdapter.notifyDataSetChanged();

        childAdapter.setChildClasses(childList);
        childAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChecked(int position, boolean isChecked) {
        if (classList == null){
            return;
        }

        ClassListBean bean = classList.get(selectedIndex);
        // count starts from the checked non-"all" children of the other parents only. This
        // parent's children are counted as they are set below.
        int count = 0;

        List<ChildClassBean> child2 = bean.child_class;

        for (int index = 0; index < classList.size(); index ++){
            if (index == selectedIndex){
                continue;
            }

            ClassListBean bean2 = classList.get(index);
            List<ChildClassBean> child = bean2.child_class;
            for (ChildClassBean classBean : child){
                if (!classBean.isAll && classBean.isChecked){
                    count ++;
                }
            }
        }

        // If ten are already chosen elsewhere, nothing changes and only the toast shows. The
        // listener still receives 10.
        if (count == 10){
            ToastUtil.showToast("您最多可以选择10个品类");
        }else{
            for (ChildClassBean classBean : child2){
                if (classBean.isAll){
                    classBean.isChecked = isChecked;
                }else{
                    // Children are checked one by one until the total reaches ten. For example,
                    // with 7 chosen elsewhere and five children here, three get checked (count 8,
                    // 9, 10), and each of the last two shows the toast and keeps its previous
                    // state.
                    if (isChecked){
                        if (count < 10){
                            classBean.isChecked = true;
                            count = count + 1;
                        }else if (count == 10){
                            ToastUtil.showToast("您最多可以选择10个品类");
                        }else{
                            classBean.isChecked = false;
                            count = count - 1;
                        }
                    }else{
                        // Unchecking clears every child here, so count ends as the other parents'
                        // total alone.
                        classBean.isChecked = false;
                    }
                }
            }
        }

        // Reports the total after the change, which the listener can show as the selection count.
        if (listener != null){
            listener.onCountChanged2(count);
        }

        childAdapter.setChildClasses(child2);
        childAdapter.notifyDataSetChanged();
    }

    /**
     * 设置关键词, 勾选名称与关键词匹配的分类
     */
    public void setKeywords(List<String> keywords){
        this.keywords = keywords;
        // On a worker thread, a child ends checked when any keyword contains its gc_name or its
        // gc_name contains that keyword. A parent is checked when any of its children matched. The
        // last matching parent becomes selectedIndex and its children become the shown list. If
        // nothing matches, only the first parent is checked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(classList != null){
                    boolean selected = false;
                    int index = 0;
                    for(int i=0; i<classList.size();i++){
                        ClassListBean bean = classList.get(i);
                        bean.isChecked = false;
                        List<ChildClassBean> child = bean.child_class;
                        for (ChildClassBean classBean : child){
                            // With a null keyword list, the child checks keep their previous
                            // values; only the parent flags are reset.
                            if(keywords != null){
                                for (String value : keywords){
                                    if(value.contains(classBean.gc_name) || classBean.gc_name.contains(value)){
                                        bean.isChecked = true;
                                        classBean.isChecked = true;

                                        childClasses = child;
                                        selectedIndex = i;
                                        selected = true;
                                        break;
                                    }else {
                                        classBean.isChecked = false;
                                    }
                                }
                            }

                            // fatherIndex is overwritten with a running number across all parents.
                            // The first parent's children get 0, 1, 2 and so on, and the next
                            // parent continues from there, replacing the parent index setClassList
                            // gave the "all" entries.
                            classBean.fatherIndex = index;
                            index ++;
                        }
                    }

                    if(!selected){
                        classList.get(0).isChecked = true;
                    }

                    handler.sendEmptyMessage(msgFilter);
                }

            }
        }).start();
    }

    /**
     * Bound to the looper of the thread that built the popup. The workers post here so that
     * adapter and listener calls happen on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == msgReset){
                fatherAdapter.notifyDataSetChanged();

                // Matches clearChecks having left the first parent checked.
                selectedIndex = 0;
                childClasses = classList.get(0).child_class;
                childAdapter.setChildClasses(childClasses);
                childAdapter.notifyDataSetChanged();
                if(listener != null){
                    listener.onCountChanged2(0);
                }
            }

            if(msg.what == msgNameChanged){
                String name = (String) msg.obj;
                if(listener != null){
                    listener.onNamesConfirmed(name);
                }
            }

            if(msg.what == msgCountChanged){
                int count = (int)msg.obj;
                int index = msg.arg1;

                // A total of exactly ten is still accepted. Eleven or more shows the toast and
                // unchecks the child at the tapped position in the shown list.
                if (count <= 10){
                    childAdapter.notifyItemChanged(index);
                    if(listener != null){
                        listener.onCountChanged2(count);
                    }
                }else{
                    ToastUtil.showToast("您最多可以选择10个品类");
                    if (childClasses != null){
                        childClasses.get(index).isChecked = false;
                    }
                }
            }

            // Hands the keyword results to both adapters.
            if(msg.what == msgFilter){
                childAdapter.setChildClasses(childClasses);
                fatherAdapter.setData(classList);
            }
        }
    };

    /**
     * onNamesConfirmed receives the comma-joined ids, or "0" when none are checked.
     * onCountChanged2 receives the current number of chosen non-"all" children, and 0 after
     * clearing.
     */
    public interface CategoryListener{
        void onNamesConfirmed(String name);
        void onCountChanged2(int count);
    }
}
