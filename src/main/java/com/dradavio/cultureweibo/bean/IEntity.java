package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every bean here is Serializable through this interface, so its fields must be serializable too.
 * The beans implement the raw type, so parseJSON returns Object.
 */
public interface IEntity<TEntity> extends Serializable {
	
	/**
	 * 解析实体对象的Json串
	 * 
	 * @param jsonObj
	 * @throws JSONException
	 */
	public abstract TEntity parseJSON(JSONObject jsonObj) throws JSONException ;
	
	/**
	 * 生成实体对象的Json串
	 * 
	 * @throws JSONException
	 */
	public abstract JSONObject toJSON() throws JSONException;
	
	
	/**
	 * 通过Cursor生成实体
	 * @param cursor
	 *            Cursor
	 * @return Cursor中的实体
	 */
	public abstract TEntity cursorToBean(Cursor cursor);
	
	/**
	 * 将当前实体转换成为ContentValues
	 * @return 当前实体转换成为ContentValue
	 */
	public abstract ContentValues beanToValues();
	
	
	/**
	 * 通过Gson解析实体对象的Json串
	 */
	public abstract TEntity parseJSON(Gson gson, String json);




	  }
