/*
 * Supplies suggestion words to an AdapterView, one TextView per row. getView reuses convertView
 * and reaches its text view through the WordViewHolder stored in the view's tag, so findViewById
 * runs only when a row is first inflated. The word list is kept by reference, so the caller must
 * notify after changing it.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentator.zhende.R;

import java.util.List;

public class SearchLinkWordAdapter extends BaseAdapter {

    private List<String> words;
    private Context context;

    public SearchLinkWordAdapter(Context context) {
        this.context = context;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    @Override
    public int getCount() {
        return words == null ? 0 : words.size();
    }

    @Override
    public Object getItem(int position) {
        // Only asked for positions below getCount, which is 0 while words is null.
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not follow a word when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created on every call but is replaced by the tagged one when convertView is
        // reused.
        WordViewHolder viewHolder = new WordViewHolder();

        if (convertView != null){
            viewHolder = (WordViewHolder) convertView.getTag();
        }else {
            // Inflated with no parent, so the root layout parameters from the item layout are not
            // applied.
            convertView = View.inflate(context, R.layout.item_searchlinkword,null);
            //对viewHolder的属性进行赋值
            viewHolder.wordText = (TextView) convertView.findViewById(R.id.tv_searchWords);
            //通过setTag将ViewHolder和convertView绑定
            convertView.setTag(viewHolder);
        }
        viewHolder.wordText.setText(words.get(position));
        return convertView;
    }

    private class WordViewHolder{
        public TextView wordText;
    }


}
