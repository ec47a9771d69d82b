package com.game.gzfx.domain;

/**
 * 充值信息
 */
public class ChargeInfo {
}
