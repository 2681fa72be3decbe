/*
 * Interceptor step that checks the chain's task and then runs a full check before it opens the
 * chain's connection and returns it.
 */
package download;

import carrier.CarrierUtil;

import chain.MatchScores;

import interceptor.BaseBottomSheetFragment;

import java.io.IOException;

public class ConnectInterceptor implements BaseBottomSheetFragment {

    @Override
    public com.liulishuo.okdownload.core.connection.a_2.a_3 intercept(MatchScores chain) throws IOException {
        // 连接前先做检查，再通过链上的连接继续
        CarrierUtil.get().checker().check(chain.task());
        CarrierUtil.get().checker().checkAll();
        // This line is reached only if both checks return; if either one throws, the connection is
        // never opened.
        return chain.connection().open();
    }

}
