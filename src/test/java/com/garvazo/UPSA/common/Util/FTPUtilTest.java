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

	@Test
	void loginUploadAndLogout(@TempDir Path remote, @TempDir Path local) throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("tester");
		user.setPassword("secret");
		user.setHomeDirectory(remote.toString());
		user.setAuthorities(List.of(new WritePermission()));
		factory.getUserManager().save(user);
		DefaultFtpServer server = (DefaultFtpServer) factory.createServer();
		server.start();
		try {
			FTPUtil ftp = new FTPUtil();
			assertFalse(ftp.isConnect());
			assertFalse(ftp.mkdir("up"));
			ftp.setServer("127.0.0.1");
			ftp.setPort(server.getListener("default").getPort());
			ftp.setUser("tester");
			ftp.setPass("secret");
			ftp.login();
			assertTrue(ftp.isConnect());
			assertTrue(ftp.mkdir("up"));
			assertFalse(ftp.setWorkDir("nowhere"));
			assertTrue(ftp.setWorkDir("up"));

			ftp.upload("a.txt", new ByteArrayInputStream("A".getBytes()));
			Files.writeString(local.resolve("b.txt"), "B");
			ftp.upload("renamed.txt", local.resolve("b.txt").toString());
			assertEquals("b.txt", ftp.upload(local.resolve("b.txt").toString()));
			assertEquals("", ftp.upload(local.resolve("none.txt").toString()));
			Files.writeString(local.resolve("d.txt"), "D");
			assertEquals("d.txt", ftp.uploadDeleteLocal(local.resolve("d.txt").toString()));
			assertFalse(Files.exists(local.resolve("d.txt")));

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
}
