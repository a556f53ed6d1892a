/*
 * Starts an embedded Apache FtpServer on loopback with a temp directory as home, then drives
 * FTPUtil against it. One test covers login, mkdir, setWorkDir, each upload form and logout, then
 * checks the remote files. The other covers a rejected password and uploads refused for lack of
 * write permission.
 */
package com.garvazo.UPSA.common.Util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FTPUtilTest {

	/**
	 * Port 0 lets the server pick a free port. Both users share the password and home directory,
	 * but only "tester" gets WritePermission, so "reader" can log in without being able to store
	 * files.
	 */
	static DefaultFtpServer startServer(Path remote) throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		for (String name : List.of("tester", "reader")) {
			BaseUser user = new BaseUser();
			user.setName(name);
			user.setPassword("secret");
			user.setHomeDirectory(remote.toString());
			if (name.equals("tester")) user.setAuthorities(List.of(new WritePermission()));
			factory.getUserManager().save(user);
		}
		DefaultFtpServer server = (DefaultFtpServer) factory.createServer();
		server.start();
		return server;
	}

	static FTPUtil client(DefaultFtpServer server, String user, String pass) {
		FTPUtil ftp = new FTPUtil();
		ftp.setServer("127.0.0.1");
		// The real port is read back from the listener because 0 was requested.
		ftp.setPort(server.getListener("default").getPort());
		ftp.setUser(user);
		ftp.setPass(pass);
		return ftp;
	}

	@Test
	void loginUploadAndLogout(@TempDir Path remote, @TempDir Path local) throws Exception {
		DefaultFtpServer server = startServer(remote);
		try {
			FTPUtil ftp = client(server, "tester", "secret");
			assertFalse(ftp.isConnect());
			// Before login, isConnect is false and mkdir returns false instead of throwing.
			assertFalse(ftp.mkdir("up"));
			ftp.login();
			assertTrue(ftp.isConnect());
			assertTrue(ftp.mkdir("up"));
			// A directory that does not exist makes setWorkDir return false. "up" exists after the
			// mkdir above.
			assertFalse(ftp.setWorkDir("nowhere"));
			assertTrue(ftp.setWorkDir("up"));

			// Upload forms: stream under a given name, local path under a given name, local path
			// under its own name (returning that name), and a missing local file returning "".
			ftp.upload("a.txt", new ByteArrayInputStream("A".getBytes()));
			Files.writeString(local.resolve("b.txt"), "B");
			ftp.upload("renamed.txt", local.resolve("b.txt").toString());
			assertEquals("b.txt", ftp.upload(local.resolve("b.txt").toString()));
			assertEquals("", ftp.upload(local.resolve("none.txt").toString()));
			Files.writeString(local.resolve("d.txt"), "D");
			// uploadDeleteLocal returns the stored file name and removes the local copy after a
			// successful upload.
			assertEquals("d.txt", ftp.uploadDeleteLocal(local.resolve("d.txt").toString()));
			assertFalse(Files.exists(local.resolve("d.txt")));

			// The remote contents are read only after logout, so every transfer has finished.
			ftp.logout();
			assertFalse(ftp.isConnect());
			Path up = remote.resolve("up");
			assertEquals("A", Files.readString(up.resolve("a.txt")));
			assertEquals("B", Files.readString(up.resolve("renamed.txt")));
			assertEquals("B", Files.readString(up.resolve("b.txt")));
			assertEquals("D", Files.readString(up.resolve("d.txt")));
		} finally {
			server.stop();
		}
	}

	@Test
	void refusedLoginAndUploadFail(@TempDir Path remote, @TempDir Path local) throws Exception {
		DefaultFtpServer server = startServer(remote);
		try {
			// A wrong password makes login throw.
			assertThrows(Exception.class, () -> client(server, "tester", "wrong").login());
			FTPUtil ftp = client(server, "reader", "secret");
			ftp.login();
			// reader lacks write permission, so the upload throws.
			assertThrows(Exception.class, () -> ftp.upload("a.txt", new ByteArrayInputStream("A".getBytes())));
			Files.writeString(local.resolve("e.txt"), "E");
			assertThrows(Exception.class, () -> ftp.uploadDeleteLocal(local.resolve("e.txt").toString()));
			// When the upload fails, uploadDeleteLocal throws and keeps the local file.
			assertEquals("E", Files.readString(local.resolve("e.txt")));
			ftp.logout();
		} finally {
			server.stop();
		}
	}
}
