/*
 * Parses questionnaire XML with SAX into a list of QuestionPage objects, one page per questions
 * element. Load binds a new handler to the result list, turns off external entity resolution where
 * the parser allows it, and returns null if setup or parsing throws. startElement builds
 * questions, options, option values, rows and columns into the current question and records a
 * context in currentNode; characters() uses that context to decide which object receives title and
 * script text. endElement assigns sequential ids and expands table and matrix questions into
 * sub-questions. All handler state is per instance and changes in document order, so one handler
 * serves one parse.
 */
package com.example.datiba.paper;

import com.cmcc.framework.log.LogTracer;
import com.example.datiba.tools.Tools;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class LoadPaper extends DefaultHandler{
	private static final String TAG="LoadPaper";
	/**
	 * Next id given to a question when its end tag is reached: the first question to close gets
	 * 2000, the next 2001, and so on.
	 */
	private int index=2000;

	/**
	 * Attribute names copied from question, row and matrix-column elements into the map passed to
	 * QuestionFactory.Create; any other attribute is ignored.
	 */
	private String[] propertys = new String[]{"type","id","ismust","israndom","width","max","min","validate","ismultirow","img","issingleshow","title","istransverse"};
	/**
	 * Attribute names copied from option, table-column and optionvalue elements.
	 */
	private String[] oPropertys = new String[]{"type","title","israndom","isopenity","index","text","value","lastlevel"};

	private ArrayList<QuestionPage> questionPages = null;
	private QuestionPage questionPage=null;
	/**
	 * rowcolumn holds the latest row or column sub-question so that row title text and scripts can
	 * be appended to it.
	 */
	private BaseQuestion question=null,rowcolumn=null;
	private OptionList options=null;
	private Option option=null;
	private OptionValueList optionvalues=null;
	private OptionValue optionvalue=null;
	/**
	 * Row titles of a matrix (mt) question, collected until its end tag crosses them with the
	 * column sub-questions.
	 */
	private ArrayList<String> rows=null;

	private QuestionType qType=null;
	/**
	 * nodeName is the most recent start tag, and characters() picks the target field by it;
	 * currentNode is the enclosing question, option, optionvalue, row or column context.
	 */
	private String nodeName ="";
	private String currentNode = null;
	
	public static ArrayList<QuestionPage> Load(String xmlPaper)
	{
		ArrayList<QuestionPage> questionPages=null;
		
		try {
			questionPages=new ArrayList<QuestionPage>();
			
			SAXParserFactory factory=SAXParserFactory.newInstance();
			SAXParser parser=factory.newSAXParser();
			XMLReader xmlReader=parser.getXMLReader();
			// 不解析外部实体；解析器不支持该特性时保持默认
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			// The handler appends straight into questionPages, so the list fills while parsing
			// runs.
			xmlReader.setContentHandler(new LoadPaper(questionPages));
			xmlReader.parse(new InputSource(new StringReader(xmlPaper)));
			questionPages.toString();
		} catch (Exception e) {
			e.printStackTrace();
			questionPages=null;
		}
		
		return questionPages;
	}
	
	public LoadPaper(ArrayList<QuestionPage> qpages)
	{
		this.questionPages=qpages;
	}

	public void startDocument() throws SAXException {
		super.startDocument();
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {		
		try {
			// Set before the branches so that characters() also sees child elements such as title
			// or qscript, which have no branch here.
			nodeName = localName;
			if (localName.equals("questions")) 
			{	
				this.questionPage=new QuestionPage();
				this.questionPages.add(questionPage);
			} 
			else if (localName.equals("question") )
			{
				question=createQuestion(attributes);
				qType=question.Type;
				questionPage.add(question);
				currentNode = "question";
				
				// These composite types get a sub-question list plus the shared column options and
				// row titles that endElement later combines.
				if( qType == QuestionType.mt || qType == QuestionType.table || qType == QuestionType.sum || qType == QuestionType.ms || qType == QuestionType.mutiopen)
				{
					question.SubQuestion = new ArrayList<BaseQuestion>();
					options = new OptionList();
					rows = new ArrayList<String>();
				}
				
			} 
			else if (localName.equals("options")) 
			{
				// Each options element replaces the option list; for md questions it also starts
				// the list that optionvalue elements fill.
				question.Options=new OptionList();
				if(qType == QuestionType.md)
				{
					question.OptionValues = new OptionValueList();	
				}
			} 
			else if (localName.equals("option") )
			{	
				option=createOption(attributes);
				question.Options.add(option);
				currentNode = "option";
			} 
			else if (localName.equals("optionvalue") )
			{
				optionvalue = createOptionValue(attributes);
				question.OptionValues.add(optionvalue);
				currentNode = "optionvalue";
			}
			else if(localName.equals("row"))
			{
				currentNode = "row";	
				// Rows of table, sum and mutiopen questions each become a sub-question; matrix
				// rows keep only their title, because matrix columns become the sub-questions.
				if( qType == QuestionType.table)
				{
					rowcolumn=createQuestion(attributes);
					question.SubQuestion.add(rowcolumn);
				}
				else if (qType == QuestionType.mt )
				{
					rows.add(attributes.getValue("title"));
				}
				else if (qType == QuestionType.sum )
				{
					rowcolumn=createQuestion(attributes);
					question.SubQuestion.add(rowcolumn);
				}
				else if( qType == QuestionType.mutiopen)
				{
					rowcolumn=createQuestion(attributes);
					question.SubQuestion.add(rowcolumn);
				}
			}
			else if(localName.equals("column"))
			{
				currentNode = "column";
				if(qType == QuestionType.table)
				{
					option=createOption(attributes);
					options.add(option);
					option.Index=options.size();
				}
				else if(  qType == QuestionType.mt )
				{
					rowcolumn=createQuestion(attributes);
					question.SubQuestion.add(rowcolumn);
				}
			}
		} 
		catch (Exception exp) 
		{

		}
	}

	/**
	 * Puts only the listed attributes that are present on the element into the map, so an absent
	 * attribute is a missing key rather than a null value.
	 */
	private BaseQuestion createQuestion(Attributes attributes)
	{
		Hashtable<String,String> attr=new Hashtable<String,String>();
		for(int i=0;i<propertys.length;i++){
			if(attributes.getValue(propertys[i])!=null)	attr.put(propertys[i], attributes.getValue(propertys[i]));
		}

		return QuestionFactory.Create(attr);
	}
	
	private Option createOption(Attributes attributes)
	{
		Hashtable<String,String> attr=new Hashtable<String,String>();
		for(int i=0;i<oPropertys.length;i++){
			if(attributes.getValue(oPropertys[i])!=null)	attr.put(oPropertys[i], attributes.getValue(oPropertys[i]));
		}
		
		return new Option(attr);
	}
	
	private OptionValue createOptionValue(Attributes attributes)
	{
		Hashtable<String,String> attr=new Hashtable<String,String>();
		for(int i=0;i<oPropertys.length;i++){
			if(attributes.getValue(oPropertys[i])!=null)	attr.put(oPropertys[i], attributes.getValue(oPropertys[i]));
		}

		return new OptionValue(attr);
	}
	
	public void endElement(String uri, String localName, String qName) 
	{
		try 
		{
		// Closing these elements resets the context to the question, so later title or script text
		// goes back to the question itself.
		if (localName.equals("options") 
				|| localName.equals("columns") || localName.equals("rows") || localName.equals("optionvalue")) 
		{
			currentNode = "question";
		} 
		else if (localName.equals("rows") || localName.equals("columns")) 
		{
			rowcolumn = null;
		}
		else if( localName.equals("column"))
		{	
			// When a matrix column closes as a ds sub-question, it gets its own clone of the
			// question's option list.
			if( question.Type == QuestionType.mt)
			{
				BaseQuestion tempQ = question.SubQuestion.get(question.SubQuestion.size()-1);
				if( tempQ.Type == QuestionType.ds)
				{
					OptionList tempol = (OptionList)question.Options.clone();
					question.SubQuestion.get(question.SubQuestion.size()-1).Options = tempol;
				}
			}
		}
		else if( localName.equals("question"))
		{
			// Ids follow the order in which questions close.
			question.Id=index++;
			question.scriptClassify();
			if( qType == QuestionType.table)
			{
				for(int i=0;i<question.SubQuestion.size();i++)
				{
					// The sub-question id joins the parent id and the 1-based position as decimal
					// digits: parent 2003, second row gives 20032; the tag becomes QTag_2.
					question.SubQuestion.get(i).Id=Integer.parseInt(""+question.Id+(1+i));
					question.SubQuestion.get(i).QTag=question.QTag+"_"+(1+i);
					question.SubQuestion.get(i).Options=(OptionList)options.clone();
				}
				options = null;
			}
			else if( qType == QuestionType.mt)
			{
				ArrayList<BaseQuestion> questions=new ArrayList<BaseQuestion>();
				// Width is the column count, which LogicExpression uses to index the flattened
				// grid.
				question.Width = question.SubQuestion.size();
				// Crosses rows with columns row-major: 2 rows by 3 columns gives 6 clones, row 1
				// columns 1 to 3 and then row 2, so cell (r,c) sits at (r-1)*Width+(c-1).
				for(int i=0;i<rows.size();i++)
				{
					for(int j=0;j<question.SubQuestion.size();j++)
					{
						try 
						{
							BaseQuestion tempQuestion = (BaseQuestion)question.SubQuestion.get(j).clone();
								tempQuestion.RowTitle = rows.get(i);
								questions.add(tempQuestion);
						} 
						catch (CloneNotSupportedException e) 
						{
							e.printStackTrace();
						}
					}
				}
				question.SubQuestion = questions;
				question.setInitInfo();
				rows = null;
			}
		}
		} 
		catch (Exception exp) 
		{
			
		}
	}	

	public ArrayList<String> LoadTitleImage(String title)
	{
		ArrayList<String> Images = new ArrayList<String>();
		try
		{
			// The pattern captures the src value of each img tag, quoted with single or double
			// quotes.
			ArrayList<String> tempImage = Tools.GetRegData(title, "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
			if( tempImage.size() > 0 )
			{
				for(int i=0;i<tempImage.size();i++)
				{
				}
			}
		}
		catch(Exception e){}
		return Images;
	}

    
	public ArrayList<String> LoadTitleMedia(String title)
	{
		ArrayList<String> Medias = new ArrayList<String>();
		try
		{
			// Same capture as for images, applied to embed tags.
			ArrayList<String> tempMedia = Tools.GetRegData(title, "<embed[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
			tempMedia.size();
		}
		catch(Exception e){}
		return Medias;
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		// Whitespace-only chunks are dropped, so indentation between tags never reaches a title or
		// script.
		if ("".equals(new String(ch,start,length).toString().trim())){
			
		} else {
			if (nodeName.equals("optionvalue")) 
			{
				LogTracer.printLogLevelDebug(TAG, "characters in optionvalue");
			} 
			else if (nodeName.equals("title")) 
			{			
				// Text is appended because SAX may deliver one element's text in several chunks;
				// the image and media lists are rebuilt from the title accumulated so far.
				if(currentNode.equals("question")){
					question.Title+= new String(ch,start,length);
					question.OldTitle = question.Title;
					question.TitleImages = LoadTitleImage(question.Title);
					question.TitleMedia = LoadTitleMedia(question.Title);
				} else if(currentNode.equals("row")){
					rowcolumn.Title+= new String(ch,start,length);
				} else {
					// In option context the text goes to the current option; in optionvalue
					// context it is ignored.
					if( !currentNode.equals("optionvalue"))
					{
						option.Title+= new String(ch,start,length);
						option.OldTitle = option.Title;
					}
				}
			} 
			else if (nodeName.equals("qscript")) 
			{
				// A qscript inside a matrix column belongs to the latest column sub-question;
				// otherwise it belongs to the question.
				if (currentNode.equals("column")) 
				{
					BaseQuestion q = question.SubQuestion.get(question.SubQuestion.size()-1);
					q.QScript+= new String(ch,start,length);
				} else {
					question.QScript+= new String(ch,start,length);
				}
			} 
			else if (nodeName.equals("oscript")) 
			{
				// An oscript inside a row belongs to the latest row sub-question; otherwise it
				// belongs to the question.
				if (currentNode.equals("row")) 
				{
					BaseQuestion q = question.SubQuestion.get(question.SubQuestion.size()-1);
					q.OScript+= new String(ch,start,length);
				} else {
					question.OScript+= new String(ch,start,length);
				}
			}
		}
	}
}
