package un.adtcommons.client.swing;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.facets.VisualFacetJTextComponent;
import so.swing.KTextField;

/**
 * Text facet that checks an e-mail address. It records a ParserError that the R_ChkData rule
 * reports on the data field during DATA_CHANGING.
 */
public class VisualFacetEmailText extends VisualFacetJTextComponent{
	String saveText="";
	private ParserError error=null;//Признак ошибочности
	
	//Коды ошибок
	public int SYNTAX_ERROR=1;
	
	public VisualFacetEmailText(Data data, KTextField kText){
		super(data,kText);
		data.addRule(new R_ChkData(this),KernelEventConstants.DATA_CHANGING);
	}
	
	public String typeVerification(Object value){return null;}
	
	protected void selectAll() {}
	protected void updateComponent(Object value){
		String text = "";
		
		if(value != null) {
			text = value.toString();
		}
		((KTextField)component).setText(text);
	}
	//Разбор содержимого текстового поля, проверка адреса и помещение значения в поле данных.
	protected void parseFinale(){
		String text =  ((KTextField)component).getText();
		parseEmail(text);
		setValue(text);
		// The error belongs to the parsed text only, not to a value set later by the program.
		error=null;
	}
	public void parseEmail(String line) {
		error=null;
		// Null or empty text counts as valid and clears any earlier error.
		if(line==null || line.equals("")){
			return;
		}
		if (!isEmailAdress(line)) {
			setError(SYNTAX_ERROR);
		}
		else{
			error=null;
		}

	}
	public boolean isEmailAdress(final String email) {
		final Pattern p = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}$");
		final Matcher m = p.matcher(email.toUpperCase());
		return m.matches();
	}
		
	//Проверка на предмет имеется ли сигнал об ошибке синтаксического разбора
	public boolean isSyntaxError(){return error!=null;}
	private void setError(int e){error=new ParserError(e);}
	/**
	 * Обеспечить параметры и текст сообщения об ошибке
	 * @return ошибку (error)
	 */
	public ParserError getError(){return error;}
	
	public static class ParserError{
		public int errorNumber;
		public ParserError(int error){
			errorNumber=error;
		}
		
		/**
		 * Преобразовать код ошибки в локализованное сообщение
		 */
		public String toString(){
			// Only code 1 has a message; any other code yields an empty string.
			switch(errorNumber){
				case 1:
					return lng("invalid email address");
				default:
					return "";
			}
		}
		
		private static String lng(String property){
			return IntlObj.createMessage("un.adtcommons", property);
	    }
		
	}
	
	/**
	 * Правило, контролирующее наличие ошибки и в случае ее обнаружения
	 * устанавливающее сообщение об ошибке для поля данных
	 */
	public class R_ChkData extends Rule{
		
		private transient VisualFacetEmailText vf=null;
		public R_ChkData(VisualFacetEmailText vf){
			this.vf=vf;
		}
		
		//Выполнить правило
		public void apply(KernelEvent e) {
			// The rule only adds an error. It clears nothing when the address is valid.
			if( vf.isSyntaxError()){
				DataField d=e.getDataField();
				setError(d, d.getHumanName()+", "+vf.getError());
			}
		}
		
		private String lng(String property){
    		return IntlObj.createMessage("un.adtcommons", property);
    	}
	}
}
