/*
 * Plugs one custom card message into the IM chat UI. createInfoFromMessage turns a custom element
 * whose extension parses as CustomMessageEntity into a HelloMessageInfo of type MSG_TYPE_CARD.
 * createViewHolder inflates a holder only for that same type. bindViewHolder hands matching holder
 * and info pairs to CustomMessageDraw, which parses the extension again and passes the entity to
 * CustomTIMUIController for the actual views. CustomConversationController supplies the
 * conversation-list preview text for such messages.
 */
package com.garlazo.kgc.utils.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppApplication;
import com.garlazo.kgc.other.im.base.IBaseAction;
import com.garlazo.kgc.other.im.base.IBaseInfo;
import com.garlazo.kgc.other.im.base.IBaseViewHolder;
import com.garlazo.kgc.other.im.base.TUIChatControllerListener;
import com.garlazo.kgc.other.im.base.TUIConversationControllerListener;
import com.garlazo.kgc.other.im.modules.chat.base.CustomMessageEntity;
import com.garlazo.kgc.other.im.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.garlazo.kgc.other.im.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.garlazo.kgc.other.im.modules.chat.layout.message.holder.MessageBaseHolder;
import com.garlazo.kgc.other.im.modules.chat.layout.message.holder.MessageCustomHolder;
import com.garlazo.kgc.other.im.modules.message.MessageInfo;
import com.garlazo.kgc.other.im.modules.message.MessageInfoUtil;

import java.util.List;

import timber.log.Timber;

public class CustomChatController implements TUIChatControllerListener {

    private static final String TAG = "CustomChatController";
    /**
     * The static accessor lets the static nested drawer log under the same tag.
     */
    public static String getTag() {
        return TAG;
    }

    @Override
    public IBaseInfo createInfoFromMessage(V2TIMMessage message) {
        // Messages that are not custom elements get null, so this controller makes no info for
        // them.
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = message.getCustomElem();
            if (customElem == null || customElem.getExtension() == null) {
                return null;
            }
            CustomMessageEntity data = null;
            // Bad JSON is only logged here. data stays null and the method falls through to return
            // null.
            try {
                data = new Gson().fromJson(new String(customElem.getExtension()), CustomMessageEntity.class);
            } catch (Exception e) {
                timber.log.Timber.tag(TAG).w("invalid json: %s %s", new String(customElem.getExtension()), e.getMessage());
            }
            if (data != null) {
                HelloMessageInfo messageInfo = new HelloMessageInfo();
                // This card type is the only view type that createViewHolder answers, so the two
                // must stay equal.
                messageInfo.setMsgType(HelloMessageInfo.MSG_TYPE_CARD);

                // Common fields are copied from the raw message. onDraw later reads that raw
                // message back through getTimMessage.
                MessageInfoUtil.setCommonAttributes(messageInfo, message);

                Context context = AppApplication.getAppContext();
                // The summary text is set only when the application context exists; otherwise
                // extra is left unset.
                if (context != null) {
                    messageInfo.setExtra(context.getString(R.string.custom_msg));
                }

                return messageInfo;
            }
        }

        return null;
    }

    @Override
    public IBaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HelloMessageInfo.MSG_TYPE_CARD:
                if (parent == null) {
                    return null;
                }
                // The view is inflated against the parent with attachToRoot false, so it gets the
                // parent's layout params while the list adds it itself.
                View view = LayoutInflater.from(AppApplication.getAppContext()).inflate(R.layout.message_adapter_item_content, parent, false);
                HelloViewHolder holder = new HelloViewHolder(view);
                return holder;
             default:
                 return null;
        }
    }

    @Override
    public List<IBaseAction> getActions() {
        // No extra input actions are contributed.
        return null;
    }

    @Override
    public boolean bindViewHolder(IBaseViewHolder holder, IBaseInfo messageResult, int position) {
        // Any other holder or info type returns false and is left unbound by this controller.
        if (!(holder instanceof ICustomMessageViewGroup) || !(messageResult instanceof HelloMessageInfo)) {
            return false;
        }

        ICustomMessageViewGroup customMessage = (ICustomMessageViewGroup) holder;
        MessageInfo messageInfo = (MessageInfo) messageResult;

        //绘制自定义消息内容
        CustomMessageDraw messageDraw = new CustomMessageDraw();
        messageDraw.onDraw(customMessage, messageInfo, position);
        return true;
    }

    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup customMessageViewGroup, MessageInfo messageInfo, int position) {
            // Non-custom messages are skipped, because getCustomElem is only read for custom
            // elements.
            if(messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = messageInfo.getTimMessage().getCustomElem(); // 获取自定义消息

            CustomMessageEntity data = null;
            try {
                data = new Gson().fromJson(new String(customElem.getExtension()), CustomMessageEntity.class);
            } catch (Exception e) {
                timber.log.Timber.w(getTag() , "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }
            if (data == null) {
                Timber.e(getTag(), "No Custom Data: %s", new String(customElem.getData()));
            } else if (customMessageViewGroup instanceof MessageBaseHolder) {
                CustomTIMUIController.fillCustomMessageView(customMessageViewGroup, data, position, ((MessageBaseHolder) customMessageViewGroup).getOnItemLongClickListener(), messageInfo);
            } else {
                timber.log.Timber.w(getTag(), "unsupported version: %s", data);
            }
        }
    }

    public static class HelloViewHolder extends MessageCustomHolder {
        public HelloViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HelloMessageInfo extends MessageInfo {

        /**
         * The constant is used both as the info's message type and as the view type handled in
         * createViewHolder.
         */
        public static final int MSG_TYPE_CARD = 100002;

        public HelloMessageInfo() {

        }
    }

    public static class CustomConversationController implements TUIConversationControllerListener {
        @Override
        public CharSequence getDisplayString(IBaseInfo conversation) {
            // Preview text is given only for card messages; null is returned for every other
            // conversation.
            if (conversation instanceof HelloMessageInfo) {
                return AppApplication.getAppContext().getString(R.string.custom_msg);
            }
            return null;
        }
    }
}
