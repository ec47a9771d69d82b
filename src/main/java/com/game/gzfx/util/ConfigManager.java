/*
 * Loads the SDK settings from a properties file in assets. It copies server_url, app_id and
 * agent_id into static fields of XyGameService, where ApiClient and the rest of the SDK read them,
 * so this must run before any server call.
 */
package com.game.gzfx.util;

import android.content.Context;

import com.game.gzfx.XyGameService;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取 assets 中的SDK配置：服务地址、appId 和渠道号(agent_id)
 */
public class ConfigManager {
    private static final String CONFIG_FILE = "xy_game.properties";
    private static ConfigManager instance;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * @param file 配置文件名，为空时读取 xy_game.properties
     */
    public void init(Context context, String file) {
        Properties config = new Properties();
        // An empty name selects the default file. The reader decodes UTF-8, so non-ASCII values
        // load intact; Properties.load on a raw stream would read them as ISO-8859-1.
        try (InputStream in = context.getAssets().open("".equals(file) ? CONFIG_FILE : file)) {
            config.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            Logger.log("读取SDK配置失败: " + e);
            // When the file cannot be read, the static fields keep their earlier values.
            return;
        }
        // A key that is missing from the file sets its field to null.
        XyGameService.serverUrl = config.getProperty("server_url");
        XyGameService.appId = config.getProperty("app_id");
        // agent_id is stored in XyGameService.token.
        XyGameService.token = config.getProperty("agent_id");
    }
}
