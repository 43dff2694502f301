/*
 * Runs SftpHelper through the same IFtp operations as the FTP test, against an embedded SSH server
 * that accepts one fixed user and password. Unlike the FTP case, the server listens on a free port
 * picked at start, and the helper is given that port. The test also checks that upload closes its
 * local file, that download creates missing local folders and that a move creates its target
 * folder. The temporary-file count comes from FtpHelperTest.tempFiles.
 */
package com.selbetra.util.ftp;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SftpHelper against Apache MINA SSHD with password login and SFTP over a temporary folder.
 */
public class SftpHelperTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static SshServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		// Port 0 lets the system choose a free port; helper() reads it back through
		// server.getPort() after start.
		server.setPort(0);
		// The host key is generated on first use and stored in the temporary folder.
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(folder.getRoot(), "host.ser").toPath()));
		// Only this one user and password pair passes, and wrongPasswordFailsConnect relies on
		// that.
		server.setPasswordAuthenticator((user, password, session) -> "sftpuser".equals(user) && "secret".equals(password));
		server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		// Maps the SFTP root to the home folder, so absolute remote paths stay inside it.
		server.setFileSystemFactory(new VirtualFileSystemFactory(folder.newFolder("home").toPath()));
		server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private static SftpHelper helper(String password) {
		SftpHelper sftp = new SftpHelper();
		sftp.setHost("127.0.0.1");
		sftp.setPort(server.getPort());
		sftp.setUsername("sftpuser");
		sftp.setPassword(password);
		return sftp;
	}

	/**
	 * Sorts in place and returns the same list, so the listing order need not be relied on.
	 */
	private static List<String> sorted(List<String> list) {
		Collections.sort(list);
		return list;
	}

	/** whether this process still holds the file open */
	private static boolean isOpen(File file) throws Exception {
		// Each entry in /proc/self/fd links to a file this process holds open, and
		// getCanonicalPath follows the link; this needs a Linux-style procfs.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalPath().equals(file.getCanonicalPath())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void wholeRound() throws Exception {
		File local = folder.newFile("alpha.txt");
		FileUtils.write(local, "hello sftp", "UTF-8");
		IFtp sftp = helper("secret");
		sftp.connect();
		try {
			assertTrue(sftp.mkdir("/in"));
			assertTrue(sftp.isDir("/in"));
			assertFalse(sftp.isDir("/nothing"));
			assertTrue(sftp.upload("/in", local.getAbsolutePath()));
			// upload must have closed the local file by the time it returns.
			assertFalse(isOpen(local));
			assertTrue(sftp.uploadInputStream("/in", "beta.xml", new ByteArrayInputStream("<b/>".getBytes("UTF-8"))));
			assertTrue(sftp.mkdir("/in/sub"));

			assertEquals(Arrays.asList("alpha.txt", "beta.xml"), sorted(sftp.listFiles("/in", SftpHelper.FILE_TYPE)));
			assertEquals(Arrays.asList("sub"), sftp.listFiles("/in", SftpHelper.DIR_TYPE));
			assertEquals(Arrays.asList("beta.xml"), sftp.listFiles("/in", Arrays.asList(".xml", ".csv")));

			// The out folder does not exist yet, so the download is expected to create it.
			File saved = new File(folder.getRoot(), "out/saved.txt");
			assertTrue(sftp.download("/in", "alpha.txt", saved.getAbsolutePath()));
			assertEquals("hello sftp", FileUtils.readFileToString(saved, "UTF-8"));
			assertEquals("<b/>", IOUtils.toString(sftp.downloadToByteArrayInputStream("/in", "beta.xml"), "UTF-8"));

			// "hello sftp" is 10 bytes.
			assertEquals(10, sftp.getRemoteFileSize("/in", "alpha.txt"));
			assertTrue(sftp.isFileExist("/in", "alpha.txt"));
			int tempFiles = FtpHelperTest.tempFiles();
			assertTrue(sftp.copyFile("/in", "alpha.txt", "/copy"));
			assertTrue(sftp.isFileExist("/copy", "alpha.txt"));
			assertTrue(sftp.uploadInputStream("/in", "ab.csv", new ByteArrayInputStream("a,b".getBytes("UTF-8"))));
			assertTrue(sftp.copyFile("/in", "ab.csv", "/copy"));
			assertEquals(3, sftp.getRemoteFileSize("/copy", "ab.csv"));
			assertEquals(tempFiles, FtpHelperTest.tempFiles());
			// /moved is not created beforehand, unlike in the FTP test, yet the move is expected
			// to succeed.
			assertTrue(sftp.remove("/in", "beta.xml", "/moved"));
			assertTrue(sftp.isFileExist("/moved", "beta.xml"));
			assertFalse(sftp.isFileExist("/in", "beta.xml"));
			// A trailing slash on the folder is accepted.
			assertTrue(((SftpHelper) sftp).rename("/in/", "alpha.txt", "gamma.txt"));
			assertTrue(sftp.isFileExist("/in", "gamma.txt"));
			assertTrue(sftp.delete("/in", "gamma.txt"));
			assertFalse(sftp.delete("/in", "gamma.txt"));
			// A missing file has size -1, and downloading it returns false.
			assertEquals(-1, sftp.getRemoteFileSize("/in", "gamma.txt"));
			assertFalse(sftp.download("/in", "gamma.txt", new File(folder.getRoot(), "gamma.txt").getAbsolutePath()));
		} finally {
			sftp.close();
		}
	}

	/**
	 * Any exception passes, so the type thrown on a failed login is not pinned down.
	 */
	@Test(expected = Exception.class)
	public void wrongPasswordFailsConnect() throws Exception {
		helper("wrong").connect();
	}
}
