/*
 * Draws a vertical index of section labels taken from a SectionIndexer, with an extra dot entry at
 * the top, and uses it to scroll a linked ListView. setSectionIndexer fills items through
 * loadSections, which sets totalHeight and then remeasures and redraws. onMeasure and onDraw both
 * place items at itemHeight steps below a 15-pixel top margin. On touch, the Y position picks an
 * item, a popup shows its label and the list jumps to that section's position, so setListView must
 * be called before a section with a real position is touched.
 */
package com.rentator.zhende.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rentator.zhende.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * 联系人排序字母的侧边栏
 */
public class SideBar extends View {
    /**
     * a-z的数据
     */
    ArrayList<Object> items = new ArrayList<Object>();
    /**
     * 点击的PopWindow
     */
    private PopupWindow popupWindow;
    /**
     * a-z
     */
    private Paint textPaint;
    /**
     * 第一项（●）的画笔
     */
    private Paint highlightPaint;
    /**
     * Set only through setSectionIndexer. The touch handler uses it without a null check; touches
     * are refused while items is empty, which lasts until loadSections runs with a non-null
     * indexer.
     */
    private SectionIndexer sectionIndexer;

    private ListView listView;
    /**
     * 条目的高度
     */
    private int itemHeight;

    /**
     * a - z 向上移动的高度
     */
    private float ascentOffset;

    /**
     * a - z 的列表
     */
    List<Object> sections;

    private TextView popupText;
    //a-z 的宽度
    private int barWidth = 50;
    /**
     * Stays 0 until loadSections runs, so the view first measures 15 pixels tall.
     */
    private int totalHeight = 0;

    /**
     * 列表是否有头部，有头部时选中位置需加1
     */
    private boolean showHead = false;

    /**
     * 构造方法
     */
    public SideBar(Context context) {
        super(context);
        initView();
    }

    /**
     * 构造方法
     */
    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    /**
     * 构造方法
     */
    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

        View popupView = LayoutInflater.from(getContext()).inflate(
                R.layout.view_text, null);
        popupText = (TextView) popupView.findViewById(R.id.text);
        popupWindow = new PopupWindow(popupView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#3c3c3c"));
        textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.sidbar_textsize));
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        highlightPaint = new Paint(256);
        highlightPaint.setColor(Color.parseColor("#c4c8c8"));
        highlightPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.sidbar_textsize1));
        highlightPaint.setTextAlign(Align.CENTER);

        // Row pitch is the text's line height plus 15 pixels; for example, descent 8 and ascent
        // -30 give ceil(38) + 15 = 53.
        itemHeight = (int) (Math.ceil(textPaint.descent()
                - textPaint.ascent())) + 15;
        // Added to each row's top in onDraw to get the text baseline, because drawText positions
        // text by its baseline.
        ascentOffset = Math.abs(textPaint.ascent());

    }

    /**
     * 加载a - z 的集合
     */
    public void loadSections() {
        if (sectionIndexer == null) {
            return;
        }

        this.items.clear();
        Object[] sectionss = sectionIndexer.getSections();

        // With no sections, items stays empty and no dot is added, so the bar measures 15 pixels
        // tall and ignores touches. Otherwise the dot goes in at index 0, so item i stands for
        // section i - 1.
        if (sectionss != null && sectionss.length > 0) {
            this.sections = Arrays.asList(sectionss);
            Iterator iterator = this.sections.iterator();

            while (iterator.hasNext()) {
                this.items.add(iterator.next());
            }
            //添加小黑点
            this.items.add(0, "●");
        }
        totalHeight = itemHeight * (items == null ? 0 : items.size());
        //重新测量
        measure(0, 0);
        // onMeasure answers the measure call above with a fixed size from barWidth and totalHeight
        // whatever the specs, and requestLayout lets the parent apply the new height.
        requestLayout();
        //重新绘制 调用onDraw()
        invalidate();
    }

    public SectionIndexer getSectionIndexer() {
        return this.sectionIndexer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items != null) {
            int size = items.size();
            // Labels are centred at barWidth * 1.5 / 2, which is 37.5 with barWidth 50, the middle
            // of the width onMeasure sets.
            for (int i = 0; i < size; i++) {

                //大可能是居中的位置
                float centerX = barWidth * 1.5f / 2;
                //每个字母的高度
                float floatI = itemHeight * i + 15;

                String item = String.valueOf(items.get(i));

                if (!TextUtils.isEmpty(item)) {
                    // Item 0 is the dot from loadSections and uses the grey highlight paint. Row i
                    // starts at itemHeight * i + 15, so with itemHeight 53 row 2 starts at 121.
                    if (i == 0) {
                        canvas.drawText(item, centerX, floatI
                                + ascentOffset, highlightPaint);
                    } else {
                        canvas.drawText(item, centerX, floatI
                                        + ascentOffset,
                                textPaint);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width is 75 pixels with barWidth 50; the height adds to totalHeight the same 15-pixel
        // top margin that onDraw uses.
        setMeasuredDimension((int) (barWidth * 1.5f), totalHeight + 15);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (this.itemHeight == 0 || items.isEmpty()) {
            return false;
        }
        //当点击的 Y 值
        int YY = (int) event.getY();
        //点击的位置
        int realIter = YY / itemHeight;

        // Clamping keeps a finger dragged past the ends on the first or last item. With itemHeight
        // 53 and 4 items, Y = 300 gives 5, which is clamped to 3.
        if (realIter >= items.size()) {
            realIter = items.size() - 1;
        } else if (realIter < 0) {
            realIter = 0;
        }
        // Down and move share the update code, so the label and list follow the finger. realIter -
        // 1 turns an item index into a section index, so touching the dot passes -1 to the
        // indexer.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //弹窗显示在侧边栏左侧
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(this, Gravity.NO_GRAVITY,
                            getLeft() - 200, getTop() + itemHeight * 2 + itemHeight / 2 + 15);
                }
                //继续执行 ACTION_MOVE 的处理
            case MotionEvent.ACTION_MOVE:
                //a - z 正确的位置
                int dwePosition = sectionIndexer.getPositionForSection(realIter - 1);
                popupText.setText(String.valueOf(items.get(realIter)));
                getHeight();
                popupWindow.update(getLeft() - 200, getTop() + itemHeight * 3 + 15 + YY,
                        popupWindow.getWidth(), popupWindow.getHeight(), true);
                Log.e("XPOSITION", "getY=" + getY());
                Log.e("XPOSITION", "getY+y=" + getY() + YY);
                Log.e("XPOSITION", "getTop=" + getTop());
                //view滚动至popwindow显示的位置
                if (dwePosition != -1) {
                    // With a list header at position 0, every section position is one row further
                    // down.
                    if (showHead) {
                        listView.setSelection((dwePosition + 1));
                    } else {
                        listView.setSelection(dwePosition);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling hides the popup that the down event opened.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;

            default:
                break;
        }
        // 消费事件
        // 这里需要消费掉事件，否则手指抬起事件无法捕捉到
        return true;
    }


    /**
     * 设置列表是否有头部
     */
    public void setHead(boolean showHead) {
        this.showHead = showHead;
    }

    /**
     * 设置和listview 联动的 Listview
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * 通过设置 SectionIndexer 来初始化
     */
    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;

        loadSections();
    }


}
