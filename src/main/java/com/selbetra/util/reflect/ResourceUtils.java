/*
 * Turns classpath resources into file-system paths through a class's loader. getClassRealPath
 * looks up a resource and returns the file part of its URL. getClassRootPath applies it to the
 * class's own .class file, then cuts that resource off the end to leave the classpath root.
 */
package com.selbetra.util.reflect;

import java.net.URL;

/**
 * 获取类路径下的资源工具类<br>
 * 
 */
public class ResourceUtils {

	/**
	 * 获取class路径下以/开头的绝对路径
	 * 
	 * @param clazz
	 *            null-->当前类 非null-->指定类
	 * @param resource
	 *            可以为空""
	 * @return 返回类路径下某一资源的物理绝对路径<br>
	 *         例如：<br>
	 *         	classpath:test=&gt;/classes/test
	 */
	public static String getClassRealPath(Class<?> clazz, String resource) {
		// A null class falls back to ResourceUtils, so its loader does the lookup.
		if (clazz == null) {
			clazz = ResourceUtils.class;
		}
		URL url = clazz.getClassLoader().getResource(resource);
		if (url != null) {
			return url.getFile();
		}
		return null;
	}

	/**
	 * 获取class的classpath的物理路径<br>
	 */
	public static String getClassRootPath(Class<?> clazz) {
		if (clazz == null) {
			clazz = ResourceUtils.class;
		}
		String resource = clazz.getName().replaceAll("\\.", "/") + ".class";
		String path = getClassRealPath(clazz, resource);
		// For example, com/selbetra/util/reflect/ResourceUtils.class found at
		// /app/classes/com/selbetra/util/reflect/ResourceUtils.class leaves /app/classes/, and the
		// trailing slash is then stripped to give /app/classes.
		path = path.replace(resource, "").replaceAll("[\\/]$", "");
		return path;
	}

	public static void main(String[] args) {
		System.out.println(getClassRealPath(ResourceUtils.class, ""));

		System.out.println(getClassRootPath(ResourceUtils.class));
	}
}
