/*
 * Customises the EaseUI chat screen and acts as its own EaseChatFragmentHelper, so the base
 * fragment calls back here for avatar clicks, outgoing message attributes and custom rows.
 * setUpView registers this helper, runs the base setup, then reads the current user's avatar URL,
 * store name, chat username and store id from the "user" preferences. Those values, with the
 * extra* fields inherited from EaseChatFragment, are attached to each outgoing message and used to
 * pick the store to open on avatar taps. Text messages whose "type" attribute is "custom" are
 * drawn by ChatRowTrackCall through the nested ChatRowProvider.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.rentator.zhende.bean.ChatUserInfoBean;
import com.rentator.zhende.ui.activity.PersonalShopActivity1;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.widget.ChatRowTrackCall;

import java.util.HashMap;

/***
 *聊天的Fragment
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    private String userAvatarUrl;
    private String storeName;
    private String easemobUsername;
    private String storeId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAvatarClick(String username) {
        //头像点击事件
        //跳到个人店铺
        if (null != extraStoreId) {
            Intent intent = new Intent(getActivity(), PersonalShopActivity1.class);
            if (username.equals(easemobUsername)) {
                intent.putExtra("storeID", storeId);
            } else {
                intent.putExtra("storeID", extraStoreId);
            }
            startActivity(intent);
        }

    }


    @Override
    public void onAvatarLongClick(String username) {
        //头像长按事件
    }

    /**
     * 消息气泡框点击事件
     */
    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        //消息框点击事件，如需覆盖，return true
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        // 消息框长按


    }

    /**
     * 消息页面，底部点击加号，扩展栏变点击item事件
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        //扩展栏点击item事件,如果自定义需要加别的item，这里覆盖
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        //设置自定义chatrow提供者
        return new ChatRowProvider();
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        //设置消息扩展属性
        HashMap<String, Object> map = new HashMap<>();
        //聊天人id
        ChatUserInfoBean bean = new ChatUserInfoBean(storeId, userAvatarUrl, storeName);
        // The map is keyed by chat username, so if easemobUsername and extraUsername are equal the
        // second put replaces the first entry. The whole map is stored as one JSON string under
        // "ChatUserInfo".
        map.put(easemobUsername, bean);
        ChatUserInfoBean bean1 = new ChatUserInfoBean(extraStoreId, extraStoreAvatarUrl, extraStoreName);
        map.put(extraUsername, bean1);
        message.setAttribute("ChatUserInfo", GsonUtils.mapToJson(map));
    }

    @Override
    protected void setUpView() {
        //设置联系人基本信息
        this.setChatFragmentListener(this);
        super.setUpView();
        // These fields stay null until this point and are filled only after the base view setup
        // has returned.
        userAvatarUrl = SpUtil.getString2(getActivity(), "user", "member_avatar_url");
        storeName = SpUtil.getString2(getActivity(), "user", "store_name");
        easemobUsername = SpUtil.getString2(getActivity(), "user", "easemob_username");
        storeId = SpUtil.getString2(getActivity(), "user", "store_id");
    }

    @Override
    public void onEnterToChatDetails() {
        //进入到聊天详情页面
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //自定义ChatRow
    private final class ChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            //提供的自定义行种类数
            return 2;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            //根据message及message的扩展返回item类型，如果这个message不是自定义的item，返回０(默认类型)
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getStringAttribute("type", "").equals("custom")) {
                    // Row types: 0 is the default row, 1 a received custom message and 2 a sent
                    // custom message, matching the count of two custom types above.
                    return message.direct() == EMMessage.Direct.RECEIVE ? 1 : 2;
                }
                return 0;
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            //返回message的自定义item
            if (message.getType() == EMMessage.Type.TXT) {
                // Uses the same test as getCustomChatRowType, so both custom types, received and
                // sent, get a ChatRowTrackCall and every type-0 message gets null.
                if (message.getStringAttribute("type", "").equals("custom")) {
                    return new ChatRowTrackCall(getActivity(), message, position, adapter);
                }
            }
            return null;
        }
    }

}
