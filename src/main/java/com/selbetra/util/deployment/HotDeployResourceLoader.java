package com.selbetra.util.deployment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.util.ClassUtils;

/**
 * Reloads a classpath resource when its backing file changes; checks run at most once per
 * getCheckTime() milliseconds.
 */
public abstract class HotDeployResourceLoader {

	private final static Logger logger = Logger
			.getLogger(HotDeployResourceLoader.class);

	protected abstract String getResourceName();

	// 以毫秒为单位
	protected int getCheckTime() {
		return 10000;
	}

	protected abstract void reload(InputStream istr);

	private long lastCheckTime;

	private long lastModifiedTime;

	class ReloadThread extends Thread {

		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(getCheckTime());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				checkReload();
			}
		}
	}

	public void load() {

		checkReload(true);
		new ReloadThread().start();

	}

	public void checkReload() {

		checkReload(false);

	}

	private synchronized void checkReload(boolean force) {

		if (force
				|| System.currentTimeMillis() > lastCheckTime + getCheckTime()) {

			InputStream stream = null;

			File file = null;

			// Only a file: URL gives a file, its %-escapes decoded; a resource inside a jar never
			// exists as a file, so only the force branch reads it.
			URL url = ClassUtils.getDefaultClassLoader().getResource(
					getResourceName());

			if (url != null)
				file = FileUtils.toFile(url);

			if (file != null && file.exists()
					&& file.lastModified() > lastModifiedTime) {

				try {

					// Set before reload(), so a failed reload is not retried until the file
					// changes again.
					lastModifiedTime = file.lastModified();
					stream = new FileInputStream(file);
					reload(stream);
					logger.info(getClass().getSimpleName() + " reloaded: "
							+ getResourceName());

				} catch (Exception e) {
					logger.error(e);
				} finally {
					IOUtils.closeQuietly(stream);
				}

			} else if (force) {

				try {
					stream = ClassUtils.getDefaultClassLoader()
							.getResourceAsStream(getResourceName());
					// getResourceAsStream returns null when the resource is missing; reload() gets
					// that null, and any exception is only logged.
					reload(stream);
				} catch (Exception e) {
					logger.error(e);
				} finally {
					IOUtils.closeQuietly(stream);
				}

			}

			// Updated only when a check ran, so skipped calls do not push the next check back.
			lastCheckTime = System.currentTimeMillis();

		}

	}

}
