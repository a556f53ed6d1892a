/*
 * Pins the exact HTML that FormUtil.submit renders for a POST form and for a GET redirect,
 * including how values are escaped.
 */
package com.garvazo.UPSA.common.Util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FormUtilTest {

	@Test
	void postSubmit() {
		FormUtil form = new FormUtil("login.jsp?a=1&b=2", "post");
		form.setParam("name", "<\"kim\" & lee>");
		form.setTarget("_top");
		form.setExpendRun("alert(1);\n");
		form.setCloseWindow(true);
		// In the action, & becomes &amp;, and the value is HTML-escaped. The target is set before
		// submit, and the extra script runs after it.
		assertEquals("<form name=\"f1\" action=\"login.jsp?a=1&amp;b=2\" method=\"POST\">\n"
				+ "<input type=\"hidden\" name=\"name\" value=\"&lt;&quot;kim&quot; &amp; lee&gt;\">\n</form>\n"
				+ "<script>\ndocument.f1.target = \"_top\";\ndocument.f1.submit();\nalert(1);\n</script>\n", form.submit());
	}

	@Test
	void getSubmitIsScript() {
		FormUtil form = new FormUtil("login.jsp?a=1", "get");
		// A GET produces only a script redirect. Parameters are appended to the URL with &, and a
		// quote is backslash-escaped. With the open-window flag the opener is redirected, and
		// close-window adds self.close().
		assertEquals("<script>\nlocation.href=\"login.jsp?a=1\";\n</script>\n", form.submit());
		form.setParam("id", "k\"im");
		form.setCloseWindow(true);
		form.setOpenWindow(true);
		assertEquals("<script>\nopener.location.href=\"login.jsp?a=1&id=k\\\"im\";\nself.close();\n</script>\n", form.submit());
	}
}
