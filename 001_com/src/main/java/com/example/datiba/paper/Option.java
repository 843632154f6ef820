/*
 * Option holds one choice's index, title, flags and open-text answer, built from parsed attributes
 * or copied field by field in clone.
 */
package com.example.datiba.paper;

import com.cmcc.framework.log.LogTracer;

import java.util.Hashtable;

/**
 * 选项类：包括答案，选项
 */
public class Option
{

	public int Index = 0;
	public String Title = "";
	public String OldTitle = "";
	public boolean IsOpenity = false;
	public boolean IsRandom = false;	
	public boolean IsChecked = false;
	public boolean IsShow = true;	
	public String OpenValue = "";
	
	public Option(){}
	
	public Option(Hashtable<String,String> attributes){
		// A missing index gives 0; a non-numeric one throws NumberFormatException out of the
		// constructor.
		this.Index = (attributes.get("index") != null) ? Integer.parseInt(attributes.get("index")) : 0; 
		this.IsOpenity = attributes.get("isopenity") != null ? attributes.get("isopenity").toLowerCase().equals("true") : false;		
		if(attributes.get( "title") != null)
			this.Title = this.OldTitle = attributes.get("title");	
		this.IsRandom = attributes.get("israndom") != null && attributes.get("israndom").toLowerCase().equals("true") ? true :false;	
	}
	
	/**
	 * IsChecked, IsShow and OpenValue are copied too, so a clone keeps the current answer state
	 * and not only the loaded attributes.
	 */
	protected Option clone() throws CloneNotSupportedException
	{
		Option o = new Option();
		try
		{
			o.Index = this.Index;
			o.Title = this.Title;			
			o.OldTitle = this.OldTitle;			
			o.IsOpenity = this.IsOpenity;
			o.IsRandom = this.IsRandom;
			o.IsChecked = this.IsChecked;
			o.IsShow = this.IsShow;
			o.OpenValue = this.OpenValue;
		}
		catch (Exception ex)
		{
			LogTracer.printException(ex);
		}
		return o;
	}
}
