/*
 * Server configuration with two string fields, a and b.
 */
package com.game.gzfx.domain;

/**
 * 服务端配置
 */
public class ServerConfig {
    public String a;
    public String b;
}
