package com.selbetra.util.ftp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Contract for remote file operations on one connected session; methods other than connect and
 * listFiles report failure by return value instead of throwing.
 */
public interface IFtp {

	/**
	 * connect ftp server
	 * 
	 * @throws Exception
	 */
	public void connect() throws Exception;

	/**
	 * @return ftp remote host current path
	 */
	public String getRemotePwd();

	/**
	 * get file or folder list under the ftp path
	 * 
	 * @param directory
	 * @param fileType
	 *            FtpHelper.FILE_TYPE/FtpHelper.DIR_TYPE
	 * @return
	 * @throws Exception
	 */
	public List<String> listFiles(String directory, int fileType) throws Exception;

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
	public List<String> listFiles(String directory, List<String> suffixes) throws Exception;

	/**
	 * upload local file to ftp server
	 * 
	 * @param directory
	 *            ftp upload path
	 * @param uploadFile
	 *            the full path of the local file
	 * @return true or false
	 */
	public boolean upload(String directory, String uploadFile);

	/**
	 * upload local file to ftp server
	 * 
	 * @param directory
	 *            the ftp upload path
	 * @param fileName
	 *            file name
	 * @param is
	 *            input stream of local file
	 * @return true or false
	 */
	public boolean uploadInputStream(String directory, String fileName, InputStream is);

	/**
	 * download file from ftp to local
	 * 
	 * @param directory
	 *            ftp path
	 * @param downloadFile
	 *            file name
	 * @param saveFile
	 *            full path of the local file
	 * @return true or false
	 */
	public boolean download(String directory, String downloadFile, String saveFile);

	/**
	 * download file from ftp to local
	 * 
	 * @param directory
	 *            ftp path
	 * @param downloadFile
	 *            file name
	 * @return This method will return an InputStream from which the file contents can be read.
	 */
	public InputStream downloadInputStream(String directory, String downloadFile);

	/**
	 * download file from ftp to local
	 * 
	 * @param directory
	 *            ftp path
	 * @param downloadFile
	 *            file name
	 * @return ByteArrayInputStream
	 */
	public ByteArrayInputStream downloadToByteArrayInputStream(String directory, String downloadFile);

	/**
	 * delete file from ftp server
	 * 
	 * @param directory
	 *            ftp path
	 * @param deleteFile
	 *            file name
	 * @return
	 */
	public boolean delete(String directory, String deleteFile);

	/**
	 * move file or folder to other folder
	 * 
	 * @param directory
	 *            ftp path
	 * @param moveFileName
	 *            file name/folder name
	 * @param moveTargetDirector
	 *            the moved folder path
	 * @return true or false
	 */
	public boolean remove(String directory, String moveFileName, String moveTargetDirector);

	/**
	 * copy a file to another directory.
	 * 
	 * @param sourceDir
	 *            the source directory.
	 * @param fileName
	 *            the file's name.
	 * @param targetDir
	 *            the target directory.
	 * @return true or false
	 */
	public boolean copyFile(String sourceDir, String fileName, String targetDir);

	/**
	 * create directory
	 * 
	 * @param path directory path
	 * @return true or false
	 */
	public boolean mkdir(String path);

	/**
	 * judge whether the path is folder
	 * 
	 * @param directory
	 * @return true or false
	 */
	public boolean isDir(String directory);

	/**
	 * get remote server's file size
	 * 
	 * @param remotePath
	 * @param fileName
	 * @return
	 */
	public long getRemoteFileSize(String remotePath, String fileName);

	/**
	 * judge whether this file exists
	 * 
	 * @param remotePath
	 * @param fileName
	 * @return
	 */
	public boolean isFileExist(String remotePath, String fileName);

	/**
	 * close connection
	 */
	public void close();

}
