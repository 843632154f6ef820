/*
 * An ArrayList of Option that can deep-copy itself and find an option by its Index.
 */
package com.example.datiba.paper;

import java.util.ArrayList;

/**
 * 单个选项列表类
 */
public class  OptionList  extends ArrayList<Option>{
	private static final long serialVersionUID = 1L;
	@Override
	public OptionList clone() {
		// Each element is copied through Option.clone; an element whose clone fails is logged and
		// left out.
		OptionList optionlist = new OptionList();
		for (int i = 0; i < this.size(); i++) {
			{
				try {
					optionlist.add(this.get(i).clone());
				} catch (CloneNotSupportedException e){
					e.printStackTrace();
				}
			}
		}
		return optionlist;
	}
	
	public Object[] GetOptionByIndex(String index)
	{
		Object[] result = new Object[2];
		for(int i = 0 ; i< this.size(); i++)
		{
			// Compares the decimal text of Index, so "3" matches 3 but "03" does not. The result
			// is {option, position} for the first match, or null when none matches.
			if((this.get(i).Index+"").equals(index))
			{
				result[1] = i;
				result[0] = this.get(i);
				return result;
			}
		}
		result = null;
		return result;
	}
	
}
