package com.ralvaza.italianofree.database;

/**
 * Classe che serve ad istanziare un oggetto di tipo Voce, che contiene i dati di una voce.<br/><br/>
 * Vengono dichiarati 5 costruttori, ognuno dei quali imposta solo una parte dei campi; i campi
 * non impostati restano ai valori predefiniti.<br/><br/>
 * <p/>
 * Tutti i campi sono pubblici.
 */
public class Voce {

    public int id;
    public String tipo;

    public int idChiave;
    public String chiave;

    public String desc;
    public int preferito;
    public String testoHiper;

    public String data;
    public int tipologia;
    public int verboInfinito;

    public String tipoVerbo;

    /**
     * Costruttore che imposta id, chiave, descrizione, verbo infinito, preferito, testo e
     * tipologia.<br/><br/>
     *
     * <b>NB</b>: i campi non passati come parametri restano ai valori predefiniti.
     */
    public Voce(int id, String chiave, String desc, int verboInfinito, int preferito, String testoHiper, int tipologia) {

        // verboInfinito comes before preferito in the parameter list, and both are int, so swapped
        // arguments compile without error.
        this.id = id;
        this.chiave = chiave;
        this.desc = desc;
        this.preferito = preferito;
        this.verboInfinito = verboInfinito;
        this.testoHiper = testoHiper;
        this.tipologia = tipologia;

    }

    /**
     * Costruttore che imposta solo id, chiave e tipologia.<br/><br/>
     */
    public Voce(int id, String chiave, int tipologia) {
        // Fields not set here keep Java defaults: 0 for the ints, null for the strings.
        this.id = id;
        this.chiave = chiave;
        this.tipologia = tipologia;
    }

    /**
     * Costruttore che imposta id, idChiave, tipo, chiave, data e tipologia.<br/><br/>
     */
    public Voce(int id, int idChiave, String tipo, String chiave, String data, int tipologia) {
        // tipo, chiave and data are all Strings, so the compiler cannot catch arguments passed in
        // the wrong order.
        this.id = id;
        this.idChiave = idChiave;
        this.tipo = tipo;
        this.chiave = chiave;
        this.data = data;
        this.tipologia = tipologia;
    }

    /**
     * Costruttore specifico per il verbo
     *
     * @param id, identificativo verbo
     * @param chiave, nome verbo
     * @param tipoVerbo, tipo verbo
     * @param tipologia, tipologia verbo
     */
    public Voce(int id, String chiave, String tipoVerbo, int tipologia) {
        // Only tipoVerbo is set here; tipo stays null.
        this.id = id;
        this.chiave = chiave;
        this.tipoVerbo = tipoVerbo;
        this.tipologia = tipologia;
    }

    /**
     * Costruttore vuoto
     */
    public Voce() {
    }

}
