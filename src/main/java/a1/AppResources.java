/*
 * Exposes the string resource id wechat_app_id as a constant; the class has no instances.
 */
package a1;

import com.cocos.game.R;

public final class AppResources {
    public static final int wechatAppIdRes = R.string.wechat_app_id;

    private AppResources() {
    }
}
