/*
 * Holds the two server endpoints used by the Slither login and payment-start tasks.
 */
package com.ixnora.bridge.slither;

public class SlitherConstants {
    public final static String APP_SERVER_URL_GET_USER = "http://api.vendor-game.example/sdk/4399/login.php";//获取用户信息接口地址

    public final static String APP_SERVER_URL_PAY_START = "http://api.vendor-game.example/sdk/4399/order_log.php";//支付开始的记录
}
