package com.example.datiba.paper;

import org.apache.commons.jexl2.Expression;
import org.apache.commons.jexl2.JexlContext;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.JexlInfo;
import org.apache.commons.jexl2.MapContext;
import org.apache.commons.jexl2.introspection.JexlMethod;
import org.apache.commons.jexl2.introspection.JexlPropertyGet;
import org.apache.commons.jexl2.introspection.JexlPropertySet;
import org.apache.commons.jexl2.introspection.Sandbox;
import org.apache.commons.jexl2.introspection.SandboxUberspectImpl;
import org.apache.commons.logging.LogFactory;

public class ExpressionString{   
	
	/**
	 * 创建表达式引擎，只允许运算，不允许调用对象的方法和属性
	 * @return
	 */
	private static JexlEngine createEngine()
	{
		// A new engine is built on every call, and nothing is cached between evaluations.
		// JEXL 2.1's sandbox has no deny-all form: without rules it lets calls through,
		// so the uberspect below refuses every method, property and constructor lookup.
		Sandbox sandbox = new Sandbox();
		return new JexlEngine(new SandboxUberspectImpl(LogFactory.getLog(JexlEngine.class), sandbox) {
			@Override
			public JexlMethod getMethod(Object obj, String method, Object[] args, JexlInfo info) {
				return null;
			}
			@Override
			public JexlMethod getConstructorMethod(Object ctorHandle, Object[] args, JexlInfo info) {
				return null;
			}
			@Override
			public JexlPropertyGet getPropertyGet(Object obj, Object identifier, JexlInfo info) {
				return null;
			}
			@Override
			public JexlPropertySet getPropertySet(Object obj, Object identifier, Object arg, JexlInfo info) {
				return null;
			}
		}, null, null, null);
	}
	
	/**
	 * true / false if 表达式
	 * @param expression
	 * @return
	 */
	public static boolean If(String expression)
	{
		boolean singsFlag=false;
		// "1" and "0" are answered directly without parsing.
		if (expression.equals("1")) {
			return true;
		}
		if(expression.equals("0")){
			return false;
		}
		try{
			JexlEngine jexl = createEngine();
	        Expression e = jexl.createExpression( expression );
	        
	        // populate the context
	        JexlContext jc = new MapContext();
	        
	        // The result must be a Boolean. A parse error, a null result or another type is caught
	        // and gives false. The context is empty, so any variable in the expression resolves to
	        // nothing.
	        singsFlag = (boolean)e.evaluate(jc);
        
	       
		} catch(Exception ex){
			ex.printStackTrace();
		}
        return singsFlag;
	}//end function If
	
	
	/**
	 * 执行脚本
	 * @param expression
	 * @return
	 */
	public static String Eval(String expression)
	{
		String singsFlag="";
		try{
		 	JexlEngine jexl = createEngine();
	        Expression e = jexl.createExpression( expression );
	        
	        // populate the context
	        JexlContext jc = new MapContext();
	        
	        // A result that is not a String, or any evaluation error, is caught and gives "".
	        singsFlag = (String)e.evaluate(jc);
	        
	       
		} catch(Exception es){
			es.printStackTrace();
		}
        return singsFlag;
	}//end function Eval
	
}
