/*
 * Reads a reply string into a flat map from element name to trimmed text, then fills a dto from
 * that map. Each Prc reader keeps only the code and message. The lounge reader also takes profile
 * fields. An empty or unreadable reply gives a null map, and so a null result.
 */
package com.dravazo.utils;

import android.content.Context;
import android.util.Xml;

import com.bs.dto.XmlLoungeViewDto;
import com.bs.dto.XmlResultDto;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the server's XML replies into the dto classes. Each value is the text of the element that
 * the dto's TAG_ constant names, wherever it stands in the reply.
 */
public class XmlParsing {
	
	private Context mContext;
	
	public XmlParsing(Context _context){
		this.mContext = _context;
	}
	
	/**
	 * The four Prc readers run the same path and differ only in name. Each returns null for an
	 * empty or unreadable reply; otherwise it returns a dto whose code or message is "" when that
	 * element is absent.
	 */
	public XmlResultDto getMemberJoinPrcResult(String _xml){
		return getResult(readElements(_xml));
	}
	
	public XmlResultDto getLoginPrcResult(String _xml){
		return getResult(readElements(_xml));
	}
	
	public XmlResultDto getPlayLogPrcResult(String _xml){
		return getResult(readElements(_xml));
	}
	
	public XmlResultDto getCharacterChangePrcResult(String _xml){
		return getResult(readElements(_xml));
	}
	
	/**
	 * Never returns null; its xmlResultDto is null when the reply can't be read.
	 */
	public XmlLoungeViewDto getLoungeViewtResult(String _xml){
		XmlLoungeViewDto dto = new XmlLoungeViewDto();
		Map<String, String> values = readElements(_xml);
		
		dto.xmlResultDto = getResult(values);
		if(values != null){
			dto._NickName = values.getOrDefault(XmlLoungeViewDto.TAG_RESULT_NICKNAME, "");
			dto._NationCode = values.getOrDefault(XmlLoungeViewDto.TAG_RESULT_NATIONCODE, "");
			// A missing element counts as 0. Text that is not a base-10 int makes parseInt throw
			// NumberFormatException, which nothing here catches.
			dto._IdxCharacter = getInt(values, XmlLoungeViewDto.TAG_RESULT_IDXCHARACTER);
			dto._Gold = getInt(values, XmlLoungeViewDto.TAG_RESULT_GOLD);
			dto._Crystal = getInt(values, XmlLoungeViewDto.TAG_RESULT_CRYSTAL);
			dto._PlayDonutCnt = getInt(values, XmlLoungeViewDto.TAG_RESULT_PLAYDONUTCNT);
			dto._CharacterLevel = getInt(values, XmlLoungeViewDto.TAG_RESULT_CHARACTERLEVEL);
			dto._Experience = getInt(values, XmlLoungeViewDto.TAG_RESULT_EXPERIENCE);
			dto._TotalPlayCnt = getInt(values, XmlLoungeViewDto.TAG_RESULT_TOTALPLAYCNT);
		}
		return dto;
	}
	
	private XmlResultDto getResult(Map<String, String> _values){
		if(_values == null){
			return null;
		}
		XmlResultDto dto = new XmlResultDto();
		dto.resultCode = _values.getOrDefault(XmlResultDto.TAG_RESULT_CODE, "");
		dto.resultMsg = _values.getOrDefault(XmlResultDto.TAG_RESULT_MSG, "");
		return dto;
	}
	
	private int getInt(Map<String, String> _values, String _tag){
		return Integer.parseInt(_values.getOrDefault(_tag, "0"));
	}
	
	/**
	 * Maps each element's name to its text; null when the reply is empty or not well-formed.
	 */
	private Map<String, String> readElements(String _xml){
		// Whitespace-only input such as "  \n" returns null before any parser is made.
		if(_xml == null || _xml.trim().length() == 0){
			return null;
		}
		Map<String, String> values = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(_xml));
			
			String name = null;
			for(int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()){
				if(type == XmlPullParser.START_TAG){
					// Holds the innermost open element, so text is credited only to the element
					// that directly encloses it.
					name = parser.getName();
				}else if(type == XmlPullParser.TEXT && name != null){
					// A repeated element keeps its last text. In "<result>\n <rcode>", the
					// whitespace before rcode is stored as "" under result.
					values.put(name, parser.getText().trim());
				}else if(type == XmlPullParser.END_TAG){
					// Clearing the name on every end tag means text that follows a closed child is
					// not given to the parent.
					name = null;
				}
			}
		}catch (Exception e) {
			LogUtils.LogD("error:"+e.toString());
			return null;
		}
		return values;
	}
}
