// Stand-in for the vendor SMS-auth SDK helpers com.pellalix.tools (not served by any registry), written from this
// app's callers com/pellalix/prd/sms/auth/SmsAuthHelper.java and TokenManager.java.
package com.pellalix.tools.core.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 标记 SDK 对外的接口类 (其公开成员是 SDK 的 API, 不得混淆或删除) */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AuthInterface {
}
