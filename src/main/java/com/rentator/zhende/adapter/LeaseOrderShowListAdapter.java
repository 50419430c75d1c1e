/*
 * Binds each show-order entry in a feed: poster avatar, name, star rating, written text, photo
 * grid, others' comments, a like button and a send-status area. Each holder owns a nested photo
 * adapter and comment adapter created once in its constructor and refilled on every bind. Like
 * taps are checked against the stored login key, reported to OnOrderActionListener with the state
 * before the toggle, then applied at once to both the bean and the views. sendStatus chooses
 * between the call button, an uploading spinner and a re-upload prompt, whose taps also go to the
 * listener by current adapter position.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseShowCommentsBean;
import com.rentator.zhende.bean.LeaseShowOrderListBean;
import com.rentator.zhende.commonlibrary.recyclerview.DensityUtil;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.view.CircleImageView;
import com.rentator.zhende.view.GridSpaceDecoration;
import com.rentator.zhende.view.RatingBar;

import java.util.List;

/**
 * 每条秀单的视图
 */
public class LeaseOrderShowListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the context for inflation, resources and Glide, and to start the login screen with a
     * custom transition.
     */
    private Activity activity;
    private List<LeaseShowOrderListBean> orders;

    /**
     * Optional; every callback is skipped while it is null.
     */
    private OnOrderActionListener listener;

    public LeaseOrderShowListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the same list reference the adapter binds from.
     */
    public List<LeaseShowOrderListBean> getOrders() {
        return orders;
    }

    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    public void setOrders(List<LeaseShowOrderListBean> orders) {
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        if (holder != null) {
            // The holder is always an OrderViewHolder, the only type onCreateViewHolder makes.
            final OrderViewHolder vh = (OrderViewHolder) holder;
            final LeaseShowOrderListBean order = orders.get(i);
            if (order != null) {

                // The logged-in user's chat account name from the "user" preferences, compared
                // below with the order's poster to hide the call button on one's own orders.
                String easemob_username = SpUtils.getString2(activity, "user", "easemob_username");
                String avatar = order.member_avatar;
                String phone = order.member_name;
                String good_num = order.like_count;
                String starNum = order.score;
                String comment = order.writing;
                String is_famb = order.is_like;
                String member_name = order.easemob_username;
                List<LeaseShowCommentsBean> comments = order.comments;
                List<String> photoImgs = order.photo;

                // Refills the holder's nested photo list on each bind, since a recycled holder may
                // still hold a previous order's photos.
                vh.photoAdapter.setPhotos(photoImgs);
                vh.photoAdapter.notifyDataSetChanged();

                // The comment list is hidden when there are no comments, so a recycled row does
                // not keep showing a previous order's comments.
                if (comments != null && comments.size() > 0) {
                    vh.commentList.setVisibility(View.VISIBLE);
                    vh.commentAdapter.setComments(comments);
                    vh.commentAdapter.notifyDataSetChanged();
                } else {
                    vh.commentList.setVisibility(View.GONE);
                }

                // handle if this order is liked or not
                if (!TextUtils.isEmpty(is_famb)) {
                    // "0" means not liked and gets the grey style; any other non-empty value is
                    // treated as liked. An empty flag skips styling.
                    if (is_famb.equals("0")) {
                        vh.goodIcon.setImageResource(R.drawable.icon_praise_n);
                        vh.goodNumText.setTextColor(activity.getResources().getColor(R.color.gray_969b9b));
                        vh.goodLayout.setBackgroundResource(R.drawable.shape_lease_good_enter);
                    } else {
                        vh.goodNumText.setTextColor(activity.getResources().getColor(R.color.red_ec4497));
                        vh.goodLayout.setBackgroundResource(R.drawable.shape_lease_good_enter_s);
                        vh.goodIcon.setImageResource(R.drawable.btn_praise_s);
                    }
                }

                // Shown as-is from the bean; the like handler below keeps it in step.
                vh.goodNumText.setText(good_num);

                // The text view is shown only when the comment is non-empty; otherwise it is
                // hidden.
                if (TextUtils.isEmpty(comment)) {
                    vh.commentText.setVisibility(View.GONE);
                } else {
                    vh.commentText.setVisibility(View.VISIBLE);
                    vh.commentText.setText(comment);
                }

                // score must be an integer string; parseInt throws NumberFormatException on
                // anything else, including null.
                vh.ratingBar.setStar(Integer.parseInt(starNum));
                vh.phoneText.setText(phone);

                // The avatar loads through Glide with the same placeholder, fitted rather than
                // cropped.
                com.bumptech.glide.Glide.with(activity)
                        .load(avatar)
                        .placeholder(R.drawable.loginoff).fitCenter()
                        .crossFade()
                        .into(vh.avatarView);

                // handle liking this order
                vh.goodLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The key is read at tap time, so logging in after the row was bound still
                        // counts.
                        String key = SpUtils.getString2(activity, "user", "key");
                        if (TextUtils.isEmpty(key)) {
                            // handle user hasn't logged in, then go to login activity
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                            // Returns without toggling, so the like state stays unchanged until
                            // the user logs in and taps again.
                            return;
                        }

                        // handle user has logged in
                        String isLikeStr = order.is_like;
                        // A just-sent show order has no like flag, id or like count yet, so the tap is ignored.
                        if (TextUtils.isEmpty(isLikeStr))
                            return;
                        // The listener gets the pre-toggle flag: "0" means this tap is a like,
                        // anything else an unlike. It is called before the local toggle below.
                        if (listener != null)
                            listener.onLikeClick(vh.getAdapterPosition(), isLikeStr);

                        // The toggle writes is_like and like_count on the bean itself, so a rebind
                        // after scrolling shows the new state.
                        if (!TextUtils.isEmpty(key)) {
                            // toggle the like state of this order
                            if (isLikeStr.equals("0")) {
                                // handle user not liked and now clicked "like button"
                                order.is_like = "1";

                                vh.goodLayout.setBackgroundResource(R.drawable.shape_lease_good_enter_s);
                                vh.goodIcon.setImageResource(R.drawable.btn_praise_s);
                                vh.goodNumText.setTextColor(activity.getResources().getColor(R.color.red_ec4497));

                                // The count is kept as a string: "4" becomes 5, is stored back as
                                // "5" and is shown.
                                int countNum = Integer.parseInt(order.like_count) + 1;
                                order.like_count = countNum + "";
                                vh.goodNumText.setText(countNum + "");

                                //add item scroe anim
                                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.add_score_anim);
                                // The +1 icon plays the score animation and is hidden again after
                                // 1000 ms by a Handler on the current thread's looper.
                                vh.addOneIcon.setVisibility(View.VISIBLE);
                                vh.addOneIcon.startAnimation(animation);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        vh.addOneIcon.setVisibility(View.GONE);
                                    }
                                }, 1000);

                            } else {
                                // handle user liked, and he doesn't like this order any more
                                order.is_like = "0";

                                vh.goodIcon.setImageResource(R.drawable.icon_praise_n);
                                vh.goodLayout.setBackgroundResource(R.drawable.shape_lease_good_enter);
                                vh.goodNumText.setTextColor(activity.getResources().getColor(R.color.gray_969b9b));

                                // Same string round trip as the like branch, e.g. "3" becomes "2".
                                int countNum = Integer.parseInt(order.like_count) - 1;

                                if (countNum < 0) // if real count of liked < 0 , manual set it to 0
                                    countNum = 0;

                                order.like_count = countNum + "";
                                vh.goodNumText.setText(countNum + "");
                            }
                        }
                    }
                });

                // handle showing send status of an order
                int sendStatus = order.sendStatus;
                // Any sendStatus outside 0 to 2 matches no branch and leaves these views
                // untouched.
                if (sendStatus == 0) {
                    // handle sending success
                    if (easemob_username.equals(member_name) || order.isFromSendShowOrder) {
                        // The call button is hidden when the poster is the current user or when
                        // the entry's isFromSendShowOrder flag is set.
                        vh.callButton.setVisibility(View.GONE);
                    } else {
                        vh.callButton.setVisibility(View.VISIBLE);
                        // The handler is set only in the visible case; the position is read at tap
                        // time.
                        vh.callButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) listener.onCallClick(vh.getAdapterPosition());
                            }
                        });
                    }
                    // Both upload areas are hidden so a row recycled from an uploading or failed
                    // entry does not keep them.
                    vh.reuploadLayout.setVisibility(View.GONE);
                    vh.uploadingLayout.setVisibility(View.GONE);
                } else if (sendStatus == 1) {
                    // handle uploading
                    vh.callButton.setVisibility(View.GONE);
                    vh.reuploadLayout.setVisibility(View.GONE);
                    vh.uploadingLayout.setVisibility(View.VISIBLE);
                    vh.startUploadingAnimation();
                } else if (sendStatus == 2) {
                    // handle upload failed
                    vh.callButton.setVisibility(View.GONE);
                    // Failed rows show only the re-upload prompt, whose tap reports the current
                    // position to onResendClick.
                    vh.reuploadLayout.setVisibility(View.VISIBLE);
                    vh.uploadingLayout.setVisibility(View.GONE);
                    vh.reuploadLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // user click "click to re-upload"
                            if (listener != null)
                                listener.onResendClick(vh.getAdapterPosition());
                        }
                    });
                }

                // The like area is hidden for entries flagged isFromSendShowOrder and shown for
                // all others, so a recycled row always resets it.
                if (order.isFromSendShowOrder) {
                    vh.goodLayout.setVisibility(View.GONE);
                } else {
                    vh.goodLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflates with the parent but unattached, so the row gets RecyclerView layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_lease_order_show_list, parent, false);
        OrderViewHolder vh = new OrderViewHolder(view);
        return vh;
    }

    /**
     * Positions are adapter positions, and each order is one item, so they index straight into the
     * list returned by getOrders.
     */
    public interface OnOrderActionListener {
        void onLikeClick(int position, String isLiked);
        void onCallClick(int position);
        void onResendClick(int position);
    }

    /**
     * Views are looked up once per holder, and the nested photo and comment lists are wired here
     * so each recycled row reuses its own adapters.
     */
    private class OrderViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;
        private TextView phoneText;
        private RatingBar ratingBar;
        private TextView callButton;
        private TextView commentText; // user's comment to a goods

        private RecyclerView photoList;
        private RecyclerView commentList; // comments from others

        private TextView goodNumText;
        private RelativeLayout goodLayout;
        private ImageView goodIcon;
        private ImageView addOneIcon; // show +1 while user like an order

        private LinearLayout uploadingLayout;
        private ImageView uploadingIcon;
        private LinearLayout reuploadLayout;

        private LeaseOrderPhotoAdapter photoAdapter;
        private LeaseOrderCommentAdapter commentAdapter;

        public OrderViewHolder(View view) {
            super(view);

            avatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
            phoneText = (TextView) view.findViewById(R.id.tv_phone_num);
            ratingBar = (RatingBar) view.findViewById(R.id.rb_star);
            callButton = (TextView) view.findViewById(R.id.tv_call_people);
            commentText = (TextView) view.findViewById(R.id.tv_comment);

            photoList = (RecyclerView) view.findViewById(R.id.rl_recyclerview);
            commentList = (RecyclerView) view.findViewById(R.id.rl_recyclerview1);

            goodNumText = (TextView) view.findViewById(R.id.tv_good_num);
            goodLayout = (RelativeLayout) view.findViewById(R.id.ll_good_num);
            goodIcon = (ImageView) view.findViewById(R.id.iv_good);
            addOneIcon = (ImageView) view.findViewById(R.id.iv_add_one);

            reuploadLayout = (LinearLayout) view.findViewById(R.id.ll_reupload);
            uploadingLayout = (LinearLayout) view.findViewById(R.id.ll_uploading);
            uploadingIcon = (ImageView) view.findViewById(R.id.iv_uploading);

            // add photo list
            GridLayoutManager glm = new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false);
            // Photos sit in a 4-column vertical grid with 14 dp spacing; auto-measure lets the
            // nested list size to its content inside the outer row.
            glm.setAutoMeasureEnabled(true);
            photoList.setLayoutManager(glm);
            GridSpaceDecoration decoration = new GridSpaceDecoration(4, DensityUtil.dp2px(activity, 14.0F), false);
            photoList.addItemDecoration(decoration);
            photoAdapter = new LeaseOrderPhotoAdapter(activity);
            photoList.setAdapter(photoAdapter);

            // add comment list
            final LinearLayoutManager llm = new LinearLayoutManager(activity);
            // Comments stack vertically and are also auto-measured to wrap their content.
            llm.setAutoMeasureEnabled(true);
            commentList.setLayoutManager(llm);
            commentAdapter = new LeaseOrderCommentAdapter(activity);
            commentList.setAdapter(commentAdapter);

        }

        /**
         * Loads the rotate animation and swaps in a linear interpolator so the spin runs at
         * constant speed.
         */
        public void startUploadingAnimation() {
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);
            LinearInterpolator lin = new LinearInterpolator();
            anim.setInterpolator(lin);
            uploadingIcon.startAnimation(anim);
        }
    }
}
