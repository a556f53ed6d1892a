import com.garvazo.UPSA.common.Util.SecurityUtil;
import com.garvazo.UPSA.sso.client.SSOClient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SSO exchange with the sample GPKI home in example/gpki: a sender envelope-encrypts an SSO XML
 * with the client's certificate, and SSOClient decrypts and parses it. Run from the project root.
 */
public class SsoExample {

	public static void main(String[] args) throws Exception {
		String home = "example/gpki";
		// Minute-precision stamps five minutes (300000 ms) either side of now give a ten-minute
		// validity window that the parser checks against its own clock.
		SimpleDateFormat fDate = new SimpleDateFormat("yyyyMMddHHmm");
		long now = System.currentTimeMillis();
		String xml = "<?xml version=\"1.0\" encoding=\"euc-kr\"?><SSO Type=\"0\" Version=\"1.0\">"
				+ "<Conditions NotBefore=\"" + fDate.format(new Date(now - 300000))
				+ "\" NotOnOrAfter=\"" + fDate.format(new Date(now + 300000)) + "\"></Conditions>"
				+ "<Field Name=\"USERID\" targetName=\"MPS_USER_ID\">hong</Field>"
				+ "<Field Name=\"PARAMS\" targetName=\"PARAMS\">method=linkSSO&dept=A</Field>"
				+ "<MappingCode>ALL</MappingCode></SSO>";

		SecurityUtil sender = new SecurityUtil();
		sender.setGpkiHome(home);
		// The sender loads only the client's certificate, never its private key; decrypting is
		// left to SSOClient, which is configured from sso_client.properties.
		sender.getCertFromLocal(home + "/sso_client_cert.der");
		String msg = sender.cryptEnvelopEncrypt(xml);

		SSOClient client = new SSOClient();
		client.setGpkiHome(home, "sso_client.properties");
		// On false, getError explains the failure, and the fields may be empty.
		boolean ok = client.parseSSOMessage(msg);
		System.out.println("parsed: " + ok);
		System.out.println("fields: " + client.getFields());
		System.out.println("mapping code: " + client.getMappingCode());
		System.out.println("error: " + client.getError());
	}
}
