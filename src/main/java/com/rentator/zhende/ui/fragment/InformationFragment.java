/*
 * Shows the chat conversation list supplied by the base fragment and adds app behaviour to it.
 * Tapping a conversation opens ChatActivity with the peer id, the chat type and a store id looked
 * up in the local user table; a long press asks for confirmation, then deletes the conversation
 * and its local user row. A sticky EventCarNum keeps the cart count in cartCount and redraws the
 * badge through initView. isLogin is refreshed from the stored user key on resume, on visibility
 * changes and on LoginEvent, and the header buttons open login or the cart depending on that key.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.rentator.zhende.MainActivity;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.chatdb.HxUserDao;
import com.rentator.zhende.ui.activity.ChatActivity;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.ui.activity.ShoppingCarActivity;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息fragment
 *
 */
public class InformationFragment extends EaseConversationListFragment {
    /**
     * Last cart count from onHomeCartEvent; initView reads it, so the handler sets it before
     * calling initView.
     */
    private int cartCount;

    public void reloadData(){}

    @Override
    protected void setUpView() {
        super.setUpView();
        registerForContextMenu(conversationListView); // 注册上下文菜单
        // 注册item点击监听
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position);
                String username = conversation.conversationId();
                // The store id comes from the local user table, keyed by the conversation id, and
                // is sent with both the analytics event and the chat intent.
                String ProjectID = HxUserDao.getInstance(getActivity()).getUser(username).getStoreId();
                // A conversation whose id is the current user's own only shows a toast and opens
                // nothing.
                if (username.equals(EMClient.getInstance().getCurrentUser())) {
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                } else {
                    //友盟
                    HashMap<String, String> map = new HashMap<>();
                    map.put("聊天id",ProjectID);
                    MobclickAgent.onEvent(getActivity(),"click110",map);
                    ((MainActivity) getActivity()).hideMessageDot();
                    // 进入聊天页面
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // Single chats get no chatType extra; group conversations pass 3 for chat
                    // rooms and 2 for all others.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            intent.putExtra("chatType", 3);
                        } else {
                            intent.putExtra("chatType", 2);
                        }

                    }
                    // 传入参数
                    intent.putExtra("userId", username);
                    intent.putExtra("extra_store_id", ProjectID);
                    startActivity(intent);

                }
            }
        });

    }
    // 点击提示对话框
    private void confirmDelete(final int position) {
        // Only the positive button calls deleteConversation2; the negative button's listener is
        // empty.
        new AlertDialogBuilder(getActivity()).builder().setMsg("确认删除聊天记录？").setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConversation2(position);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setCancelable(false).show();
    }

    /**
     * 删除item
     * @param position 会话在列表中的位置
     */
    public boolean deleteConversation2(int position) {
        // Returns true on every path, including when there is no conversation at the position.
        EMConversation tobeDeleteCons = conversationListView.getItem(position);
        if (tobeDeleteCons == null) {
            return true;
        }
        // Group chats also have their id removed from the helper's at-me group set.
        if (tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat) {
            EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.getUserName());
        }
        // A failure from the chat manager or the user table is only printed, and the list refresh
        // and unread badge update below run either way.
        try {
            // 删除此会话
            EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.getUserName(), false);
            boolean b = HxUserDao.getInstance(getActivity()).deleteUser(tobeDeleteCons.getUserName());
            if (!b){
                ToastUtil.showToast("删除失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refresh();
        // 更新消息未读数
        ((MainActivity) getActivity()).updateUnreadBadge();

        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs on every initView, including the rerun after each cart event, so the badge follows
        // the latest cartCount; zero or a negative count hides it.
        if (cartCount > 0) {
            tv_cart_goods_num.setVisibility(View.VISIBLE);
            tv_cart_goods_num.setText("" + cartCount);
        } else {
            tv_cart_goods_num.setVisibility(View.GONE);
        }
        // Because setUpView is called here, after the base initView, the item click listener is
        // attached again each time initView runs.
        setUpView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registering here and unregistering in onDestroyView ties the subscription to the view; a
        // sticky cart count posted earlier is delivered during this call.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onHomeCartEvent(EventCarNum event) {
        cartCount = event.size;
        // Reruns initView so that the new count is drawn.
        initView();
    }

    @Subscribe
    public void onLoginEventRecieved(LoginEvent event) {
        // Reruns setUpView so the base setup sees the new isLogin value.
        isLogin = event.isLogin;
        setUpView();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recomputes the login state after the base handler runs; any non-empty stored key counts
        // as logged in.
        isLogin = !TextUtils.isEmpty(SpUtils.getString2(getActivity(), "user", "key"));
    }

    @Override
    public void onResume() {
        // Set before the base onResume runs, so that call sees the current login state.
        isLogin = !TextUtils.isEmpty(SpUtils.getString2(getActivity(), "user", "key"));
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached again on every start, and each call replaces the one set before.
        btn_to_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("needShowCoupon", true);
                intent.putExtra("INTENT_SENSORS","消息页");
                intent.putExtra("INTENT_SENSORS_LOGIN_REGISTER_ROOT","按钮-消息页面登录");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });
        iv_home_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userKey = com.rentator.zhende.util.SpUtils.getString2(getActivity(), "user", "key");
                // With no stored key the cart button opens login; only the logged-in branch
                // records the source label and the analytics event before opening the cart.
                if (TextUtils.isEmpty(userKey)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("INTENT_SENSORS","消息页");
                    intent.putExtra("INTENT_SENSORS_LOGIN_REGISTER_ROOT","按钮-消息页面右上角购物车");
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    SpUtils.putString(getActivity(), "shoppingRoot", "shoppingRoot", "按钮-消息页面右上角购物车");
                    MobclickAgent.onEvent(getActivity(), "click2");
                    Intent intent = new Intent(getActivity(), ShoppingCarActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("model_front_source","消息右上角购物车");
                    getActivity().startActivity(intent);
                }
            }
        });
        // 长按弹出删除确认
        conversationListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // Returning true consumes the long press, so it is not also handled as an item click.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                confirmDelete(position);
                return true;
            }
        });
    }
}
