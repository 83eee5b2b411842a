/*
 * Declares the cashier requests on an order's payments. Each method only names a request and its
 * arguments and returns nothing, so replies come back through the callback given to
 * SocketClient.create with this interface, the way UserLogoutRequest does it. Payments already on
 * an order are referred to by their sequence number, as cancel and markPrePay take it. Amounts
 * travel as BigDecimal.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.framework.SocketRoute;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * 业务中心的收银请求（经 SocketClient 发送）：订单的各种支付、撤销、结账，付款码支付及其查询，
 * 服务费，挂账账户，开钱箱。
 */
public interface ThirdPayRequest {

    /**
     * 开钱箱：交回要打印的开钱箱任务。
     */
    void load();

    /**
     * 开钱箱（设置界面）。
     */
    void send();

    /**
     * 重新生成收银数据（重新计算服务费）。
     */
    void prepare(String orderId);

    /**
     * 免除服务费，由授权人 userId 批准。
     */
    void freeServiceFee(String orderId, String userId);

    /**
     * 以某种支付方式付 amount。
     */
    void pay(String orderId, PayOriginModel payType, BigDecimal amount);

    /**
     * 付款码支付：顾客出示的付款码。
     */
    void pay(String orderId, String payCode, BigDecimal amount, boolean needConfirm);

    /**
     * 付款码支付重试（同一第三方订单）。
     */
    void retryPay(String orderId, String thirdOrderId);

    /**
     * 查询第三方支付的支付结果。
     */
    void refreshStatus(String orderId, String thirdOrderId);

    /**
     * Unlike the other methods, this one names PayResultResponse through SocketRoute as the type
     * its reply is read into; prePay travels with the two order ids.
     */
    @SocketRoute(response = PayResultResponse.class)
    void queryPayStatus(String orderId, String thirdOrderId, boolean prePay);

    /**
     * 按金额查询第三方（如美团/口碑）已付款项。
     */
    void query(String orderId, BigDecimal amount);

    void useCoupon(String orderId, PayOriginModel payType);

    void useGroupTicket(String orderId, PayOriginModel payType, int count);

    /**
     * 会员储值支付，password 为会员密码（需要时）。
     */
    void payThirdParty(String orderId, String thirdPayOrderId, BigDecimal amount, String password);

    /**
     * 订单会员的可用券与储值余额。
     */
    void queryMemberTicket(String orderId, String memberCardNo);

    /**
     * 挂账账户列表。
     */
    void getHungInfo();

    /**
     * 从挂账账户扣减 amount。
     */
    void deductCredit(String orderId, String creditAccountId, BigDecimal amount);

    /**
     * 撤销一笔支付。
     */
    void cancel(String orderId, int seq);

    /**
     * 把订单上的几笔支付（支付序号）记为预付金。
     */
    void markPrePay(String orderId, List<Integer> seqList);

    /**
     * 结账：订单已付清。
     */
    void startPay(String orderId);
}
