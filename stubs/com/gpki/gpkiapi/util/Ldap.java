/*
 * Stand-in for the GPKI API's LDAP reader: getData(3, dn) reads the entry's
 * userCertificate;binary over LDAP with the JDK's JNDI, binding anonymously.
 */
package com.gpki.gpkiapi.util;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class Ldap {

	private static final String USER_CERT = "userCertificate;binary";
	private String host;
	private int port;

	public void setLdap(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public byte[] getData(int type, String dn) throws Exception {
		if (type != 3) throw new Exception("unsupported data type " + type);
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, "ldap://" + host + ":" + port);
		DirContext ctx = new InitialDirContext(env);
		try {
			Attribute a = ctx.getAttributes(dn, new String[] {USER_CERT}).get(USER_CERT);
			if (a == null) throw new Exception("no " + USER_CERT + " in " + dn);
			return (byte[]) a.get();
		} finally {
			ctx.close();
		}
	}
}
