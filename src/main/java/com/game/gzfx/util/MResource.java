/*
 * Looks up a resource id by type and name in the app's own package. getIdentifier returns 0 when
 * no such resource exists.
 */
package com.game.gzfx.util;

import android.content.Context;

/**
 * 按名称取应用的资源id
 */
public class MResource {
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
