/*
 * Full-screen popup that shows a six-row list from a StringArrayAdapter and reports either a row
 * tap or a tap on the surrounding container through PopupListListener.
 */
package com.rentator.zhende.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.StringArrayAdapter;

/**
 * 列表选择弹窗
 */
public class PopupListDialog extends BasePopupWindow {

    private FrameLayout container;

    private StringArrayAdapter adapter;


    private PopupListListener listener;

    public PopupListDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.popupwindow_list, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // The container surrounds the list; tapping it closes the popup.
        container = (FrameLayout) view.findViewById(R.id.fl_container);
        ListView listView = (ListView) view.findViewById(R.id.lv);
        adapter = new StringArrayAdapter(context);
        listView.setAdapter(adapter);

        // Kept final so the item click listener below can read the same array by position.
        final String[] items = new String[] {"","","","","",""};
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and then calls onDismissed, so the listener sees the popup
                // already closed.
                dismiss();
                if (null != listener){
                    listener.onDismissed();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing happens when no listener is set. The popup stays open after a row tap,
                // because this listener never dismisses it.
                if (null != listener){
                    String item = items[position];
                    // Rows 4 and 5 pass their own literal instead of the array entry at that
                    // position.
                    if (position == 4){
                        item = "";
                    }else if(position == 5){
                        item = "";
                    }
                    listener.onItemSelected(position, item);
                }
            }
        });
    }

    public void setListener(PopupListListener listener){
        this.listener = listener;
    }

    /**
     * 弹窗交互
     */
    public interface PopupListListener{
        /**
         * index is the tapped row position. onDismissed is sent only for container taps, never
         * after a row tap.
         */
        void onItemSelected(int index, String item);
        void onDismissed();
    }
}
