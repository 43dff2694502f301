/*
 * Tests two hot-deploy base classes by subclassing them. One is a files loader that scans a folder
 * below a base directory for names matching a pattern and parses each match as XML. The other is a
 * resource loader that watches one classpath resource and hands it over as a stream. Each subclass
 * records what reload receives, under synchronized methods, because reloads can run on a loader
 * thread while the test reads. Changes are made visible by moving the file's modification time
 * into the future, then polling until the reload shows up or a deadline passes.
 */
package com.selbetra.util.deployment;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HotDeployTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Collects the root element text of each XML document it is given; passing true to the super
	 * constructor leads to an initial load, as the assertion right after construction shows.
	 */
	static class ConfigLoader extends HotDeployFilesLoader {
		// no initializer: reload() runs in the super constructor
		List<String> roots;

		ConfigLoader(String baseDir) {
			super(baseDir, true);
		}

		protected String getRelativePath() {
			return "conf";
		}

		/**
		 * c.txt does not match and is never loaded, while b.xml in a subfolder does match and is
		 * loaded; the test checks both.
		 */
		protected String getFilePattern() {
			return ".*\\.xml";
		}

		protected synchronized void reload(Document doc) {
			if (roots == null) roots = new ArrayList<String>();
			roots.add(doc.getRootElement().getText());
		}

		/**
		 * Returns a copy so the test can read the list while a reload on another thread adds to
		 * it.
		 */
		synchronized List<String> roots() {
			return new ArrayList<String>(roots);
		}
	}

	static class ResourceLoader extends HotDeployResourceLoader {
		List<String> texts = new ArrayList<String>();

		protected String getResourceName() {
			return "hotdeploy/resource.txt";
		}

		/**
		 * 600, twice the 300 ms the test sleeps between its explicit checks.
		 */
		protected int getCheckTime() {
			return 600;
		}

		/**
		 * Any read failure is wrapped in an unchecked exception so it is not silently lost.
		 */
		protected synchronized void reload(InputStream istr) {
			try {
				texts.add(IOUtils.toString(istr, "UTF-8"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		synchronized List<String> texts() {
			return new ArrayList<String>(texts);
		}
	}

	@Test
	public void filesLoaderLoadsAndReloads() throws Exception {
		File conf = folder.newFolder("conf");
		File a = new File(conf, "a.xml");
		FileUtils.write(a, "<a>one</a>", "UTF-8");
		FileUtils.write(new File(conf, "sub/b.xml"), "<b>two</b>", "UTF-8");
		FileUtils.write(new File(conf, "c.txt"), "<c>no</c>", "UTF-8");
		// The root is the base directory; getRelativePath puts conf below it.
		ConfigLoader loader = new ConfigLoader(folder.getRoot().getPath());
		assertTrue(loader.roots().containsAll(Arrays.asList("one", "two")));

		FileUtils.write(a, "<a>three</a>", "UTF-8");
		// Moving the timestamp 5 s ahead makes the rewrite stand apart from the first write even
		// if both land within one timestamp tick.
		a.setLastModified(System.currentTimeMillis() + 5000);
		long end = System.currentTimeMillis() + 25000;
		// Polls every 200 ms for up to 25 s, because the reload happens on the loader's own
		// schedule rather than at once.
		while (!loader.roots().contains("three") && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertTrue(loader.roots().contains("three"));
		assertFalse(loader.roots().contains("no"));
	}

	@Test
	public void resourceLoaderReloadsOncePerCheckTimeAndByItsThread() throws Exception {
		URL url = getClass().getClassLoader().getResource("hotdeploy/resource.txt");
		// The resource file on the test classpath is rewritten here, so the finally block restores
		// its content for later runs.
		File file = new File(url.getFile());
		String original = FileUtils.readFileToString(file, "UTF-8");
		try {
			ResourceLoader loader = new ResourceLoader();
			loader.load();
			assertEquals(Arrays.asList(original), loader.texts());

			// checks every half check time, going on past it: the change is reloaded once
			FileUtils.write(file, "changed", "UTF-8");
			file.setLastModified(System.currentTimeMillis() + 5000);
			// Right after the change, a check still leaves a single entry; the reload appears only
			// during the later checks.
			loader.checkReload();
			assertEquals(1, loader.texts().size());
			// Nine checks over about 2.4 s span several 600 ms check times, yet exactly one extra
			// entry is expected.
			for (int i = 0; i < 8; i++) {
				Thread.sleep(300);
				loader.checkReload();
			}
			assertEquals(Arrays.asList(original, "changed"), loader.texts());

			// no checkReload() call: the loader's own thread picks the change up
			FileUtils.write(file, "again", "UTF-8");
			// 10 s ahead, so the new time differs from the 5 s offset set before.
			file.setLastModified(System.currentTimeMillis() + 10000);
			// Waits up to 5 s for the third entry without any explicit check call.
			long end = System.currentTimeMillis() + 5000;
			while (loader.texts().size() < 3 && System.currentTimeMillis() < end) {
				Thread.sleep(100);
			}
			assertEquals(Arrays.asList(original, "changed", "again"), loader.texts());
		} finally {
			FileUtils.write(file, original, "UTF-8");
		}
	}
}
