package unnamed;

import java.math.BigDecimal;

/**
 * 业务中心的收银支付请求（经 SocketClient 发送）：现金收款与其它方式收款。
 */
public interface CashierPayRequest {

    /**
     * 现金收款。
     *
     * @param orderId  订单号；直接收款（purePay 为 1）时为 null
     * @param payable  应收
     * @param received 实收
     * @param purePay  1：不点菜的直接收款
     */
    void send(String orderId, BigDecimal payable, BigDecimal received, int purePay);

    /**
     * 其它方式收款，带收银员填写的备注。
     */
    void send(String orderId, String note);

    /**
     * 扫码收款：顾客出示的付款码。
     */
    void scanPay(String orderId, BigDecimal amount, String payCode, int purePay);
}
