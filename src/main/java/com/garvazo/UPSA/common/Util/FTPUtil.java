/*
 * Uploads files over FTP with an Apache Commons Net FTPClient. The caller sets server, port, user
 * and pass, calls login, then uses setWorkDir, mkdir or an upload overload, and ends with logout.
 * Before login the ftp field is null: setWorkDir, mkdir and isConnect return false, and the upload
 * overloads do nothing. logout called before login throws NullPointerException. The path-based
 * uploads open a buffered stream, delegate to upload(String, InputStream) and close it themselves.
 */
package com.garvazo.UPSA.common.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FTPUtil {
	
	public FTPUtil() {
		
	}

	
	private String server = "";
	private int port = FTP.DEFAULT_PORT;
	private String user = "";
	private String pass = "";
	/**
	 * Package-private and null until login creates it.
	 */
	FTPClient ftp = null;
	
	/**
	 * On refused credentials it disconnects and throws with the server reply. Binary type keeps
	 * bytes from line-ending conversion, and passive mode has the client open the data
	 * connections.
	 */
	public void login() throws Exception	{
		ftp = new FTPClient();
		ftp.connect(server, port);
		if( !ftp.login(user, pass) ) {
			String reply = ftp.getReplyString();
			ftp.disconnect();
			throw new Exception("FTP login failed: " + reply);
		}
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		ftp.enterLocalPassiveMode();
	}
	
	public boolean setWorkDir(String dir) throws Exception {
		if( ftp != null )
			return ftp.changeWorkingDirectory(dir);
		return false;
	}
	
	public boolean mkdir(String dir) throws Exception {
		if( ftp != null )
			return ftp.makeDirectory(dir);
		return false;
	}
	
	public boolean isConnect() throws Exception {
		boolean bRet = false;
		if( ftp != null ) {
			bRet = ftp.isAvailable();
		}
		return bRet;
	}
	
	/**
	 * storeFile returning false becomes an exception carrying the reply. The stream is not closed
	 * here; the caller owns it.
	 */
	public void upload(String filename, InputStream is) throws Exception {
		
		if( ftp != null ) {			
			 if( !ftp.storeFile(filename, is) )
				 throw new Exception("FTP upload failed: " + ftp.getReplyString());
		}				
	}
	
	/**
	 * Stores under filename, relative to the current remote working directory.
	 */
	public void upload(String filename, String local_path) throws Exception {
		if( ftp != null ) {
			BufferedInputStream bis = null;
			
			try {
		
				bis = new BufferedInputStream( new FileInputStream( local_path ) ) ;
				upload( filename, bis );
			}
			catch( Exception ex ) {
				throw ex;
			}
			finally {
				if( bis != null ) {
					bis.close();
				}
			} // end of try
		}
		
	}
	
	/**
	 * The remote name is the local file's name. It returns "" without an exception when not logged
	 * in or when the local file does not exist.
	 */
	public String upload(String local_path) throws Exception {		
		String filename = "";
		
		if( ftp != null ) {
			File f = new File( local_path );	
			
			if( f != null && f.exists() ) {
				
				filename = f.getName();				

				BufferedInputStream bis = null;

				try {
					bis = new BufferedInputStream( new FileInputStream( f ) ) ;
					upload( filename, bis );
				}
				catch( Exception ex ) {
					throw ex;
				}
				finally {
					if( bis != null ) {
						bis.close();
					}
				} // end of try
			}
		}
		return filename;
	}
	
	/**
	 * 파일 업로드 후 로컬 파일 삭제
	 * @param local_path
	 * @return target file name
	 * @throws Exception
	 */
	public String uploadDeleteLocal(String local_path) throws Exception {		
		String filename = "";
		
		if( ftp != null ) {
			File f = new File( local_path );	
			
			if( f != null && f.exists() ) {
				
				filename = f.getName();				

				BufferedInputStream bis = null;

				try {
					bis = new BufferedInputStream( new FileInputStream( f ) ) ;
					upload( filename, bis );
				}
				catch( Exception ex ) {
					throw ex;
				}
				finally {
					if( bis != null ) {
						bis.close();
					}
				} // end of try
				// Reached only after upload returned normally, since an upload exception leaves
				// the finally block and skips the delete.
				f.delete();
			}
		}
		return filename;
	}	
	
	/**
	 * Needs a prior login; it ends the session and then closes the control connection.
	 */
	public void logout() throws Exception	{
		
		ftp.logout();		
		ftp.disconnect() ;
	}

	/**
	 * @return Returns the pass.
	 */
	public String getPass() {
		return pass;
	}
	/**
	 * @param pass The pass to set.
	 */
	public void setPass(String pass) {
		this.pass = pass;
	}
	/**
	 * @return Returns the port.
	 */
	public int getPort() {
		return port;
	}
	/**
	 * @param port The port to set.
	 */
	public void setPort(int port) {
		this.port = port;
	}
	/**
	 * @return Returns the server.
	 */
	public String getServer() {
		return server;
	}
	/**
	 * @param server The server to set.
	 */
	public void setServer(String server) {
		this.server = server;
	}
	/**
	 * @return Returns the user.
	 */
	public String getUser() {
		return user;
	}
	/**
	 * @param user The user to set.
	 */
	public void setUser(String user) {
		this.user = user;
	}
	
	/**
	 * Manual run of the login, setWorkDir, upload, logout sequence. An exception from upload skips
	 * logout and is only printed.
	 */
	public static void main(String[] args) {
		
		try {
			FTPUtil ftp = new FTPUtil();
			
			ftp.setServer("203.0.113.10");
			ftp.setPort(21);
			ftp.setUser("ftp_user");
			ftp.setPass("<password>");
			
			ftp.login();
			ftp.setWorkDir("/util/worm/test");
			ftp.upload("commons-net-3.0.1.jar", "C:\\Users\\Administrator\\Downloads\\commons-net-3.0.1-bin\\commons-net-3.0.1\\commons-net-3.0.1.jar");
			ftp.logout();
		}
		catch(Exception ex) {
			System.out.println(ex);
		}
	}
}
