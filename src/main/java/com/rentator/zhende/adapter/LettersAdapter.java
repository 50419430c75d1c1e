/*
 * Shows one letter per row and greys out any letter that also appears in diffrent, marking that
 * letter's entry in allList as not clickable. allList is shared with the caller and is edited in
 * place while rows are built. Each built row posts a sticky EventMap with its position and the
 * whole allList, so a subscriber gets the latest state. allList must be at least as long as list,
 * since row n reads allList entry n.
 */
package com.rentator.zhende.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventMap;
import com.rentator.zhende.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 品类二级流动tv
 */
public class LettersAdapter extends BaseAdapter{
    private ArrayList<String> list;
    private List<String> diffrent;
    private ArrayList<Map<String,Object>> allList;
    private Map<String,Object> map;

    public LettersAdapter(ArrayList<String> list, List<String> diffrent, ArrayList<Map<String, Object>> allList) {
        this.list = list;
        this.diffrent = diffrent;
        this.allList = allList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view is inflated from the application context on every call, and convertView is not
        // reused.
        View view = View.inflate(MyApplication.mContext, R.layout.letter_tv,null);
        TextView tv = (TextView) view.findViewById(R.id.tv_letter);
        String letter = list.get(position);
        tv.setText(letter);
        map = allList.get(position);
        // The loop stops at the first match. A letter that matches nothing ends up clickable, and
        // if diffrent is empty the clickable state is left as inflated.
        for (int i = 0; i <diffrent.size(); i++) {
            String noLetter = diffrent.get(i);
            if(letter.equals(noLetter)){
                tv.setTextColor(Color.parseColor("#c4c8c8"));
                // Writing click=false and the letter into this row's map is how an EventMap
                // subscriber can tell which entries are disabled.
                map.put("click",false);
                map.put("letter",noLetter);
                tv.setClickable(false);
                break;
            }else{
                tv.setClickable(true);
            }
        }
        LogUtil.e("position","   "+String.valueOf(position));
        //发布当前位置和全部列表
        EventBus.getDefault().postSticky(new EventMap(position,allList));
        return view;
    }

}
