/*
 * Scans a base directory tree for files whose names match the subclass's pattern, parses each new
 * or changed one as XML with dom4j and hands the document to the subclass's reload. The
 * constructor runs one full scan. With hot deploy on, a background thread then rescans every 10
 * seconds. A map of per-path modification times decides which files are read again.
 */
package com.selbetra.util.deployment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;

public abstract class HotDeployFilesLoader {

	private final static Logger logger = Logger
			.getLogger(HotDeployFilesLoader.class);
	
	private String baseDir = null;

	/**
	 * getRelativePath and getFilePattern run here, inside the superclass constructor, so they must
	 * not rely on subclass fields that are set later.
	 */
	public HotDeployFilesLoader(String baseDir, boolean hotDeploy) {
		this.baseDir = baseDir;
		load();
		if (hotDeploy){
			new ReloadThread().start();
		}
	}
	
	protected abstract String getRelativePath();

	protected abstract String getFilePattern();

	// 以秒为单位
	private int getCheckTime() {
		return 10;
	}

	// doc 是 加载的 文档对象
	protected abstract void reload(Document doc);

	class ReloadThread extends Thread {

		@Override
		public void run() {

			while (true) {

				load();

				try {

					// 10 seconds becomes 10000 ms; the first pass runs right after the
					// constructor's scan and skips the files it already read.
					Thread.sleep(getCheckTime() * 1000);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}
	}

	private void load() {
		loadDirectory(baseDir+File.separator+getRelativePath());
	}

	private void loadDirectory(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			File[] dirFile = file.listFiles();
			for (File f : dirFile) {
				if (f.isDirectory()) {
					loadDirectory(f.getAbsolutePath()); // 递归
				} else if (f.getName().matches(getFilePattern())) {
					load(f);
				}
			}
		}

	}

	private Map<String,Long> lastModifiedTimeMap = new HashMap<String,Long>();

	private void load(File file) {

		try {

			long lastModifiedTime = 0;
			// A new path starts at 0, so any existing file is read on first sight; the stored time
			// is raised only after reload succeeds, so a file that fails is tried again on the
			// next pass.
			if (lastModifiedTimeMap.containsKey(file.getAbsolutePath())) {
				lastModifiedTime = lastModifiedTimeMap.get(file.getAbsolutePath());
			} else {
				lastModifiedTimeMap.put(file.getAbsolutePath(), 0L);// 首次加载，更新保存时间
			}

			if (!file.exists()) {// 文件不存在
				logger.error(" file not exists, filepath=" + file.getName());
			}
			if (file.exists() && file.lastModified() > lastModifiedTime){ // 如果属性 修改时间 比保存时间 更新
						
				try {
					SAXReader reader = new SAXReader();
					Document doc = reader.read(file);
					
					reload(doc);
					
					lastModifiedTime = file.lastModified();
					// 更新
					lastModifiedTimeMap.put(file.getAbsolutePath(),
							lastModifiedTime);
					logger.info(getClass().getSimpleName() + " reloaded: "
							+ file.getAbsolutePath());
				} catch (Exception e) {		
					e.printStackTrace();
					logger.error(e);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}	
	
}
