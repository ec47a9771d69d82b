/*
 * Holds one parsed SDK server reply: a numeric code, a message and the raw text of "data".
 */
package com.game.gzfx.domain;

/**
 * SDK服务端返回结果；data 为返回中 "data" 的文本
 */
public class ApiResult {
    public int code;
    public String msg;
    public String data;
}
