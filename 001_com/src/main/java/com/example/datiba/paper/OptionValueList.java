/*
 * An ArrayList of OptionValue whose clone copies each element through OptionValue.clone; an
 * element whose clone fails is logged and left out.
 */
package com.example.datiba.paper;

import java.util.ArrayList;

/**
 * 单个选项值列表类
 */
public class  OptionValueList  extends ArrayList<OptionValue>{
	private static final long serialVersionUID = 1L;
	@Override
	public OptionValueList clone() {
		OptionValueList optionvaluelist = new OptionValueList();
		for (int i = 0; i < this.size(); i++) {
			{
				try {
					optionvaluelist.add(this.get(i).clone());
				} catch (CloneNotSupportedException e){
					e.printStackTrace();
				}
			}
		}
		return optionvaluelist;
	}
	
}
