package com.ralvaza.italianofree.database;

/**
 * One other form of a verb (infinito, participio, gerundio...): its tense, its kind and the form.
 */
public class ConiugazioneAltro {

    private String tempo;
    private String tipo;
    private String coniugazione;

    public String getTempo() {
        return tempo;
    }

    public void setTempo(String tempo) {
        this.tempo = tempo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getConiugazione() {
        return coniugazione;
    }

    public void setConiugazione(String coniugazione) {
        this.coniugazione = coniugazione;
    }
}
