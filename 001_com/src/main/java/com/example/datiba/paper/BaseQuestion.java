/*
 * Holds the parsed state of one survey question and the behaviour shared by every question type.
 * The map constructor fills the tag, flags, width, title and scripts from attribute strings.
 * scriptClassify can then split QScript into jump or message, SHideOption and remaining parts.
 * execScript runs the question and option scripts and rebuilds "@@" titles from their OldTitle.
 * The visibility setters flip IsShow flags on options and subquestions, and clone turns the
 * question into a drop-down copy.
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.datiba.servey.R;
import com.example.datiba.tools.FileUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 抽象类Question 定义设计成抽象的是因为必须需要创建更为详细的类继承此类
 *
 */
public abstract class BaseQuestion {
	
	/**
	 * @Fields Id : 题目ID
	 */
	public int Id = 0;
	/**
	 * @Fields Type : 题目类型
	 */
	public QuestionType Type = null;
	/**该题的编号*/
	public String QTag = "";
	/**题目，如果存在变量则会随着题目脚本的执行，替换其中的变量*/
	public String Title = "";
	/**最原始的题目，内容不会替换*/
	public String OldTitle = "";
	/**行标题*/
    public String RowTitle = "";
    /**题目所对应的数据库字段名*/
	public String Field = "";
	/**存储备答案*/
	public String Value = "";
	/**用来保存监控时，这个题的答案*/
	public String MonitorValue="";
	/**
	 * @Fields IsMust : 是否必答
	 */
	public boolean IsMust = true; 
	/**
	 * @Fields IsRandom : 是否随机
	 */
	public boolean IsRandom = false;
	/**是否显示该题，逻辑时使用*/
	public boolean IsShow = true;
	/**题脚本*/
	public String QScript = "";
	/**用来保存设置的跳转脚本*/
	public String JScript="";
	/**选项脚本*/
	public String OScript = "";
	/**用来保存SHideOption脚本*/
	public String singleScript="";
	/**选项集合*/
	public OptionList Options = null;
	/**子题集合*/
	public ArrayList<BaseQuestion> SubQuestion = null;
	/**选项答案集合*/
	public OptionValueList OptionValues = null;
	/**题目宽度*/
	public int Width = 0;
	/**多列填空题子题是否显示的标志*/
	public boolean IsMulitiColumnShow=true;
	/**题目验证*/
	public ValidateType _validateType = ValidateType.Default;
	/**题目中的图片*/
	public ArrayList<String> TitleImages = null;
	/**题目中的音频，视频*/
	public ArrayList<String> TitleMedia = null;

	//标识该父题是否有作答数据
	public boolean isHavaValue = false;

	public BaseQuestion(){
		
	}
	
	/**
	 * 接受map类型，进行构造。map类型中记录了题目的基本信息
	 * @param attr
	 */
	public BaseQuestion(Map<String,String> attr){
		QTag = attr.get("id");
		// The "ismust" and "israndom" keys must be present, since a missing one makes get return
		// null and toLowerCase throw NullPointerException; only "true" in any letter case sets the
		// flag.
		IsMust = attr.get("ismust").toLowerCase().equals("true");
		// A missing width keeps 0, and a non-numeric one throws NumberFormatException.
		Width = (attr.containsKey("width")?Integer.parseInt(attr.get("width")):Width);
		IsRandom = attr.get("israndom").toLowerCase().equals("true");
		//备注：这里一定要担保分号就是脚本的结尾，这样才能分割
		QScript = (attr.containsKey("qscript")? attr.get("qscript")+";":"");
		// As with QScript, the appended ';' lets later code split scripts, so "Jump(5)" becomes
		// "Jump(5);"; an absent key leaves the script empty, which execScript skips.
		OScript = (attr.containsKey("oscript")? attr.get("oscript")+";":"");
		// OldTitle stays empty here, and execScript rebuilds Title only when OldTitle contains
		// "@@".
		Title = (attr.containsKey("title")?attr.get("title"):Title);
				
	}
		
	/**
	 * @Title: showQuestion
	 * @Description: 显示问题
	 * @param @param context 参数
	 * @return LinearLayout 返回类型
	 * @throws
	 */
	public abstract LinearLayout showQuestion(Activity context);
	
	public abstract void setInitInfo();
	
	/**
	 * @Title: showImageTitle
	 * @Description: 显示题目的图片信息
	 * @param @param context
	 * @param @param q
	 * @return void
	 * @throws
	 */
	public void showImageTitle(Activity context, LinearLayout q) {
		// Each path is loaded through FileUtils.getLocalBitmap and appended in list order as a
		// centred ImageView after whatever q already holds; a null or empty list adds nothing.
		if (TitleImages != null && TitleImages.size() > 0) {

			for (int i = 0; i < TitleImages.size(); i++) {
				ImageView imageview = new ImageView(context);
				imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				Bitmap bmp = FileUtils
						.getLocalBitmap(TitleImages.get(i));
				imageview.setImageBitmap(bmp);
				q.addView(imageview);
			}
		}

	}//end showImageTitle()
	
	/**
	 * 获取显示的问题
	 * @param context
	 * @return
	 */
	public TextView getShowTitle(Activity context){
		TextView textViewTitle = (TextView)context.getLayoutInflater().inflate(R.layout.question_item_title, null);
		// Removes every "Q" from the tag and the <br /> and <br/> breaks from the title, then
		// keeps only the HTML text: tag "Q3" and title "<b>Age</b><br />" give "3. Age".
		String tex=Html.fromHtml(QTag.replace("Q", "")+ ". "+Title.replace("<br />", "").replace("<br/>", "")).toString();
		textViewTitle.setText(tex);
		return textViewTitle;
	}
		
	/**
	 * @Title: getCurrentQtag
	 * @Description:返回当前的题号,html转换成正常的普通字符串
	 * @param @return
	 * @return String
	 * @throws
	 */
	public String getCurrentQtag(){
		return Html.fromHtml(QTag).toString();
	}
	
	/**
	 * @Title: getValue
	 * @Description: 获取题目的值
	 * @param @param context
	 * @return void
	 * @throws
	 */
	public void getValue(Activity context){
	
	}
	
	/**
	 * @Title: execScript
	 * @Description: 题目脚本的执行
	 * @param @param context
	 * @param @param p 参数
	 * @return void 返回类型
	 * @throws
	 */
	public void execScript(Context context, Paper p, int pid)
	{
		// Question scripts run before option scripts (flag true, then false), and empty ones are
		// skipped.
		if (!"".equals(QScript)) {
			LogicScripts.parse(context, p, this, pid, true, QScript);
		}
		if (!"".equals(OScript)) {
			LogicScripts.parse(context, p, this, pid, false, OScript);
		}
		// Title is rebuilt from the untouched OldTitle, not from the current Title, so repeated
		// calls substitute afresh.
		if (OldTitle.indexOf("@@") != -1) {
			Title = ParseTitleScript.exec(p, pid, OldTitle);
		}
		// For these four types Options must be non-null; each option title holding "@@" is rebuilt
		// the same way from its own OldTitle.
		if (Type == QuestionType.rs || Type == QuestionType.ms || Type == QuestionType.mo || Type == QuestionType.md) {
			for (int i = 0; i < Options.size(); i++) {
				if (((Option) Options.get(i)).OldTitle.indexOf("@@") != -1)
					((Option) Options.get(i)).Title = ParseTitleScript.exec(p, pid, ((Option) Options.get(i)).OldTitle);
			}		
		}
	}//end function execScript
	
	public void setEmptyValue()
	{
		Value = "";
	}
	public void setValue(String qValue)
	{
		Value = qValue;
	}
	/**
	 * @Title: setValue
	 * @Description: 利用恢复作答关键方法之一
	 * @param @param map：以题号为键的作答结果
	 * @return void
	 * @throws
	 */
	public void setValue(Map<String,String> map)
	{
	
	}
	/**
	 * @Title: scriptClassify
	 * @Description: QScript脚本分类
	 * @param 
	 * @return void 返回类型
	 * @throws
	 */
	public void scriptClassify()
	{
		// JScript is cleared, but QScript is rewritten only when it mentions Jump, Message or
		// SHideOption; otherwise it stays exactly as it was.
		JScript="";
		if(QScript.indexOf("Jump")!=-1||QScript.indexOf("Message")!=-1||QScript.indexOf("SHideOption")!=-1){
			// Example: "Show(1);Jump(5);SHideOption(2);" yields JScript "Jump(5);", appends
			// "SHideOption(2);" to singleScript and leaves QScript "Show(1);". Jump or Message
			// wins over SHideOption in one piece, and each piece is trimmed before ';' is
			// re-added.
			String[] scripts = QScript.split(";");
			QScript = "";
			for (int j = 0; j < scripts.length; j++) {
				if(scripts[j].indexOf("Jump")!=-1||scripts[j].indexOf("Message")!=-1){
					JScript=JScript+scripts[j].trim()+";";
				}else if(scripts[j].contains("SHideOption")){
				    singleScript=singleScript+scripts[j].trim()+";";
				}else{
					QScript = QScript+scripts[j].trim()+";";
				}
			}
		}
	}
	/**
	 * SubQuestion must be non-null; null entries are skipped.
	 */
	public void setTableRowVisible(boolean b)
	{
		for (int i = 0; i < SubQuestion.size(); i++)
		{
			BaseQuestion questionModdle = SubQuestion.get(i);
			if (null != questionModdle)
			{
				questionModdle.IsShow = b;
			}
		}
	}
	
	/**
	 * For type mt each subquestion's IsMulitiColumnShow is set. For any other type, IsShow is set
	 * on every option of each subquestion, so their Options must be non-null.
	 */
	public void setTableColumVisible(boolean b, QuestionType type)
	{
		if (type == QuestionType.mt)
		{
			for (int i = 0; i < SubQuestion.size(); i++)
			{
				BaseQuestion questionModdle = SubQuestion.get(i);
				if (null != questionModdle)
				{
					questionModdle.IsMulitiColumnShow = b;
				}
			}
		} else
		{
			for (int i = 0; i < SubQuestion.size(); i++)
			{
				BaseQuestion questionModdle = SubQuestion.get(i);
				if (null != questionModdle)
				{
					for (int j = 0; j < questionModdle.Options.size(); j++)
					{
						Option option = questionModdle.Options.get(j);
						if (null != option)
						{
							option.IsShow = b;
						}
					}
				}
			}
		}
	}
	public void showHideAllOption(boolean b){
		for(int i=0;i<Options.size();i++){
			Options.get(i).IsShow=b;
		}
	}
	/**
	 * optionId is a zero-based index, and values outside 0..size-1 are ignored. Hiding also
	 * unchecks the option, and its open text is cleared whether it is shown or hidden.
	 */
	public void showHideAppointOption(int optionId,boolean b){
		if(optionId>=0&&optionId<Options.size()){
			Options.get(optionId).IsShow=b;
			if(!b){
				Options.get(optionId).IsChecked=false;
			}
			Options.get(optionId).OpenValue="";
		}
	}
	public void getInsertResultSql(){
	   
	}
	public void getMonitorInsertResultSql()
	{
		
	}
	/**
	 * 复制题目的基本信息和选项集合，生成下拉题对象
	 *
	 */
	@Override
	protected BaseQuestion clone() throws CloneNotSupportedException
	{
		// Always yields a DropSelectQuestion whatever the source type. Id, QTag, Value and
		// OldTitle are not copied, and Options stays null when the source list is null or empty.
		DropSelectQuestion tempQuetion = new DropSelectQuestion();
		tempQuetion.Type = this.Type;
		tempQuetion.Title = this.Title;
		tempQuetion.IsMust = this.IsMust;
		tempQuetion.IsRandom = this.IsRandom;
		tempQuetion.OScript = this.OScript;
		tempQuetion.QScript = this.QScript;
		//选项集合复制
		if(this.Options!=null && this.Options.size()>0)
		{
			tempQuetion.Options = (OptionList) this.Options.clone();		
		}
		return tempQuetion;
	}
	
	public int getMin(){
		return 0;
	}
	public int getMax(){
		return 0;
	}
	@Override
	public String toString() {
		return "Question [Id=" + Id + ", Type=" + Type + ", QTag=" + QTag + ", Title=" + Title + ", OldTitle="
				+ OldTitle + ", RowTitle=" + RowTitle + ", Field=" + Field + ", Value=" + Value + ", MonitorValue="
				+ MonitorValue + ", IsMust=" + IsMust + ", IsRandom=" + IsRandom + ", IsShow=" + IsShow + ", QScript="
				+ QScript + ", JScript=" + JScript + ", OScript=" + OScript + ", singleScript=" + singleScript
				+ ", Options=" + Options + ", SubQuestion=" + SubQuestion + ", OptionValues=" + OptionValues
				+ ", Width=" + Width + ", IsMulitiColumnShow=" + IsMulitiColumnShow + ", _validateType=" + _validateType
				+ ", TitleImages=" + TitleImages + ", TitleMedia=" + TitleMedia + ", isHavaValue=" + isHavaValue + "]";
	}
	
} //end class BaseQuestion
