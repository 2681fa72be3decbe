package compat;

import android.content.Context;

/**
 * Hilt Fragment 的 getContext() 修正开关（即 {@link dagger.hilt.android.flags.FragmentGetContextFix}）：
 * 为 true 时 Fragment 脱离宿主后 getContext() 仍返回包装后的 Context。
 */
public final class GetContextFix {
    private GetContextFix() {
    }

    public static boolean isDisabled(Context context) {
        return dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
    }
}
