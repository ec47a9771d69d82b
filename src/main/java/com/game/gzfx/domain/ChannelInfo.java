package com.game.gzfx.domain;

/**
 * 渠道信息，由服务端配置的列表解析而来
 */
public class ChannelInfo {
}
