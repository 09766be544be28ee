/*
 * An InputFilter that caps text at maxLength units, counting each character below 0x80 as 1 and
 * every other character as 2. When an insertion would exceed the cap, it keeps only the longest
 * prefix of the new text that fits; it rejects the insertion when no room is left.
 */
package com.evsaza.bestface.order;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制长度输入的Filter
 *
 */
public class LengthLimitFilter implements InputFilter{

	private int maxLength;
	
	public LengthLimitFilter(int maxLength){
		this.maxLength = maxLength;
	}

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		int index = 0;
		int len = 0;
		// If the existing text alone already exceeds the cap, the filter returns a truncated copy
		// of that text in place of the inserted source.
		while(len <= maxLength && index < dest.length()){
			if(dest.charAt(index++) < 0x80){
				len++;
			} else {
				len +=2;
			}
		}
		if(len > maxLength){
			return dest.subSequence(0, index-1);
		}
		int sourceLengthToUse = 0, otherLength = 0, length = 0;
		// Example: maxLength 10 with "abcdefgh" (8 units) and two non-ASCII characters typed. len
		// goes 8, then 10, then 12, so the loop stops with one character too many and
		// sourceLengthToUse keeps only the first. length is 2, which is less than the source's 4
		// units, so one character is inserted.
		len = byteLength(dest.toString()) - byteLength(dest.subSequence(dstart, dend).toString());
		index = start;
		while(len <= maxLength && index < end){
			if(source.charAt(index++) < 0x80){
				len++;
			} else {
				len +=2;
			}
		}
		sourceLengthToUse = index;
		if(len > maxLength){
			sourceLengthToUse = index -1;
		}
		CharSequence destNew = dest.subSequence(dstart, dend);
		otherLength = byteLength(dest.toString()) - byteLength(destNew.toString());
		length = maxLength - otherLength;
		// The text outside the replaced range already uses the whole budget, so the insertion is
		// rejected with an empty result.
		if(length <=0){
			return "";
		}
		
		CharSequence sourceNew = source.subSequence(start, end);
		if(length >= byteLength(sourceNew.toString())){
			// Returning null tells the framework to accept the source unchanged.
			return null;
		}
		return source.subSequence(start, sourceLengthToUse);
	}
	
	/**
	 * A null string counts as 0; for example, "a中" counts as 3.
	 */
	public static int byteLength(String s){
		int len = 0, index = 0;
		if(s != null){
			while(index < s.length()){
				if(s.charAt(index++) < 0x80){
					len++;
				} else {
					len +=2;
				}
			}
		}
		return len;
	}
	
	
}
