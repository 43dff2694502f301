/*
 * Runs FtpHelper against an in-process Apache FtpServer that serves a temporary home folder to a
 * single user with write rights. One test walks a full session on one connection: mkdir, upload,
 * listing, download, size, copy, move, rename and delete. The other checks the false or -1 results
 * for missing paths and that a wrong password makes connect throw. Copies are also checked not to
 * leave local temporary files behind, counted through tempFiles, which the SFTP test reuses.
 */
package com.selbetra.util.ftp;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FtpHelper against Apache FtpServer on loopback, at the FTP port the helper uses by default.
 */
public class FtpHelperTest {

	/**
	 * A class rule, so the folder outlives each test and is deleted after the class; the server's
	 * home folder lives inside it.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static FtpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// The helper is never given a port, so the server has to listen where the helper connects
		// by default.
		listener.setPort(21);
		serverFactory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("ftpuser");
		user.setPassword("secret");
		user.setHomeDirectory(folder.newFolder("home").getAbsolutePath());
		// Without WritePermission the server would refuse the uploads, directory creation and
		// deletes below.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		serverFactory.getUserManager().save(user);
		server = serverFactory.createServer();
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Sets only the host, user and password, leaving the port at the helper's default.
	 */
	private static FtpHelper helper(String password) {
		FtpHelper ftp = new FtpHelper();
		ftp.setFtpHostName("127.0.0.1");
		ftp.setFtpUserName("ftpuser");
		ftp.setFtpPassword(password);
		return ftp;
	}

	@Test
	public void wholeRound() throws Exception {
		File local = folder.newFile("alpha.txt");
		FileUtils.write(local, "hello ftp", "UTF-8");
		IFtp ftp = helper("secret");
		ftp.connect();
		try {
			assertTrue(ftp.mkdir("/in"));
			assertTrue(ftp.isDir("/in"));
			assertFalse(ftp.isDir("/nothing"));
			// upload takes a remote folder and a local path; the remote name is the local file
			// name, alpha.txt.
			assertTrue(ftp.upload("/in", local.getAbsolutePath()));
			// A trailing slash on the folder is accepted.
			assertTrue(ftp.uploadInputStream("/in/", "beta.xml", new ByteArrayInputStream("<b/>".getBytes("UTF-8"))));
			assertTrue(ftp.mkdir("/in/sub"));

			// FILE_TYPE lists plain files only, DIR_TYPE subfolders only, and a suffix list
			// filters by name ending; the lists are compared in order.
			assertEquals(Arrays.asList("alpha.txt", "beta.xml"), ftp.listFiles("/in", FtpHelper.FILE_TYPE));
			assertEquals(Arrays.asList("sub"), ftp.listFiles("/in", FtpHelper.DIR_TYPE));
			assertEquals(Arrays.asList("beta.xml"), ftp.listFiles("/in", Arrays.asList(".xml", ".csv")));

			File saved = new File(folder.getRoot(), "saved.txt");
			assertTrue(ftp.download("/in", "alpha.txt", saved.getAbsolutePath()));
			assertEquals("hello ftp", FileUtils.readFileToString(saved, "UTF-8"));
			assertEquals("<b/>", IOUtils.toString(ftp.downloadToByteArrayInputStream("/in", "beta.xml"), "UTF-8"));
			// The caller owns this stream and closes it.
			InputStream stream = ftp.downloadInputStream("/in", "alpha.txt");
			assertEquals("hello ftp", IOUtils.toString(stream, "UTF-8"));
			stream.close();

			// The size is in bytes: "hello ftp" is 9 ASCII bytes.
			assertEquals(9, ftp.getRemoteFileSize("/in", "alpha.txt"));
			assertTrue(ftp.isFileExist("/in", "alpha.txt"));
			// Counts the temporary files beginning with "copy" before the copies, so the count can
			// be compared afterwards.
			int tempFiles = tempFiles();
			assertTrue(ftp.copyFile("/in", "alpha.txt", "/copy"));
			assertTrue(ftp.isFileExist("/copy", "alpha.txt"));
			assertTrue(ftp.uploadInputStream("/in", "ab.csv", new ByteArrayInputStream("a,b".getBytes("UTF-8"))));
			// This second copy goes into the /copy folder that the first one created.
			assertTrue(ftp.copyFile("/in", "ab.csv", "/copy"));
			assertEquals(3, ftp.getRemoteFileSize("/copy", "ab.csv"));
			// relative folders, the target already there
			assertTrue(ftp.copyFile("in", "ab.csv", "copy"));
			assertEquals(3, ftp.getRemoteFileSize("copy", "ab.csv"));
			// The count must be back to its value from before the copies.
			assertEquals(tempFiles, tempFiles());
			assertTrue(ftp.mkdir("/moved"));
			// remove moves the file into the folder given, here with a trailing slash, and the
			// source is gone afterwards.
			assertTrue(ftp.remove("/in", "beta.xml", "/moved/"));
			assertTrue(ftp.isFileExist("/moved", "beta.xml"));
			assertFalse(ftp.isFileExist("/in", "beta.xml"));
			// rename exists on FtpHelper, not on IFtp, hence the cast.
			assertTrue(((FtpHelper) ftp).rename("/in", "alpha.txt", "gamma.txt"));
			assertTrue(ftp.isFileExist("/in", "gamma.txt"));
			assertTrue(ftp.delete("/in", "gamma.txt"));
			// Deleting a file that is already gone returns false rather than throwing.
			assertFalse(ftp.delete("/in", "gamma.txt"));
		} finally {
			ftp.close();
		}
		assertFalse(((FtpHelper) ftp).isConnected());
	}

	/** the local temporary files that copyFile leaves */
	static int tempFiles() {
		// Counts the names in java.io.tmpdir that start with "copy"; other files with that prefix
		// shift both counts equally.
		String[] names = new File(System.getProperty("java.io.tmpdir")).list((dir, name) -> name.startsWith("copy"));
		return names.length;
	}

	@Test
	public void missingFilesAndWrongPassword() throws Exception {
		IFtp ftp = helper("secret");
		ftp.connect();
		try {
			// Operations on missing paths report failure through their return values, not through
			// exceptions.
			assertFalse(ftp.remove("/", "none.txt", "/nowhere"));
			assertFalse(((FtpHelper) ftp).rename("/", "none.txt", "other.txt"));
			// /nowhere does not exist, so creating /nowhere/sub fails; mkdir is not expected to
			// create parents.
			assertFalse(ftp.mkdir("/nowhere/sub"));
			assertEquals(-1, ftp.getRemoteFileSize("/", "none.txt"));
			assertFalse(ftp.isFileExist("/", "none.txt"));
			File target = new File(folder.getRoot(), "none.txt");
			assertFalse(ftp.download("/", "none.txt", target.getAbsolutePath()));
			// A failed download must not leave a local file behind.
			assertFalse(target.exists());
		} finally {
			ftp.close();
		}
		try {
			// A separate helper with the wrong password; the login failure surfaces from connect
			// as IOException.
			helper("wrong").connect();
			fail();
		} catch (IOException expected) {
		}
	}
}
