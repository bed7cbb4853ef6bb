package com.brinevik.cmdm.entity.pay;

/**
 * A fresh instance has empty strings and orderResult -1, which is none of the listed result codes.
 */
public class MiguPayResultInfo {
    /**
     * 咪咕支付回调所需封装参数
     **/
    public String transactionId = "";//计费流水号(RSA加密) ( 成功时存在 ) 注意：此字段为 base64编码 之后的字符串
    public String orderId = "";//计费订单号 ( 成功时存在 )
    public int orderResult = -1;//QUERY_SMS_SUCCESS = 0 (成功) QUERY_SMS_RECEIVED = 1 (收到短信) QUERY_PAYED = 2 (已经扣费,查询短信中) QUERY_SMS_FAILED = 3 (查询短信失败) ERROR = 9 (包名签名错误)
    /**
     * An instance not yet filled keeps code 0, the success value listed here, so read it together
     * with orderResult.
     */
    public int code = 0;//0 ：支付成功 1 ：支付取消 1030 ：支付失败
    public String message = "";// Payment Success! Payment Cancel! Payment Fail!
    public int otherTpye = 0;//结果类型 0-代表是0.1最小单位 1-代表是非0.1最小单位
    public int totalPrice = 0;//联通需要，扣话费金额 banSource = false时有此字段
    public int otherPrice = 0;//其他扣款金额 banSource = false时存在

    @Override
    public String toString() {
        return "MiguPayResultInfo [transactionId=" + transactionId
                + ", orderId=" + orderId
                + ", orderResult=" + orderResult
                + ", code=" + code
                + ", message=" + message
                + ", otherTpye=" + otherTpye
                + ", totalPrice=" + totalPrice
                + ", otherPrice=" + otherPrice + "]";
    }

}
