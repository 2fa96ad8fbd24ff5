package it.talvalix.telematici.multifile.download.view;

/**
 * Oggetto della vista con modifiche da salvare
 */
public abstract class ObjectToBeSaved {

	/**
	 * Protected so that listeners in the view can set it directly on each edit.
	 */
	protected boolean isToBeSaved = false;

	public boolean isToBeSaved() {
		return isToBeSaved;
	}

	public void setToBeSaved(boolean isToBeSaved) {
		this.isToBeSaved = isToBeSaved;
	}
}
