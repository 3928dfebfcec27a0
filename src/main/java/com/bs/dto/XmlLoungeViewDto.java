/*
 * Holds one lounge-view response. Each TAG_RESULT constant names an XML element, and the
 * underscore field of the same name holds its value. Until something fills them, the strings are
 * empty and the numbers are zero.
 */
package com.bs.dto;

public class XmlLoungeViewDto {
	
	public final static String TAG_RESULT_NICKNAME = "NickName";
	public final static String TAG_RESULT_NATIONCODE = "NationCode";
	public final static String TAG_RESULT_IDXCHARACTER = "IdxCharacter";
	public final static String TAG_RESULT_GOLD = "Gold";
	public final static String TAG_RESULT_CRYSTAL = "Crystal";
	public final static String TAG_RESULT_PLAYDONUTCNT = "PlayDonutCnt";
	public final static String TAG_RESULT_CHARACTERLEVEL = "CharacterLevel";
	public final static String TAG_RESULT_EXPERIENCE = "Experience";
	public final static String TAG_RESULT_TOTALPLAYCNT = "TotalPlayCnt";
	
	public String _NickName = "";
	public String _NationCode = "";
	public int _IdxCharacter = 0;
	public int _Gold = 0;
	public int _Crystal = 0;
	public int _PlayDonutCnt = 0;
	public int _CharacterLevel = 0;
	public int _Experience = 0;
	public int _TotalPlayCnt = 0;
	/**
	 * Carries the response's result code and message, separately from the lounge fields above.
	 */
	public XmlResultDto xmlResultDto = new XmlResultDto();
}
