/*
 * Native getters for the key, IV and K arrays, provided by a native library.
 */
package com.game.gzfx.domain;

/**
 * 加密参数，由 libxy_game 提供
 */
public class DesDeclaration {
    public native byte[] getKeyValue();

    public native byte[] getIv();

    public native char[] getK();
}
