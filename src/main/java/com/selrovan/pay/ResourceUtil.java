/*
 * Looks up resource ids by name through Resources.getIdentifier in the context's own package; each
 * method fixes the resource type. A name with no match yields 0, which later calls such as
 * getString reject with Resources.NotFoundException.
 */
package com.selrovan.pay;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
class ResourceUtil {

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }
}
