/*
 * Resolves the host app's resources at run time: styleable names by reflection on the host's
 * generated R class, every other type through Resources.getIdentifier.
 */
package com.db.ta.sdk;

import android.content.Context;

/**
 * Looks up the host app's resources by name, so that the SDK needs no R of its own.
 */
public class ResourceUtil {

    public static int[] getStyleable(Context context, String type, String name) {
        // The cast is outside the try, so a field that is not an int array throws
        // ClassCastException.
        return (int[]) styleable(context, type, name);
    }

    /**
     * A "styleable" name is an attribute index in the host's R$styleable; any other type is a resource id.
     */
    public static int getIdentifier(Context context, String type, String name) {
        if ("styleable".equals(type)) {
            return (Integer) styleable(context, type, name);
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Object styleable(Context context, String type, String name) {
        try {
            // The class name is the package name plus R$type, so the R class must live in the
            // application package; any lookup failure becomes IllegalStateException.
            return Class.forName(context.getPackageName() + ".R$" + type).getField(name).get(null);
        } catch (Exception e) {
            throw new IllegalStateException("no resource " + type + "/" + name, e);
        }
    }
}
