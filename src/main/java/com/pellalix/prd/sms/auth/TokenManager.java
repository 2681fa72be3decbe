/*
 * Holds the credentials for one scene code in memory, and stores them encrypted with a key built
 * from the package name and signature. The constructor posts the first load to the core worker,
 * and setTokenUpdater posts a refresh. fetchTokens returns cached tokens while they have more than
 * 20 seconds left, otherwise it asks the TokenUpdater for new ones and saves them only if they are
 * complete. clear empties both the store and the in-memory copy.
 */
package com.pellalix.prd.sms.auth;

import android.content.Context;
import android.text.TextUtils;

import com.pellalix.prd.sms.auth.utils.PackageUtils;
import com.pellalix.tools.cache.CacheHandler;
import com.pellalix.tools.cache.CacheManager;
import com.pellalix.tools.cache.SharedPreferenceTemplate;
import com.pellalix.tools.core.CryptUtil;
import com.pellalix.tools.core.ExecutorManager;
import com.pellalix.tools.core.Worker;
import com.pellalix.tools.jsoner.JSONUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenManager {

    public Context context;
    public String sceneCode;
    public CacheHandler cacheHandler;
    public CacheManager cacheManager;
    public String cacheKey = null;
    public Worker worker = null;
    /**
     * Volatile because it is replaced on the worker thread by loads and refreshes, and read by
     * fetchTokens and the validity checks.
     */
    public volatile Tokens tokens = new Tokens();
    public TokenUpdater tokenUpdater = null;

    public TokenManager(Context context, String sceneCode, String coreWorkerId) {
        this.context = context.getApplicationContext();
        this.sceneCode = sceneCode;
        cacheManager = CacheManager.getInstance(this.context);
        // The registration key is random for each instance, while the stored preference name is
        // built from the scene code.
        cacheKey = "SMS_AUTH.TokenManger_" + UUID.randomUUID().toString();
        cacheHandler = cacheManager.registerCacheHandler(cacheKey,
                new SharedPreferenceTemplate(1, false, "AUTH_APP_INFO",
                        "SMS_AUTH.TokenManger_" + this.sceneCode));
        worker = ExecutorManager.getInstance().getWorker(coreWorkerId);
        if (worker != null) {
            // The first load runs on the core worker, off the caller's thread.
            worker.post(this::loadTokens);
        } else {
            throw new IllegalStateException("Core worker not exist");
        }
    }

    public void loadTokens() {
        String tokensString = cacheHandler.load();
        try {
            if (!TextUtils.isEmpty(tokensString)) {
                // Same key as saveTokens: package name followed by signature, so a change of
                // either makes stored tokens unreadable and the exception is only printed.
                tokensString = CryptUtil.decryptBy3DesAndBase64(tokensString,
                        PackageUtils.getPackageName(context) + PackageUtils.getSign(context));
                // Fills the existing tokens object in place rather than replacing it.
                JSONUtils.fromJson(new JSONObject(tokensString), tokens, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        cacheManager.unRegisterCacheHandler(cacheKey);
    }

    public void setTokenUpdater(TokenUpdater tokenUpdater) {
        this.tokenUpdater = tokenUpdater;
        worker.post(this::refreshIfNeeded);
    }

    public final void refreshIfNeeded() {
        TokenUpdater tokenUpdater = this.tokenUpdater;
        // Refreshes early: tokens expiring within 10 minutes (600000 ms) are replaced, although
        // fetchTokens would still accept them until 20 seconds before expiry.
        if (!isFullyValid(10 * 60 * 1000L) && tokenUpdater != null) {
            // The result replaces the in-memory tokens even when it is null or incomplete; only
            // complete ones are saved.
            tokens = tokenUpdater.updateToken();
            if (isFullyValid(20 * 1000L)) {
                saveTokens(tokens);
            }
        }
    }

    public void saveTokens(Tokens tokens) {
        JSONObject object = JSONUtils.toJson(tokens, null);
        String content = object.toString();
        if (!TextUtils.isEmpty(content)) {
            try {
                content = CryptUtil.encryptBy3DesAndBase64(content,
                        PackageUtils.getPackageName(context) + PackageUtils.getSign(context));
                cacheHandler.save(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized Tokens getValidTokens() {
        // Checks only the sts token and expiry, not the biz token or keys, with a 20-second
        // margin.
        if (isStsValid(20 * 1000L)) {
            return tokens;
        }
        return null;
    }

    public synchronized Tokens fetchTokens() {
        TokenUpdater tokenUpdater = this.tokenUpdater;
        // For example, tokens expiring in 5 minutes pass this 20-second check and are returned as
        // cached.
        if (isFullyValid(20 * 1000L)) {
            tokens.setFromCache(true);
            return tokens;
        }
        if (tokenUpdater != null) {
            // A null result leaves tokens null, and null is returned; the next call asks the
            // updater again.
            tokens = tokenUpdater.updateToken();
            if (tokens != null) {
                tokens.setFromCache(false);
                if (isFullyValid(20 * 1000L)) {
                    saveTokens(tokens);
                    return tokens;
                }
            }
        }
        return null;
    }

    public void clear() {
        // Saving null empties the stored value, so the next load finds nothing.
        cacheHandler.save(null);
        tokens = new Tokens();
    }

    public boolean isStsValid(long gap) {
        if (tokens == null) {
            return false;
        }
        // Valid only if expiry is more than gap ms away: an expiry 15000 ms ahead fails a 20000 ms
        // gap.
        return !TextUtils.isEmpty(tokens.getStsToken()) && (tokens.getExpiredTimeMills() - System.currentTimeMillis()
                > gap);
    }

    public boolean isFullyValid(long gap) {
        if (tokens == null) {
            return false;
        }
        boolean tk = !TextUtils.isEmpty(tokens.getStsToken()) && tokens.getExpiredTimeMills() -
                System.currentTimeMillis() > gap;
        boolean br = !TextUtils.isEmpty(tokens.getBizToken()) && tokens.getExpiredTimeMills() -
                System.currentTimeMillis() > gap;
        // Both token checks use the same expiry, so this requires all four fields to be non-empty
        // and expiry beyond the gap.
        return tk && br
                && !TextUtils.isEmpty(tokens.getAccessKeyId())
                && !TextUtils.isEmpty(tokens.getAccessKeySecret());
    }
}
