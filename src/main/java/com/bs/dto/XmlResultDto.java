package com.bs.dto;

/**
 * Result code and message that go with a server reply.
 */
public class XmlResultDto {
	public final static String TAG_RESULT_CODE = "rcode"; // string으로 받아야 한다.
	public final static String TAG_RESULT_MSG = "rmsg"; // string으로 받아야 한다.
	
	/**
	 * Kept as strings, as the tag comments ask, and empty until set.
	 */
	public String resultCode = "";
	public String resultMsg = "";
}
