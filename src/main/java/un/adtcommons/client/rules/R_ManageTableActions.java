/*
 * Keeps a page table's sub-dataset in step with a set of form fields, acting on whichever
 * configured event ID arrives. Add copies the source fields into a new row, delete removes the
 * selected table rows, load copies the selected row back into the source fields, update writes the
 * source fields over the selected row, and cancel-update only clears fields. Source and target
 * columns and the key, delete and mandatory flags are parallel arrays indexed together. Every
 * event re-reads the selected form's selected page, and the table is reached by calling a
 * no-argument page method named in method.
 */
package un.adtcommons.client.rules;

import java.lang.reflect.Method;

import javax.swing.JTable;

import so.i18n.IntlObj;
import so.kernel.Util;
import so.kernel.client.DesktopMain;
import so.kernel.client.KVisualDocument;
import so.kernel.client.KVisualPage;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;
import so.kernel.core.rules.KR_DataMandatory;
import so.swing.KOptionPane;
import so.util.DebugOutput;

/**
 * Oggetto contenente una regola che gestisce aggiunta/rimozione di elementi in
 * una tabella in una pagina del documento visuale. Le colonne relative alla
 * tabella e agli elementi da aggiungere sono indicate rispettivamente nei
 * parametri fieldTo e fieldFrom.
 */
public class R_ManageTableActions extends Rule {

    /**
     * Visual document whose selected form and page are resolved on every event, and whose document
     * owns the error window opened by addEvent.
     */
    protected KVisualDocument vd;

    /**
     * Event IDs for the five actions; upd, load and cancel stay 0 until their setters are called,
     * and apply tests add, delete, update, load, cancel in that order, so the first matching ID
     * wins.
     */
    protected int add_event, del_event, upd_event, load_event, cancel_upd_event;

    /**
     * Names of no-argument page methods invoked reflectively: the update one after an update or a
     * cancel, the load one after a load; null skips the call.
     */
    protected String afterUpdateMethod, afterLoadMethod;

    protected String fieldFrom[]; // Contiene il nome delle colonne di partenza

    protected String fieldTo[]; // Contiene il nome delle colonne della tabella

    // di destinazione

    protected String method; // Metodo che restituisce la tabella della pagina

    /**
     * Name of the sub-dataset, looked up with ds() on the chosen master dataset, that holds the
     * table rows.
     */
    protected String dataSet;

    protected boolean attached; // attached == true, dataset passato è attachedDataSet,

    // altrimenti è il documento della pagina

    protected boolean keys[]; // Indicano quali campi sono chiavi (valori che

    // consentono di identificare in modo univoco un
    // elemento lista)

    protected boolean delete[]; // Indicano i campi che dovranno essere

    // eliminati dall'oggetto da cui vengono copiati

    protected boolean mandatory[]; // Indicano la mandatorietà del campo. Se è

    // true viene controllato prima di aggiungere

    protected Integer checkRule; // Controllo effettuato sull'oggetto

    /**
     * Shown as is, not passed through lng, when an added item is a duplicate and
     * showWarningAddMessage is set.
     */
    protected String warningAddMessage = "Item already entered";

    protected boolean showWarningAddMessage; // segnalare l'aggiungo di un

    // oggetto già presente nella lista?
    // default=false;

    protected String deleteMessage = "Delete selected items?";

    protected boolean showWarningDeleteMessage; // mostrare la finestra di

    // warning per la cancellazione?
    // default=false

    protected String warningUpdateMessage = "Update data of selected item?";

    protected boolean showWarningUpdateMessage; // mostrare la finestra di

    // warning per l'update?
    // default=false

    public R_ManageTableActions(KVisualDocument vd, int add_event,
            int del_event, boolean attached, String dataSet, String fieldFrom,
            String fieldTo, String method) {
        // Single-column form; with keys, delete and mandatory all null, the one field is a key, is
        // cleared after copying and has no extra mandatory flag.
        this(vd, add_event, del_event, attached, dataSet,
                new String[] { fieldFrom }, new String[] { fieldTo }, null,
                method);
    }

    public R_ManageTableActions(KVisualDocument vd, int add_event,
            int del_event, boolean attached, String dataSet,
            String fieldFrom[], String fieldTo[], boolean keys[], String method) {
        this(vd, add_event, del_event, attached, dataSet, fieldFrom, fieldTo,
                keys, null, method);
    }

    public R_ManageTableActions(KVisualDocument vd, int add_event,
            int del_event, boolean attached, String dataSet,
            String fieldFrom[], String fieldTo[], boolean keys[],
            boolean delete[], String method) {
        this(vd, add_event, del_event, attached, dataSet, fieldFrom, fieldTo,
                keys, delete, null, method);
    }

    public R_ManageTableActions(KVisualDocument vd, int add_event,
            int del_event, boolean attached, String dataSet,
            String fieldFrom[], String fieldTo[], boolean keys[],
            boolean delete[], Integer checkRule, String method) {
        // Passing null for mandatory falls to the default of no mandatory fields in the full
        // constructor.
        this(vd, add_event, del_event, attached, dataSet, fieldFrom, fieldTo,
                keys, delete, null, checkRule, method);
    }

    public R_ManageTableActions(KVisualDocument vd, int add_event,
            int del_event, boolean attached, String dataSet,
            String fieldFrom[], String fieldTo[], boolean keys[],
            boolean delete[], boolean mandatory[], Integer checkRule,
            String method) {
        this.vd = vd;
        this.add_event = add_event;
        this.del_event = del_event;
        this.dataSet = dataSet;
        this.fieldFrom = fieldFrom;
        this.fieldTo = fieldTo;
        this.mandatory = mandatory;
        this.method = method;
        this.attached = attached;

        if (keys == null) { // Se keys == null, tutti i campi sono chiavi
            // All-true keys mean every column takes part in the duplicate check and must be
            // non-blank before an add or update.
            this.keys = new boolean[fieldFrom.length];
            for (int i = 0; i < this.keys.length; i++) {
                this.keys[i] = true;
            }
        } else {
            this.keys = keys;
        }
        
        // By default every source field is emptied after its value is copied by add or update, and
        // on cancel-update.
        if (delete == null) {
            this.delete = new boolean[fieldFrom.length];
            for (int i = 0; i < this.delete.length; i++) {
                this.delete[i] = true;
            }
        } else {
            this.delete = delete;
        }
        
        // By default no field is mandatory beyond the keys.
        if (mandatory == null) {
            this.mandatory = new boolean[fieldFrom.length];
            for (int i = 0; i < this.mandatory.length; i++) {
                this.mandatory[i] = false;
            }
        } else {
            this.mandatory = mandatory;
        }
        
        this.checkRule = checkRule;

        // Every loop indexes fieldFrom, fieldTo, keys, delete and mandatory by the same position,
        // so all must have fieldFrom's length.
        Util._assert(this.fieldFrom.length == this.fieldTo.length,
                "Wrong cardinalities between fieldFrom and fieldTo data");
        Util._assert(this.fieldFrom.length == this.keys.length,
                "Wrong cardinalities between fieldFrom and keys data");
        Util._assert(this.fieldFrom.length == this.delete.length,
                "Wrong cardinalities between fieldFrom and delete data");
        Util._assert(this.fieldFrom.length == this.mandatory.length,
                "Wrong cardinalities between fieldFrom and mandatory data");
    }

    protected void apply(KernelEvent e) {
        KVisualPage vp = (KVisualPage) vd.getSelectedForm().getSelectedPage();
        Object o = attached ? vp.getAttachedDataSet() : vp.getDocument();
        // The chosen object must be a DataSet holding a sub-dataset named dataSet, since both
        // casts are unchecked.
        SubDataSet itm = (SubDataSet) ((DataSet) o).ds(dataSet);
        if (e.getID() == add_event) { // Chiamata all'evento aggiungi
            addEvent((DataSet) o, itm);
        } else if (e.getID() == del_event) {
            delEvent(vp, itm);
        } else if (e.getID() == upd_event) { // evento di modifica
            updEvent(vp, (DataSet) o, itm);
        }else if (e.getID() == load_event) { // evento di caricamento
            loadEvent(vp, (DataSet) o, itm);
        }else if (e.getID() == cancel_upd_event) { // evento di annullamento modifica
            cancelUpdEvent(vp, (DataSet) o);
        } else {
            DebugOutput.warning("Unknown Event - " + e);
        }
    }

    /**
     * Scans every row and returns true at the first whose key columns all equal the given values
     * under equals; non-key columns are ignored. With keys {true,false}, values {"A","x"} and a
     * row holding "A","y", the row counts as a duplicate. If no column is a key, equal stays false
     * and nothing is ever a duplicate.
     */
    protected boolean itemExist(Object values[], DataSet master, SubDataSet itm) {
        int total = itm.countAll(); // Numero totale di elementi presenti nella

        // tabella di destinazione

        for (int i = 0; i < total; i++) { // Controllo tutti gli elementi

            // inseriti nella tabella per
            // verificare se il corrente è
            // già presente
            DataSet temp = (DataSet) itm.getAllAt(i);
            boolean equal = false;
            for (int j = 0; j < values.length; j++) {
                if (keys[j]) {
                    // values[j] must be non-null here; addEvent rejects null or blank keys before
                    // calling.
                    equal = values[j].equals(temp.de(fieldTo[j]).getContent());
                    if (!equal) {
                        break;
                    }
                }
            }
            if (equal) {
                return true;
            }
        }
        return false;
    }

    protected void addEvent(DataSet master, SubDataSet itm) {
        // Firing the check event first lets rules bound to that ID mark fields in error, which the
        // error-status test below then sees.
        if ((checkRule != null) && (checkRule.intValue() > 0)) {
            master.fire(new KernelEvent(master, checkRule));
        }
        Object values[] = new Object[fieldFrom.length];
        boolean hasErrors = false;
        for (int i = 0; i < values.length; i++) {
            DataField field = master.de(fieldFrom[i]);
            values[i] = field.getContent(); 
            // A key or mandatory field fails when null or a string that is empty after trim; e.g.
            // "  " fails, while 0 or any non-string value passes.
            if ((keys[i] || mandatory[i]) && 
                    (values[i] == null || (String.class.isInstance(values[i]) && ("".equals(((String) values[i]).trim()))))){
                String name = field.getHumanName();
                if (name == null){
                    name =  (String)field.getName();
                }
                setError(field,KR_DataMandatory.lng(name),KernelEventConstants.DATA_VERIFY);
                hasErrors = true;
            }
            // A field already in ERROR, for any reason, also blocks the add even if it has a
            // value.
            if (field.getErrorStatus() == DataField.ERROR){
                hasErrors = true;
            }
        }        
        // All fields are checked before returning, so every failing one gets its error at once;
        // the error window is shown and nothing is added.
        if (hasErrors){
            if (!vd.getDocument().isErrorWindowVisible()){
                vd.getDocument().setErrorWindowVisible(true);
            }
            return;
        }
        // A duplicate is never added; the message appears only when showWarningAddMessage is set.
        if (itemExist(values, master, itm)) { // Controllo se l'elemento è
            // presente tra quelli già inseriti
            if (showWarningAddMessage)
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                        warningAddMessage, lng("Error"), KOptionPane.ERROR_MESSAGE);
        }
        else {
            KSubDocument ds = (KSubDocument) itm.createDocument();
            // Values are copied only if the sub-dataset accepted the new row; they were read into
            // values first, so clearing the source fields below does not change what is copied.
            if (itm.addDocument(ds)) {
                for (int i = 0; i < values.length; i++) { // Aggiungo l'elemento
                    // corrente nella tabella
                    ds.de(fieldTo[i]).tryToSetContent(values[i]);
                    if (delete[i]) {
                        master.de(fieldFrom[i]).tryToSetContent(null);
                    }
                }
            }
        }
    }

    protected void delEvent(KVisualPage vp, SubDataSet itm) {
        int selectedRows[] = null;
        try { // Acquisisco la tabella usando introspection (nome all'interno del
            // parametro "method"
            Method m = vp.getClass().getMethod(method, (Class[]) null);
            // The page method named in method must take no arguments and return the JTable showing
            // itm; a missing method becomes a RuntimeException, while other failures are printed
            // and leave selectedRows null.
            JTable table = (JTable) m.invoke(vp, (Object[]) null);
            selectedRows = table.getSelectedRows();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Delete Method not found: " + method, e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The early return happens only with showWarningDeleteMessage set; otherwise execution
        // goes on to the deletion loop.
        if (selectedRows == null || selectedRows.length < 1){
            if (showWarningDeleteMessage){
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("No items selected"), lng("Error"), KOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        int i = KOptionPane.OK_OPTION;
        // Without the confirm dialog, i stays OK_OPTION and the rows are deleted without asking.
        // With the dialog, only OK deletes.
        if (showWarningDeleteMessage)
            i = KOptionPane
                    .showConfirmDialog(DesktopMain.sharedInstance(),
                            deleteMessage, lng("Confirmation"),
                            KOptionPane.OK_CANCEL_OPTION,
                            KOptionPane.QUESTION_MESSAGE);
        if (i == KOptionPane.OK_OPTION) {
            // JTable returns selected indexes in ascending order, so deleting from the last one
            // keeps lower indexes pointing at their rows. View indexes are used directly as
            // positions in itm, so the table must list rows in getAllAt order.
            for (int index = selectedRows.length - 1; index >= 0; index--) {
                itm
                        .deleteDocument((DocumentInterface) itm
                                .getAllAt(selectedRows[index]));
            }
        }
    }
    
    /**
     * Until this is called, upd_event stays 0; the load and cancel setters below work the same
     * way.
     */
    public void setUpdateEventId(int upd_event) {
        this.upd_event = upd_event;
    }

    public void setAfterUpdateMethod(String afterUpdateMethod) {
        this.afterUpdateMethod = afterUpdateMethod;
    }
    
    public void setLoadEventId(int load_event) {
        this.load_event = load_event;
    }
    
    public void setAfterLoadMethod(String afterLoadMethod) {
        this.afterLoadMethod = afterLoadMethod;
    }

    public void setCancelUpdateEventId(int cancel_upd_event) {
        this.cancel_upd_event = cancel_upd_event;
    }
    

    public boolean isShowWarningUpdatedMessage() {
        return showWarningUpdateMessage;
    }

    public void setWarningUpdateMessage(String warningUpdateMessage) {
        this.warningUpdateMessage = warningUpdateMessage;
    }
    
    /**
     * Returns the row at the table's first selected index, or null when nothing is selected or the
     * table could not be reached for a reason other than a missing method.
     */
    protected DataSet getSelectedRow(KVisualPage vp, SubDataSet itm){
        DataSet item = null;
        int selectedRowIndex  =-1;
        try { 
            // Acquisisco la tabella usando introspection (nome all'interno del parametro "method")
            Method m = vp.getClass().getMethod(method, (Class[]) null);      
            JTable table = (JTable)m.invoke(vp, (Object[]) null);
            selectedRowIndex = table.getSelectedRow();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Update Method not found: " + method, e);
        } catch (Exception ex){ 
            ex.printStackTrace();
        }
        if (selectedRowIndex != -1){
            item = (DataSet)itm.getAllAt(selectedRowIndex);
        }
        return item;
    }    
    
    protected void loadEvent(KVisualPage vp, DataSet master, SubDataSet itms){
        DataSet selectedRow = getSelectedRow(vp, itms);
        // Unlike update, a missing selection here always shows the message.
        if (selectedRow == null){
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("No items selected"), lng("Error"), KOptionPane.ERROR_MESSAGE);
            return;
        }
        // copio gli attributi
        for (int i = 0; i < fieldFrom.length; i++) {
            // Copies in the reverse direction of add: each table column fieldTo[i] goes into
            // source field fieldFrom[i], with no validation.
            master.de(fieldFrom[i]).tryToSetContent(selectedRow.de(fieldTo[i]).getContent());
        }
        if (afterLoadMethod != null) {
            try {
                Method m = vp.getClass().getMethod(afterLoadMethod, (Class[]) null);
                m.invoke(vp, (Object[]) null);
            } catch (NoSuchMethodException e) { 
                throw new RuntimeException("afterLoadMethod method not found: " + afterLoadMethod, e);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }        
    }    
    
    /**
     * Leaves the table untouched: only delete-flagged source fields are cleared, then
     * afterUpdateMethod runs as it does after a completed update.
     */
    private void cancelUpdEvent(KVisualPage vp, DataSet master) {
        for (int i = 0; i < delete.length; i++) {
            if (delete[i]) {
                master.de(fieldFrom[i]).tryToSetContent(null);
            }
        }
        if (afterUpdateMethod != null) {
            try {
                Method m = vp.getClass().getMethod(afterUpdateMethod, (Class[]) null);
                m.invoke(vp, (Object[]) null);
            } catch (NoSuchMethodException e) { 
                throw new RuntimeException("afterUpdateMethod method not found: " + afterUpdateMethod, e);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }    

    protected void updEvent(KVisualPage vp, DataSet master, SubDataSet itm) {
        DataSet selectedRow = getSelectedRow(vp, itm);
        if (selectedRow == null){
            // With showWarningUpdateMessage off, a missing selection returns silently.
            if (showWarningUpdateMessage)
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                            lng("No items selected for update"), lng("Error"),
                            KOptionPane.ERROR_MESSAGE);
            return;
        }
        int result = KOptionPane.OK_OPTION;
        if (showWarningUpdateMessage){
            result = KOptionPane
                .showConfirmDialog(DesktopMain.sharedInstance(),
                        warningUpdateMessage, lng("Confirmation"),
                        KOptionPane.OK_CANCEL_OPTION,
                        KOptionPane.QUESTION_MESSAGE);
        }
        // A skipped dialog leaves result at OK_OPTION, so the update goes ahead.
        if (result == KOptionPane.OK_OPTION){
            if ((checkRule != null) && (checkRule.intValue() > 0)) {
                master.fire(new KernelEvent(master, checkRule));
            }
            Object values[] = new Object[fieldFrom.length];
            for (int i = 0; i < values.length; i++) {
                DataField field = master.de(fieldFrom[i]);
                values[i] = field.getContent();
                // Unlike addEvent, only key fields are checked, the first failure or field in
                // ERROR returns at once, and the error window is not opened; no duplicate lookup
                // is made, so an update can give a row the same keys as another.
                if (keys[i] && (values[i] == null ||  
                        (String.class.isInstance(values[i]) && ("".equals(((String) values[i]).trim()))))){
                    String name = field.getHumanName();
                    if (name == null)
                        name =  (String)field.getName();
                    setError(field,KR_DataMandatory.lng(name),KernelEventConstants.DATA_VERIFY);
                    return;
                }
                if (field.getErrorStatus() == DataField.ERROR)
                    return;
            }
            // copio gli attributi
            for (int i = 0; i < values.length; i++) {
                // Writes into the selected row in place rather than adding a new one; source
                // clearing follows the same delete flags as add.
                selectedRow.de(fieldTo[i]).tryToSetContent(values[i]);
                if (delete[i]) {
                    master.de(fieldFrom[i]).tryToSetContent(null);
                }
            }
            if (afterUpdateMethod != null) {
                    try {
                        Method m = vp.getClass().getMethod(afterUpdateMethod, (Class[]) null);
                        m.invoke(vp, (Object[]) null);
                    } catch (NoSuchMethodException e) { 
                        throw new RuntimeException("afterUpdateMethod method not found: " + afterUpdateMethod, e);
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
            }
        }
    }

    /**
     * impostando a vero questo parametro
     * vine segnalata all'utente la presenza di una voce già nella lista
     */
    public void setShowWarningAddMessage(boolean showAddMessage) {
        this.showWarningAddMessage = showAddMessage;
    }

    public boolean isShowWarningAddMessage() {
        return showWarningAddMessage;
    }

    /**
     * Specifica il messaggio di warning relativo all'aggiunta
     */
    public void setWarningAddMessage(String warningAddMessage) {
        this.warningAddMessage = warningAddMessage;
    }

    /** 
     * impostando a vero questo parametro
     * viene mostrata la finestra di messaggio per la 
     * rimozione di una voce dalla lista
     */
    public void setShowWarningDeleteMessage(boolean showRemMessage) {
        this.showWarningDeleteMessage = showRemMessage;
    }

    public String getWarningAddMessage() {
        return warningAddMessage;
    }
    
    public String getDeleteMessage() {
        return deleteMessage;
    }

    /** 
     * Specifica il messaggio da mostrare in fase di rimozione
     * di una voce dalla lista
     */
    public void setDeleteMessage(String deleteMessage) {
        this.deleteMessage = deleteMessage;
    }

    public boolean isShowWarningDeleteMessage() {
        return showWarningDeleteMessage;
    }    
    
    /**
     * Resolves a message key from the un.adtcommons message set through IntlObj; used for dialog
     * titles and fixed texts.
     */
    public static String lng(String property) {
        return IntlObj.createMessage("un.adtcommons", property);
    }
    
    /**
     * Calls lng on the three default message texts and discards the results.
     */
    public static void languageConstant(){
        lng("Item already entered");
        lng("Delete selected items?");
        lng("Update data of selected item?");
    }
}
