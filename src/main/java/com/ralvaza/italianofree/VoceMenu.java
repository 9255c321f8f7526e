/*
 * Mutable holder for one menu entry: a title, a parent id and an int photo resource, each readable
 * and replaceable through a getter and setter pair.
 */
package com.ralvaza.italianofree;

public class VoceMenu {
	private String titolo;
	private int photoRes;
	private int idPadre;
	/**
	 * Arguments come as title, parent id, photo resource, unlike the field order, so callers must
	 * pass the parent id second.
	 */
	public VoceMenu(String titolo,int idPadre,int photoRes){
		this.titolo=titolo;
		this.photoRes=photoRes;
	    this.idPadre=idPadre;
		
	}
	
	
	public int getIdPadre() {
		return idPadre;
	}
	public void setIdPadre(int idPadre) {
		this.idPadre = idPadre;
	}
	public String getTitolo() {
		return titolo;
	}
	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}
	public int getPhotoRes() {
		return photoRes;
	}
	public void setPhotoRes(int photoRes) {
		this.photoRes = photoRes;
	}
}
