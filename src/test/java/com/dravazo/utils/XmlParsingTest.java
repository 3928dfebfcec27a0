/*
 * Feeds XmlParsing literal replies. Nested elements are found by name at any depth, and absent
 * ones fall back to "" or 0. A reply that is empty or is not well-formed XML gives a null result;
 * the lounge dto itself is still returned.
 */
package com.dravazo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bs.dto.XmlLoungeViewDto;
import com.bs.dto.XmlResultDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlParsingTest {

	private final XmlParsing parsing = new XmlParsing(RuntimeEnvironment.getApplication());

	@Test
	public void repliesAreReadByElementNameAndBrokenOnesAreRefused() {
		XmlLoungeViewDto lounge = parsing.getLoungeViewtResult("<result>\n <rcode>RET0000</rcode><rmsg>OK</rmsg>"
				+ "<info><NickName>Pet</NickName><Gold>120</Gold><Experience>35</Experience></info></result>\n");
		assertEquals("RET0000", lounge.xmlResultDto.resultCode);
		assertEquals("Pet", lounge._NickName);
		assertEquals(120, lounge._Gold);
		assertEquals(35, lounge._Experience);
		// Crystal is absent from the reply, so it reads as 0.
		assertEquals(0, lounge._Crystal);

		XmlResultDto withoutCode = parsing.getCharacterChangePrcResult("<result><rmsg>Busy</rmsg></result>");
		assertEquals("", withoutCode.resultCode);
		assertEquals("Busy", withoutCode.resultMsg);

		// The unclosed rcode makes the parser fail, so the whole reply is refused even though its
		// code text was read.
		assertNull(parsing.getMemberJoinPrcResult("<result><rcode>RET0000</result>"));
		assertNull(parsing.getPlayLogPrcResult(""));
		// The unclosed br makes this HTML not well-formed. The lounge dto still comes back, but
		// its result is null.
		assertNull(parsing.getLoungeViewtResult("<html><body>Server error<br></body></html>").xmlResultDto);
	}
}
