/*
 * Holds one verb's data as a mutable bean: string attributes plus two lists of conjugation
 * entries, each set and read through plain accessors that never check their input.
 */
package com.ralvaza.italianofree.database;

import java.util.ArrayList;

public class Verbo {


    /**
     * Each String field stays null until its setter runs, and setters accept null or empty values
     * as given.
     */
    private String nomeVerbo;

    private String tipoVerbo;

    private String ausiliare;
    private String modello;

    private String copertura;

    private String regolarita;

    /**
     * Null until setConiugazioni runs; the getter hands back this same list object, so callers
     * that edit it change this verb.
     */
    private ArrayList<Coniugazione> coniugazioni;
    /**
     * Kept apart from coniugazioni and shared by reference in the same way.
     */
    private ArrayList<ConiugazioneAltro> coniugazioneAltro;

    public String getNomeVerbo() {
        return nomeVerbo;
    }

    public void setNomeVerbo(String nomeVerbo) {
        this.nomeVerbo = nomeVerbo;
    }

    public String getTipoVerbo() {
        return tipoVerbo;
    }

    public void setTipoVerbo(String tipoVerbo) {
        this.tipoVerbo = tipoVerbo;
    }

    public String getAusiliare() {
        return ausiliare;
    }

    public void setAusiliare(String ausiliare) {
        this.ausiliare = ausiliare;
    }

    public String getModello() {
        return modello;
    }

    public void setModello(String modello) {
        this.modello = modello;
    }

    public String getCopertura() {
        return copertura;
    }

    public void setCopertura(String copertura) {
        this.copertura = copertura;
    }

    public String getRegolarita() {
        return regolarita;
    }

    public void setRegolarita(String regolarita) {
        this.regolarita = regolarita;
    }

    public ArrayList<Coniugazione> getConiugazioni() {
        return coniugazioni;
    }

    /**
     * Stores the caller's list itself, so later edits to it show up here.
     */
    public void setConiugazioni(ArrayList<Coniugazione> coniugazioni) {
        this.coniugazioni = coniugazioni;
    }

    public ArrayList<ConiugazioneAltro> getConiugazioneAltro() {
        return coniugazioneAltro;
    }

    public void setConiugazioneAltro(ArrayList<ConiugazioneAltro> coniugazioneAltro) {
        this.coniugazioneAltro = coniugazioneAltro;
    }
}
