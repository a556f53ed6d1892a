package com.garvazo.UPSA.common.Util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FormUtilTest {

	@Test
	void getSubmitIsScript() {
		FormUtil form = new FormUtil("login.jsp?a=1", "get");
		assertEquals("<script>\nlocation.href=\"login.jsp?a=1\";\n</script>\n", form.submit());
		form.setOpenWindow(true);
		assertEquals("<script>\nopener.location.href=\"login.jsp?a=1\";\n</script>\n", form.submit());
	}
}
