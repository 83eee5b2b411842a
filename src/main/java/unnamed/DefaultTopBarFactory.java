/*
 * Builds a plain TopBarProvider for a given context. Instances come only from the static create,
 * because the constructor is private.
 */
package unnamed;

import android.content.Context;

/**
 * 宿主未提供顶栏时使用的默认顶栏。
 */
public class DefaultTopBarFactory extends TopBarProvider.Factory {

    public static DefaultTopBarFactory create() {
        return new DefaultTopBarFactory();
    }

    private DefaultTopBarFactory() {
    }

    @Override
    public TopBarProvider create(Context context) {
        return new TopBarProvider(context);
    }
}
