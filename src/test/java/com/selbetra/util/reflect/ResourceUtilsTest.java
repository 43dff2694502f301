/*
 * Expects the class root of a test class to be the test-classes output directory holding its
 * .class file, the real path of its package folder to be that directory joined with the package
 * path, and null for a null class.
 */
package com.selbetra.util.reflect;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class ResourceUtilsTest {

	@Test
	public void pathsOfATestClass() {
		String root = ResourceUtils.getClassRootPath(ResourceUtilsTest.class);
		assertTrue(root.endsWith("test-classes"));
		assertTrue(new File(root, "com/selbetra/util/reflect/ResourceUtilsTest.class").isFile());
		String real = ResourceUtils.getClassRealPath(ResourceUtilsTest.class, "com/selbetra/util/reflect");
		assertEquals(new File(root, "com/selbetra/util/reflect").getPath(), new File(real).getPath());
		assertNull(ResourceUtils.getClassRealPath(null, "no/such/resource"));
	}
}
