/*
 * Wraps one JSch SFTP channel to list, upload, download, copy, move, rename, delete and inspect
 * files on a remote server. Connection settings come from the constructor or setters before
 * connect(), which opens a session authenticated by private key and/or password and then an "sftp"
 * channel stored in the sftp field. Each remote operation connects lazily when that field is null,
 * and several change the channel's working directory with cd before acting on a relative name, so
 * that directory persists into later calls. Apart from connect and listFiles, failures are caught
 * and reported as false, null, -1 or an empty string; close() drops the connection so the next
 * call reconnects.
 */
package com.selbetra.util.ftp;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class SftpHelper implements IFtp {
	private static Logger logger = Logger.getLogger(SftpHelper.class);
	private String host;
	private String username;
	private String password;
	// 密匙的存放位置
	private String privateKey;
	// 密匙口令
	private String passphrase;
	// 默认端口22
	private int port = 22;

	/**
	 * Selectors for listFiles(String,int): FILE_TYPE returns non-directories, DIR_TYPE returns
	 * directories other than "." and "..".
	 */
	public static final int FILE_TYPE = 1;
	public static final int DIR_TYPE = 2;
	/**
	 * Joins a directory and a name into a remote path; SFTP paths use forward slashes regardless
	 * of the local OS.
	 */
	public static final String FILE_SEPARATOR = "/";

	/**
	 * Null means not connected; every operation calls connect() when it finds null, and close()
	 * resets it to null.
	 */
	private ChannelSftp sftp = null;

	public void setHost(String host) {
		this.host = host;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public SftpHelper() {
		
	}
	
	public SftpHelper(String host, String username, String password,
			String prvKey, String passphrase, int port) {
		this.host = host;
		this.username = username;
		this.password = password;
		this.privateKey = prvKey;
		this.passphrase = passphrase;
		this.port = port;
	}
	
	/**
	 * Identities must be added to JSch before getSession, and the password is set only when
	 * non-empty, so key-only, password-only or combined logins all work; a failure in
	 * session.connect propagates to the caller.
	 */
	@Override
	public void connect() throws Exception {
		JSch jsch = new JSch();
		Session session;

		// 设置密钥和密码 支持密钥的方式登陆
		if (privateKey != null && !"".equalsIgnoreCase(privateKey)) {
			if (passphrase != null && !"".equalsIgnoreCase(passphrase)) {
				// 设置带口令的密钥
				jsch.addIdentity(privateKey, passphrase);
			} else {
				// 设置不带口令的密钥
				jsch.addIdentity(privateKey);
			}
		}
		session = jsch.getSession(username, host, port);
		if (password != null && !password.equalsIgnoreCase("")) {
			session.setPassword(password);
		}
		Properties sshConfig = new Properties();
		// Host-key checking is turned off, so the session connects without a known_hosts entry for
		// the server.
		sshConfig.put("StrictHostKeyChecking", "no");
		session.setConfig(sshConfig);

		// 92000 milliseconds, so a keep-alive is sent after about 92 seconds without traffic.
		session.setServerAliveInterval(92000);

		session.connect();
		Channel channel;
		try {
			channel = session.openChannel("sftp");
			channel.connect();
		} catch (JSchException e) {
			// Disconnects the already-connected session before rethrowing, so a failed channel
			// open does not leave it open.
			session.disconnect();
			throw e;
		}

		sftp = (ChannelSftp) channel;
	}

	@Override
	public String getRemotePwd() {
		// Stays "" when connecting or pwd fails.
		String remotePwd = "";
		try {
			if (sftp == null) {
				connect();
			}
			remotePwd = sftp.pwd();
		} catch (Exception e) {
			logger.error("get remote pwd path error", e);
			e.printStackTrace();
		}
		return remotePwd;
	}

	/**
	 * Each entry is classified by a separate lstat through isDir, so a listing costs one extra
	 * round trip per entry, and any entry isDir cannot stat counts as a file; errors from connect
	 * or ls are thrown rather than caught.
	 */
	@Override
	public List<String> listFiles(String directory, int fileType) throws Exception {
		List<String> fileList = new ArrayList<String>();
		if (sftp == null) {
			connect();
		}
		Vector vector = sftp.ls(directory);
		String fileName;
		boolean itExist;
		if (vector != null && (vector.size() > 0)) {
			for (Object obj : vector) {
				if (obj instanceof ChannelSftp.LsEntry) {
					fileName = ((ChannelSftp.LsEntry) obj).getFilename();
					itExist = this.isDir(directory + FILE_SEPARATOR + fileName);
					if ((fileType == FILE_TYPE) && !itExist) {
						fileList.add(fileName);
					}
					// "." and ".." are directories, so FILE_TYPE already drops them; only DIR_TYPE
					// needs this explicit check.
					if ((fileType == DIR_TYPE) && itExist
							&& !fileName.equals(".") && !fileName.equals("..")) {
						fileList.add(fileName);
					}
				}
			}
		}
		return fileList;
	}

	/**
	 * Filters the plain-file listing by name suffix; a null or empty suffix list returns every
	 * file. The break stops a name that matches several suffixes from being added twice, e.g.
	 * "a.tar.gz" with ".gz" and ".tar.gz" appears once.
	 */
	@Override
	public List<String> listFiles(String directory, List<String> suffixes) throws Exception {
		List<String> fileList = this.listFiles(directory, FILE_TYPE);
		List<String> retFileList = new ArrayList<String>();
		if (suffixes != null && suffixes.size() > 0) {
			for (String fileName : fileList) {
				for (String suffix : suffixes) {
					if (fileName.endsWith(suffix)) {
						retFileList.add(fileName);
						break;
					}
				}
			}
		} else {
			retFileList.addAll(fileList);
		}
		return retFileList;
	}

	/**
	 * The remote name is the local file's name without its directory, e.g. "/tmp/x/report.csv" is
	 * stored as report.csv in directory; the local stream is closed in finally even when the
	 * upload fails.
	 */
	@Override
	public boolean upload(String directory, String uploadFile){
		FileInputStream in = null;
		boolean success = false;
		try {
			File file = new File(uploadFile);
			in = new FileInputStream(file);
			success = this.uploadInputStream(directory, file.getName(), in);
		} catch (Exception e) {
			logger.error("upload file [" + uploadFile
					+ "] to remote dir [" + directory + "] error", e);
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(in);
		}
		return success;
	}
	
	/**
	 * Changes the shared working directory to directory and writes fileName relative to it; this
	 * method does not close is.
	 */
	@Override
	public boolean uploadInputStream(String directory, String fileName, InputStream is) {
		boolean success = false;
		try {
			if (sftp == null) {
				connect();
			}
			sftp.cd(directory);
			sftp.put(is, fileName);
			success = true;
		} catch (Exception e) {
			logger.error("upload file [" + fileName
					+ "] to remote dir [" + directory + "] error", e);
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Creates missing local parent directories before fetching; saveFile is a local path, while
	 * downloadFile is resolved against directory after cd.
	 */
	@Override
	public boolean download(String directory, String downloadFile,String saveFile) {
		boolean success = false;
		try {
			if (sftp == null) {
				connect();
			}
			File file = new File(saveFile);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			sftp.cd(directory);
			sftp.get(downloadFile, saveFile);
			success = true;
		} catch (Exception e) {
			logger.error("download file [" + downloadFile
					+ "] and save file [" + saveFile
					+ "] from remote dir [" + directory + "] error", e);
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Returns a stream reading the remote file, or null on failure; closing it is left to the
	 * caller.
	 */
	@Override
	public InputStream downloadInputStream(String directory, String downloadFile) {
		InputStream is = null;
		try {
			if (sftp == null) {
				connect();
			}
			sftp.cd(directory);
			is = sftp.get(downloadFile);
		} catch (Exception e) {
			logger.error("download file [" + downloadFile
					+ "] from remote dir [" + directory + "] error", e);
			e.printStackTrace();
		}
		return is;
	}
	
	/**
	 * Buffers the whole remote file in memory; if downloadInputStream returned null, toByteArray
	 * fails, the error is caught and null is returned.
	 */
	@Override
	public ByteArrayInputStream downloadToByteArrayInputStream(String directory, String downloadFile) {
		ByteArrayInputStream bais = null;
		InputStream inputStream = null;
		try {
			inputStream = this.downloadInputStream(directory, downloadFile);
			bais = new ByteArrayInputStream(IOUtils.toByteArray(inputStream));
		} catch (Exception e) {
			logger.error("download file [" + downloadFile
					+ "] from remote dir [" + directory + "] error", e);
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
		return bais;
	}

	@Override
	public boolean delete(String directory, String deleteFile) {
		boolean success = false;
		try {
			if (sftp == null) {
				connect();
			}
			sftp.cd(directory);
			sftp.rm(deleteFile);
			success = true;
		} catch (Exception e) {
			logger.error("delete file [" + deleteFile
					+ "] from remote dir [" + directory + "] error", e);
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Moves a file by server-side rename, first creating the target directory if isDir reports it
	 * missing (one level only; a failed mkdir is just logged). One trailing slash is stripped from
	 * each directory so paths join cleanly, e.g. "/in/" and "/done/" with "a.txt" rename
	 * "/in/a.txt" to "/done/a.txt".
	 */
	@Override
	public boolean remove(String directory, String moveFileName,String moveTargetDirector) {
		boolean success = false;
		try{
			if (sftp == null) {
				connect();
			}
			boolean dirExist = this.isDir(moveTargetDirector);
			if(dirExist == false){
				this.mkdir(moveTargetDirector);
			}
			if(moveTargetDirector.endsWith(FILE_SEPARATOR) == true){
				moveTargetDirector = moveTargetDirector.substring(0, moveTargetDirector.length() - 1);
			}
			if(directory.endsWith(FILE_SEPARATOR) == true){
				directory = directory.substring(0,directory.length() - 1);
			}
			sftp.rename(directory + FILE_SEPARATOR + moveFileName, moveTargetDirector + FILE_SEPARATOR + moveFileName);
			success = true;
		}catch(Exception e){
			logger.error("remove [" + moveFileName + 
					"] at remote dir[" + directory + "] to remote dir [" + moveTargetDirector +
					"] "+" error", e);
			e.printStackTrace();
		}
		return success;
	}
	
	
	/**
	 * Renames inside one directory using full paths instead of cd, so the working directory is
	 * left unchanged.
	 */
	public boolean rename(String directory, String moveFileName,String newFileName) {
		boolean success = false;
		try{
			if (sftp == null) {
				connect();
			}
			if(directory.endsWith(FILE_SEPARATOR) == true){
				directory = directory.substring(0,directory.length() - 1);
			}
			sftp.rename(directory + FILE_SEPARATOR + moveFileName, directory + FILE_SEPARATOR + newFileName);
			success = true;
		}catch(Exception e){
			logger.error("rename [" + moveFileName + 
					"] at remote dir[" + directory + "] to" + newFileName + "] "+" error", e);
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Copies by round-tripping through a local temporary file: download, upload under the same
	 * name into targetDirectory, then delete the temp file. The temp suffix is the name's
	 * extension from its last dot, e.g. "data.csv" gives ".csv"; this catch prints the error but
	 * does not log it.
	 */
	@Override
	public boolean copyFile(String directory, String fileName,String targetDirectory) {
		boolean success = false;
		try{
			if (sftp == null) {
				connect();
			}
			boolean dirExist = this.isDir(targetDirectory);
			if(dirExist == false){
				this.mkdir(targetDirectory);
			}
			File file = File.createTempFile("copy", fileName.substring(fileName.lastIndexOf(".")));
			success = this.download(directory, fileName, file.getAbsolutePath());
			if(success == true){
				FileInputStream in = new FileInputStream(file);
				success = this.uploadInputStream(targetDirectory, fileName, in);
				IOUtils.closeQuietly(in);
			}
			// Runs whether or not the download succeeded, so the temp file is removed in both
			// cases.
			file.delete();
		}catch(Exception e){
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Uses stat, which follows symbolic links, unlike the lstat calls elsewhere; returns null when
	 * the path cannot be read.
	 */
	public SftpATTRS getFileStatu(String filePath){
		try {
			if (sftp == null) {
				connect();
			}
			return sftp.stat(filePath);
		} catch (Exception e) {
			logger.error("get the path [" + filePath + "] SftpATTRS error", e);
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Creates a single directory level, so a missing parent or an existing directory makes the
	 * server refuse and false is returned.
	 */
	@Override
	public boolean mkdir(String path) {
		boolean success = false;
		try{
			if (sftp == null) {
				connect();
			}
			sftp.mkdir(path);
			success = true;
		}catch(Exception e){
			logger.error("mkdir ["+ path + "] on remote error", e);
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * lstat does not follow links, so a symbolic link to a directory gives false; any failure,
	 * including a missing path, also gives false.
	 */
	@Override
	public boolean isDir(String directory) {
		SftpATTRS sftpATTRS;
		boolean isDirFlag = false;
		try {
			if (sftp == null) {
				connect();
			}
			sftpATTRS = sftp.lstat(directory);
			isDirFlag = sftpATTRS.isDir();
		} catch (Exception e) {
			// 路径不存在或无法访问时视为非目录
		}
		return isDirFlag;
	}

	/**
	 * Returns -1 on any failure, so 0 means an existing empty file rather than an error.
	 */
	@Override
	public long getRemoteFileSize(String directory, String fileName) {
		long filesize = 0;
		try {
			if (sftp == null) {
				connect();
			}
			sftp.cd(directory);
			SftpATTRS sftpATTRS = sftp.lstat(fileName);
			filesize = sftpATTRS.getSize();
		} catch (Exception e) {
			filesize = -1;
			logger.error("get the remote dir [" + directory
					+ "] file [" + fileName + "] size error", e);
			e.printStackTrace();
		}
		return filesize;
	}
	
	/**
	 * Relies on the -1 signal from getRemoteFileSize: a zero-byte file gives 0 and still counts as
	 * existing, while any lstat failure, not only absence, counts as missing.
	 */
	@Override
	public boolean isFileExist(String directory, String fileName) {
		boolean isFileExist = false;
		long filesize = this.getRemoteFileSize(directory, fileName);
		if(filesize >= 0){
			isFileExist = true;
		}
		return isFileExist;
	}

	/**
	 * Disconnects the session, then the channel, and clears sftp so the next operation opens a
	 * fresh connection; calling it again does nothing.
	 */
	@Override
	public void close() {
		if (sftp != null) {
			try {
				sftp.getSession().disconnect();
			} catch (JSchException e) {
				e.printStackTrace();
			}
			sftp.disconnect();
			sftp = null;
		}
	}
	
}
