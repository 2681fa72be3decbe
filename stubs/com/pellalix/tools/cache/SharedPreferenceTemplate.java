// Stand-in for the vendor SMS-auth SDK helpers com.pellalix.tools (not served by any registry), written from this
// app's callers com/pellalix/prd/sms/auth/SmsAuthHelper.java and TokenManager.java.
package com.pellalix.tools.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellalix.tools.core.CryptUtil;

/**
 * 存在 SharedPreferences 文件 spName 的 key 项里的缓存。
 * version: 缓存格式版本, 读到其他版本写下的值时当作没有; encrypt: 值以 3DES 加密保存。
 */
public class SharedPreferenceTemplate {

    private final int version;
    private final boolean encrypt;
    private final String spName;
    private final String key;

    public SharedPreferenceTemplate(int version, boolean encrypt, String spName, String key) {
        this.version = version;
        this.encrypt = encrypt;
        this.spName = spName;
        this.key = key;
    }

    CacheHandler createHandler(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        final String versionKey = key + "#version";
        final String secret = spName + "/" + key;
        return new CacheHandler() {
            @Override
            public String load() {
                if (sp.getInt(versionKey, -1) != version) return null;
                String value = sp.getString(key, null);
                if (value == null || !encrypt) return value;
                try {
                    return CryptUtil.decryptBy3DesAndBase64(value, secret);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void save(String content) {
                if (content == null) {
                    sp.edit().remove(key).remove(versionKey).apply();
                    return;
                }
                String value = content;
                if (encrypt) {
                    try {
                        value = CryptUtil.encryptBy3DesAndBase64(content, secret);
                    } catch (Exception e) {
                        return;
                    }
                }
                sp.edit().putString(key, value).putInt(versionKey, version).apply();
            }
        };
    }
}
