package un.adtcommons.client.rules;

import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.HTVerifier;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Oggetto contenente una regola che aggiorna il valore di un campo slave
 * a partire dal valore presente un campo master.
 * 
 */
public class R_UpdateSlaveField extends Rule {

    private DataField slaveDataField, dateField; // dataField slave e dataField
                                                    // della data
    private String referenceTableName;
    private String referenceDataColumnName;
    private String referenceKeyColumnName;
    private boolean enableFlipFlop;
    private boolean clearSlaveOnInvalidKey;

    /**
     * @param slaveDataField - dataField slave
     * @param referenceTableName - nome della tabella di riferimento (tabella di ricerca con nome, codice, e descrizione)
     * @param referenceKeyColumnName - nome della colonna della tabella di riferimento (contiene i codici )
     * @param referenceDataColumnName - nome della colonna della tabella di riferimento (contiene le descrizioni)
     * @param dateField - dataField di riferimento per la data, la data è usata per verificare l'usabilità del codice
     * @param enableFlipFlop - Se è true, quando il master è vuoto, slaveDataField viene sbloccato (il flipflop consente di editare manualmente lo slave); se è false lo slave non viene sbloccato
     * @param clearSlaveOnInvalidKey - Se è true quando nella lista di riferimento non si trova un codice, lo slave viene svuotato
     */
    public R_UpdateSlaveField(DataField slaveDataField, String referenceTableName, String referenceKeyColumnName, String referenceDataColumnName, DataField dateField, boolean enableFlipFlop, boolean clearSlaveOnInvalidKey) {
        this.slaveDataField = slaveDataField;
        this.dateField = dateField;
        this.referenceTableName = referenceTableName;
        this.referenceKeyColumnName = referenceKeyColumnName;
        this.referenceDataColumnName = referenceDataColumnName;
        this.enableFlipFlop = enableFlipFlop;
        this.clearSlaveOnInvalidKey = clearSlaveOnInvalidKey;
    }
    
    /**
     * Runs on an event of the master field and fills the slave from the reference table by the
     * master's code. It does nothing while the master is disabled.
     */
    protected void apply(KernelEvent e) {
        DataField masterDataField = e.getDataField();
        Document document = masterDataField.getDocument();

        if (masterDataField.isEnabled()) {
            // The null check comes first so that getContentString is only read for non-null
            // content. Blank text counts as empty.
            if ((masterDataField.getContent() != null) && (!masterDataField.getContentString().trim().equals(""))) {
                HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(document);
                // The lookup is dated by dateField, whose content must be a Date or null for this
                // cast.
                Iterator<?> it = verifier.find(referenceTableName, (Date)dateField.getContent(), referenceDataColumnName, referenceKeyColumnName, masterDataField.getContent());
                if (it.hasNext()) {
                    // Only the first match is used. The slave is then locked so that the derived
                    // value cannot be edited by hand.
                    slaveDataField.tryToSetContent(it.next());
                    slaveDataField.changeOriginalContent();
                    slaveDataField.setEnabled(false); // blocco lo slave
                } else {
                    // When no code is found, the slave is emptied only if the flag is set, and the
                    // master is marked with an error either way. The slave's enabled state is left
                    // as it was.
                    if (clearSlaveOnInvalidKey) {
                        slaveDataField.tryToSetContent("");
                        slaveDataField.changeOriginalContent();
                    }
                    setError(masterDataField, lng("Code incorrect")); 
                }
            } else {
                // An empty master unlocks the slave only when flip-flop is on, and the slave keeps
                // its current content.
                if (enableFlipFlop) {
                    slaveDataField.setEnabled(true);
                }
            }
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.adtcommons", property);
    }
}
