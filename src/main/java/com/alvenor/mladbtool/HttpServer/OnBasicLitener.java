/*
 * Callback reporting whether an operation succeeded, with a message.
 */
package com.alvenor.mladbtool.HttpServer;

//操作成功或者失败
public interface OnBasicLitener {
    void result(boolean success, String msg);
}
