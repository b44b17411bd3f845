/*
 * Lazily creates and caches one UI client and one admin client, hands them out through getters,
 * and closes their sessions on request, while setters let callers replace either client.
 */
package cl.cgr.geocgr.trewa.api;

import trewa.bd.trapi.trapiadm.TrAPIADM;
import trewa.bd.trapi.trapiadm.TrAPIADMFactory;
import trewa.bd.trapi.trapiui.TrAPIUI;
import trewa.bd.trapi.trapiui.TrAPIUIFactory;

public class TrewaAPI {

	private TrAPIUI apiUI;
	private TrAPIADM apiADM;

	public TrewaAPI() {
	}

	public TrAPIUI getApiUI() {
		// A creation failure is only printed, so the field stays null and null is returned, and
		// the next call tries again.
		if (apiUI == null) {
			try {
				apiUI = TrAPIUIFactory.crearAPIUI("geocgrcnx", "GEOCGR");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return apiUI;
	}

	public TrAPIADM getApiADM() {
		System.out.println("Getting apiADM...");
		if (apiADM == null) {
			System.out.println("Initializing apiADM...");
			try {
				apiADM = TrAPIADMFactory.crearAPIADM("adm");
			} catch (Exception ex) {
				System.out.println("Error initializing apiADM..."+ex);
			}
		}
		return apiADM;
	}

	public void setApiUI(TrAPIUI apiUI) {
		this.apiUI = apiUI;
	}

	/**
	 * Closing keeps the field set, so the getter keeps returning this closed client instead of
	 * creating a new one.
	 */
	public void closeSessionApiUI() {
		if (apiUI != null) {
			apiUI.cerrarSesion();
		}
	}

	public void setApiADM(TrAPIADM apiADM) {
		this.apiADM = apiADM;
	}

	public void closeSessionApiADM() {
		if (apiADM != null) {
			apiADM.cerrarSesion();
		}
	}
}
