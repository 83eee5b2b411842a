package unnamed;

/**
 * 向其他 webview 页面发送 js 消息，由宿主提供。
 */
public interface JsMessageSender {

    void sendMessage(String messageName);
}
