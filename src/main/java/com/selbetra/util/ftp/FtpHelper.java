package com.selbetra.util.ftp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Wraps one Apache Commons Net FTPClient; each connect() builds a new client, so every other
 * method expects connect() to have been called first.
 */
public class FtpHelper implements IFtp {

	private static final Log logger = LogFactory.getLog(FtpHelper.class);

	private String ftpHostName;
	private int ftpPort = FTPClient.DEFAULT_PORT;
	private String ftpUserName;
	private String ftpPassword;
	/**
	 * Only the exact string "BINARY" selects binary transfers; any other value, including null or
	 * "binary", selects ASCII.
	 */
	private String dataTransferMode = "BINARY";

	public static final int FILE_TYPE = 1;
	public static final int DIR_TYPE = 2;
	private FTPClient ftpClient = null;
	/**
	 * Set true only after a successful login; getRemotePwd() and isConnected() read this flag,
	 * while close() and sendSiteCommand() ask the client itself.
	 */
	private boolean is_connected;

	public static final String FILE_SEPARATOR = "/";
	
	public void setFtpHostName(String ftpHostName) {
		this.ftpHostName = ftpHostName;
	}

	public void setFtpPort(int ftpPort) {
		this.ftpPort = ftpPort;
	}

	public void setFtpUserName(String ftpUserName) {
		this.ftpUserName = ftpUserName;
	}

	public void setFtpPassword(String ftpPassword) {
		this.ftpPassword = ftpPassword;
	}

	public void setDataTransferMode(String dataTransferMode) {
		this.dataTransferMode = dataTransferMode;
	}

	public FtpHelper() {
	}

	public FtpHelper(String ftpHostName, int ftpPort, String ftpUserName,
			String ftpPassword, String dataTransferMode) {
		this.ftpHostName = ftpHostName;
		this.ftpPort = ftpPort;
		this.ftpUserName = ftpUserName;
		this.ftpPassword = ftpPassword;
		this.dataTransferMode = dataTransferMode;
	}

	public void connect() throws Exception {
		ftpClient = new FTPClient();
		is_connected = false;
		// Control-channel and connect timeouts are 30 s (30 * 1000 ms); the data timeout is 30
		// minutes (1000 * 30 * 60 = 1,800,000 ms) so long transfers are not cut off.
		ftpClient.setDefaultTimeout(30 * 1000);
		ftpClient.setConnectTimeout(30 * 1000);
		ftpClient.setDataTimeout(1000 * 30 * 60);
		try {
			this.ftpClient.connect(this.ftpHostName, this.ftpPort);
		} catch (UnknownHostException ex) {
			throw new IOException("Can't find FTP server '" + this.ftpHostName
					+ "'");
		}

		// A TCP connect can succeed while the server still refuses the session, so the greeting
		// reply code is checked before logging in.
		int reply = this.ftpClient.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			close();
			throw new IOException("Can't connect to server '" + this.ftpHostName
					+ "'");
		}
		if (!this.ftpClient.login(this.ftpUserName, this.ftpPassword)) {
			is_connected = false;
			close();
			throw new IOException("Can't login to server '" + this.ftpHostName
					+ "'");
		}

		// The file type is set after login because servers apply TYPE per logged-in session.
		is_connected = true;
		if ("BINARY".equals(dataTransferMode)) {
			this.ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		} else {
			this.ftpClient.setFileType(FTPClient.ASCII_FILE_TYPE);
		}
	}

	/**
	 * get ftp remote host current path 
	 * @return remote host current path
	 */
	public String getRemotePwd() {
		// Returns an empty string rather than throwing when not logged in or when the server call
		// fails, so callers cannot tell the two cases apart.
		if (!is_connected) {
			return "";
		}
		try {
			return ftpClient.printWorkingDirectory();
		} catch (IOException e) {
			logger.error("getWorkingDirectory path error", e);
			return "";
		}
	}

	/**
	 * get file or folder list under the ftp path
	 * 
	 * @param directory
	 * @param fileType
	 *            FtpHelper.FILE_TYPE/FtpHelper.DIR_TYPE
	 * @return
	 * @throws Exception
	 */
	public List<String> listFiles(String directory, int fileType)
			throws Exception {
		List<String> fileList = new ArrayList<String>();
		// Passive mode is set before every data transfer because the client is recreated on each
		// connect and starts in active mode.
		this.ftpClient.enterLocalPassiveMode();

		FTPFile[] ftpFiles = ftpClient.listFiles(directory);
		// A null listing is treated as an empty directory.
		int size = (ftpFiles == null) ? 0 : ftpFiles.length;

		for (int i = 0; i < size; i++) {
			FTPFile ftpFile = ftpFiles[i];
			if (fileType == FILE_TYPE && ftpFile.isFile()) {
				fileList.add(ftpFile.getName());
			}

			// The "." and ".." entries some servers list are dropped from directory results.
			if (fileType == DIR_TYPE && ftpFile.isDirectory()
					&& (!ftpFile.getName().equals(".") && !ftpFile.getName().equals(".."))) {
				fileList.add(ftpFile.getName());
			}
		}

		return fileList;
	}

	
	/**
	 * get file list under the ftp path and suffix conditions
	 * 
	 * @param directory
	 *            ftp path
	 * @param suffixes
	 *            file name suffix. example: ".txt",".xml"
	 * @return file name list
	 * @throws Exception
	 */
	public List<String> listFiles(String directory, List<String> suffixes) throws Exception {
		List<String> fileList = this.listFiles(directory,FILE_TYPE);
		List<String> retFileList = new ArrayList<String>();
		// A null or empty suffix list returns every file; otherwise a name is added once, on the
		// first matching suffix, so overlapping suffixes give no duplicates.
		if ((suffixes != null) && (suffixes.size() > 0)) {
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
	 * upload local file to ftp server
	 * 
	 * @param directory
	 *            ftp upload path
	 * @param uploadFile
	 *            the full path of the local file
	 * @return
	 */
	public boolean upload(String directory, String uploadFile) {
		boolean success = false;
		try {
			File file = new File(uploadFile);
			FileInputStream inputStream = new FileInputStream(file);
			// The stream opened here is closed by uploadInputStream in its finally block.
			success = uploadInputStream(directory, file.getName(), inputStream);
		} catch (Exception e) {
			logger.error("upload file [" + uploadFile + "] to remote dir ["
					+ directory + "] error", e);
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * upload local file to ftp server
	 * 
	 * @param directory
	 *            ftp upload path
	 * @param fileName
	 *            file name 
	 * @param is
	 *            input stream of local file
	 * @return
	 */
	public boolean uploadInputStream(String directory, String fileName, InputStream is) {
		boolean success = false;
		InputStream in = null;
		try {
			ftpClient.enterLocalPassiveMode();
			in = new BufferedInputStream(is);
			// Joins directory and name with exactly one "/", e.g. "in/" + "a.txt" and "in" +
			// "a.txt" both give "in/a.txt".
			String ftpFileName = "";
			if (directory.endsWith(FILE_SEPARATOR)) {
				ftpFileName = directory + fileName;
			} else {
				ftpFileName = directory + FILE_SEPARATOR + fileName;
			}
			// storeFile returns false on a negative server reply instead of throwing; that is
			// turned into an exception so the failure is logged and false returned.
			if (!ftpClient.storeFile(ftpFileName, in)) {
				throw new IOException("Can't upload file '" + ftpFileName
						+ "' to FTP server. Check FTP permissions and path.");
			}
			success = true;

		} catch (Exception e) {
			logger.error("upload file [" + fileName + "] to remote dir ["
					+ directory + "] error", e);
			e.printStackTrace();
		} finally {
			try {
				// The caller's stream is closed here too, through the buffered wrapper, so it
				// cannot be reused after this call.
				in.close();
			} catch (IOException ex) {
			}
		}
		return success;
	}

	/**
	 * download file from ftp to local
	 * 
	 * @param directory
	 *            ftp path
	 * @param downloadFile
	 *            file name
	 * @param saveFile
	 *            full path of the local file
	 * @return
	 */
	public boolean download(String directory, String downloadFile, String saveFile) {
		boolean success = false;
		OutputStream out = null;
		try {
			ftpClient.enterLocalPassiveMode();

			String ftpFileName = "";
			if (directory.endsWith(FILE_SEPARATOR)) {
				ftpFileName = directory + downloadFile;
			} else {
				ftpFileName = directory + FILE_SEPARATOR + downloadFile;
			}

			// The file is listed first so its size can be checked before any local file is
			// created.
			FTPFile[] fileInfoArray = ftpClient.listFiles(ftpFileName);
			if (fileInfoArray == null || fileInfoArray.length == 0) {
				throw new FileNotFoundException("File " + ftpFileName
						+ " was not found on FTP server.");
			}

			FTPFile fileInfo = fileInfoArray[0];
			long size = fileInfo.getSize();
			// Files larger than Integer.MAX_VALUE bytes are refused before transfer.
			if (size > Integer.MAX_VALUE) {
				throw new IOException("File " + ftpFileName + " is too large.");
			}
			
			// The local file is created or truncated only after the checks pass, so a missing
			// remote file leaves no empty local file.
			out = new BufferedOutputStream(new FileOutputStream(new File(saveFile)));

	     	if (!ftpClient.retrieveFile(ftpFileName, out)) {
				throw new IOException("Error loading file "
						+ ftpFileName
						+ " from FTP server. Check FTP permissions and path.");
	     	}
	     	// Flushed before success is set so buffered bytes reach disk before true is returned.
	     	out.flush();
			success = true;
		} catch (Exception e) {
			logger.error("download file [" + downloadFile
					+ "] and save file [" + saveFile + "] from remote dir ["
					+ directory + "] error", e);
			e.printStackTrace();
			success = false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
				}
			}
		}
		return success;
	}
	
	/**
	 * download file from ftp to local
	 * 
	 * @param directory
	 *            ftp path
	 * @param downloadFile
	 *            file name
	 * @return This method will return an InputStream from which the file contents can be read.
	 */
	public InputStream downloadInputStream(String directory, String downloadFile) {
		InputStream is = null;
		try {
			ftpClient.enterLocalPassiveMode();

			String ftpFileName = "";
			if (directory.endsWith(FILE_SEPARATOR)) {
				ftpFileName = directory + downloadFile;
			} else {
				ftpFileName = directory + FILE_SEPARATOR + downloadFile;
			}
			FTPFile[] fileInfoArray = ftpClient.listFiles(ftpFileName);
			if (fileInfoArray == null || fileInfoArray.length == 0) {
				throw new FileNotFoundException("File " + ftpFileName
						+ " was not found on FTP server.");
			}

			FTPFile fileInfo = fileInfoArray[0];
			long size = fileInfo.getSize();
			if (size > Integer.MAX_VALUE) {
				throw new IOException("File " + ftpFileName + " is too large.");
			}

			final FTPClient client = ftpClient;
			InputStream data = client.retrieveFileStream(ftpFileName);
			if (data != null) {
				// closing the stream finishes the transfer, so the session stays in step
				is = new FilterInputStream(data) {
					public void close() throws IOException {
						super.close();
						client.completePendingCommand();
					}
				};
			}
		} catch (Exception e) {
			logger.error("download file [" + downloadFile
					+ "] from remote dir [" + directory + "] error", e);
			e.printStackTrace();
		}

		// Null on any failure, so callers must check before reading.
		return is;
	}
	
	
	/**
	 * download file from ftp to local
	 * 
	 * @param directory
	 *            ftp path
	 * @param downloadFile
	 *            file name
	 * @return ByteArrayInputStream
	 */
	public ByteArrayInputStream downloadToByteArrayInputStream(String directory, String downloadFile) {
		ByteArrayInputStream bais = null;
		InputStream inputStream = null;
		try {
			inputStream = this.downloadInputStream(directory, downloadFile);
			// Reads the whole remote file into memory; the size limit above keeps it within one
			// byte array.
			bais = new ByteArrayInputStream(IOUtils.toByteArray(inputStream));
		} catch (Exception e) {
			logger.error("download file [" + downloadFile + "] from remote dir ["
					+ directory + "] error", e);
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(inputStream);
		}

		return bais;
		
	}

	/**
	 * delete file from ftp server
	 * 
	 * @param directory
	 *            ftp path
	 * @param deleteFile
	 *            file name
	 * @return
	 */
	public boolean delete(String directory, String deleteFile) {

		boolean success = false;
		try {
			String ftpFileName = "";
			if (directory.endsWith(FILE_SEPARATOR)) {
				ftpFileName = directory + deleteFile;
			} else {
				ftpFileName = directory + FILE_SEPARATOR + deleteFile;
			}

			// Returns the server's answer directly, so a missing file gives false rather than an
			// exception.
			success = ftpClient.deleteFile(ftpFileName);
		} catch (Exception e) {
			logger.error("delete file [" + deleteFile + "] from remote dir ["
					+ directory + "] error", e);
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * move file or folder to other folder
	 * 
	 * @param directory
	 *            ftp path
	 * @param moveFileName
	 *            file name/folder name
	 * @param moveTargetDirector
	 *            the moved folder path
	 * @return
	 */
	public boolean remove(String directory, String moveFileName,
			String moveTargetDirector) {
		boolean success = false;
		try {
			// One trailing "/" is stripped from both paths before joining so the rename paths
			// contain a single separator.
			if (moveTargetDirector.endsWith(FILE_SEPARATOR)) {
				moveTargetDirector = moveTargetDirector.substring(0,
						moveTargetDirector.length() - 1);
			}
			if (directory.endsWith(FILE_SEPARATOR)) {
				directory = directory.substring(0, directory.length() - 1);
			}
			// The server's answer is returned, so a refused move gives false.
			success = ftpClient.rename(directory + FILE_SEPARATOR + moveFileName,
					moveTargetDirector + FILE_SEPARATOR + moveFileName);
		} catch (Exception e) {
			logger.error("remove [" + moveFileName + "] at remote dir["
					+ directory + "] to remote dir [" + moveTargetDirector
					+ "]  error", e);
			e.printStackTrace();
		}
		return success;

	}

	/**
	 * rename file or folder
	 * 
	 * @param directory
	 *            ftp path
	 * @param moveFileName
	 *            file name/folder name
	 * @param newFileName
	 *            the new name
	 * @return
	 */
	public boolean rename(String directory, String moveFileName,
			String newFileName) {
		boolean success = false;
		try {
			if (directory.endsWith(FILE_SEPARATOR)) {
				directory = directory.substring(0, directory.length() - 1);
			}

			// With a null new name the file is renamed to itself.
			if (newFileName != null) {
				success = ftpClient.rename(directory + FILE_SEPARATOR + moveFileName,
						directory + FILE_SEPARATOR + newFileName);
			} else {
				success = ftpClient.rename(directory + FILE_SEPARATOR + moveFileName,
						directory + FILE_SEPARATOR + moveFileName);
			}
		} catch (Exception e) {
			logger.error("remove [" + moveFileName + "] at remote dir["
					+ directory + "] to remote dir [" + directory + "]  error",
					e);
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * copy a file to another folder on the same ftp server,
	 * going through a local temporary file
	 * 
	 * @param directory
	 *            ftp path
	 * @param fileName
	 *            file name
	 * @param targetDirectory
	 *            the target folder path
	 * @return
	 */
	public boolean copyFile(String directory, String fileName,
			String targetDirectory) {
		boolean success = false;
		try {
			boolean dirExist = isDir(targetDirectory);
			if (!dirExist) {
				mkdir(targetDirectory);
			}
			// The name must contain a "."; without one lastIndexOf gives -1 and substring throws,
			// which is caught and returns false.
			File file = File.createTempFile("copy", fileName.substring(fileName.lastIndexOf(".")));
			
			// The copy goes through a local temporary file because one control connection is used
			// for both transfers.
			success = download(directory, fileName, file.getAbsolutePath());
			if (success) {
				success = uploadInputStream(targetDirectory, fileName,new FileInputStream(file));
			}
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;

	}

	/**
	 * create directory
	 * 
	 * @param path
	 * @return
	 */
	public boolean mkdir(String path) {
		boolean success = false;

		try {
			// The server's answer is returned, so a refused or existing directory gives false.
			success = ftpClient.makeDirectory(path);
		} catch (Exception e) {
			logger.error("mkdir [" + path + "] on remote error", e);
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * judge whether the path is folder
	 * 
	 * @param directory
	 * @return true or false
	 */
	public boolean isDir(String directory) {
		boolean isDirFlag = false;

		try {

			// Tests for a directory by trying to enter it, then goes back, so later relative paths
			// still resolve from where the session was.
			String pwd = ftpClient.printWorkingDirectory();
			isDirFlag = ftpClient.changeWorkingDirectory(directory);
			if (isDirFlag) {
				ftpClient.changeWorkingDirectory(pwd);
			}
		} catch (Exception e) {
		}
		return isDirFlag;
	}

	/**
	 * get the file information at assigned path
	 * 
	 * @param filePath
	 * @return
	 */
	public FTPFile getFtpFile(String filePath) {
		FTPFile ftpFile = null;
		try {

			// get the file information at assigned path
			ftpClient.enterLocalPassiveMode();
			// filePath must contain "/"; the text before the last one is listed and the text after
			// it is matched exactly by name.
			String dirPath = filePath.substring(0, filePath.lastIndexOf(FILE_SEPARATOR));
			FTPFile[] ftpFiles = ftpClient.listFiles(dirPath);
			for(FTPFile ff:ftpFiles){
				if(ff.getName().equals(filePath.substring(filePath.lastIndexOf(FILE_SEPARATOR)+1))){
					ftpFile = ff;
					break;
				}
			}
		} catch (Exception e) {
			logger.error("get the path [" + filePath + "] FTPFile error", e);
			e.printStackTrace();
		}
		// Null when no entry matches or on any error.
		return ftpFile;
	}

	/**
	 * get remote server's file size
	 * 
	 * 
	 * @param directory
	 * @param fileName
	 * @return file size, or -1 if it can't be read
	 */
	public long getRemoteFileSize(String directory, String fileName) {
		long filesize = 0;

		try {
			String ftpFileName = "";
			if (directory.endsWith(FILE_SEPARATOR)) {
				ftpFileName = directory + fileName;
			} else {
				ftpFileName = directory + FILE_SEPARATOR + fileName;
			}

			// get the file information at assigned path
			FTPFile ftpFile = getFtpFile(ftpFileName);
			// A missing file gives a null FTPFile here; the resulting exception is caught and
			// reported as -1.
			filesize = ftpFile.getSize();
		} catch (Exception e) {
			filesize = -1;
			logger.error("get the remote dir ["+directory+"] file ["+fileName+"] size error",e);
			e.printStackTrace();
		}

		return filesize;
	}
	
	/**
	 * Judge whether this file is exist
	 * 
	 * 
	 * @param directory
	 * @param fileName
	 * @return
	 */
	public boolean isFileExist(String directory, String fileName) {
		// Any size of 0 or more counts as present, including empty files; -1 means not found or
		// unreadable.
		return getRemoteFileSize(directory, fileName) >= 0;
	}

	/**
	 * send command to ftp server
	 * 
	 * @param args
	 * @throws IOException
	 */
	public void sendSiteCommand(String args) throws IOException {
		// Server rejection and I/O errors are both ignored, so the declared IOException is never
		// thrown from here.
		if (this.ftpClient.isConnected()) {
			try {
				this.ftpClient.sendSiteCommand(args);
			} catch (IOException ex) {
			}
		}

	}

	/**
	 * close connection
	 */
	public void close() {
		// Logout is attempted before disconnecting; the socket is closed even if logout throws.
		if (this.ftpClient.isConnected()) {
			try {
				this.ftpClient.logout();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			try {
				this.ftpClient.disconnect();
				this.is_connected = false;
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	public boolean isConnected() {
		return this.is_connected;
	}

}
