/*
 * The typed getters differ only in the resource type they pass to getId. getColorValue resolves a
 * color id and returns the color value itself.
 */
package app.support;

import android.content.Context;

/**
 * 按名称查找资源 id（getIdentifier，包名为 context 的包名），未找到时为 0。
 */
public class ResourceUtils {

    private static int getId(Context context, String name, String type) {
        // The lookup uses the context's package name, so a resource defined only in another
        // package is not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    /**
     * 颜色值（不是 id）
     */
    @SuppressWarnings("deprecation")
    public static int getColorValue(Context context, String name) {
        // A missing color name gives id 0, and getColor throws Resources.NotFoundException for it
        // instead of returning a default.
        return context.getResources().getColor(getId(context, name, "color"));
    }
}
