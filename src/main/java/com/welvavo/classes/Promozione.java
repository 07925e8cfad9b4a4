/*
 * Holds one promotion's values as read-only strings. There are no setters or constructor, so any
 * field that deserialization does not set stays null.
 */
package com.welvavo.classes;

/**
 * A promotion as the server's JSON gives it: Gson fills the fields by their names.
 */
public class Promozione {

	private String id;
	private String tipologia;
	private String titolo;
	private String descrizione;
	/**
	 * Prices and dates are kept as text, not numbers, because the class parses nothing; formatting
	 * and comparison are left to callers.
	 */
	private String prezzo;
	private String prezzo_scontato;
	private String codice;
	private String inizio;
	private String fine;
	private String estensione;
	private String url;

	public String getId() {
		return id;
	}

	public String getTipologia() {
		return tipologia;
	}

	public String getTitolo() {
		return titolo;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public String getPrezzo() {
		return prezzo;
	}

	public String getPrezzo_scontato() {
		return prezzo_scontato;
	}

	public String getCodice() {
		return codice;
	}

	public String getInizio() {
		return inizio;
	}

	public String getFine() {
		return fine;
	}

	public String getEstensione() {
		return estensione;
	}

	public String getUrl() {
		return url;
	}
}
