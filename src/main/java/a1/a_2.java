/*
 * Exposes the string resource id a_2_a as a constant; the class has no instances.
 */
package a1;

import com.cocos.game.R;

public final class a_2 {
    public static final int a = R.string.a_2_a;

    private a_2() {
    }
}
