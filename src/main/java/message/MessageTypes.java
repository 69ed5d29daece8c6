/*
 * Message type name constants, each produced by StringDecoder.decode once when the class loads.
 * Several come as c2s and s2c pairs under a shared name, such as order creation, order lookup and
 * the p_max config fetch. Others, such as heartbeat, token checks and gift card pushes, have only
 * an s2c constant.
 */
package message;

import text.StringDecoder;

public class MessageTypes {

	public static final String s2cEcho = StringDecoder.decode(new byte[] {  }, "");

	// 注册/登录
	public static final String s2cRegLogin = StringDecoder.decode(new byte[] {  }, "");
	/**
	 * Has no comment of its own and no c2s counterpart in this class.
	 */
	public static final String s2cInfo = StringDecoder.decode(new byte[] {  }, "");
	// 心跳包
	public static final String s2cHeartbeat = StringDecoder.decode(new byte[] {  }, "");
	// 验证Token
	public static final String s2cVerifyToken = StringDecoder.decode(new byte[] {  }, "");
	// 验证IAP Token
	public static final String s2cIapVerifyToken = StringDecoder.decode(new byte[] {  }, "");
	// 消耗IAP商品
	public static final String s2cConsumeIapItem = StringDecoder.decode(new byte[] {  }, "");

	// 创建订单
	public static final String c2sCreateOrder = StringDecoder.decode(new byte[] {  }, "");
	/**
	 * Partner of c2sCreateOrder; the two are separate fields, each decoded on its own.
	 */
	public static final String s2cCreateOrder = StringDecoder.decode(new byte[] {  }, "");

	// 获取订单
	public static final String c2sGetOrder = StringDecoder.decode(new byte[] {  }, "");
	/**
	 * Partner of c2sGetOrder, decoded on its own.
	 */
	public static final String s2cGetOrder = StringDecoder.decode(new byte[] {  }, "");

	// 推送礼品卡信息
	public static final String s2cPushGiftCardInfo = StringDecoder.decode(new byte[] {  }, "");

	// 获取 p_max 配置
	public static final String c2sGetPMaxConfig = StringDecoder.decode(new byte[] {  }, "");
	/**
	 * Partner of c2sGetPMaxConfig, decoded on its own.
	 */
	public static final String s2cGetPMaxConfig = StringDecoder.decode(new byte[] {  }, "");

	// 更新订单状态
	public static final String s2cUpdateOrderState = StringDecoder.decode(new byte[] {  }, "");
}
