/*
 * Installs a plugin file by building a DexClassLoader over it, with optimized output in the app's
 * private odex directory and the app's own loader as parent; a path that is not an existing file
 * throws FileNotFoundException first.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

import dalvik.system.DexClassLoader;

/**
 * Loads a downloaded plugin file, and keeps the class loader that its classes come from.
 */
public class SGDex {

	private static ClassLoader sClassLoader;

	public static void install(Context context, String path) throws FileNotFoundException {
		if (!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		sClassLoader = new DexClassLoader(path, context.getDir("odex", 0).getPath(), null,
				context.getClassLoader());
	}
}
