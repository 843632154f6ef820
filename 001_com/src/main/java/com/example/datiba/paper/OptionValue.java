/*
 * OptionValue holds one linked choice: its shown Text, its stored Value, a LastLevel flag and the
 * selected id, built from parsed attributes or copied.
 */
package com.example.datiba.paper;

import com.cmcc.framework.log.LogTracer;

import java.util.Hashtable;

/**
 * 关联选项值状态类
 */

public class OptionValue{
	public String Text = "";
	public String Value = "";
	public String LastLevel = "";
	public String SelectedId = "0";

	public OptionValue(){}
	
	public OptionValue(Hashtable<String,String> attributes){
		// A missing text or value attribute stores null in place of the "" default.
		this.Text = attributes.get("text");
		this.Value = attributes.get("value");
		// A missing or blank lastlevel becomes "0"; any other value is kept after trimming.
		if(attributes.get("lastlevel") != null && !"".equals(attributes.get("lastlevel").trim()))
		{
			this.LastLevel = attributes.get("lastlevel").trim();
		}
		else
		{
			this.LastLevel = "0";
		}
	}
	
	/**
	 * SelectedId is copied too, although the attribute constructor never sets it and leaves it at
	 * "0".
	 */
	protected OptionValue clone() throws CloneNotSupportedException
	{
		OptionValue o = new OptionValue();
		try
		{
			o.Text = this.Text;
			o.Value = this.Value;			
			o.LastLevel = this.LastLevel;			
			o.SelectedId = this.SelectedId;
		}
		catch (Exception ex)
		{
			LogTracer.printException(ex);
		}
		return o;
	}
	
	/**
	 * Returns the shown text, not the stored Value.
	 */
	public String toString()
	{
		return this.Text;
	}
	
	public String getValue()
	{
		return this.Value;
	}
	
	public String getText()
	{
		return this.Text;
	}
	
	public String getSelectedId()
	{
		return this.SelectedId;
	}
}
