/*
 * Mutable holder for one tense of a verb's conjugation, filled through its setters and read back
 * through its getters. The setters do no checks, so any field left unset reads as null. The six
 * person fields follow the usual Italian order of persons, from io through essi.
 */
package com.ralvaza.italianofree.database;

/**
 * One tense of a verb: its mood (coniugazione), its tense and the form for each person.
 */
public class Coniugazione {

    /**
     * Holds the mood, despite the getter name getConiugazione; tempo holds the tense within that
     * mood.
     */
    private String coniugazione;
    private String tempo;
    /**
     * Singular persons io, tu and egli come first, then the plural persons noi, voi and essi.
     */
    private String io;
    private String tu;
    private String egli;
    private String noi;
    private String voi;
    private String essi;

    public String getConiugazione() {
        return coniugazione;
    }

    public void setConiugazione(String coniugazione) {
        this.coniugazione = coniugazione;
    }

    public String getTempo() {
        return tempo;
    }

    public void setTempo(String tempo) {
        this.tempo = tempo;
    }

    public String getIo() {
        return io;
    }

    public void setIo(String io) {
        this.io = io;
    }

    public String getTu() {
        return tu;
    }

    public void setTu(String tu) {
        this.tu = tu;
    }

    public String getEgli() {
        return egli;
    }

    public void setEgli(String egli) {
        this.egli = egli;
    }

    public String getNoi() {
        return noi;
    }

    public void setNoi(String noi) {
        this.noi = noi;
    }

    public String getVoi() {
        return voi;
    }

    public void setVoi(String voi) {
        this.voi = voi;
    }

    public String getEssi() {
        return essi;
    }

    public void setEssi(String essi) {
        this.essi = essi;
    }
}
