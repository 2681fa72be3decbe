/*
 * Sends an SMS verification code for one scene code and reports each outcome both to the caller
 * and to a monitoring report. The constructor registers a dedicated core worker, which the token
 * manager and the request work then share; destroy releases the managers and quits that worker.
 * sendVerifyCode starts a timeout timer and posts the real work to the worker, where the phone
 * number and connectivity are checked, tokens are fetched and the native sender is called. Every
 * result, from the worker or from the timer, goes through processSendVerifyResult, which drops
 * tokens on certain codes, queues the report and posts the callback to the main thread.
 */
package com.pellalix.prd.sms.auth;

import android.content.Context;
import android.text.TextUtils;

import com.pellalix.prd.sms.auth.logger.MonitorContentUtils;
import com.pellalix.prd.sms.auth.logger.ReportManager;
import com.pellalix.prd.sms.auth.utils.PackageUtils;
import com.pellalix.prd.sms.auth.utils.StringUtils;
import com.pellalix.tools.core.ExecutorManager;
import com.pellalix.tools.core.Timer;
import com.pellalix.tools.core.Worker;
import com.pellalix.tools.core.annotations.AuthInterface;
import com.pellalix.tools.core.annotations.NetUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@AuthInterface
public class SmsAuthHelper {

    /**
     * Random id under which this helper's core worker is registered, looked up and quit; each
     * helper instance gets its own.
     */
    public String mCoreWorkerId = UUID.randomUUID().toString();
    public Context mContext;
    public String mSceneCode;
    public TokenManager mTokenManager;
    public SmsManager mSmsManager;
    public ReportManager mReportManager;

    public SmsAuthHelper(Context context, String sceneCode) {
        // A null context throws NullPointerException here, before the scene code is checked.
        this.mContext = context.getApplicationContext();
        if (TextUtils.isEmpty(sceneCode)) {
            throw new IllegalArgumentException("SceneCode can not be null!");
        }
        this.mSceneCode = sceneCode;
        // The worker must be registered before TokenManager is built, because its constructor
        // looks the worker up by this id and throws IllegalStateException if it is missing.
        ExecutorManager.getInstance().registerWorker(mCoreWorkerId);
        mTokenManager = new TokenManager(mContext, sceneCode, mCoreWorkerId);
        mReportManager = new ReportManager(context, mTokenManager);
        mSmsManager = new SmsManager();
    }

    public void destroy() {
        mReportManager.logInfo("call destroy");
        mTokenManager.release();
        mReportManager.release();
        ExecutorManager.getInstance().quitWorker(mCoreWorkerId);
    }

    public void sendVerifyCode(final int intlCode, final String phoneNumber, final SmsCallback callback,
            final long timeout) {
        mReportManager.logInfo("call sendVerifyCode::", String.valueOf(intlCode), "::", phoneNumber, "::",
                String.valueOf(timeout));
        // Start time feeds the report's startTime and wholeMs values.
        final long startTime = System.currentTimeMillis();
        final String requestId = UUID.randomUUID().toString();
        Worker worker = ExecutorManager.getInstance().getWorker(mCoreWorkerId);
        // One-element array so the timeout lambda can read the tokens that the worker fetches
        // later, letting a timeout report still show them.
        final Tokens[] tokensHolder = new Tokens[1];
        Timer timer = new Timer(timeout, () -> onRequestTimeout(timeout, intlCode, phoneNumber, startTime,
                tokensHolder, requestId, callback));
        // The timer runs while the work waits on the worker, so a slow token fetch or native call
        // still ends in a 600010 result after timeout.
        timer.start();
        if (worker != null) {
            worker.post(() -> doSendVerifyCode(phoneNumber, timer, timeout, intlCode, startTime,
                    requestId, callback, tokensHolder));
        } else if (timer.notTimeoutAndStop()) {
            mReportManager.logError("sendVerifyCode:exception thread state");
            Ret ret = new Ret("600004", "接口状态异常", requestId);
            processSendVerifyResult(timeout, intlCode, phoneNumber, startTime, null, ret, callback, requestId);
        }
    }

    public void setTokenUpdater(TokenUpdater tokenUpdater) {
        mReportManager.logInfo("call setTokenUpdater::", String.valueOf(tokenUpdater));
        // The token manager also posts a refresh check to the worker when an updater is set.
        mTokenManager.setTokenUpdater(tokenUpdater);
    }

    /**
     * clear cache
     * ***/
    public void clearToken() {
        // Empties the stored value and replaces the in-memory tokens with an empty Tokens, so the
        // next fetchTokens must call the updater.
        mTokenManager.clear();
    }

    private void onRequestTimeout(long timeout, int intlCode, String phoneNumber, long startTime,
            Tokens[] tokensHolder, String requestId, SmsCallback callback) {
        Ret ret = new Ret("600010", "请求超时", requestId);
        // tokensHolder[0] is null here if the worker has not yet fetched tokens.
        processSendVerifyResult(timeout, intlCode, phoneNumber, startTime, tokensHolder[0], ret, callback,
                requestId);
    }

    private void processSendVerifyResult(final long timeout, final int intlCode, final String phoneNumber,
            long startTime, final Tokens tokens, final Ret ret, final SmsCallback callback,
            final String requestId) {
        // These result codes mean the current tokens are unusable, so drop them
        switch (ret.getCode()) {
            case "600011":
            case "600012":
            case "600013":
            case "600014":
            case "600015":
                clearToken();
                break;
        }
        // The end time is taken after any token clearing, so wholeMs spans the whole request up to
        // result handling.
        long endTime = System.currentTimeMillis();
        // The report is built and sent on the report manager's executor, not on the caller's
        // thread.
        mReportManager.execute(() -> reportSendResult(tokens, ret, startTime, endTime, requestId, phoneNumber,
                intlCode, timeout));
        // The callback is invoked from onFinal of a runnable posted to the main thread; a null
        // callback simply gets no result.
        ExecutorManager.getInstance().postMain(new ExecutorManager.SafeRunnable() {
            @Override
            public void onException(Throwable cause) {
            }

            @Override
            public void onFinal() {
                super.onFinal();
                if (callback != null) {
                    callback.onResult(ret);
                }
            }

            @Override
            public void safeRun() {
            }
        });
    }

    private void doSendVerifyCode(String phoneNumber, Timer t, final long timeout, final int intlCode,
            final long startTime, final String requestId, final SmsCallback callback, Tokens[] tokensHolder) {
        // Invalid numbers end with 600002 and lost connectivity with 600001, both reported with no
        // tokens.
        if (StringUtils.isPhoneNumber(phoneNumber) || !t.notTimeoutAndStop()) {
            if (NetUtils.hasConnectivity(mContext) || !t.notTimeoutAndStop()) {
                // Stored in the holder before validation so a timeout that fires during the native
                // call can report the fetched tokens.
                tokensHolder[0] = mTokenManager.fetchTokens();
                // All four token fields are needed by the native call; any one empty or a null
                // Tokens yields 600003.
                if (tokensHolder[0] == null
                        || TextUtils.isEmpty(tokensHolder[0].getStsToken())
                        || TextUtils.isEmpty(tokensHolder[0].getAccessKeySecret())
                        || TextUtils.isEmpty(tokensHolder[0].getAccessKeyId())
                        || TextUtils.isEmpty(tokensHolder[0].getBizToken())) {
                    if (t.notTimeoutAndStop()) {
                        Ret ret = new Ret("600003", "Token获取失败", requestId);
                        processSendVerifyResult(timeout, intlCode, phoneNumber, startTime, null, ret, callback,
                                requestId);
                    }
                } else {
                    // Synchronous native call on the worker thread; its duration counts against
                    // the timer.
                    final Ret ret = mSmsManager
                            .sendVerifyCode(intlCode, phoneNumber, tokensHolder[0].getStsToken(),
                                    tokensHolder[0].getBizToken(), tokensHolder[0].getAccessKeyId(),
                                    tokensHolder[0].getAccessKeySecret(), mSceneCode, requestId);
                    // The native result is delivered only if notTimeoutAndStop returns true, so it
                    // does not follow a timeout result already sent.
                    if (t.notTimeoutAndStop()) {
                        processSendVerifyResult(timeout, intlCode, phoneNumber, startTime, tokensHolder[0], ret,
                                callback, requestId);
                    }
                }
            } else {
                Ret ret = new Ret("600001", "网络不可用", requestId);
                processSendVerifyResult(timeout, intlCode, phoneNumber, startTime, null, ret, callback, requestId);
            }
        } else {
            Ret ret = new Ret("600002", "手机号非法", requestId);
            processSendVerifyResult(timeout, intlCode, phoneNumber, startTime, null, ret, callback, requestId);
        }
    }

    private void reportSendResult(Tokens tokens, Ret ret, long startTime, long endTime, String requestId,
            String phoneNumber, int intlCode, long timeout) {
        // Stays empty when no tokens were fetched, matching the other empty secret fields.
        String accessKeySecret = "";
        // Only code 600000 counts as success; every other code is reported as a failure with its
        // message.
        boolean isSuccess = "600000".equals(ret.getCode());
        String startTimeText = StringUtils.formatTime(startTime);
        String endTimeText = StringUtils.formatTime(endTime);
        // For example, a start of 1000 ms and an end of 3500 ms give wholeMs 2500.
        long wholeMs = endTime - startTime;
        String msg = ret.getMsg();
        String code = ret.getCode();
        JSONObject content = new JSONObject();
        String result;
        try {
            // The report has three parts: "c" for common device content, "u" for request details
            // and "s" for the encrypted fields.
            content.put("c", new JSONObject(MonitorContentUtils.getCommonContent(mContext)));
            content.put("action", "sdk.send.verifycode");
            content.put("osType", "Android");
            content.put("apiLevel", "1.0");
            JSONObject userContent = new JSONObject();
            JSONObject apiParams = new JSONObject();
            apiParams.put("timeout", timeout);
            // A missing Tokens is reported as not cached.
            userContent.put("isTokenCached", tokens == null ? false : tokens.isFromCache());
            userContent.put("isSuccess", isSuccess);
            userContent.put("startTime", startTimeText);
            userContent.put("endTime", endTimeText);
            userContent.put("wholeMs", wholeMs);
            userContent.put("failRet", msg);
            userContent.put("requestId", requestId);
            userContent.put("retCode", code);
            userContent.put("apiParams", apiParams);
            content.put("u", userContent);
            JSONObject secretContent = new JSONObject();
            // Without tokens the keys are still written with empty strings, so the "s" payload has
            // the same keys whether or not tokens were fetched.
            if (tokens == null) {
                secretContent.put("bizToken", "");
                secretContent.put("expiredTime", "");
                secretContent.put("stsToken", "");
                secretContent.put("accessKeyId", "");
            } else {
                secretContent.put("bizToken", tokens.getBizToken());
                secretContent.put("expiredTime", StringUtils.formatTime(tokens.getExpiredTimeMills()));
                secretContent.put("stsToken", tokens.getStsToken());
                secretContent.put("accessKeyId", tokens.getAccessKeyId());
                accessKeySecret = tokens.getAccessKeySecret();
            }
            secretContent.put("accessKeySecret", accessKeySecret);
            secretContent.put("phoneNumber", phoneNumber);
            secretContent.put("countryCode", intlCode);
            // The sensitive part of the report is encrypted before upload
            content.put("s", PackageUtils.encryptBy3DesAndBase64(secretContent.toString(), "sms_verify"));
            result = content.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure the content passed on is null.
            result = null;
        }
        mReportManager.addContent(result, 1);
        mReportManager.flush();
    }
}
