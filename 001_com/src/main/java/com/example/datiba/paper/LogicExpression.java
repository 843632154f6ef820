/*
 * Rewrites a logic expression string by substituting answers into it, leaving evaluation to the
 * caller. Parse first replaces function calls such as Count[...] one at a time with their computed
 * value. It then replaces each Q-prefixed question tag with the first |-separated part of that
 * question's answer, or with -1 when no question matches. Every helper looks questions up through
 * paper.findQuestionByQtag scoped by currentpid and reads the answer string in Value, where
 * multiple selections are separated by |.
 */
package com.example.datiba.paper;

import com.example.datiba.tools.Tools;

public class LogicExpression {
	/**
	 * Each character is tested on its own, so any of & | ! = < > + - * / % ( ) ends a question
	 * tag.
	 */
	private static final String operators="&&||!==!=<<=>>=+-*/%()";
	/**
	 * Keywords are searched in array order, and OrderExist[ and OrderInexistence[ come before
	 * Exist[ and Inexistence[, whose text they contain, so the longer keyword matches first.
	 */
	private static final String[] funckeywords=new String[]{
		"Count[",	//'[]'内题目的已选项个数
		"OrderExist[",
		"OrderInexistence[",
		"Exist[",	//qtag:n:item1,item2..，结果集中恰好包含其中n项
		"Inexistence[",	//qtag:n:item1,item2..，结果集中恰好不包含其中n项
		"Include[",	//qtag:A,B,C，结果集中同时包含全部项
		"Exclude[",	//qtag:A,B,C，结果集中全部项都不出现
		"Order[",
		"OrderNot[",
		"Length[",	//'[]'内填空题答案长度
		"SumValue[",	//'[]'内填空序列求和结果,SumValue[qtag,qtag,...]
	};
	
	/**
	 * Returns the array position of the first keyword that occurs anywhere in the expression, not
	 * the one that occurs earliest in the text, or -1.
	 */
	private static int indexOfFunction(String expression)
	{
		int funAt=-1;
		
		for(int i=0;i<LogicExpression.funckeywords.length;i++)
		{
			if(expression.indexOf(LogicExpression.funckeywords[i])!=-1)
			{
				funAt=i;
				break;
			}
		}
		
		return funAt;
	}
	
	public static String Parse(Paper paper,int currentpid,String expression)
	{
		int funAt=indexOfFunction(expression);

		while(funAt!=-1)
		{
			expression=parseFunction(paper,currentpid,expression,funAt);
			funAt=indexOfFunction(expression);
		}
		
		int index=0;
		while(expression.indexOf("Q",index)!=-1)
		{
			index=expression.indexOf("Q",index);
			// The tag runs from Q to the first operator character or to the end: in "Q3_1>2" the
			// scan stops at '>' with p=5, giving "Q3_1".
			String sub=expression.substring(index+1,index+2);
			int p=2;
			while((operators.indexOf(sub)==-1)&&(index+p<expression.length()))
			{
				sub=expression.substring(index+p,index+p+1);
				p++;
			}
			
			String qtag="";
			if(p==2||operators.indexOf(sub)==-1)
				qtag=expression.substring(index);
			else
				qtag=expression.substring(index,index+p-1);
			
			// A tag that matches no question is replaced by -1.
			String qValue="-1";
			BaseQuestion q=paper.findQuestionByQtag(currentpid, qtag);
			if(q!=null)
			{
				// Matrix tags have the form Q<n>_<row>_<col>: Q5_2_3 with Width 4 reads
				// sub-question (2-1)*4+(3-1)=6; on any exception the value stays -1.
				if(q.Type==QuestionType.mt)
				{
					try
					{
						int startLine=qtag.indexOf("_");
						int secondLine=qtag.indexOf("_",startLine+1);
						
						int rnum=Tools.safeConvertInt(qtag.substring(startLine+1,secondLine).trim(),0);
						int cnum=Tools.safeConvertInt(qtag.substring(secondLine+1).trim(),0);
						
						qValue=q.SubQuestion.get((rnum-1)*q.Width+(cnum-1)).Value.split("\\|")[0];
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				else if(q.Type==QuestionType.table)
				{
					int startLine=qtag.indexOf("_");
					int qnum=Tools.safeConvertInt(qtag.substring(startLine+1),0);
					
					// Row tags are 1-based: Q4_3 is the third row, sub-question 2.
					if(startLine!=-1&&qnum>0)
						qValue=q.SubQuestion.get(qnum-1).Value.split("\\|")[0];
				}
				else
				{
					// Only the first selection of a multi-value answer is substituted.
					qValue=q.Value.split("\\|")[0];
				}
			}
			
			// The value is spliced in place of the tag, and the search resumes one character after
			// where the tag began.
			expression=expression.substring(0,index)+qValue+expression.substring(index+qtag.length());
			index++;
		}
		return expression;
	}
	
	
	/**
	 * The argument is the text between the keyword and the first ']' after it; for every function
	 * except SumValue, the whole call is replaced by its result.
	 */
	private static String parseFunction(Paper paper,int currentpid,String expression,int funAt)
	{
		String functionValue="";
		
		int start=expression.indexOf(LogicExpression.funckeywords[funAt]);
		int end=expression.indexOf("]",start);
		int pb=start+LogicExpression.funckeywords[funAt].length();
		
		String exp=expression.substring(pb,end);
		
		if(LogicExpression.funckeywords[funAt].equals("Count["))
		{
			functionValue=Count(paper,currentpid,exp);
		}
		else if(LogicExpression.funckeywords[funAt].equals("Exist["))
		{
			functionValue=Exist(paper,currentpid,exp);
		}
		else if(LogicExpression.funckeywords[funAt].equals("Inexistence["))
		{
			functionValue=Inexistence(paper,currentpid,exp);
		}
        else if(LogicExpression.funckeywords[funAt].equals("Include["))
        {
        	functionValue=Include(paper,currentpid,exp);
		}
		else if(LogicExpression.funckeywords[funAt].equals("Exclude["))
		{
			functionValue=Exclude(paper,currentpid,exp);
		}
	    else if(LogicExpression.funckeywords[funAt].equals("Length["))
	    {
	    	functionValue=Length(paper,currentpid,exp);
		}
        else if(LogicExpression.funckeywords[funAt].equals("SumValue["))
        {
        	functionValue=SumValue(paper,currentpid,exp);
        	// When a Q tag follows a SumValue call, the comparison is found by testing >, >=, <,
        	// <= and = in that order against the whole expression. The text after it is treated as
        	// a question tag, and the expression becomes prefix, sum, operator and that question's
        	// value.
        	if(expression.substring(end+1,expression.length()).indexOf("Q")!=-1)
        	{
        		int indexOperator=0;
        		String operator="";
        		if(expression.indexOf(">")!=-1){
        			indexOperator=expression.indexOf(">");
        			operator=">";
        		}
	            else if(expression.indexOf(">=")!=-1){
	            	indexOperator=expression.indexOf(">=");
	            	operator=">=";
	            }
	            else if(expression.indexOf("<")!=-1){
	            	indexOperator=expression.indexOf("<");
		            operator="<";
	            }
	            else if(expression.indexOf("<=")!=-1){
	            	indexOperator=expression.indexOf("<=");
		            operator="<=";
	            }
	            else if(expression.indexOf("=")!=-1){
	            	indexOperator=expression.indexOf("=");
		            operator="=";
	            }
	            
	            String qtag=expression.substring(indexOperator+1,expression.length());
	    	    BaseQuestion ques =paper.findQuestionByQtag(currentpid, qtag.replaceAll(" ", ""));
	            String qvalue=getQuestionValue(qtag, paper, currentpid, qtag);
	            if(ques!=null)
	            {
	                expression=expression.substring(0,start)+functionValue+operator+qvalue;
	            }
	            else
	      	    {
	                expression=expression.substring(0,start)+functionValue+expression.substring(end+1);
	      	    }
        	}
		}
        else
        {
        	// Keywords with no branch here (Order, OrderNot, OrderExist, OrderInexistence)
        	// evaluate to 0.
        	functionValue="0";
		}
		
		return (!LogicExpression.funckeywords[funAt].equals("SumValue["))?expression.substring(0,start)+functionValue+expression.substring(end+1):expression;
	}
	
	
	/**
	 * Returns 0 for a missing or unanswered question (empty or "-1"), the number of checked
	 * options for ms and mo, and 1 for any other answered type.
	 */
	private static String Count(Paper paper,int currentpid,String exp)
	{
		String returnValue="0";
		BaseQuestion ques =paper.findQuestionByQtag(currentpid, exp);
		if(ques != null)
		{
			if("".equals(ques.Value) || ques.Value.equals("-1"))
			{
				returnValue="0";
			}
			else
			{
				if(ques.Type==QuestionType.ms || ques.Type==QuestionType.mo )
				{
					int itemcount=0;
					for(int i=0;i<ques.Options.size();i++)
					{
						Option op=(Option)ques.Options.get(i);
						if(op.IsChecked)
						{
							itemcount++;
						}
					}
					returnValue=""+itemcount;
				}
				else
				{
					returnValue="1";
				}
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Exact string match against one of the |-split answer parts.
	 */
	private static boolean IsExistItem(String[] items,String currentItem)
	{
		boolean IsExist=false;

		for(int j=0;j<items.length;j++)
		{
			if(currentItem.equals(items[j]))
			{
				IsExist=true;
				break;
			}
		}
		
		return IsExist;
	}
	
	/**
	 * Example: Q2:2:1,3,5 with answer 1|3 finds two listed items and returns 1; a non-numeric
	 * count defaults to 1, and a count larger than the item list returns 0.
	 */
	private static String Exist(Paper paper,int currentpid,
			String exp)
	{
		String returnValue="0";
		
		String[] item=exp.split(":");
		if(item.length<3)
			return returnValue;
		
		BaseQuestion ques =paper.findQuestionByQtag(currentpid, item[0].trim());
		if(ques==null)
			return returnValue;
			
		int arg2=Tools.safeConvertInt(item[1],1);
		String[] arg3=item[2].split(",");
		if(arg2>arg3.length)
			return returnValue;
		
		String[] qValue=ques.Value.split("\\|");
		
		int includecount=0;
		for(int i=0;i<arg3.length;i++)
		{
			if(IsExistItem(qValue,arg3[i]))
			{
				includecount++;
			}
		}
		
		if(includecount==arg2)
			returnValue="1";
		else 
			returnValue="0";
		
		return returnValue;
	}
	
	/**
	 * Counts listed items that are absent: Q2:1:1,3 with answer 1|2 finds only 3 missing, so the
	 * count of 1 matches and it returns 1.
	 */
	private static String Inexistence(Paper paper,int currentpid,
			String exp)
	{
		String returnValue="0";
		
		String[] item=exp.split(":");
		if(item.length<3)
			return returnValue;
		
		BaseQuestion ques=paper.findQuestionByQtag(currentpid, item[0].trim());
		if(ques==null)
			return returnValue;
		
		int arg2=Tools.safeConvertInt(item[1],1);
		String[] arg3=item[2].split(",");
		if(arg2>arg3.length)
			return returnValue;
		
		String[] qValue=ques.Value.split("\\|");
		
		int includecount=0;
		for(int i=0;i<arg3.length;i++)
		{
			if(!IsExistItem(qValue,arg3[i]))
			{
				includecount++;
			}
		}
		
		if(includecount==arg2)
			returnValue="1";
		else 
			returnValue="0";
		
		return returnValue;
	}
	
	/**
	 * Returns 1 only when every listed item is among the answer parts; with more items than parts
	 * it returns 0 early.
	 */
	private static String Include(Paper paper,int currentpid,String exp)
	{
		String returnValue="0";
		
		String[] item=exp.split(":");
		if(item.length<2)
			return returnValue;
		
		BaseQuestion ques=paper.findQuestionByQtag(currentpid, item[0].trim());
		if(ques==null)
			return returnValue;
		
		String[] arg2=item[1].split(","); 
		String[] qValue=ques.Value.split("\\|");
		if(arg2.length>qValue.length)
			return returnValue;
		
		int includecount=0;
		for(int i=0;i<arg2.length;i++)
		{
			if(IsExistItem(qValue,arg2[i]))
			{
				includecount++;
			}
		}
		
		if(includecount==arg2.length)
			returnValue="1";
		else 
			returnValue="0";
		
		return returnValue;
	}
	
	/**
	 * Returns 1 only when none of the listed items appears: Q2:1,4 with answer 2|3 gives 1.
	 */
	private static String Exclude(Paper paper,int currentpid,String exp)
	{
		String returnValue="0";
		
		String[] item=exp.split(":");
		if(item.length<2)
			return returnValue;
		
		BaseQuestion ques=paper.findQuestionByQtag(currentpid, item[0].trim());
		if(ques==null)
			return returnValue;
		
		String[] arg2=item[1].split(","); 
		String[] qValue=ques.Value.split("\\|");

		int includecount=0;
		for(int i=0;i<arg2.length;i++)
		{
			if(!IsExistItem(qValue,arg2[i]))
			{
				includecount++;
			}
		}
		
		if(includecount==arg2.length)
			returnValue="1";
		else 
			returnValue="0";
		
		return returnValue;
	}
	
	/**
	 * Character length of the raw answer, including any | separators; 0 when the question is
	 * missing.
	 */
	private static String Length(Paper paper,int currentpid,String exp)
	{
		String returnValue="0";
		
		BaseQuestion ques=paper.findQuestionByQtag(currentpid, exp);
		if(ques!=null)
		{
			returnValue=""+ques.Value.length();
		}
		
		return returnValue;
	}
	
	/**
	 * Adds the answers that are whole integers and skips empty or non-numeric ones:
	 * SumValue[Q1,Q2] with answers 3 and abc gives 3.
	 */
	private static String SumValue(Paper paper,int currentpid,String exp)
	{
		String[] items=exp.split(",");
		int count=0;
		for(int i=0;i<items.length;i++)
		{
			String qvalue=getQuestionValue(items[i],paper,currentpid,items[i]);
			try
			{
				if(!"".equals(qvalue))
				{
					if(Tools.IsRegex("^-?\\d+$", qvalue))
					{
						count+=Integer.parseInt(qvalue);
					}
				}
			}
			catch(Exception e){}
		}
		
		return ""+count;
	}
	
	/**
	 * With one underscore, returns the sub-question whose Id+1, compared as text, equals the
	 * suffix (suffix 5 matches Id 4). With no underscore, returns the whole Value. Two underscores
	 * or any exception give an empty string. The lookup always uses the full tag.
	 */
	private static String getQuestionValue(String item,Paper paper,int currentpid,String qtag)
	{
        String qvalue="";
        try
        {
        	String[] indexs=item.split("_");
        	String index1="";
        	String index2="";
        	if(indexs.length==1)
        	{
        		 
        	}
        	else if(indexs.length==2)
        	{
                 index1=indexs[1];
        	}
            else if(indexs.length==3)
        	{
        		index1=indexs[1];
        		index2=indexs[2];
        	}
        	
            BaseQuestion ques=paper.findQuestionByQtag(currentpid,qtag);
            if(ques!=null)
            {
                if(!"".equals(index1)&&"".equals(index2)&&ques.SubQuestion!=null)
                {
                    for(int j=0;j<ques.SubQuestion.size();j++)
                    {
                        if(index1.equals(""+(((BaseQuestion)ques.SubQuestion.get(j)).Id+1)))
                        {
                            qvalue=((BaseQuestion)ques.SubQuestion.get(j)).Value;
                            break;
                        }
                    }
                }
                else if(!"".equals(index1)&&!"".equals(index2)&&ques.SubQuestion!=null)
                {

                }
                else if("".equals(index1)&&"".equals(index2))
                {
        	        qvalue=ques.Value;
                }
            }
        }
        catch(Exception ex){}
        
        return qvalue;
	}	
}
