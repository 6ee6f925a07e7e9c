/*
 * Extracts a longitude and latitude from an SMS body that writes them as "(lon,lat)". Each getter
 * first finds its bracketed fragment with its own pattern, then reads the plain decimal inside it,
 * so "(116.40,39.91)" gives 116.40 and 39.91. A getter returns null when its fragment is absent.
 */
package com.elrozo.reference;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * sms分析工具类，从sms中提取经纬度信息
 */
public class AnalyzeSMS
{
	private String smsBody = null;//sms体
	/**
	 * Only unsigned numbers with a dot match, so "(116,39.91)" yields no longitude.
	 */
	private Pattern latlonPattern = Pattern.compile("[0-9]+\\.[0-9]+");//普通字符串匹配
	private Pattern lonPattern = Pattern.compile("\\([0-9]+\\.[0-9]+,");//经度字符串匹配
	private Pattern latPattern = Pattern.compile(",[0-9]+\\.[0-9]+\\)");//纬度字符串匹配

	public AnalyzeSMS(HashMap<String,Object> sms){
		this.smsBody = (String)sms.get("body");
	}
	
	/**
	 * 获取经度，正则匹配经度字符串，再解析经度字符串中的数值
	 * @return Longitude
	 */
	public Double getLongitude(){
		Matcher matcher = lonPattern.matcher(smsBody);
		if(matcher.find()){
			// Re-scanning the fragment drops the bracket and comma, leaving text that
			// Double.parseDouble accepts.
			Matcher latlonMatcher = latlonPattern.matcher(matcher.group());
			if(latlonMatcher.find()){
				return Double.parseDouble(latlonMatcher.group());
			}
		}
		return null;
	}
	/**
	 * 获取纬度，正则匹配纬度字符串，再解析纬度字符串中的数值
	 * @return Latitude
	 */
	public Double getLatitude(){
		Matcher matcher = latPattern.matcher(smsBody);
		if(matcher.find()){
			Matcher latlonMatcher = latlonPattern.matcher(matcher.group());
			if(latlonMatcher.find()){
				return Double.parseDouble(latlonMatcher.group());
			}
		}
		return null;
	}
}
