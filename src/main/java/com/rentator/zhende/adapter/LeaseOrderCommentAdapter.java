/*
 * Renders each comment as one text line of the form "name: content", with the name and colon
 * coloured dark grey. The list is counted as empty when null. setComments does not notify, so the
 * caller follows it with notifyDataSetChanged, as the order list adapter does.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseShowCommentsBean;

import java.util.List;

/**
 * 每条评论的视图
 */
public class LeaseOrderCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LeaseShowCommentsBean> comments;
    private Context context;

    public LeaseOrderCommentAdapter(Context context) {
        this.context = context;
    }

    public void setComments(List<LeaseShowCommentsBean> comments) {
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder != null) {
            // Every holder here is a CommentViewHolder, since onCreateViewHolder creates no other
            // type.
            CommentViewHolder vh = (CommentViewHolder) holder;
            LeaseShowCommentsBean bean = comments.get(i);
            if (bean != null) {
                String name = bean.username;
                String content = bean.content;
                // For username "Ann" and content "hi" the text is "Ann: hi"; the span runs from 0
                // to name.length() + 1, here 0 to 4, covering "Ann:" but not the space or the
                // content.
                SpannableString span = new SpannableString(name + ": " + content);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#3c3c3c")), 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.commentText.setText(span);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent without attaching, so the row gets RecyclerView layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_lease_order_show_comments, viewGroup, false);
        CommentViewHolder vh = new CommentViewHolder(view);
        return vh;
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView commentText;

        public CommentViewHolder(View view) {
            super(view);
            commentText = (TextView) view.findViewById(R.id.tv_real_comment);
        }
    }
}
