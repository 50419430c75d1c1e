/*
 * Shows a two-pane category picker as a drop-down, with parent categories on the left and the
 * chosen parent's children on the right. Both panes read the shared categoryBeanList, whose
 * isChecked flags hold the selection. The adapters report taps back through the listener
 * callbacks. Counting, clearing, matching and ID collection run on worker threads and post a
 * message to mHandler, which updates the adapters and calls OnCategoryConfirmListener on the
 * handler's thread. setCategoryBeanList has to come first, because setMatchCategory and every tap,
 * clear and confirm path read categoryBeanList directly.
 */
package com.rentator.zhende.ui.popupwindow;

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
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ChildCategoryAdapter;
import com.rentator.zhende.adapter.FatherCategoryAdapter;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.util.ToastUtil;

import java.util.List;

public class SearchCategoryPopupWindow extends PopupWindow implements FatherCategoryAdapter.OnCategoryFatherItemClickListener, View.OnClickListener, ChildCategoryAdapter.OnCategoryChildItemClickListener {

    private Context context;
    private final RecyclerView rv_fatherCategoryList;
    private FatherCategoryAdapter fatherCategoryAdapter;

    private final RecyclerView rv_childCategoryList;
    private ChildCategoryAdapter childCategoryAdapter;

    private List<ClassListBean> categoryBeanList;
    private final Button bt_clear;
    private final RelativeLayout background;
    private final Button bt_confirm;
    private OnCategoryConfirmListener onCategoryConfirmListener;
    private List<String> matchCategory;
    /**
     * Children of the parent currently shown in the right pane. The MSG_NUM branch indexes into it
     * to undo an over-limit check, so it has to be the same list the child adapter shows.
     */
    List<ChildClassBean> child_classes;

    /**
     * Message codes passed from the worker threads to mHandler. Each worker posts exactly one
     * code, and handleMessage branches on it.
     */
    private final int MSG_CLEAR = 0;
    private final int MSG_CONFIRM = 1;
    private final int MSG_NUM = 2;
    private final int MSG_MATCH_SEARCH_RESULT = 3;

    public SearchCategoryPopupWindow(Context context) {
        this.context = context;
        View mContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_search_category, null);
        setContentView(mContentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(false);
        setOutsideTouchable(false);

        // Back is consumed every time, dismissing the window first if it is showing; any other key
        // returns false so it reaches other handlers.
        mContentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (isShowing()) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        rv_fatherCategoryList = (RecyclerView) mContentView.findViewById(R.id.rv_fatherCategoryList);
        rv_childCategoryList = (RecyclerView) mContentView.findViewById(R.id.rv_childCategoryList);

        bt_clear = (Button) mContentView.findViewById(R.id.bt_clear);
        bt_confirm = (Button) mContentView.findViewById(R.id.bt_confirm);
        background = (RelativeLayout) mContentView.findViewById(R.id.background);
        // A tap on the background behaves like the confirm button: it collects the selection and
        // dismisses (see onClick).
        background.setOnClickListener(this);
        bt_clear.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);

        initRefreshView();
    }

    /**
     * Gives both lists a vertical linear layout and registers this window as the click listener of
     * both adapters. Parent taps, child taps and select-all taps therefore land in the callbacks
     * below.
     */
    private void initRefreshView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_fatherCategoryList.setLayoutManager(linearLayoutManager);
        fatherCategoryAdapter = new FatherCategoryAdapter(context);
        fatherCategoryAdapter.setOnButtonClickListener(this);
        rv_fatherCategoryList.setAdapter(fatherCategoryAdapter);


        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        rv_childCategoryList.setLayoutManager(linearLayoutManager1);
        childCategoryAdapter = new ChildCategoryAdapter(context);
        childCategoryAdapter.setOnButtonClickListener(this);
        rv_childCategoryList.setAdapter(childCategoryAdapter);
    }

    /**
     * Stores the list by reference and changes it in place. The first parent is checked, and each
     * parent gets a synthetic isAll child at index 0 whose fatherIndex is that parent's index.
     * Each call prepends another isAll entry, so a given list should be passed only once. A null
     * list only clears the field, while an empty one throws at the get(0) below.
     */
    public void setCategoryBeanList(List<ClassListBean> categoryBeanList) {
        this.categoryBeanList = categoryBeanList;
        if (categoryBeanList != null) {
            fatherCategoryAdapter.setData(this.categoryBeanList);
            fatherCategoryAdapter.notifyDataSetChanged();
            for (int i = 0; i < categoryBeanList.size(); i++) {
                if (i == 0) {
                    categoryBeanList.get(0).isChecked = true;
                }
                // Each category gets a leading "select all" child entry
                String gc_name = categoryBeanList.get(i).gc_name;
                // The entry's label is the parent's gc_name with a fixed prefix. Its ids are empty
                // strings, and isAll keeps it out of the counts and out of the confirmed ID list.
                gc_name = "全部" + gc_name;
                ChildClassBean childClassBean = new ChildClassBean("", "", gc_name, "");
                childClassBean.isAll = true;
                childClassBean.fatherIndex = i;
                categoryBeanList.get(i).child_class.add(0, childClassBean);
            }
            // The right pane starts on the first parent's children, paired with fatherPosition,
            // which stays 0 until a parent is tapped.
            child_classes = categoryBeanList.get(0).child_class;
            childCategoryAdapter.setData(child_classes, fatherPosition);
            childCategoryAdapter.notifyDataSetChanged();
        }

    }

    /**
     * A worker thread checks each child whose gc_name contains, or is contained in, some
     * matchCategory string, and also checks that child's parent. For example, "Bags" matches
     * "Leather Bags" either way round. Each parent's flag is cleared first. A child stays checked
     * only if one of the strings matched, because the inner loop breaks right after setting the
     * flag. If nothing matches anywhere, the first parent is checked instead.
     */
    public void setMatchCategory(List<String> matchCategory) {
        this.matchCategory = matchCategory;


        new Thread(new Runnable() {
            @Override
            public void run() {
                int fatherPosition = 0;
                boolean hadMatch = false;
                for (int i = 0; i < categoryBeanList.size(); i++) {
                    ClassListBean classListBean = categoryBeanList.get(i);
                    classListBean.isChecked = false;
                    List<ChildClassBean> child_class = classListBean.child_class;
                    for (ChildClassBean child_clas : child_class) {
                        for (String brandName : matchCategory) {
                            if (brandName.contains(child_clas.gc_name) || child_clas.gc_name.contains(brandName)) {
                                classListBean.isChecked = true;
                                child_clas.isChecked = true;
                                // child_classes and the window's fatherPosition end up pointing at
                                // the last parent with a match, and that parent is the one handed
                                // to the child adapter afterwards.
                                child_classes = child_class;
                                hadMatch = true;
                                SearchCategoryPopupWindow.this.fatherPosition = i;
                                break;
                            } else {
                                child_clas.isChecked = false;
                            }
                        }

                        // The local counter advances once per child across all parents.
                        // fatherIndex therefore receives 0, 1, 2, … in overall child order, not
                        // the parent index.
                        child_clas.fatherIndex = fatherPosition;
                        fatherPosition++;
                    }
                }
                if (!hadMatch) {
                    categoryBeanList.get(0).isChecked = true;
                }

                mHandler.sendEmptyMessage(MSG_MATCH_SEARCH_RESULT);
            }
        }).start();
    }


    /**
     * From API 24 on, the height becomes the distance from the anchor's visible bottom edge to the
     * bottom of the display. For example, a 1920-pixel display with the anchor ending at 300 gives
     * 1620.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void onCategoryChildItemlClick(final int position) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                int num = 0;
                for (ClassListBean classListBean : categoryBeanList) {
                    List<ChildClassBean> child_class = classListBean.child_class;
                    for (ChildClassBean child_clas : child_class) {

                        if (child_clas.isAll) {
                            continue;
                        } else if (child_clas.isChecked) {
                            num = num + 1;
                        }
                    }
                }

                Message msg = new Message();
                msg.what = MSG_NUM;
                msg.obj = num;
                msg.arg1 = position;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Index of the parent whose children fill the right pane. A parent tap sets it, a clear resets
     * it to 0, and a match search moves it.
     */
    private int fatherPosition = 0;

    @Override
    public void onCategorySelectAllClick(int position, boolean isSelectAll) {

        ClassListBean classListBean = categoryBeanList.get(fatherPosition);
        List<ChildClassBean> child_class = classListBean.child_class;

        int selectedNum = 0;
        for (int i = 0; i < categoryBeanList.size(); i++) {
            if (i != fatherPosition) {
                ClassListBean classListBean1 = categoryBeanList.get(i);
                List<ChildClassBean> child_class1 = classListBean1.child_class;
                for (ChildClassBean child_clas : child_class1) {
                    if (child_clas.isAll) {
                        continue;
                    } else if (child_clas.isChecked) {
                        selectedNum = selectedNum + 1;
                    }
                }
            }
        }


        if (selectedNum == 10) {
            ToastUtil.showToast("您最多可以选择10个品类");
        } else {
            for (ChildClassBean child_clas : child_class) {
                if (child_clas.isAll) {
                    child_clas.isChecked = isSelectAll;
                } else {
                    if (isSelectAll) {
                        if (selectedNum < 10) {
                            child_clas.isChecked = true;
                            selectedNum = selectedNum + 1;
                        } else if (selectedNum == 10) {
                            ToastUtil.showToast("您最多可以选择10个品类");
                        } else {
                            child_clas.isChecked = false;
                            selectedNum = selectedNum - 1;
                        }
                    } else {
                        child_clas.isChecked = false;
                    }
                }
            }
        }

        // Reports the resulting total. After a deselect, this is just the other parents' count,
        // since this parent's children are now all unchecked.
        if (onCategoryConfirmListener != null) {
            onCategoryConfirmListener.onCategoryNum(selectedNum);
        }

        childCategoryAdapter.setData(child_class, fatherPosition);
        childCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoryFatherItemlClick(int position) {
        fatherPosition = position;

        child_classes = categoryBeanList.get(position).child_class;
        childCategoryAdapter.setData(child_classes, fatherPosition);
        childCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_clear:
                clearSelected();
                break;
            case R.id.background:
                confirm();
                dismiss();
                break;
            case R.id.bt_confirm:
                confirm();
                dismiss();
                break;

        }
    }

    /**
     * On a worker thread, unchecks every child, checks only the first parent and resets the parent
     * adapter's lastPosition to 0. MSG_CLEAR then shows the first parent's children and reports a
     * count of 0.
     */
    private void clearSelected() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fatherCategoryAdapter.lastPosition = 0;

                for (int i = 0; i < categoryBeanList.size(); i++) {
                    ClassListBean classListBean = categoryBeanList.get(i);
                    if (i == 0) {
                        categoryBeanList.get(i).isChecked = true;
                    } else {
                        categoryBeanList.get(i).isChecked = false;

                    }
                    List<ChildClassBean> child_class = classListBean.child_class;
                    for (ChildClassBean t : child_class) {
                        if (t.isChecked) {
                            t.isChecked = false;
                        }
                    }
                }

                mHandler.sendEmptyMessage(MSG_CLEAR);
            }
        }).start();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * window, so that thread needs a looper. Every adapter update and listener call below runs on
     * it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CLEAR) {
                fatherCategoryAdapter.notifyDataSetChanged();

                fatherPosition = 0;
                child_classes = categoryBeanList.get(0).child_class;
                childCategoryAdapter.setData(child_classes, fatherPosition);
                childCategoryAdapter.notifyDataSetChanged();

                int num = 0;
                if (onCategoryConfirmListener != null) {
                    onCategoryConfirmListener.onCategoryNum(num);
                }

            }

            if (msg.what == MSG_CONFIRM) {
                String ids = (String) msg.obj;
                if (onCategoryConfirmListener != null) {
                    onCategoryConfirmListener.onCategoryConfirm(ids);
                }
            }

            // A count of 10 or fewer keeps the tap, refreshes that row and reports the count.
            // Above 10, the limit toast shows and the child at the tapped position in
            // child_classes is unchecked, so an 11th check is undone.
            if (msg.what == MSG_NUM) {
                int num = (int) msg.obj;
                int position = msg.arg1;
                if (num <= 10) {
                    childCategoryAdapter.notifyItemChanged(position);
                    if (onCategoryConfirmListener != null) {
                        onCategoryConfirmListener.onCategoryNum(num);
                    }
                } else {
                    ToastUtil.showToast("您最多可以选择10个品类");
                    if (child_classes != null) {
                        child_classes.get(position).isChecked = false;
                    }
                }

            }

            // Hands the match results and the chosen parent to both adapters.
            if (msg.what == MSG_MATCH_SEARCH_RESULT){

                childCategoryAdapter.setData(child_classes, fatherPosition);
                fatherCategoryAdapter.setData(categoryBeanList);
            }
        }
    };

    /**
     * Joins the gc_id of each checked non-isAll child with commas, in list order. For example, ids
     * 12 and 40 give "12,40". The trailing comma is cut at lastIndexOf, and when nothing is
     * checked the result is "0".
     */
    private void confirm() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String goodsIDs = "";
                for (ClassListBean classListBean : categoryBeanList) {
                    List<ChildClassBean> child_class = classListBean.child_class;
                    for (ChildClassBean child_clas : child_class) {
                        if (child_clas.isChecked && !child_clas.isAll) {
                            goodsIDs = goodsIDs + child_clas.gc_id + ",";
                        }
                    }
                }

                if (goodsIDs.endsWith(",")) {
                    goodsIDs = goodsIDs.substring(0, goodsIDs.lastIndexOf(","));
                } else {
                    goodsIDs = "0";
                }

                Message msg = new Message();
                msg.what = MSG_CONFIRM;
                msg.obj = goodsIDs;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    public void setOnCategoryConfirmListener(OnCategoryConfirmListener onCategoryConfirmListener) {
        this.onCategoryConfirmListener = onCategoryConfirmListener;
    }

    /**
     * onCategoryConfirm receives the joined ID string. onCategoryNum receives the checked-child
     * count after taps, select-all changes and clears.
     */
    public interface OnCategoryConfirmListener {
        void onCategoryConfirm(String ids);

        void onCategoryNum(int num);
    }
}
