/*
 * libxy_game: the native getters of com.game.gzfx.domain.DesDeclaration.
 * The real DES key, iv and secret are not part of this project and are not made up here:
 * the key and iv are 8-byte arrays of zeros and the secret is empty.
 */
#include <jni.h>

static jbyteArray zeros(JNIEnv *env, jsize size) {
    return (*env)->NewByteArray(env, size);
}

JNIEXPORT jbyteArray JNICALL Java_com_game_gzfx_domain_DesDeclaration_getKeyValue(JNIEnv *env, jobject self) {
    return zeros(env, 8);
}

JNIEXPORT jbyteArray JNICALL Java_com_game_gzfx_domain_DesDeclaration_getIv(JNIEnv *env, jobject self) {
    return zeros(env, 8);
}

JNIEXPORT jcharArray JNICALL Java_com_game_gzfx_domain_DesDeclaration_getK(JNIEnv *env, jobject self) {
    return (*env)->NewCharArray(env, 0);
}
