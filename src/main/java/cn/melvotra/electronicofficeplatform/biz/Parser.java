/*
 * Turns JSON text into a User, a list of Checkin or a list of Bubble through fastjson. Each method
 * returns null for empty input or when parsing throws.
 */
package cn.melvotra.electronicofficeplatform.biz;

import android.text.TextUtils;

import cn.melvotra.electronicofficeplatform.entity.Bubble;
import cn.melvotra.electronicofficeplatform.entity.Checkin;
import cn.melvotra.electronicofficeplatform.entity.User;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 类说明：json解析
 *
 */
public class Parser {
	/**
	 * User类型 解析
	 */
	public User parserUser(String jsonStr){
		User user=null;
		// Exceptions are swallowed, so callers see a parse failure only as a null result.
		try {
			if(!TextUtils.isEmpty(jsonStr)){
				
			user= JSON.parseObject(jsonStr,User.class);
			}
		} catch (Exception e) {
			
		}
		return user;
	}

	/**
	 * Checkin类类型解析
	 */
	public List<Checkin> parserCheckin(String jsonStr){
		List<Checkin> list=null;
		try {
			if(!TextUtils.isEmpty(jsonStr)){
				
			// Each array element becomes a Checkin, with JSON keys matched to its property names.
			list=JSON.parseArray(jsonStr,Checkin.class);
			}
		} catch (Exception e) {
			
		}
		return list;
	}
	/**
	 * Bubble类型解析
	 */
	public List<Bubble> parserBubble(String jsonStr){
		List<Bubble> list=null;
		try {
			if(!TextUtils.isEmpty(jsonStr)){
				
			list=JSON.parseArray(jsonStr,Bubble.class);
			}
		} catch (Exception e) {
			
		}
		return list;
	}

}
