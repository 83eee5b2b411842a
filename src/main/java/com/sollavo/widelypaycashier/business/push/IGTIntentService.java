/*
 * Receives the push SDK's callbacks and turns pass-through payloads into order alerts or into
 * navigation to an order page. A raw payload is decoded to a string. A fixed marker string
 * triggers a log upload; anything else is parsed as JSON, and only the nested msgData with
 * messageType 1000001 is acted on. Notice messages (isNotice true) open the order page at once.
 * Data messages pass through MessageDeduplicator, play a voice prompt with the amount and, when
 * PushSwitch allows, post a local notification whose intent targets the same page. A new client id
 * is saved to preferences, uploaded through PushTokenUploader and given to RequestFactory.
 */
package com.sollavo.widelypaycashier.business.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.raldelor.android.pos.base.AppContextHolder;
import com.raldelor.android.pos.util.MoneyFormatter;
import com.sollavo.widelypaycashier.business.bill.OrderDetailActivity;
import com.sollavo.widelypaycashier.business.hybrid.SingleTopHybridActivity;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PrefHelper;
import unnamed.PushHelper;
import unnamed.PushSwitch;
import unnamed.PushVoiceManager;
import unnamed.WcLog;

/**
 * 继承 GTIntentService 接收来自个推的消息
 */
public class IGTIntentService extends GTIntentService {

    /**
     * 接收透传消息
     *
     * @param context 上下文
     * @param msg     消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // Only the identifiers are logged here; the payload text is logged after decoding in
        // handleRawPayload.
        WcLog.debug("%s：%s", "push_receive", "  onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);

        // A missing payload is logged and the message is otherwise dropped.
        if (payload == null) {
            WcLog.logObject("push_receiver payload = null");
        } else {
            handleRawPayload(payload, messageid);
        }
    }

    /**
     * 接收cid
     *
     * @param context  上下文
     * @param clientid cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        WcLog.logObject("push_ onReceiveClientId -> " + "clientid = " + clientid);
        //存储这个令牌
        PrefHelper.getDefault().putString("key_push_token", clientid);
        // Uploads as type 2; a successful type 2 upload sets PushTokenUploader.tokenUploaded,
        // which stops the watchdog from re-initializing the SDK on each check.
        PushTokenUploader.uploadToken(clientid);
        RequestFactory.getInstance().setPushToken(clientid);
    }

    /**
     * cid 离线上线通知
     *
     * @param context 上下文
     * @param online  是否在线
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        WcLog.logObject("push_ 离线上线通知 -> " + online);
    }

    /**
     * 各种事件处理回执
     *
     * @param context 上下文
     * @param cmdMsg  cmd消息
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMsg) {
        WcLog.logObject("push_ 各种事件处理回执 -> " + cmdMsg.getAction());
    }

    /**
     * 通知到达
     *
     * @param context 上下文
     * @param msg     通知
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        WcLog.logObject("push_ onNotificationMessageArrived -> " + msg.getMessageId());
    }

    /**
     * 通知点击
     *
     * @param context 上下文
     * @param msg     通知
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        String title = msg.getTitle();
        String content = msg.getContent();

        WcLog.logObject("push_onNotificationMessageClicked -> " + "appid = " + appid + "\n" + "taskid = " + taskid + "\n" + "messageid = " + messageid + "\n" +
                "pkg = " + pkg + "\n" + "cid = " + cid + "\n" + "title = " + title + "\n" + "content = " + content);
    }

    /**
     * Any JSONException from this chain (bad JSON, missing msgData, messageType or isNotice) is
     * caught and logged with the message id. A message of any other type falls through with no
     * effect.
     */
    private void handleRawPayload(byte[] payload, String messageId) {
        try {
            // Decodes the bytes with the platform default charset.
            String message = new String(payload);
            WcLog.debug("%s：%s", "push_receive", message);

            // 特殊指令消息
            if (TextUtils.equals(message, "##==@@&&")) {
                WcLog.upload();
                return;
            }

            JSONObject object = new JSONObject(message);

            Gson gson = new Gson();
            // msgData is read as a string and parsed a second time, so it must itself hold JSON
            // text.
            String msgData = object.getString("msgData");
            // 单独对MessageType进行解析
            JSONObject msgDataObject = new JSONObject(msgData);
            Integer MessageType = Integer.valueOf(msgDataObject.getInt("messageType"));

            // Example: msgData {"messageType":1000001,...} is mapped to a MessageBody; messageType
            // 5 ends the method with no effect.
            if (MessageType == 1000001) {
                MessageBody body = gson.fromJson(msgData, MessageBody.class);
                /// 当isNotice=true时是通知消息，false数据消息
                if (object.getBoolean("isNotice")) {
                    // The notice path skips deduplication and the voice prompt and opens the page
                    // straight away.
                    openOrderPage(AppContextHolder.getAppContext(), body);
                } else if (!object.getBoolean("isNotice")) {
                    handleOrderMessage(body);
                }
            }
        } catch (JSONException e) {
            WcLog.logError(e, "catch_exception解析异常" + messageId);
            e.printStackTrace();
        }
    }

    /**
     * 处理推送给收银机的订单消息
     *
     * @param body 推送的订单信息
     */
    private void handleOrderMessage(MessageBody body) {
        // tryRecord returns false when this order id was last recorded with the same shop id, so a
        // repeated push plays no voice and shows no notification.
        if (!MessageDeduplicator.getInstance().tryRecord(body.getOrderId(), body.getShopId())) {
            return;
        }
        // The receipt amount is scaled to two decimal places, and that text is spoken by the voice
        // prompt.
        String amount = MoneyFormatter.setScale(body.getReceiptAmount(), 2).toString().trim();
        //播放语音提示
        PushVoiceManager.getInstance().playPushVoice(AppContextHolder.getAppContext(), amount, body.getOrderId());
        //本地通知提醒
        //推送通知的开关
        if (PushSwitch.isEnabled()) {
            Intent intent;
            // The intent extras follow the same hybrid/native split as openOrderPage, so a tap
            // opens the same page a notice message would.
            if (isHybridOrder(body)) {
                intent = new Intent(AppContextHolder.getAppContext(), SingleTopHybridActivity.class);
                intent.putExtra("order_detail_url", body.getOrderDetailUrl());
            } else {
                intent = new Intent(AppContextHolder.getAppContext(), OrderDetailActivity.class);
                intent.putExtra("orderId", body.getOrderId());
                intent.putExtra("source", body.getSource());
            }
            PushHelper.showNotification(AppContextHolder.getAppContext(), body, intent);
        }
    }

    /**
     * 点击推送/通知,跳到订单详情
     *
     * @param context 上下文
     * @param body    推送的订单信息
     */
    private static void openOrderPage(Context context, MessageBody body) {
        // Hybrid orders open the web page by its detail URL; the others open the native detail
        // screen by source and order id.
        if (isHybridOrder(body)) {
            SingleTopHybridActivity.openSingleTop(context, body.getOrderDetailUrl());
        } else {
            OrderDetailActivity.start(context, body.getSource(), body.getOrderId());
        }
    }

    /**
     * Order types 2 and 3 count as hybrid; every other value, including 0, goes to the native
     * page.
     */
    private static boolean isHybridOrder(MessageBody body) {
        return body.getOrderType() == 2 || body.getOrderType() == 3;
    }

    //根据厂商推送打开订单详情
    public static void handleVendorPush(Context context, String content) {
        String log = "厂商推送通知：" + content;
        WcLog.logObject(log);
        // The content is parsed directly as a MessageBody, with no msgData wrapper, no messageType
        // check and no deduplication.
        MessageBody body = new Gson().fromJson(content, MessageBody.class);
        openOrderPage(context, body);
    }

    /**
     * The pid is ignored.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }
}
