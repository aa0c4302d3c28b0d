/*
 * Replaces the library KR_HTConnector rule on a data field with one built for the current UI
 * language, and does so only when that language changes. Each apply compares the translator's
 * language with the one last used. On a change it removes the library connectors from the event's
 * field and looks up localized target names, column name and sort column in client properties. It
 * then attaches and runs a new connector for DATA_VERIFY.
 */
package un.adtcommons.client.rules;

import java.util.Enumeration;
import java.util.Locale;

import so.i18n.Translator;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.RuleInterface;
import so.util.DebugOutput;

public class KR_HTConnector extends Rule {

    private Document doc;
    private String localHTName;
    private int sortColumn;
    private String columnName;
    private Data[] targets;
    private String[] targetsName;
    /**
     * Language last applied; starting at null makes the first apply always rebuild, because
     * getLanguage returns a string.
     */
    private String language = null;
   
    /**
     * Wraps the single target and its name in one-element arrays.
     */
    public KR_HTConnector(Document doc, String localHTName, 
			  int sortColumn,
			  String columnName, 
			  Data target, 
			  String targetName) {
	this(doc, localHTName, sortColumn, columnName, 
	     new Data[] { target },
	     new String[] { targetName });
    }
    
    public KR_HTConnector(Document doc, String localHTName,
			  int sortColumn,
			  String columnName,
			  Data[] targets,
			  String[] targetsName) {
	this.doc = doc;
	this.localHTName = localHTName;
	this.sortColumn = sortColumn;
	this.columnName = columnName;
	this.targets = targets;
	this.targetsName = targetsName;
   }
   
   protected void apply(KernelEvent e) {
       /*
	* Gestisce un HTConnector con riconoscimento del cambio di lingua.
	* Quindi sulla base del locale corrente, cerca in Document.getClientProperty
	* le descrizioni da usare. Inoltre tratta dinamicamente l'HT in base al locale attuale.
	*/
       Locale loc = Translator.getTranslator().getCurrentLocale();
       String newlang = loc.getLanguage();
       if (!newlang.equals(language)) {
           language = newlang;
	   //rimuovo la Rule dal dataField
	   DataField dataField = e.getDataField();
	   // Removing the old connectors first keeps one built for an earlier language from staying
	   // attached beside the new one.
	   Enumeration rules = dataField.getRules();
	   while (rules.hasMoreElements()) {
	       RuleInterface rule = (RuleInterface)rules.nextElement();
	       if (rule instanceof so.kernel.core.rules.KR_HTConnector) {
		   dataField.removeRule(rule);
		   DebugOutput.print(rule.getClass().getName() + " removed");
	       }
	   }
           
	   //cerco la descrizione nuova (in base al locale)
	   String[] newtargetsName = new String[targetsName.length];
	   for (int i = 0; i < targetsName.length; i++) {
	       String newTargetName;
	       String targetName = targetsName[i];
	       // The key is Client.<localHTName>.<targetName>_<language>, e.g. Client.TAB.DESC_it; a
	       // null or empty value keeps the name given to the constructor.
	       newTargetName = Document.getClientProperty("Client."+localHTName+"."+targetName+"_"+language);
	       if (newTargetName == null || newTargetName.equals("")) {
		   newtargetsName[i] = targetName;
	       } else {
		   newtargetsName[i] = newTargetName;
	       }
	   }
	   String newColumnName;
	   newColumnName =
	       Document.getClientProperty("Client."+localHTName+"."+columnName+"_"+language);
	   if (newColumnName == null || newColumnName.equals("")) {
	       newColumnName = columnName;
	   }
	   //cerco l'eventuale colonna nuova da usare per l'ordine della ricerca dell' HT
	   String sortColumnNewSt =
	       Document.getClientProperty("Client."+localHTName+"."+columnName+".SORTCOLUMN"+ "_"+language);
	   int sortColumnNew = sortColumn;
	   if (sortColumnNewSt != null && !sortColumnNewSt.equals("")) {
	       try {
		sortColumnNew = Integer.parseInt(sortColumnNewSt);
	       } catch (Exception ex) {
		   DebugOutput.print("Attention : Parse Error ");
	       }
	   }
	   Rule newRule = new so.kernel.core.rules.KR_HTConnector(doc, localHTName,
				       sortColumnNew, newColumnName,
				       targets, newtargetsName);
	   dataField.addRule(newRule, KernelEventConstants.DATA_VERIFY);
	   // Running the new rule at once on the same field applies it to the current content instead
	   // of waiting for the next verification.
	   newRule.execute(new KernelEvent(dataField,KernelEventConstants.DATA_VERIFY.getID()));
       }
   }
}
